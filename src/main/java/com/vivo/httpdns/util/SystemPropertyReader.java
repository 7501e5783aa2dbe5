/*
 * Calls a class loaded by name in the static initializer through reflection. Each typed getter
 * looks up its Method on first use, caches it in a static field and invokes it with a null
 * receiver, because the target methods are static. Any failure, whether the class is missing, the
 * method is missing or the invocation fails, is caught, and the caller's default is returned (""
 * for get).
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class SystemPropertyReader {

  private static final String getterNameA;
  private static final String getterNameB;
  private static Class<?> systemPropertiesClass;
  private static Method stringGetter;
  private static Method stringWithDefaultGetter;
  private static Method intGetter;
  private static Method longGetter;
  private static Method booleanGetter;

  static {
    // If loading fails, systemPropertiesClass stays null, and every getter then hits a
    // NullPointerException inside its own try and returns its default.
    try {
      String clzName = StringDecryptor.decrypt2(new byte[]{}, 214);
      Class<?> clz = Class.forName(clzName);
      SystemPropertyReader.systemPropertiesClass = clz;
    } catch (Throwable e) {
    }
    // These are assigned outside the try so that both final fields are set exactly once even when
    // class loading fails.
    getterNameA = StringDecryptor.decrypt2(new byte[]{}, 141);
    getterNameB = StringDecoder.decode(new byte[]{}, 127);
  }

  public static String get(String key) {
    try {
      // The Method is resolved on the first call only, and later calls reuse the cached reference.
      if (SystemPropertyReader.stringGetter == null) {
        SystemPropertyReader.stringGetter = SystemPropertyReader.systemPropertiesClass.getMethod(
            StringDecryptor.decrypt2(new byte[]{}, 223), String.class);
      }
      return (String) SystemPropertyReader.stringGetter.invoke(null, key);
    } catch (Throwable e) {
      // get takes no default, so every failure becomes "".
      return "";
    }
  }

  public static String getString(String key, String def) {
    try {
      if (SystemPropertyReader.stringWithDefaultGetter == null) {
        String name = StringDecoder.decode(new byte[]{}, 252);
        SystemPropertyReader.stringWithDefaultGetter = SystemPropertyReader.systemPropertiesClass
            .getMethod(name, String.class, String.class);
      }
      // The default is passed to the underlying method as well, so def comes back both when it
      // returns it and when an exception is caught.
      return (String) SystemPropertyReader.stringWithDefaultGetter.invoke(null, key, def);
    } catch (Throwable e) {
      return def;
    }
  }

  public static int getInt(String key, int def) {
    try {
      if (SystemPropertyReader.intGetter == null) {
        String name = StringDecoder.decode(new byte[]{}, 70);
        SystemPropertyReader.intGetter = SystemPropertyReader.systemPropertiesClass.getMethod(name,
            String.class, int.class);
      }
      // Unboxing the result can throw, and the catch below turns that into def as well.
      return (Integer) SystemPropertyReader.intGetter.invoke(null, key, def);
    } catch (Throwable e) {
      return def;
    }
  }

  public static long getLong(String key, long def) {
    try {
      if (SystemPropertyReader.longGetter == null) {
        String name = StringDecryptor.decrypt2(new byte[]{}, 230);
        SystemPropertyReader.longGetter = SystemPropertyReader.systemPropertiesClass.getMethod(name,
            String.class, long.class);
      }
      // A failed lookup or cast gives def, the same as for the other getters.
      return (Long) SystemPropertyReader.longGetter.invoke(null, key, def);
    } catch (Throwable e) {
      return def;
    }
  }

  public static boolean getBoolean(String key, boolean def) {
    try {
      if (SystemPropertyReader.booleanGetter == null) {
        String name = StringDecoder.decode(new byte[]{}, 78);
        SystemPropertyReader.booleanGetter = SystemPropertyReader.systemPropertiesClass.getMethod(
            name, String.class, boolean.class);
      }
      return (Boolean) SystemPropertyReader.booleanGetter.invoke(null, key, def);
    } catch (Throwable e) {
      return def;
    }
  }

}
