/*
 * getServerConfig sends at most one request for the life of the process. The first call made while
 * an option is set marks the request as asked, posts the app id as text to the config URL with a
 * single attempt, and returns whatever serverConfig holds. Because HttpClient posts on the calling
 * thread while this synchronized method holds the lock, the first call blocks until the answer is
 * parsed. A failed or unparseable answer leaves the config null for good.
 */
package com.vivo.mobilead.antifraud.report;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.HttpClient;
import com.vivo.mobilead.antifraud.network.request.RequestCallback;

import org.json.JSONObject;

/** Asks the anti-fraud server's settings from the option's config URL, once; null until it has them. */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private ServerConfig serverConfig;
    private boolean asked;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized ServerConfig getServerConfig() {
        if (!asked && VivoAntiFraud.option != null) {
            asked = true;
            // String.valueOf turns a missing app id into the text "null", so a body is always
            // sent.
            byte[] appId = String.valueOf(VivoAntiFraud.option.getAppId()).getBytes();
            new HttpClient().post(appId, false, VivoAntiFraud.option.getConfUrl(), new RequestCallback<Object>(false, 1) {
                @Override
                public void onSuccess(String response) {
                    try {
                        // A parse failure is swallowed and serverConfig stays null.
                        serverConfig = new ServerConfig(new JSONObject(response));
                    } catch (Exception e) {
                    }
                }
            });
        }
        return serverConfig;
    }
}
