/*
 * Computes an MD5 hex signature over the upper-cased HTTP method, the URL path and a canonical
 * query string, joined by carriage returns. buildQuery sorts the parameters by key, so the
 * signature does not depend on map iteration order. It URL-encodes non-empty values and appends a
 * fixed suffix after the pairs.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RequestSigner {

    public static String sign(String method, String urlString, Map<String, String> paramsMap) throws Exception {
        // A malformed urlString throws here, and only the path is signed, so the host and any
        // query already in urlString do not change the result.
        URL url = new URL(urlString);
        LogUtil.verbose(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 21) + url.getPath());
        // For example, method "get", path "/a" and query q give "GET\r/a\rq" before hashing.
        String string = method.toUpperCase() + "\r" + url.getPath() + "\r" + buildQuery(paramsMap);
        return Md5Util.md5Hex(string);
    }

    private static String buildQuery(Map<String, String> params) throws Exception {
        SortedMap<String, String> sortedMap = new TreeMap<>();
        StringBuilder queryBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> paramEntry : params.entrySet()) {
                String value;
                // Empty or null values skip encoding, and a null value is later appended as the
                // text null.
                if (TextUtils.isEmpty(paramEntry.getValue())) {
                    value = paramEntry.getValue();
                } else {
                    value = URLEncoder.encode(paramEntry.getValue(), StringDecoder.decode(new byte[]{}, 22));
                }
                // The TreeMap keeps keys in natural String order, and a null key would throw
                // NullPointerException.
                sortedMap.put(paramEntry.getKey(), value);
            }

            for (Map.Entry<String, String> sortedEntry : sortedMap.entrySet()) {
                // The separator goes only between pairs, never before the first one.
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 116));
                }
                queryBuilder.append(sortedEntry.getKey())
                        .append(StringDecoder.decode(new byte[]{}, 55))
                        .append(sortedEntry.getValue());
            }

            // This suffix is appended after all pairs, even when params is empty.
            queryBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 106)).append(StringDecoder.decode(new byte[]{}, 199))
                    .append(StringDecryptor.decrypt2(new byte[]{}, 36)).append(StringDecryptor.decrypt2(new byte[]{}, 146));
        } catch (UnsupportedEncodingException exception) {
            // Encoding failures are wrapped in a plain Exception to fit the throws clause that
            // sign also declares.
            throw new Exception(exception);
        }
        return queryBuilder.toString();
    }
}
