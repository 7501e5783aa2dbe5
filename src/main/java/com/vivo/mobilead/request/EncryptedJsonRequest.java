/*
 * Builds an ad request whose parameters get device info added and, by default, are encrypted, then
 * turns the response body into JSON that is handed to a ResponseParser. getUrl works out the URL
 * once and caches it. For type 1 the params fill a URL template, and that URL is encrypted and
 * signed. For other types the param values are encrypted in place, the request is sent and stored,
 * and some keys are then removed. getHeaders returns the same params map, so changes made by
 * getUrl show up there too.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdDispatcher;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import obfuscation.runtime.strings.codec.decode.StringUnscrambler;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedJsonRequest extends BaseRequest {

    private ResponseParser parser;
    /**
     * Empty until getUrl first runs; once set, getUrl returns it unchanged, so later edits to
     * params no longer affect the URL.
     */
    private String cachedUrl;
    /**
     * Shared mutable state: getUrl merges encrypted values into this map and may remove keys from
     * it.
     */
    public HashMap<String, String> params;

    public EncryptedJsonRequest(int type, String baseUrl, HashMap<String, String> params, DownloadCallback callback, ResponseParser parser) {
        super(type, baseUrl, callback);
        this.params = params;
        this.parser = parser;
        // getUrl reads this flag to decide whether to encrypt, so encryption is on unless the flag
        // is later cleared.
        setCancelled(true);
        // A null map is replaced so that putDeviceInfo and the later puts in getUrl always have a
        // map to write to.
        if (null == this.params) {
            this.params = new HashMap<String, String>();
        }
        RequestParamUtils.putDeviceInfo(this.params);
    }


    @Override
    public Object parseResponse(EncryptedResponse response) throws RequestException {
        try {
            byte[] bytes = new byte[0];
            try {
                // If reading fails, the error is only printed and bytes stays empty, so the empty
                // body goes on to the JSON step below.
                bytes = AdStatsHelper.readAllBytes(response.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The charset comes from a response header; an unsupported name throws
            // UnsupportedEncodingException, which ends in error 402121.
            String jsonString = new String(bytes, AdStatsHelper.parseHeaderParam(response.headers, StringDecoder.decode(new byte[]{}, 211)));
            JSONObject jsonObject = null;
            try {
                String stringConfig = AdStatsHelper.unescape(jsonString);
                jsonObject = new JSONObject(stringConfig);
                LogUtil.verbose(StringUnscrambler.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 200) + stringConfig);
            } catch (JSONException e) {
                LogUtil.infoWithThrowable(StringUnscrambler.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 10), e);
                throw new RequestException(402120, StringDecoder.decode(new byte[]{}, 79));
            } catch (Exception e) {
                LogUtil.infoWithThrowable(StringUnscrambler.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 236), e);
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 207));
            }
            // Without a parser the JSON is parsed but discarded, and null is returned.
            if (null != parser) {
                return parser.parse(jsonObject);
            }
            return null;
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 194), StringUnscrambler.decode(new byte[]{}, 172), e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.infoWithThrowable(StringUnscrambler.decode(new byte[]{}, 246), StringUnscrambler.decode(new byte[]{}, 210), e);
        }
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 195));
    }


    @Override
    public Map<String, String> getHeaders() {
        return params;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(cachedUrl)) {
            SecBoxCipher instance = SecBoxCipher.getInstance();
            String baseUrl = super.getUrl();
            boolean encryptFlag = true;
            String encryptParamDataStr = "";
            if (getType() == 1) {
                String getUrl = RequestParamUtils.fillTemplate(baseUrl, params);
                if (isCancelled()) {
                    try {
                        // A fresh key is generated for every computation of the URL.
                        encryptParamDataStr = instance.encryptAndFormat(getUrl, instance.generateKey());
                    } catch (Throwable throwable) {
                        encryptFlag = false;
                        String msg = StringUnscrambler.decode(new byte[]{}, 98) + throwable.getMessage();
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 85), msg);
                    }
                }
                // After encryption succeeds, the cipher text gets a signature over both the plain
                // URL and the cipher text. If encryption was off or failed, the plain URL is
                // signed on its own.
                String encryptUrl = isCancelled() && encryptFlag
                        ? AdStatsHelper.appendEncodedParam(encryptParamDataStr, StringDecoder.decode(new byte[]{}, 215), AdStatsHelper.signMergedQueries(getUrl, false, encryptParamDataStr, false))
                        : AdStatsHelper.appendEncodedParam(getUrl, StringUnscrambler.decode(new byte[]{}, 173), AdStatsHelper.signMergedQueries(getUrl, true, "", false));
                LogUtil.verbose(StringUnscrambler.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 169) + encryptUrl);
                cachedUrl = encryptUrl;
            } else {
                cachedUrl = baseUrl;
                if (isCancelled()) {
                    try {
                        byte[] encryptKey = instance.generateKey();
                        // Only the filtered params are encrypted, and putAll then overwrites any
                        // entries with the same keys.
                        Map<String, String> map = instance.encryptMapValues(RequestParamUtils.filterParams(params, RequestParamUtils.getEmptyArray()), encryptKey);
                        if (null != map && map.size() > 0) {
                            params.putAll(map);
                        }
                    } catch (Throwable throwable) {
                        encryptFlag = false;
                        String k = "";
                        String k2 = "";
                        String k3 = "";
                        if (params != null) {
                            k = params.get(StringDecoder.decode(new byte[]{}, 42));
                            k2 = params.get(StringUnscrambler.decode(new byte[]{}, 14));
                            k3 = params.get(StringUnscrambler.decode(new byte[]{}, 20));
                        }
                        // The failure is reported together with three param values as context.
                        AdDispatcher.getInstance().reportError(throwable, true, k, k2, k3);
                        String msg = StringUnscrambler.decode(new byte[]{}, 68) + throwable.getMessage();
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 187), msg);
                    }
                }
                // This runs whether or not encryption succeeded, so a failed encryption still
                // sends the plain params.
                AdStatsHelper.sendAndStoreResult(cachedUrl, params);
                // The keys are removed only after a successful encryption, so later calls to
                // getHeaders no longer include them.
                if (isCancelled() && encryptFlag) {
                    for (String k : RequestParamUtils.getEmptyArray()) {
                        params.remove(k);
                    }
                }
            }
            // This gets false only when encryption threw. It stays true when encryption was never
            // attempted.
            setFinished(encryptFlag);
        }
        return cachedUrl;
    }

}
