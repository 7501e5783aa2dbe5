/*
 * Builds a fresh ScreenSize on every call from DisplayUtils' width and height for the given
 * context. Nothing is cached, so a later call reflects the display as it is then.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ad.model.ScreenSize;
import com.vivo.mobilead.util.DisplayUtils;

/** The screen's size, sent with each ad request. */
public class ScreenInfoProvider {
    private static final ScreenInfoProvider INSTANCE = new ScreenInfoProvider();

    public static ScreenInfoProvider getInstance() {
        return INSTANCE;
    }

    public ScreenSize getScreenSize(Context context) {
        return new ScreenSize(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
    }
}
