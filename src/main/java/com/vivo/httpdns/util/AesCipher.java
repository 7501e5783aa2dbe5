/*
 * Encrypts and decrypts strings with a symmetric cipher. encrypt turns the plaintext bytes into
 * Base64 text, and decrypt Base64-decodes its input before running the cipher, so each reverses
 * the other. Both use the IV and key strings' default-charset bytes directly, with buildKey
 * wrapping the key bytes in a SecretKeySpec.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AesCipher {

    private static final String cipherKeyA = null;
    private static final String cipherKeyB = null;

    public static final String encryptKey = null;

    public static final String ivKey = null;
    public static final String secretKey = null;

    public static String decrypt(final String content, final String ivKey, final String secretKey) throws Exception {

        // Uses the same Base64.DEFAULT flag that encrypt emits, so encrypt's output can be fed
        // straight back in.
        byte[] result = Base64.decode(content, Base64.DEFAULT);

        //偏移
        IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());
        SecretKey key = buildKey(secretKey); // 建立解密金钥
        //解密
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 4)); // 创建密码器
        // init throws if the key or IV byte length does not suit the transformation.
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] original = cipher.doFinal(result);

        // Uses the platform default charset, as encrypt's getBytes does, so both sides must share
        // that charset to round-trip text.
        return new String(original);
    }

    public static String encrypt(final String content, final String ivKey, final String secretKey) throws Exception {
        //偏移
        IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());
        //密钥
        SecretKey key = buildKey(secretKey); // 建立加密金钥
        //加密
        Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(new byte[]{}, 111));
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] result = cipher.doFinal(content.getBytes());

        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    public static SecretKey buildKey(String secretKey) throws NoSuchAlgorithmException {
        // The key bytes are used as-is. Their length must fit the algorithm, or the later
        // cipher.init fails.
        return new SecretKeySpec(secretKey.getBytes(), StringDecryptor.decrypt(new byte[]{}, 97)); // 建立金钥
    }
}
