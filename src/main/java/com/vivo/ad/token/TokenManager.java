/*
 * Decides on each call whether the stored token can be reused. A token is reused while its age in
 * seconds is within the stored validity; otherwise TokenFetcher makes a new one. The method is
 * synchronized on the class, so callers run one at a time.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class TokenManager {
    public TokenManager() {
    }

    // Returns the stored token while it is valid, otherwise creates a new one.
    public static synchronized String obtainToken(Context context, SharedPreferences preferences) {
        TokenStore store = TokenStore.create(context, preferences);
        long now = System.currentTimeMillis();
        String token = store.getToken();
        long tokenTime = store.getTokenTime();
        // Math.abs counts a stored time that lies in the future as elapsed time too. For example,
        // a stored 1,000,000 ms with now at 1,030,000 ms gives 30 s.
        long passedTime = Math.abs(now - tokenTime) / 1000L;
        if(!TextUtils.isEmpty(token) && passedTime <= store.getValidity()) {
            // Past the refresh interval but still valid, the same token is returned and only the
            // refresh time is written. With the defaults, an age of 18000 s is over 14400 but
            // within 28800.
            if(passedTime > store.getRefreshInterval()) {
                store.setRefreshTime(now);
                if(DebugLog.enabled) {
                    DebugLog.info(StringDecryptor.decrypt(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 184) + token + StringDecryptor.decrypt(new byte[]{}, 167) + tokenTime + StringDecryptor.decrypt(new byte[]{}, 67) + store.getRefreshInterval());
                }
            } else {
                if(DebugLog.enabled) {
                    DebugLog.info(StringDecryptor.decrypt(new byte[]{}, 37), StringDecryptor.decrypt(new byte[]{}, 35) + token + StringDecryptor.decrypt(new byte[]{}, 185) + tokenTime + StringDecoder.decode(new byte[]{}, 80) + store.getRefreshInterval());
                }
            }

            return token;
        } else {
            // An empty or expired token leads here, and the new token is stamped with now.
            token = TokenFetcher.createToken(context, store, now);
            if(DebugLog.enabled) {
                DebugLog.info(StringDecryptor.decrypt(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 25) + token + StringDecoder.decode(new byte[]{}, 232) + tokenTime + StringDecoder.decode(new byte[]{}, 10) + store.getValidity());
            }
            return token;
        }
    }
}
