/*
 * Hashes text with MD5 and writes the 16 digest bytes as 32 lower-case hex characters.
 */
package com.vivo.mobilead.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    /** The MD5 digest of text's UTF-8 bytes, in lower-case hex. */
    public static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking keeps a byte such as -1 as ff, and %02x pads 10 to 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
