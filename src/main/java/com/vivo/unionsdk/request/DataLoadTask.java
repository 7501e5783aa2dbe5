/*
 * Performs one HTTP request in SafetyTask's doTask and reports the outcome through LoadCallback.
 * If SdkConfig reports the SDK disabled, it returns without opening a connection or calling the
 * callback. When params are given, UrlHelpers supplies a signature pair that is added to them, and
 * they are written as a form-encoded or JSON body. A 200 response with a parser is read as text,
 * parsed as a JSON object and passed to the parser, whose result goes to onDataLoadSucceeded.
 * Otherwise a StreamCallback receives the raw response stream and other callbacks get
 * onDataLoadFailed. An exception along the way yields LoadError(0).
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {

    private String url;
    private LoadCallback callback;
    private DataParser parser;
    private HashMap<String, String> params;
    /**
     * A value of 1 selects one request method; any other value selects the other.
     */
    private int requestMethod = 0;
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    // 为 true 时以 JSON 格式发送请求体
    private boolean isJsonBody = false;

    /**
     * params is kept as the caller's map, and doTask puts the signature pair into it, so the
     * caller sees the added key.
     */
    public DataLoadTask(HashMap<String, String> params, final int requestMethod, String url, LoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Every pair is followed by '&', including the last one, and pair order follows the map's
     * iteration order. For example, a=1 and b=null give "a=1&b=&". Null values become empty
     * strings. Keys and values are URL-encoded as UTF-8.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }

    @Override
    public void doTask() {
        if (!SdkConfig.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();

            if (requestMethod == 1) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 102));
            } else {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 184));
            }

            // Only the connect timeout is set; reading the response uses the connection's default
            // timeout.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            if (isJsonBody) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 111));
            }
            if (params != null) {
                // The signature is computed from params before the pair is added. It is added only
                // when the array has at least two elements and both are non-empty; otherwise the
                // body is sent without it.
                String[] signParam = UrlHelpers.getSignParamForPostRequest(params);
                String signKey = null;
                String signValue = null;
                if (signParam.length > 1) {
                    signKey = signParam[0];
                    signValue = signParam[1];
                }
                if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                    params.put(signKey, signValue);
                }

                PrintWriter writer = new PrintWriter(conn.getOutputStream());
                if (isJsonBody) {
                    // Each map entry becomes a string field of the JSON object.
                    JSONObject json = new JSONObject(params);
                    writer.write(json.toString());
                } else {
                    writer.write(encodeParams(params));
                }
                writer.flush();
                writer.close();
            }

            // A parse failure gives LoadError(1). An exception thrown by onDataLoadSucceeded is
            // caught the same way, so the callback can then also receive onDataLoadFailed.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, CHARSET));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line terminators, so a separator is appended after each line.
                // The joined text must form a single JSON object.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append(StringDecryptor.decrypt(new byte[]{}, 84));
                }
                try {
                    LoadResult result = parser.parseData(new JSONObject(builder.toString()));
                    if (callback != null) {
                        callback.onDataLoadSucceeded(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecryptor.decrypt(new byte[]{}, 95), StringDecryptor.decrypt(new byte[]{}, 126), e);
                }
            } else if (callback instanceof StreamCallback) {
                is = conn.getInputStream();
                // The finally block closes this stream, so it can be read only while
                // onStreamLoaded is running.
                if (is != null) {
                    ((StreamCallback) callback).onStreamLoaded(is);
                } else {
                    callback.onDataLoadFailed(new LoadError(2));
                }
            } else {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decrypt(new byte[]{}, 44), e);
        } finally {
            // Closing happens after the callbacks have run. If close fails, onDataLoadFailed(null)
            // is called even when success was already reported.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt(new byte[]{}, 137), e);
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
