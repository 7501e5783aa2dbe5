/*
 * Uses reflection on a class whose name is decoded at runtime and collects its static field values
 * into a map from lower-cased field name to string. When via is true, it also records the value of
 * one named static field and checks names against a different allow-list. Every failure is
 * swallowed, so callers get whatever entries were added before an error.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.log.TextCodec;
import com.vivo.mobilead.antifraud.util.ReflectUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class FieldValueCollector {
    public static HashMap<String, String> collectFieldValues(boolean via) {
        HashMap<String, String> output = new HashMap<>();
        try {
            String className = TextCodec.decodeHex(
                    StringDecoder.decode(new byte[]{124, 25, 32, 17, 40, 74, 114, 22, 47, 31, 38, 16, 41, 75, 47, 30, 39, 23, 47, 76, 40, 25, 123, 31, 39, 70, 127, 73, 112, 67, 122, 24}, 69));
            Field[] fields = ReflectUtil.getDeclaredFields(className);
            if (via) {
                try {
                    Object via2 = ReflectUtil.getFieldValue(className, TextCodec.decodeHex(StringDecoder.decode(new byte[]{}, 67)));
                    if (via2 != null) {
                        output.put(TextCodec.decodeHex(StringDecoder.decode(new byte[]{}, 169)), via2.toString());
                    }
                } catch (Throwable ignored) {
                }
            }
            // Only fields whose lower-cased name appears in this list are collected
            String via3 = TextCodec.decodeHex(via ? StringDecoder.decode(new byte[]{}, 174) : StringDecryptor.decrypt2(new byte[]{}, 42));
            for (Field field : fields) {
                field.setAccessible(true);
                String lowerCase = field.getName().toLowerCase();
                // This is a substring test, so a field name that appears anywhere inside the list
                // string is accepted.
                if (via3.contains(lowerCase)) {
                    // field.get(null) works only for static fields; an instance field or a null
                    // value throws, and the outer catch then ends the loop but keeps the entries
                    // gathered so far.
                    output.put(lowerCase, field.get(null).toString());
                }
            }
        } catch (Exception ignored) {
        }
        return output;
    }
}
