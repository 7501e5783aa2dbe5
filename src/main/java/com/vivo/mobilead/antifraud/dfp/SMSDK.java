package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

/** The device fingerprint's reading of an id another app stored: Base64, masked with the name it is stored under. */
public final class SMSDK {

    public static String xx6(String value, String key) {
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            byte[] mask = key.getBytes();
            // The key's bytes repeat over the data: with a 3-byte key, the fourth byte is XORed
            // with the key's first byte again.
            for (int i = 0; i < data.length; i++) {
                data[i] ^= mask[i % mask.length];
            }
            return new String(data);
        } catch (Exception e) {
            return "";
        }
    }
}
