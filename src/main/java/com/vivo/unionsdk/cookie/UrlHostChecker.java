/*
 * Decides whether a URL belongs to a fixed set of hosts. isAllowedUrl rejects empty input and any
 * URL that starts with neither of two constant prefixes, then checks the URL against two built-in
 * host entries through isHostAllowed. isHostAllowed replaces selected characters through the
 * ESCAPES table so java.net.URI can parse the string, then extracts the host and matches it as a
 * suffix against each entry after both sides get constant prefixes. Exceptions raised during this
 * check are caught in isAllowedUrl and treated as not allowed.
 */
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

    /**
     * Throws URISyntaxException when the escaped string still cannot be parsed, so any other
     * caller must handle it. Returns false when the required prefix is missing or URI yields no
     * host, as with opaque or relative URIs.
     */
    public static boolean isHostAllowed(String url, ArrayList<String> allowedHosts) throws URISyntaxException {
        if (!url.startsWith(StringDecoder.decode(new byte[0],157))) {
            return false;
        }
        // Escaping happens before parsing because characters such as '|', '{', '}' and space are
        // illegal in java.net.URI and would make it throw.
        String escaped = escapeChars(url);
        String host = new URI(escaped).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String dottedHost = StringDecryptor.decrypt2(new byte[0],26) + host;
        Iterator<String> it = allowedHosts.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Entries that lack a constant prefix receive one, matching the prefix already added
            // to the host, so both sides are compared in the same form.
            if (!next.startsWith(StringDecryptor.decrypt2(new byte[0],58))) {
                next = StringDecryptor.decrypt2(new byte[0],111) + next;
            }
            // A match needs the prefixed host to end with the prefixed entry and the entry to be
            // at least two characters long; the first match returns true.
            if (dottedHost.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each character that has an ESCAPES entry with its mapped string and copies all
     * other characters unchanged; an empty URL yields an empty string.
     */
    private static String escapeChars(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ESCAPES.containsKey(Character.valueOf(ch))) {
                stringBuilder.append(ESCAPES.get(Character.valueOf(ch)));
            } else {
                stringBuilder.append(ch);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(StringDecryptor.decrypt2(new byte[0],199)) || url.startsWith(StringDecoder.decode(new byte[0],117))) {
            ArrayList allowedHosts = new ArrayList();
            allowedHosts.add(StringDecoder.decode(new byte[0],70));
            allowedHosts.add(StringDecryptor.decrypt2(new byte[0],95));
            try {
                return isHostAllowed(url, allowedHosts);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[0],47), StringDecoder.decode(new byte[0],253), e);
                return false;
            }
        }
        return false;
    }
}
