package com.vivo.mobilead.util.tracker;

import android.app.Activity;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps, by ad, the listener of the view that shows it, from its click until the view is released. */
public class ActionHelper {
    /**
     * Keyed by the AdItem itself; a later bind for the same ad replaces its listener.
     */
    private static final Map<AdItem, ActionListener> LISTENERS = new ConcurrentHashMap<>();

    public static void bind(AdItem adItem, ActionListener listener) {
        // ConcurrentHashMap refuses nulls, so a null ad or listener is ignored here.
        if (adItem != null && listener != null) {
            LISTENERS.put(adItem, listener);
        }
    }

    public static void release(AdItem adItem) {
        if (adItem != null) {
            LISTENERS.remove(adItem);
        }
    }

    /** An action that reached the showing activity: reported with the ad. */
    public static void handle(ActionEvent event, AdItem adItem, Activity activity) {
        // Nothing is reported once the activity is finishing.
        if (!activity.isFinishing()) {
            AdReporter.reportAction(adItem, event.type, event.message);
        }
    }
}
