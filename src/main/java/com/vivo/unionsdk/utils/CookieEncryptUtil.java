/*
 * Keeps each account's cookie in the private preferences file union_cookie, encrypted with AES-GCM
 * under one random 128-bit key stored in the same file. Both encrypt and decrypt get that key
 * through key(), which creates it on first use. The file also records the name of the last
 * account.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 按账号加密保存 Cookie（AES/GCM，密钥在首次使用时生成并保存）
 */
public class CookieEncryptUtil {

    private static final String LAST_ACCOUNT = "last_account";
    private static final String KEY = "key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("union_cookie", Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        String saved = prefs(context).getString(KEY, null);
        if (saved == null) {
            // Sixteen random bytes make a 128-bit AES key. commit writes it synchronously, so the
            // key is stored before any cookie is sealed with it.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            saved = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs(context).edit().putString(KEY, saved).commit();
        }
        return new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        // A fresh 12-byte IV is drawn on every call, so one key can seal many cookies. It is
        // stored with the ciphertext because decryption needs it.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // The stored form is base64(iv):base64(ciphertext plus 16-byte tag). NO_WRAP base64 never
        // contains a colon, so decrypt's split yields exactly these two parts.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        return prefs(context).edit().putString(account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString(account, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length must match encrypt's 128 bits. If the key changes or the stored value is
        // altered, doFinal throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
