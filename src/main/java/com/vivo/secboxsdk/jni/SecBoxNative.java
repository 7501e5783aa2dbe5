package com.vivo.secboxsdk.jni;

/**
 * The cipher's native side: AES of the data with the key and iv, and the key sealed with the
 * server's public key, which the native library holds. The library is not in this tree.
 */
public class SecBoxNative {

    /**
     * The native library must be loaded before the first call, or the call throws
     * UnsatisfiedLinkError.
     */
    public static native byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] rsaEncrypt(byte[] key);
}
