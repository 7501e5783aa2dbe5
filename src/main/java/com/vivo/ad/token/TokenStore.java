/*
 * Wraps one SharedPreferences instance with typed getters and setters. It holds the token, its
 * creation time, a refresh time, and two limits in seconds that TokenManager compares ages
 * against. When create gets null preferences, it falls back to the shared file from PrefsHolder.
 * Writes use apply, so in-memory values change at once while the disk write happens in the
 * background.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class TokenStore {
    @NonNull
    private SharedPreferences preferences;

    private TokenStore(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static TokenStore create(Context context, @Nullable SharedPreferences preferences) {
        if(preferences == null) {
            preferences = PrefsHolder.getPreferences(context);
        }

        return new TokenStore(preferences);
    }

    private SharedPreferences getPreferences() {
        return this.preferences;
    }

    public long getRefreshInterval() {
        // Defaults to 14400 s (4 hours) until a positive value is stored.
        return this.getPreferences().getLong(StringDecoder.decode(new byte[]{}, 122), 14400L);
    }

    @Nullable
    public String getToken() {
        return this.getPreferences().getString(StringDecoder.decode(new byte[]{}, 111), null);
    }

    public long getTokenTime() {
        return this.getPreferences().getLong(StringDecoder.decode(new byte[]{}, 204), 0L);
    }

    public void updateLimits(long refreshInterval, long validity) {
        // Only positive values are written, so -1 or 0 keeps the earlier limit. When neither value
        // is positive, no editor is opened.
        if(refreshInterval > 0L || validity > 0L) {
            SharedPreferences.Editor editor = this.getPreferences().edit();
            if(refreshInterval > 0L) {
                editor.putLong(StringDecoder.decode(new byte[]{}, 168), refreshInterval);
            }

            if(validity > 0L) {
                editor.putLong(StringDecryptor.decrypt(new byte[]{}, 66), validity);
            }

            editor.apply();
        }

    }

    public void setRefreshTime(long refreshTime) {
        SharedPreferences.Editor editor = this.getPreferences().edit();
        editor.putLong(StringDecoder.decode(new byte[]{}, 150), refreshTime).apply();
    }

    public long getValidity() {
        // Defaults to 28800 s (8 hours) until a positive value is stored.
        return this.getPreferences().getLong(StringDecoder.decode(new byte[]{}, 75), 28800L);
    }

    public void saveToken(String token, long tokenTime) {
        SharedPreferences.Editor editor = this.getPreferences().edit();
        // The token and its time go in one editor and one apply, so both change together.
        editor.putString(StringDecryptor.decrypt(new byte[]{}, 227), token).putLong(StringDecoder.decode(new byte[]{}, 170), tokenTime).apply();
    }
}
