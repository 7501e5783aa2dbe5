/*
 * Saves a failed request's body under its URL in a private preferences file, so each URL keeps
 * only the body stored last; nothing is saved while the context holder has no context.
 */
package com.vivo.mobilead.antifraud.report.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Keeps the last request that failed for each URL, in the app's preferences, to be sent again. */
public final class FailedRequestStore {

    private static final FailedRequestStore INSTANCE = new FailedRequestStore();

    public static FailedRequestStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        Context context = AppContextHolder.context;
        return context == null ? null : context.getSharedPreferences("antifraud_failed", Context.MODE_PRIVATE);
    }

    public void store(String body, String url) {
        SharedPreferences preferences = preferences();
        if (preferences != null && url != null) {
            // apply writes to disk in the background, and a later body for the same URL replaces
            // this one.
            preferences.edit().putString(url, body).apply();
        }
    }
}
