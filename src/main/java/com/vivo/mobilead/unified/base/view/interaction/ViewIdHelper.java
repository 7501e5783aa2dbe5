package com.vivo.mobilead.unified.base.view.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.TouchTracker;
import com.vivo.mobilead.util.ViewUtils;

/** Adds to a parent, at an index (-1: last), a view whose touches the ad's tracker follows; gives its id. */
public class ViewIdHelper {

    public static int createViewId(ViewEventListener listener, int index, AdItem adItem, Context context, ViewGroup parent, TouchTracker tracker) {
        View view = new View(context);
        // A generated id, returned so the caller can find the view again.
        view.setId(ViewUtils.generateId());
        view.setOnTouchListener(tracker);
        // An index of -1 appends; any other index must lie within the parent's child count.
        parent.addView(view, index);
        return view.getId();
    }
}
