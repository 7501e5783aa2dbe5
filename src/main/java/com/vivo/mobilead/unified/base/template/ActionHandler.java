package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.ClickArea;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Takes the clicks of a template's interactive widgets: a tap, a motion (slide or shake), a widget's own click. */
public interface ActionHandler {
    void onClick(ViewBase view, boolean autoDownload, String extra, int rawX, int rawY, int x, int y);

    void onMotionClick(ViewBase view, boolean autoDownload, String extra, int type, double value,
                       int rawX, int rawY, int x, int y);

    void onWidgetClick(ViewBase view, ClickArea area, boolean autoDownload);
}
