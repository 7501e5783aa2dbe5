/*
 * Hashes a string with the MessageDigest algorithm named by a decoded constant. The digest is
 * returned as lowercase hexadecimal, two characters per digest byte.
 */
package com.vivo.mobilead.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecoder;

public class HashUtil {

	public static final String hexDigest(final String paramString) throws NoSuchAlgorithmException {
		final char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        int k = 0;
        try {
        	final byte[] paramBytes = paramString.getBytes();
        	final MessageDigest localMessageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{46, 106, 95}, 99));
            localMessageDigest.update(paramBytes);
            final byte[] digest = localMessageDigest.digest();
            final int N = digest.length;
            final char str[] = new char[2 * N];
            for (int i = 0; i < N; i++) {
                final byte byte0 = digest[i];
                // byte0 is sign-extended to int, but the mask keeps only the high nibble. For
                // example, byte 0xAB (-85) gives A here, then B from the low nibble, and the pair
                // becomes ab after lowercasing.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
