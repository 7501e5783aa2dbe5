package com.vivo.secboxsdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher's native side, whose library is not here: a Robolectric shadow of SecBoxNative doing
 * AES-CBC with the key and iv given, and sealing the key with RSA under a key pair of its own (the
 * server's public key is in the missing library). Given to every test and the start by
 * src/test/resources/robolectric.properties.
 */
@Implements(SecBoxNative.class)
public class NativeSecBox {

    /**
     * One key pair for the whole JVM, made once when the class loads; its private key opens what
     * rsaEncrypt seals.
     */
    public static final KeyPair SERVER_KEYS;

    static {
        try {
            SERVER_KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so it is rethrown unchecked
            // and the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            // The key must be 16, 24 or 32 bytes and the iv 16, or init throws. PKCS5 always pads
            // to the next 16-byte block, so 20 bytes encrypt to 32.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Bad keys, bad padding or a wrong key on decrypt all surface as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    @Implementation
    protected static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    @Implementation
    protected static byte[] rsaEncrypt(byte[] key) {
        try {
            // PKCS1 padding caps the input at the modulus size minus 11 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SERVER_KEYS.getPublic());
            return cipher.doFinal(key);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
