/*
 * Turns SDK error codes into message text and builds longer codes by putting a decoded prefix in
 * front of a code's decimal digits. Message text lives in a static SparseArray that is filled on
 * first use by getMessage or getMessageOrDefault. Each parse*Code method joins its own prefix with
 * the code and parses the result as an int. If that parse throws, the input code comes back
 * unchanged.
 */
package com.vivo.mobilead.unified.base.error;

import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdErrorHelper {
    /**
     * An empty array means it is not filled yet, so both lookup methods check its size before
     * every read.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /** The SDK's code of a video that cannot play, for the player's error (what). */
    public static int toVideoErrorCode(int what) {
        // The same fixed code is returned for every value of what.
        return 402135;
    }

    public static int parseFirstCode(int code) {
        int newCode = code;
        try {
            // Any exception from decoding or parsing is ignored, for example when the joined text
            // is not a number or is beyond int range; the caller then gets code unchanged.
            newCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 15) + code);
        } catch (Exception e) {
            // ignore
        }
        return newCode;
    }

    public static int parseSecondCode(int code) {
        int newCode = code;
        try {
            // The same join-and-parse pattern as parseFirstCode, with a different decoded prefix.
            newCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 21) + code);
        } catch (Exception e) {
            // ignore
        }
        return newCode;
    }

    public static int parseThirdCode(int code) {
        int newCode = code;
        try {
            // This prefix comes from decrypt2; the fallback is the same as the other parse
            // methods.
            newCode = Integer.parseInt(StringDecryptor.decrypt2(new byte[]{}, 213) + code);
        } catch (Exception e) {
            //ignore
        }
        return newCode;
    }

    public static int parseFourthCode(int code) {
        int newCode = code;
        try {
            newCode = Integer.parseInt(StringDecryptor.decrypt2(new byte[]{}, 137) + code);
        } catch (Exception e) {
            // ignore
        }
        return newCode;
    }

    public static String getMessage(int code) {
        if (messages.size() == 0) {
            // Fills the messages on first use.
            initMessages();
        }
        String message = messages.get(code);
        // This check catches both a missing key, for which SparseArray.get returns null, and empty
        // stored text, and falls back to one shared decoded default.
        if (TextUtils.isEmpty(message)) {
            message = StringDecryptor.decrypt2(new byte[]{}, 210);
        }
        return message;
    }

    public static int parseSixthCode(int code) {
        int newCode = code;
        try {
            newCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 163) + code);
        } catch (Exception e) {
            // ignore
        }
        return newCode;
    }

    public static String getMessageOrDefault(int code, String def) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        if (TextUtils.isEmpty(message)) {
            // The caller's def is returned here, and it may itself be null.
            message = def;
        }
        return message;
    }

    private static void initMessages() {
        // This puts nine codes. SparseArray keeps keys sorted, so the order of the puts does not
        // matter, and a repeated call overwrites the same keys.
        messages.put(2, StringDecryptor.decrypt2(new byte[]{}, 63));
        messages.put(4, StringDecryptor.decrypt2(new byte[]{}, 136));
        messages.put(5, StringDecryptor.decrypt2(new byte[]{}, 116));
        messages.put(20001, StringDecryptor.decrypt2(new byte[]{}, 204));
        messages.put(20002, StringDecoder.decode(new byte[]{}, 118));
        messages.put(20003, StringDecoder.decode(new byte[]{}, 47));
        messages.put(20005, StringDecryptor.decrypt2(new byte[]{}, 169));
        messages.put(20006, StringDecoder.decode(new byte[]{}, 111));
        messages.put(20007, StringDecryptor.decrypt2(new byte[]{}, 49));
    }
}
