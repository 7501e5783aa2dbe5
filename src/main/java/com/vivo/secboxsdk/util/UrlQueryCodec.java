/*
 * Builds and parses URL query text with decoded separators. buildQuery URL-encodes each non-empty
 * key and value, joins them into pairs, then encodes the whole joined string again. parseQuery
 * keeps only the text after the first decoded separator, splits it into name and value pairs, and
 * returns them in insertion order, or null when a pair is malformed or a name repeats.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * URL参数编码
 */
public final class UrlQueryCodec {

    /**
     * 格式化URL键值对
     *
     * @param queries 包含key-value的map
     * @return encode后格式
     */
    public static String buildQuery(Map<String, String> queries) throws UnsupportedEncodingException {
        // Keys follow the map's own iteration order; copying them into a list lets the loop spot
        // the last pair by index.
        List<String> keys = new ArrayList<String>(queries.keySet());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = queries.get(key);
            // Null or empty keys and values skip encoding; a null is then appended as the text
            // null by StringBuilder.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 15));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 252));
            }

            // Only the last pair omits the trailing separator, so two entries give pair,
            // separator, pair.
            if (i == keys.size() - 1) {
                builder.append(key).append(StringDecoder.decode(new byte[]{}, 108)).append(value);
            } else {
                builder.append(key).append(StringDecryptor.decrypt2(new byte[]{}, 168)).append(value)
                        .append(StringDecryptor.decrypt2(new byte[]{}, 220));
            }
        }
        // Encoding the joined text again escapes the percent signs produced above a second time,
        // so a percent becomes %25.
        return URLEncoder.encode(builder.toString(), StringDecryptor.decrypt2(new byte[]{}, 75));
    }

    /**
     * 解析URL 查询字段
     *
     * @param query decode后的URL查询字段
     * @return 参数名和对应的数值
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> mapRequest = new LinkedHashMap<String, String>();
        // Null or empty input gives an empty map, not null; null is reserved for parse failures.
        if (TextUtils.isEmpty(query)) {
            return mapRequest;
        }
        String paramsPart = null;
        if (query.contains(StringDecryptor.decrypt2(new byte[]{}, 147))) {
            // The limit of 2 splits only at the first separator, so later occurrences stay inside
            // the parameter part.
            String[] arrSplit = query.split(StringDecryptor.decrypt2(new byte[]{}, 123), 2);
            if (arrSplit != null && 2 == arrSplit.length) {
                paramsPart = arrSplit[1];
            }
        }

        if (!TextUtils.isEmpty(paramsPart)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(paramsPart);
                scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 255));
                while (scanner.hasNext()) {
                    // Splitting with limit 2 keeps any further separators inside the value; a pair
                    // with no separator gets an empty value.
                    String[] nameValue = scanner.next().split(StringDecoder.decode(new byte[]{}, 27), 2);
                    if (nameValue.length > 2) {
                        throw new SecBoxCipherException(StringDecryptor.decrypt2(new byte[]{}, 233), -1000);
                    }
                    String name = nameValue[0];
                    String value = nameValue.length == 1 ? "" : nameValue[1];
                    // A repeated name is rejected rather than overwritten, and the throw is turned
                    // into a null result below.
                    if (mapRequest.containsKey(name)) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 162), -1000);
                    }
                    mapRequest.put(name, value);
                }
            } catch (Exception e) {
                SecBoxLog.logError(StringDecryptor.decrypt2(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 178) + e.getMessage());
                // Callers see null for malformed text but an empty map when no parameter part
                // exists; the scanner is closed in either case.
                mapRequest = null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return mapRequest;
    }
}
