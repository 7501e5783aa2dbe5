/*
 * Converts between ints and big-endian byte runs: putInt writes the low length bytes of a value
 * most significant first, and getInt copies a slice and folds it back through bytesToInt.
 */
package com.vivo.secboxsdk.protocol;

public final class PacketUtils {

    /** The unsigned big-endian number in bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the total left by 8 and is masked to 0..255, so {0x01, 0xFF} gives
            // 256 | 255 = 511.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    static void putInt(byte[] target, int offset, int length, int value) {
        for (int i = length - 1; i >= 0; i--) {
            target[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    static int getInt(byte[] source, int offset, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(source, offset, bytes, 0, length);
        return bytesToInt(bytes);
    }
}
