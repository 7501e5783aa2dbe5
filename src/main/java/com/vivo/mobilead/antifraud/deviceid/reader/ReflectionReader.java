/*
 * Obtains an identifier by loading a class by name, creating it with its no-argument constructor,
 * and invoking a public method that takes a Context. Any failure in loading, construction, lookup
 * or invocation gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.Context;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class ReflectionReader extends IdReader {

    private Context context;

    public ReflectionReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        Class adsClass;
        Object adsClassInstance;
        try {
            // 1. 通过反射创建实例
            adsClass = Class.forName(StringDecoder.decode(new byte[]{}, 255));
            // newInstance needs an accessible no-argument constructor, and without one the catch
            // returns the empty string.
            adsClassInstance = adsClass.newInstance();
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecryptor.decrypt2(new byte[]{}, 157);
        try {
            // A null return from the invoked method is passed on as null rather than as an empty
            // string.
            Method method = adsClass.getMethod(methodName, Context.class);
            // 2. 通过 method 获取 ID
            return (String) method.invoke(adsClassInstance, context);
        } catch (Exception e) {
        }
        return "";
    }
}
