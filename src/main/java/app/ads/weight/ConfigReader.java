/*
 * Reads one integer from the JSON text held in the remote config's extra info. It falls back to 0
 * when there is no config, the text is empty, or the text is not valid JSON.
 */
package app.ads.weight;

import android.text.TextUtils;

import app.core.bridge.AppBridge;
import app.remoteconfig.RemoteConfig;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class ConfigReader {

    public static int getExtraValue() {
        int num = 0 ;
        RemoteConfig remoteConfig = AppBridge.getInstance().getRemoteConfig();
        if (remoteConfig != null) {
            String extraInfo = remoteConfig.getExtraInfo();

            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 200), StringDecryptor.decrypt2(new byte[]{}, 138) + extraInfo);

            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject obj = new JSONObject(extraInfo);
                    // optInt gives 0 when the key is missing or its value cannot be read as a
                    // number.
                    num = obj.optInt(StringDecoder.decode(new byte[]{}, 146));


                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 200), StringDecryptor.decrypt2(new byte[]{}, 124) + num);
                } catch (Exception e) {
                    // A parse failure is only printed, and num stays 0.
                    e.printStackTrace();
                }
            }

        }
        return num;
    }
}
