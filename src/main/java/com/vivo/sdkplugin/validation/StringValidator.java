/*
 * Provides two static full-match regex checks on strings. isWellFormed also requires the text to
 * be non-empty and to contain a fixed marker before it applies its pattern.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class StringValidator {
    public static boolean isWellFormed(String text){
        // The short-circuit check keeps null and empty text away from the matcher.
        if(TextUtils.isEmpty(text)||!text.contains(StringDecoder.decode(new byte[]{28},92))){
            return false;
        }
        Pattern r = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 251));
        Matcher m = r.matcher(text);
        return m.matches();
    }

    public static boolean isAlphanumeric(String text) {
        Pattern r = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 17));
        Matcher m = r.matcher(text);
        return m.matches();
    }

}
