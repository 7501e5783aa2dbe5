/*
 * Builds the parameter map sent with a report and passes debug and config settings on to the SDK
 * configuration classes. buildReportParams seeds four decoded keys with empty values first. Only
 * for non-empty JSON does it add four more entries: encoded parameters, a signature of the JSON,
 * the JSON itself and the ad model from AdModelManager. applyConfig ignores a null context or an
 * empty config string before delegating to SdkConfig.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import guard.sdk.core.config.params.SdkConfig;
import guard.sdk.core.config.params.debug.SdkDebug;
import com.vivo.mobilead.manager.AdModelManager;

public class AdParamUtils {
    public static void setDebugEnabled(boolean enabled) {
        SdkDebug.setDebugEnabled(enabled);
    }

    /**
     * The four empty entries are present even when json is empty, so callers always get those
     * keys. An exception inside the try block keeps whatever entries were added before it and
     * drops the rest.
     */
    public static Map<String, String> buildReportParams(String json) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 162), "");
        map.put(StringDecoder.decode(new byte[]{}, 176), "");
        map.put(StringDecoder.decode(new byte[]{}, 226), "");
        map.put(StringDecoder.decode(new byte[]{}, 38), "");
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            map.put(StringDecoder.decode(new byte[]{}, 224),
                    SdkConfig.getInstance().encodeParams(null));
            map.put(StringDecoder.decode(new byte[]{}, 206),
                    SdkConfig.getInstance().signParams(json));
            map.put(StringDecryptor.decrypt2(new byte[]{}, 233), json);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 195),
                    AdModelManager.getInstance().getAdModel());
        } catch (Exception ignored) {
        }
        return map;
    }

    public static void applyConfig(Context context, String encryptedConfig) {
        if (context == null || TextUtils.isEmpty(encryptedConfig)) {
            return;
        }
        SdkConfig.applyConfig(context, encryptedConfig);
    }
}
