package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class UrlHostChecker {
    // Per-character replacements applied before the URL is parsed
    private static final HashMap<Character, String> ESCAPES = new HashMap();

    static {
        ESCAPES.put('|', StringDecoder.decode(new byte[0],156));
        ESCAPES.put('>', StringDecoder.decode(new byte[0],212));
        ESCAPES.put('<', StringDecoder.decode(new byte[0],9));
        ESCAPES.put('%', StringDecryptor.decrypt2(new byte[0],64));
        ESCAPES.put('{', StringDecoder.decode(new byte[0],65));
        ESCAPES.put('}', StringDecryptor.decrypt2(new byte[0],4));
        ESCAPES.put('^', StringDecryptor.decrypt2(new byte[0],142));
        ESCAPES.put('`', StringDecryptor.decrypt2(new byte[0],23));
        ESCAPES.put(' ', StringDecryptor.decrypt2(new byte[0],34));
        ESCAPES.put('\"', StringDecoder.decode(new byte[0],204));
    }

    public static boolean isHostAllowed(String str, ArrayList<String> arrayList) throws URISyntaxException {
        if (!str.startsWith(StringDecoder.decode(new byte[0],157))) {
            return false;
        }
        String escaped = escapeChars(str);
        String host = new URI(escaped).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String str2 = StringDecryptor.decrypt2(new byte[0],26) + host;
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!next.startsWith(StringDecryptor.decrypt2(new byte[0],58))) {
                next = StringDecryptor.decrypt2(new byte[0],111) + next;
            }
            if (str2.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    private static String escapeChars(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (ESCAPES.containsKey(Character.valueOf(charAt))) {
                stringBuilder.append((String) ESCAPES.get(Character.valueOf(charAt)));
            } else {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isAllowedUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith(StringDecryptor.decrypt2(new byte[0],199)) || str.startsWith(StringDecoder.decode(new byte[0],117))) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(StringDecoder.decode(new byte[0],70));
            arrayList.add(StringDecryptor.decrypt2(new byte[0],95));
            try {
                return isHostAllowed(str, arrayList);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[0],47), StringDecoder.decode(new byte[0],253), e);
                return false;
            }
        }
        return false;
    }
}
