/*
 * Lazily opens one SharedPreferences file and caches it in a static field, using double-checked
 * locking. Concurrent first callers therefore open the file only once, and later calls ignore
 * their context argument.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.crypto.StringDecoder;

public class PrefsHolder {
    private static volatile SharedPreferences instance;

    public PrefsHolder() {
    }

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        if(instance == null) {
            synchronized(PrefsHolder.class) {
                if(instance == null) {
                    // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
                    instance = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 54), 0);
                }
            }
        }

        return instance;
    }
}
