/*
 * Static helpers for building and signing ad request URLs and tracking links, with no state shared
 * between calls. parseQuery turns a URL's query into a key-to-value map. fetchAndAppend,
 * signMergedQueries and sendAndStoreResult pass such maps, together with the URL, to
 * RequestSigner.sign. appendEncodedParam attaches the resulting signature to the URL in
 * URL-encoded form. replaceMacros fills placeholders in a tracking URL with timestamps, touch
 * values and MotionConfig values. The rest are standalone encoding, stream, header and map
 * helpers.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.MotionConfig;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdStatsHelper extends AbstractRequest {

    /**
     * Signs the URL against its own query parameters, URL-decoded first, and returns the URL with
     * the signature appended as one more parameter through appendEncodedParam. If parsing, signing
     * or appending throws, the exception is printed and the original URL is returned unchanged.
     */
    public static String fetchAndAppend(final String url) {
        String updated = url;
        final HashMap<String, String> params = parseQuery(url, true);
        try {
            String sign = RequestSigner.sign(StringDecryptor.decode(new byte[]{}, 76), url, params);
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 153) + sign);
            updated = appendEncodedParam(url, StringDecoder.decode(new byte[]{}, 120), sign);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    public static String signMergedQueries(final String url,
                                           final boolean urlDecode,
                                           final String extraQuery,
                                           final boolean extraDecode) {
        // The query parameters of url and of extraQuery are parsed separately, each with its own
        // decode flag.
        HashMap params = parseQuery(url, urlDecode);
        HashMap extraParams = parseQuery(extraQuery, extraDecode);
        String sign = "";
        try {
            if (params != null && extraParams != null) {
                // putAll lets extraQuery win on duplicate keys. For example, url value 1 and extra
                // value 2 for the same key signs with 2.
                params.putAll(extraParams);
            }
            sign = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 139), url, params);
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 48) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the empty string when signing throws; the URL itself is never modified here.
        return sign;
    }

    /**
     * Picks one of two joiners depending on whether input already contains a decoded marker
     * substring. It then appends the parameter name, a second joiner and the URL-encoded
     * signature. input must be non-null, since contains is called on it.
     */
    public static String appendEncodedParam(String input,
                                            final String appendStr,
                                            final String sign) {
        if (input.contains(StringDecoder.decode(new byte[]{}, 64))) {
            return input + StringDecryptor.decode(new byte[]{}, 221) + appendStr + StringDecoder.decode(new byte[]{}, 112)
                + urlEncode(sign);
        }
        return input + StringDecoder.decode(new byte[]{}, 120) + appendStr + StringDecoder.decode(new byte[]{}, 195)
            + urlEncode(sign);
    }

    public static String base64Encode(String input) {
        try {
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; the input bytes come
            // from the platform default charset.
            byte[] encoded = Base64.encode(input.getBytes(), 2);
            return new String(encoded, StringDecoder.decode(new byte[]{}, 189));
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecryptor.decode(new byte[]{}, 186),
                    StringDecryptor.decode(new byte[]{}, 154), e);
            // On failure the raw input is returned, so callers cannot tell encoded output from
            // unencoded output.
            return input;
        }
    }

    public static String urlEncode(String input) {
        try {
            return URLEncoder.encode(input, StringDecryptor.decode(new byte[]{}, 228));
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 211),
                    StringDecoder.decode(new byte[]{}, 64), e);
            // Any failure falls back to returning the input as is. This includes a null input,
            // which URLEncoder rejects.
            return input;
        }
    }

    public static String parseHeaderParam(Map<String, String> headers, String defaultValue) {
        // Only one header name is consulted; if that header is missing, defaultValue is returned
        // straight away.
        String header = headers.get(StringDecryptor.decode(new byte[]{}, 191));
        if (header != null) {
            String[] parts = header.split(StringDecoder.decode(new byte[]{}, 55));
            // Skips the first segment and returns the value of the first matching pair
            for (int i = 1; i < parts.length; i++) {
                // Each segment is trimmed and split in two. A segment with no separator, or with
                // more than one, gives a length other than 2 and is skipped.
                String[] pair = parts[i].trim().split(StringDecoder.decode(new byte[]{}, 195));
                if (pair.length == 2 && pair[0]
                        .equals(StringDecryptor.decode(new byte[]{}, 55))) {
                    return pair[1];
                }
            }
        }
        return defaultValue;
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1 and leaves the input open for the
     * caller to close. An empty stream yields a zero-length array. An IOException from read
     * propagates after the finally block flushes the buffer.
     */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        int read = 0;
        try {
            while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            output.flush();
        }
        if (output.toByteArray() != null) {
            return output.toByteArray();
        }
        return new byte[0];
    }

    public static void useDefaultSslFactory(HttpsURLConnection conn) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 152));
            // Passing null key managers, trust managers and random source makes the context use
            // the JSSE defaults for the protocol named by the decoded string. Any failure is
            // swallowed and the connection keeps the socket factory it had before.
            sslContext.init(null, null, null);
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Reads in 1 KB chunks until end of stream. The finally block flushes and closes os even when
     * a read or write throws, so the caller must not reuse os afterwards; is stays open. A flush
     * failure is ignored so that the close still runs.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception e) {

                }
                CloseUtils.closeQuietly(os);
            }
        }
    }

    /**
     * Nothing is sent here. The parameters are signed with the URL, and the signature is stored
     * back into the caller's map under a decoded key. The map must therefore be mutable. If
     * signing throws, the map is left untouched, because put runs only after sign returns.
     */
    public static void sendAndStoreResult(final String url,
                                             final Map<String, String> params) {
        String sign = "";
        try {
            sign = RequestSigner.sign(StringDecryptor.decode(new byte[]{}, 211), url, params);
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 109) + sign);
            params.put(StringDecoder.decode(new byte[]{}, 53), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only element 0 of each value list and drops entries whose key is null. For example,
     * {k: [a, b], null: [c]} becomes {k: a}. A null or empty input returns a new empty map.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> multiValueMap) {
        Map<String, String> singleValueMap = new HashMap<String, String>();

        if (multiValueMap == null || multiValueMap.size() == 0) {
            return singleValueMap;
        }

        for (Map.Entry<String, List<String>> entry : multiValueMap.entrySet()) {
            if (entry.getKey() == null) {
            } else {
                singleValueMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return singleValueMap;
    }

    public static HashMap parseQuery(final String url, final boolean refEncode) {
        HashMap<String, String> paraMap = new HashMap<String, String>();
        // Returns a new map, never null; an empty or null url gives an empty map.
        if (TextUtils.isEmpty(url)) {
            return paraMap;
        }
        String currentUrl = url;
        // When the marker is present, only the piece at index 1 of the split is kept, so text
        // before the first marker and any later pieces are dropped. A marker at the very end
        // leaves no index 1, and the catch turns that into an empty query.
        if (url.contains(StringDecryptor.decode(new byte[]{}, 16))) {
            try {
                currentUrl = (url.split(StringDecoder.decode(new byte[]{}, 84)))[1];
            } catch (Exception e) {
                e.printStackTrace();
                currentUrl = "";
            }
        }
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains(StringDecoder.decode(new byte[]{}, 180))) {
            // String.split takes a regular expression here. A pair with extra separators keeps
            // only its second piece as the value. A later duplicate key overwrites an earlier one.
            String[] params = currentUrl.split(StringDecryptor.decode(new byte[]{}, 135));
            for (String param : params) {
                String[] keyValue = param.split(StringDecoder.decode(new byte[]{}, 205));
                if (keyValue.length > 1) {
                    if (TextUtils.isEmpty(keyValue[1])) {
                        keyValue[1] = "";
                    }
                    String value = keyValue[1];
                    if (refEncode) {
                        try {
                            // If decoding fails, for example on a malformed percent escape, the
                            // raw value is kept.
                            value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 161));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    paraMap.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    // A key with no value maps to the empty string. So does a key whose empty
                    // value was dropped by split.
                    paraMap.put(keyValue[0], "");
                }
            }
        } else {
            // When there is no pair separator, an error is logged and the empty map is returned.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 76));
        }
        return paraMap;
    }

    public static String replaceMacros(final String url, final long cts, final int trackId, final float downX,
                                    final float downY, final float upX, final float upY, final float pressure,
                                    final float size, final float mUpArea, final float extraValue,
                                    final MotionConfig adlog, final int ifadlog,
                                    final String throughDownX, final String throughDownY, final String throughUpX,
                                    final String throughUpY, final String oaid) {
        // Each step checks result for a decoded marker and, if it is found, replaces every
        // occurrence of a decoded placeholder with the value. Placeholders whose marker is absent
        // are left in place.
        String result = url;
        // The ifadlog value and the four pass-through coordinate strings are substituted only when
        // ifadlog is 2. For any other value, their placeholders stay in the URL.
        if (ifadlog == 2) {
            if(url.contains(StringDecoder.decode(new byte[]{}, 43))){
                // ifadlog is known to be 2 here, so this inserts the text 2.
                String encode = urlEncode(String.valueOf(ifadlog));
                result = url.replace(StringDecoder.decode(new byte[]{}, 86), encode);
            }

            if (result.contains(StringDecoder.decode(new byte[]{}, 67))) {
                String encode = urlEncode(throughDownX);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 124),
                    encode);
            }

            if (result.contains(StringDecryptor.decode(new byte[]{}, 198))) {
                String encode = urlEncode(throughDownY);
                result = result.replace(StringDecoder.decode(new byte[]{}, 153), encode);
            }

            if (result.contains(StringDecryptor.decode(new byte[]{}, 1))) {
                String encode = urlEncode(throughUpX);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 206), encode);
            }
            if (result.contains(StringDecryptor.decode(new byte[]{}, 83))) {
                String encode = urlEncode(throughUpY);
                result = result.replace(StringDecoder.decode(new byte[]{}, 47), encode);
            }
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 121))) {
            // The timestamp and track id are URL-encoded. For example, cts 1500 becomes 1500 and
            // trackId 7 becomes 7, since digits need no escaping.
            String encode = urlEncode(String.valueOf(cts));
            result = result.replace(StringDecryptor.decode(new byte[]{}, 89), encode);
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 37))) {
            String encode = urlEncode(String.valueOf(trackId));
            result = result.replace(StringDecoder.decode(new byte[]{}, 113),
                encode);
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 247))) {
            // Float touch values go in through String.valueOf without URL encoding. For example,
            // 12.5f becomes 12.5 and 3f becomes 3.0.
            result = result.replace(StringDecryptor.decode(new byte[]{}, 106), String.valueOf(upX));
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 2))) {
            result = result.replace(StringDecoder.decode(new byte[]{}, 127), String.valueOf(upY));
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 189))) {
            result = result.replace(StringDecoder.decode(new byte[]{}, 22), String.valueOf(downX));
        }
        if (result.contains(StringDecryptor.decode(new byte[]{}, 143))) {
            result = result.replace(StringDecoder.decode(new byte[]{}, 31), String.valueOf(downY));
        }
        if (result.contains(StringDecryptor.decode(new byte[]{}, 155))) {
            result = result.replace(StringDecryptor.decode(new byte[]{}, 176), String.valueOf(pressure));
        }
        if (result.contains(StringDecryptor.decode(new byte[]{}, 158))) {
            result = result.replace(StringDecryptor.decode(new byte[]{}, 98), String.valueOf(size));
        }
        if (result.contains(StringDecoder.decode(new byte[]{}, 203))) {
            result = result.replace(StringDecryptor.decode(new byte[]{}, 203), String.valueOf(mUpArea));
        }
        if (result.contains(StringDecryptor.decode(new byte[]{}, 10))) {
            result = result.replace(StringDecryptor.decode(new byte[]{}, 181), String.valueOf(extraValue));
        }

        // With a MotionConfig present, its validity flag, speed bounds, height and width fill
        // their placeholders.
        if (adlog != null) {
            if (result.contains(StringDecryptor.decode(new byte[]{}, 37))) {
                String isDefaultMac = Boolean.toString(adlog.isValid());
                result = result.replace(StringDecryptor.decode(new byte[]{}, 99), isDefaultMac);
            }
            if (result.contains(StringDecryptor.decode(new byte[]{}, 252))) {
                String maxSpeed = String.valueOf(adlog.getMaxSpeed());
                result = result.replace(StringDecryptor.decode(new byte[]{}, 9), maxSpeed);
            }
            if (result.contains(StringDecoder.decode(new byte[]{}, 202))) {
                String minSpeed = String.valueOf(adlog.getMinSpeed());
                result = result.replace(StringDecoder.decode(new byte[]{}, 130), minSpeed);
            }
            if (result.contains(StringDecoder.decode(new byte[]{}, 151))) {
                String maxY = String.valueOf(adlog.getHeight());
                result = result.replace(StringDecryptor.decode(new byte[]{}, 18), maxY);
            }
            if (result.contains(StringDecryptor.decode(new byte[]{}, 55))) {
                String maxX = String.valueOf(adlog.getWidth());
                result = result.replace(StringDecoder.decode(new byte[]{}, 106), maxX);
            }
        } else {
            // Without a MotionConfig, only the validity placeholder is filled, with false; the
            // other motion placeholders stay unreplaced.
            if (result.contains(StringDecryptor.decode(new byte[]{}, 134))) {
                String isDefaultMac = Boolean.toString(false);
                result = result.replace(StringDecoder.decode(new byte[]{}, 94), isDefaultMac);
            }
        }
        // An empty or null oaid leaves its placeholder in the URL rather than blanking it.
        if (result.contains(StringDecoder.decode(new byte[]{}, 185))
            && !TextUtils.isEmpty(oaid)) {
            result = result.replace(StringDecoder.decode(new byte[]{}, 176), oaid);
        }
        return result;
    }

    public static String unescape(String src) {
        // Returns its argument unchanged, null included.
        return src;
    }

    /**
     * 剔除空值，并把非空的值转成json
     */
    public static String mapToJson(HashMap<String, String> map) {
        // A null or empty map yields the empty string rather than {}. A map whose entries all have
        // empty keys or values yields {}.
        JSONObject jsonObject = new JSONObject();
        if (map == null || map.size() == 0) {
            return "";
        }
        try {
            for(Map.Entry<String, String> entrys :map.entrySet()) {
                String key = entrys.getKey();
                String value = entrys.getValue();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        // A failing put aborts the whole conversion and returns the empty string,
                        // discarding pairs already added. Key order in the output follows HashMap
                        // iteration and is unspecified.
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }

        } catch (Exception e) {

        }


        return jsonObject.toString();
    }
}
