/*
 * Builds a signature for request parameters. filterParams drops blank values and two reserved
 * keys, buildQuery joins what is left into one string, and signParams digests that string plus a
 * digest of a second string. md5 turns a MessageDigest result into hex, using an algorithm and
 * charset given by decoded strings.
 */
package app.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SignUtil {
    public static String buildQuery(Map<String, String> map, boolean sort, boolean encode) {
        // The keys are copied into a new list, so sorting leaves the map alone. Sorting uses
        // String order, so keys "b","a" come out as "a","b".
        ArrayList arrayList = new ArrayList(map.keySet());
        if (sort) {
            Collections.sort(arrayList);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = (String) arrayList.get(i);
            String value = map.get(key);
            if (encode) {
                try {
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[0], 34));
                } catch (UnsupportedEncodingException unused) {
                }
            }
            int size = arrayList.size() - 1;
            sb.append(key);
            // The last entry gets its own separator before the value and nothing after it. Earlier
            // entries get a separator, the value and then a trailing string. An empty map gives an
            // empty string.
            if (i == size) {
                sb.append(StringDecoder.decode(new byte[]{102}, 91));
                sb.append(value);
            } else {
                sb.append(StringDecoder.decode(new byte[]{48}, 13));
                sb.append(value);
                sb.append(StringDecoder.decode(new byte[0], 85));
            }
        }
        return sb.toString();
    }

    public static Map<String, String> filterParams(Map<String, String> map) {
        HashMap hashMap = new HashMap();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                // An entry is skipped when its value is null or empty, or when its key matches
                // either of two decoded names, ignoring case. A null or empty input gives a new
                // empty map.
                if (!(value == null || value.equals("") || key.equalsIgnoreCase(StringDecoder.decode(new byte[0], 78)) || key.equalsIgnoreCase(StringDecoder.decode(new byte[0], 17)))) {
                    hashMap.put(key, value);
                }
            }
        }
        return hashMap;
    }

    // MD5 over the sorted, filtered query followed by the hashed key
    public static String signParams(Map<String, String> map, String str) {
        return md5(new StringBuilder().append(buildQuery(filterParams(map), true, false)).append(StringDecoder.decode(new byte[0], 72)).append(md5(str)).toString());
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[0], 68));
            instance.reset();
            instance.update(text.getBytes(StringDecoder.decode(new byte[0], 181)));
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 makes each byte unsigned, so -1 prints as "ff". A value below
                // 16, such as 10, prints as the single digit "a", so the decoded padding string
                // goes before it.
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    stringBuffer.append(StringDecoder.decode(new byte[0], 217));
                }
                stringBuffer.append(Integer.toHexString(digest[i] & 255));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException unused) {
            // If the algorithm or charset is unavailable, the input text comes back unchanged
            // instead of a digest.
            return text;
        }
    }
}
