/*
 * Reads an identifier by calling a named method on a content provider and taking a string out of
 * the Bundle it returns. getIdentifier chooses the call path by SDK level, accepts the result only
 * when the Bundle's int status field is 0, and swallows any exception so the empty default is
 * returned instead.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 通过 bundle 方式获取
 *
 */
public final class BundleIdProvider extends IdReader {
    private final Context context;

    public BundleIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String id = "";
        Bundle bundle;
        Uri parse = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 20));
        try {
            // Above API 17 the provider is acquired as a client so the handle can be given back
            // once the call returns; lower levels use ContentResolver.call directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bundle = null;
                final ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call((StringDecoder.decode(new byte[]{}, 32)), null, null);
                    // ContentProviderClient.close() exists only from API 24; release() is the
                    // older way to give back the same handle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(parse, StringDecryptor.decrypt2(new byte[]{}, 22), null, null);
            }
            // A null Bundle or an absent status key both map to -1, so only an explicit 0 reads
            // the id; a status of 1, for example, leaves id as "".
            if ((bundle != null ? bundle.getInt(StringDecryptor.decrypt2(new byte[]{}, 133), -1) : -1) == 0) {
                id = bundle.getString(StringDecoder.decode(new byte[]{}, 121));
            }
        } catch (Exception e) {
        }
        // Can be null as well as "", since Bundle.getString returns null when the key is missing.
        return id;
    }
}
