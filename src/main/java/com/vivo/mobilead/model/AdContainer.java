package com.vivo.mobilead.model;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.advv.vaf.framework.VafContext;

/** The view an ad's template was built into, which the listener registry keeps under the ad's key. */
public class AdContainer {
    private final View view;
    private final VafContext vafContext;

    public AdContainer(View view, VafContext vafContext) {
        this.view = view;
        this.vafContext = vafContext;
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** Takes the template's view off the screen. */
    public void destroy() {
        // Only a view with a ViewGroup parent is removed; a null or detached view is left as it
        // is. vafContext is not released here.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
