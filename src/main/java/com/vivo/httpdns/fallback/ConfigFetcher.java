/*
 * Fetches remote settings over HTTP and merges the JSON reply into the Config object carried by
 * the interceptor chain's context. intercept builds an HttpClient from the context's request,
 * config, socket factory and hostname verifier, and runs it. If the request throws, the response
 * holds an exception, the status is not successful or the body cannot be parsed, it returns the
 * same Config unchanged. A parsed body goes to ConfigParseTask, which is run inline and writes
 * lists, switches, timing values and decrypted account credentials into that Config before marking
 * it successful.
 */
package com.vivo.httpdns.fallback;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.dispatch.DnsTask;
import com.vivo.httpdns.interceptor.HttpFetcher;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends HttpFetcher<Config> {

    public ConfigFetcher() {
        super(StringDecoder.decode(new byte[]{}, 176));
    }

    @Override
    public Config intercept(HttpRequestHolder.Chain chain) throws IOException {
        Config config = chain.getContext().getConfig();
        HttpRequest httpRequest = chain.getContext().getHttpRequest();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();

        // A fresh client is built on each call from the values the chain context supplies.
        HttpClient mHttpClient = new HttpClient(httpRequest, config, sslSocketFactory, hostnameVerifier);
        HttpResponse httpResponse;
        try {
            httpResponse = mHttpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 249),
                        StringDecryptor.decode(new byte[]{}, 58) + e);
            }
            return config;
        }
        // execute can also report a failure by attaching an exception to the response instead of
        // throwing, so this path is checked separately from the catch above.
        if (httpResponse.hasException()) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decode(new byte[]{}, 85),
                        StringDecryptor.decode(new byte[]{}, 62), httpResponse.exception);
            }
            return config;
        }

        if (!httpResponse.isSuccessful()) {
            if (HttpDnsLogger.traceEnabled) {
                final StringBuilder sbMsg = new StringBuilder();
                sbMsg.append(StringDecryptor.decode(new byte[]{}, 120)).
                        append(httpResponse.code);

                HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 122), sbMsg.toString());
            }
            return config;
        }
        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.debugLog(StringDecoder.decode(new byte[]{}, 227),
                    StringDecryptor.decode(new byte[]{}, 3) + httpResponse.body);
        }
        JSONObject response = null;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank body leaves
        // response null and parsing is skipped.
        if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
            try {
                response = new JSONObject(httpResponse.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 234),
                            StringDecryptor.decode(new byte[]{}, 161), e);
                }
            }
        }
        if (response != null) {
            // The task is created and run on this thread rather than handed off, so whatever
            // DnsTask.run does has finished before config is returned.
            new ConfigParseTask(response,  config).run();
        }
        return config;
    }

    /**
     * Holds one parsed reply and the Config it writes into; both are final and set once in the
     * constructor.
     */
    public static class ConfigParseTask extends DnsTask {

        public final JSONObject response;
        public final Config config;

        public ConfigParseTask(JSONObject response, Config config) {
            super(StringDecoder.decode(new byte[]{}, 244), new Object[0]);
            this.response = response;
            this.config = config;
        }

        @Override
        public void parse() {
            // An empty object changes nothing, and the config is not marked successful.
            if (response == null || response.length() <= 0 ) {
                return;
            }
            int httpCode = response.optInt(StringDecoder.decode(new byte[]{}, 126));
            // Only codes 0 and 30000 pass; optInt yields 0 for a missing or non-numeric field, so
            // a reply without this field is accepted.
            if (!(httpCode == ERROR_NONE || httpCode == SUCCESS_CODE)) {
                if(HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 155),
                            StringDecryptor.decode(new byte[]{}, 161) + httpCode);
                }
                return;
            }

            // 解析 data 节点
            String data_version = response.optString(StringDecoder.decode(new byte[]{}, 29));

            JSONArray data = response.optJSONArray(StringDecryptor.decode(new byte[]{}, 183));
            // A missing or empty data array still calls config.success(), so the fetch counts as
            // completed while no setting is changed.
            if (data == null || data.length() == 0) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 173),
                            StringDecoder.decode(new byte[]{}, 156) + httpCode);
                }
                config.success();
                return;
            }
            // Only the first element of the array is read; later elements are ignored.
            JSONObject dataObject = data.optJSONObject(0);
            if (dataObject == null) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLog(StringDecryptor.decode(new byte[]{}, 131),
                            StringDecoder.decode(new byte[]{}, 62) + httpCode);
                }
                config.success();
                return;
            }
            JSONArray bdJarry = dataObject.optJSONArray(StringDecryptor.decode(new byte[]{}, 54));
            // Each list is stored as its JSON text, and an absent key leaves the previously stored
            // list in place.
            if (bdJarry != null) {
                config.setBackDomains(bdJarry.toString());
            }
            JSONArray dwJarry = dataObject.optJSONArray(StringDecryptor.decode(new byte[]{}, 201));
            if (dwJarry != null) {
                config.setWhiteList(dwJarry.toString());
            }
            JSONArray pdJarry = dataObject.optJSONArray(StringDecryptor.decode(new byte[]{}, 80));
            if (pdJarry != null) {
                config.setPreParseDomains(pdJarry.toString());
            }
            JSONArray gucJarry = dataObject.optJSONArray(StringDecryptor.decode(new byte[]{}, 204));
            if (gucJarry != null) {
                config.setGuaranteedDomainIps(gucJarry.toString());
            }

            // min bounds the random jitter below and defaults to 0 when absent, which makes both
            // jitter and delay 0.
            int min = dataObject.optInt(StringDecoder.decode(new byte[]{}, 89));
            boolean traceEnabled = HttpDnsLogger.traceEnabled;
            if (traceEnabled) {
                HttpDnsLogger.debugLog(StringDecoder.decode(new byte[]{}, 104),
                        StringDecryptor.decode(new byte[]{}, 101) + min);
            }

            int expire = dataObject.optInt(StringDecoder.decode(new byte[]{}, 147));
            // Math.random is in [0,1), so the product lies in [-min, min+1) and the int cast
            // truncates toward zero, giving -min..min; with min=10, r=0.0 gives -10, r=0.5 gives 0
            // and r=0.99 gives 10.79, so 10.
            int jitter = (int) ((min + min + 1) * Math.random() - min);
            // delay is the magnitude of the same jitter, so it ranges from 0 to min.
            int delay = Math.abs(jitter);
            if (traceEnabled) {
                HttpDnsLogger.debugLog(StringDecryptor.decode(new byte[]{}, 253),
                        StringDecryptor.decode(new byte[]{}, 78) + delay);
            }

            // Jitter is applied only when expire exceeds min, which keeps the result above zero;
            // expire=300, min=10 gives 290..310, while an expire of 0 or one at most min is stored
            // unchanged.
            if (expire > min) {
                expire += jitter;
            }

            // Missing numeric fields read as 0 and missing strings as "", and the setters below
            // run unconditionally, so absent keys overwrite earlier values.
            int provider = dataObject.optInt(StringDecryptor.decode(new byte[]{}, 238));
            int strategy = dataObject.optInt(StringDecryptor.decode(new byte[]{}, 131));
            int cache = dataObject.optInt(StringDecoder.decode(new byte[]{}, 62));
            int scheme = dataObject.optInt(StringDecryptor.decode(new byte[]{}, 194));
            int forbiden = dataObject.optInt(StringDecryptor.decode(new byte[]{}, 122));
            int monitor = dataObject.optInt(StringDecoder.decode(new byte[]{}, 132));
            int preParse = dataObject.optInt(StringDecoder.decode(new byte[]{}, 229));
            int ipGuaranteedFlag = dataObject.optInt(StringDecoder.decode(new byte[]{}, 206));
            int httpOnly = dataObject.optInt(StringDecoder.decode(new byte[]{}, 213));
            String sampleRatio = dataObject.optString(StringDecryptor.decode(new byte[]{}, 13));
            String errorIps = dataObject.optString(StringDecryptor.decode(new byte[]{}, 125));

            // Only the exact value 1 turns a switch on; any other value, including a missing
            // field, turns it off.
            boolean monitorStatus = monitor == FLAG_ON;
            boolean preParseStatus = preParse == FLAG_ON;
            boolean ipGuaranteedEnable = ipGuaranteedFlag == FLAG_ON;
            boolean allowHttpOnly = httpOnly == FLAG_ON;

            config.setDataVersion(data_version)
                    .setDelayTime(delay)
                    .setExpireTime(expire)
                    .setProvider(provider)
                    .setStrategy(strategy)
                    .setCacheTime(cache)
                    .setScheme(scheme)
                    .setForbiden(forbiden)
                    .setErrorIpsStr(errorIps)
                    .setMonitorSwitch(monitorStatus)
                    .setPreParseSwitch(preParseStatus)
                    .setIpGuaranteedEnable(ipGuaranteedEnable)
                    .setAllowHttpOnly(allowHttpOnly)
                    .setSampleRatio(sampleRatio);
            // The account block is optional; without it, the server IP lists and credentials keep
            // their previous values.
            JSONObject account = dataObject.optJSONObject(StringDecryptor.decode(new byte[]{}, 2));

            if (account != null) {
                String strAccountId = account.optString(StringDecoder.decode(new byte[]{}, 190));
                String strSecret = account.optString(StringDecryptor.decode(new byte[]{}, 103));
                String strToken = account.optString(StringDecoder.decode(new byte[]{}, 11));
                String strHttpServerIps = account.optString(StringDecryptor.decode(new byte[]{}, 193));
                String strHttpsServerIps = account.optString(StringDecryptor.decode(new byte[]{}, 206));

                // IP strings are stored before decryption starts, so they are kept even if a
                // decryption step throws.
                config.setHttpServerIps(NetUtils.trimOrEmpty(strHttpServerIps))
                        .setHttpsServerIps(NetUtils.trimOrEmpty(strHttpsServerIps));

                try {

                    // Each decrypt is evaluated just before its setter, so an exception stops the
                    // chain partway: if the secret fails, the account id is already set while the
                    // secret and the token keep their old values.
                    config.setAccountId(AesCipher.decrypt(strAccountId,
                                    StringDecryptor.decode(new byte[]{}, 27),
                                    StringDecryptor.decode(new byte[]{}, 138))).
                            setSecret(AesCipher.decrypt(strSecret,
                                    StringDecoder.decode(new byte[]{}, 203),
                                    StringDecryptor.decode(new byte[]{}, 183))).
                            setToken(AesCipher.decrypt(strToken,
                                    StringDecryptor.decode(new byte[]{}, 27),
                                    StringDecryptor.decode(new byte[]{}, 78)));

                } catch (Exception ex) {
                    // The exception is only printed; parsing goes on to stamp the update time and
                    // mark success.
                    ex.printStackTrace();
                }

            }

            // Wall-clock milliseconds of this update are recorded even when credential decryption
            // failed.
            config.setUpdateTime(System.currentTimeMillis());

            config.success();
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.debugLog(StringDecryptor.decode(new byte[]{}, 113),
                        StringDecoder.decode(new byte[]{}, 238));
            }
        }

        /**
         * The two result codes accepted by the check in parse.
         */
        private static final int ERROR_NONE = 0;
        private static final int SUCCESS_CODE = 30000;
        /**
         * The only field value that turns a boolean switch on.
         */
        private static final int FLAG_ON = 1;
    }
}
