/*
 * Makes a fresh random numeric token and saves it with its creation time in the TokenStore. It
 * then sends the token to a content provider on a background thread and returns it at once,
 * without waiting for the call. The provider's reply is parsed as JSON. Any positive refresh
 * interval and validity in that reply are written back to the store, where TokenManager reads them
 * to judge whether a token is stale.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {
    private static ExecutorService executor;

    public TokenFetcher() {
    }

    // Stores a new random token and asks the provider for it in the background.
    public static String createToken(final Context context, final TokenStore store, long tokenTime) {
        // Math.abs turns a negative draw into a positive one, so nextInt() of -42 gives "42".
        // Integer.MIN_VALUE is the one value that stays negative.
        final String token = Integer.toString(Math.abs((new Random()).nextInt()));
        // The token is stored before the background call, so it is kept and returned even if the
        // provider later fails.
        store.saveToken(token, tokenTime);
        if(executor == null) {
            // The pool has zero core threads, at most one worker and a 3-second keep-alive. Queued
            // fetches therefore run one at a time, and the thread ends once it has been idle for 3
            // seconds.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        executor.submit(new Runnable() {
            public void run() {
                TokenFetcher.fetch(context, token, store);
            }
        });
        return token;
    }

    public static void fetch(Context context, String token, TokenStore store) {
        queryProvider(context, token, store);
    }

    private static void queryProvider(Context context, String token, TokenStore store) {
        // Stays false when the provider gives no answer or fails before its answer is parsed.
        boolean success = false;

        try {
            Uri uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, 186));
            Bundle extras = new Bundle();
            extras.putString(StringDecryptor.decrypt(new byte[]{}, 71), token);
            // A null Bundle skips parsing, and a thrown exception lands in the outer catch. In
            // both cases success stays false.
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 154), null, extras);
            if(result != null) {


                String res = result.getString(StringDecoder.decode(new byte[]{}, 141));

                DebugLog.info(StringDecryptor.decrypt(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 13) + res);
                if(!TextUtils.isEmpty(res)) {
                    // This is set before parsing, so a reply that is not valid JSON still counts
                    // as an answer and skips the failure log below.
                    success = true;

                    try {
                        JSONObject json = new JSONObject(res);
                        int responseCode = json.optInt(StringDecryptor.decrypt(new byte[]{}, 206));
                        String responseData = json.optString(StringDecryptor.decrypt(new byte[]{}, 225));
                        // The default of -1 marks a missing field, and updateLimits ignores
                        // non-positive values. An absent field therefore leaves the stored limit
                        // as it was.
                        long refreshInterval = json.optLong(StringDecoder.decode(new byte[]{}, 4), -1L);
                        long validity = json.optLong(StringDecryptor.decrypt(new byte[]{}, 85), -1L);
                        store.updateLimits(refreshInterval, validity);

                        DebugLog.info(StringDecryptor.decrypt(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 153) + responseCode + StringDecryptor.decrypt(new byte[]{}, 163) + responseData + StringDecryptor.decrypt(new byte[]{}, 163) + refreshInterval + StringDecoder.decode(new byte[]{}, 59) + validity);

                    } catch (JSONException e) {

                        DebugLog.error(StringDecryptor.decrypt(new byte[]{}, 18), StringDecryptor.decrypt(new byte[]{}, 63), e);
                    }
                }
             }
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 22), e);
        }

        if(!success) {
            DebugLog.info(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decrypt(new byte[]{}, 66));
        }

    }
}
