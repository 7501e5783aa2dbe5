package adsdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.bridge.AppBridge;

/**
 * The containers ad views are put in over the current activity's content, found by their tag; a
 * container not there yet is added, filling the content.
 */
public class AdContainerManager {
    private static final AdContainerManager instance = new AdContainerManager();

    public static AdContainerManager getInstance() {
        return instance;
    }

    public ViewGroup findViewByTag(String tag) {
        Activity activity = AppBridge.getInstance().getCurrentActivity();
        // This needs a current activity: a null one makes the lookup throw.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The whole content tree is searched, so a later call with the same tag returns this
        // container instead of adding another.
        ViewGroup container = content.findViewWithTag(tag);
        if (container == null) {
            container = new FrameLayout(activity);
            container.setTag(tag);
            content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }
}
