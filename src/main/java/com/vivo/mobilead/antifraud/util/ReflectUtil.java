/*
 * Looks a class up by its name and reads its declared fields, or the value of one static field.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;

public final class ReflectUtil {

    public static Field[] getDeclaredFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    /** The value of a static field of the class. */
    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        // Lifts the access checks so that private fields can be read too.
        field.setAccessible(true);
        return field.get(null);
    }
}
