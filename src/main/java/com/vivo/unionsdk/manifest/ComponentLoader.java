/*
 * Builds an AppRegistry from the app's own installed APK. It loads a platform parser class through
 * reflection, parses the file at the application's sourceDir, and reads several lists and a Bundle
 * out of the parsed result by field name. buildRegistry drives the flow: it picks the constructor
 * and parse method for the API level, then hands each list to addActivities, addServices or
 * addNames, and the Bundle to applyBundle. Activities become ActivityEntry objects so their theme
 * and filters are kept, while services and plain names become bare ComponentEntry objects. Any
 * reflective failure is logged and yields null rather than a partly filled registry.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ComponentLoader
{
  private static void addNames(AppRegistry registry, ArrayList<String> names)
  {
    // A null list adds nothing. Otherwise each name, repeats included, becomes its own name-only
    // ComponentEntry.
    if (names == null) {
      return;
    }
    for (String name : names)
    {
      registry.addComponent(new ComponentEntry(name));
    }
  }
  
  private static void applyBundle(AppRegistry registry, Bundle bundle)
  {
    if (bundle == null) {
      return;
    }
    registry.addBundle(bundle);
  }
  
  // Each parsed entry carries an ActivityInfo and its intent filters; the flag selects the registry list.
  private static void addActivities(AppRegistry registry, Object activities, Boolean secondary)
    throws IllegalAccessException, NoSuchFieldException
  {
    // The field value arrives as a plain Object, and a null list means the parsed result has none
    // of this kind.
    ArrayList list = (ArrayList)activities;
    if (list == null) {
      return;
    }
    for (Object activity : list)
    {
      ActivityInfo info = (ActivityInfo)findDeclaredField(activity, StringDecryptor.decrypt2(new byte[0], 186)).get(activity);
      ActivityEntry entry = new ActivityEntry(info.name);
      entry.setTheme(info.theme);
      ArrayList filters = (ArrayList)findPublicField(activity, StringDecryptor.decrypt2(new byte[0], 176)).get(activity);
      if (filters != null)
      {
        for (IntentFilter filter : (ArrayList<IntentFilter>)filters) {
          entry.addIntentFilter(filter);
        }
      }
      // buildRegistry passes FALSE for the first activity list, which goes to the primary
      // components, and TRUE for the second, which goes to the secondary ones.
      if (secondary)
      {
        registry.addSecondaryComponent(entry);
        continue;
      }
      registry.addComponent(entry);
    }
  }
  
  private static void addServices(AppRegistry registry, Object services)
    throws IllegalAccessException, NoSuchFieldException
  {
    ArrayList list = (ArrayList)services;
    if (list == null) {
      return;
    }
    for (Object service : list)
    {
      // Only the service name is kept, and every service goes to the secondary list.
      ServiceInfo info = (ServiceInfo)findDeclaredField(service, StringDecryptor.decrypt2(new byte[0], 103)).get(service);
      registry.addSecondaryComponent(new ComponentEntry(info.name));
    }
  }
  
  private static Field findDeclaredField(Object target, String name)
    throws NoSuchFieldException
  {
    Field field = target.getClass().getDeclaredField(name);
    if (field == null) {
      field = target.getClass().getField(name);
    }
    // setAccessible lets the later get calls read non-public fields of the parser's objects.
    field.setAccessible(true);
    return field;
  }
  
  private static Method findDeclaredMethod(Object target, String name, Class<?>... parameterTypes)
    throws NoSuchMethodException
  {
    Method method = target.getClass().getDeclaredMethod(name, parameterTypes);
    method.setAccessible(true);
    return method;
  }
  
  private static Field findPublicField(Object target, String name)
    throws NoSuchFieldException
  {
    // Unlike getDeclaredField, getField also finds public fields inherited from superclasses, but
    // it never finds non-public ones.
    Field field = target.getClass().getField(name);
    field.setAccessible(true);
    return field;
  }
  
  // Parses the installed APK reflectively; the parser API differs before and after API level 21.
  public static AppRegistry buildRegistry(Context context)
  {
    ApplicationInfo appInfo = null;
    try
    {
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException ignored) {}
    // Without an ApplicationInfo there is no sourceDir to parse, so the caller gets null.
    if (appInfo == null) {
      return null;
    }
    try
    {
      AppRegistry registry = new AppRegistry();
      // Below API 21 the parser is built with the APK path, and parse takes the file, the path,
      // the display metrics and flags. From 21 on, the no-argument constructor and a two-argument
      // parse are used.
      boolean legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
      Class<?>[] argTypes = { String.class };
      Object[] args = { appInfo.sourceDir };
      if (!legacy)
      {
        // With both arrays null, createInstance picks the no-argument constructor and calls it
        // with no arguments.
        argTypes = null;
        args = null;
      }
      Object parser = createInstance(StringDecryptor.decrypt2(new byte[0], 74), argTypes, args);
      Method parseMethod;
      if (legacy) {
        parseMethod = findDeclaredMethod(parser, StringDecryptor.decrypt2(new byte[0], 112), File.class, String.class, DisplayMetrics.class, int.class);
      } else {
        parseMethod = findDeclaredMethod(parser, StringDecoder.decode(new byte[0], 189), File.class, int.class);
      }
      // Default metrics are built on both paths but are only passed on the legacy one.
      DisplayMetrics metrics = new DisplayMetrics();
      metrics.setToDefaults();
      Object parsed;
      if (legacy) {
        parsed = parseMethod.invoke(parser, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0);
      } else {
        parsed = parseMethod.invoke(parser, new File(appInfo.sourceDir), 0);
      }
      // Lists are read in this order: primary activities, secondary activities, services, names,
      // then the Bundle. A missing field throws and aborts the whole build, so a registry is never
      // returned half filled.
      addActivities(registry, findDeclaredField(parsed, StringDecoder.decode(new byte[0], 113)).get(parsed), Boolean.FALSE);
      addActivities(registry, findDeclaredField(parsed, StringDecryptor.decrypt2(new byte[0], 202)).get(parsed), Boolean.TRUE);
      addServices(registry, findDeclaredField(parsed, StringDecryptor.decrypt2(new byte[0], 52)).get(parsed));
      addNames(registry, (ArrayList)findDeclaredField(parsed, StringDecoder.decode(new byte[0], 177)).get(parsed));
      applyBundle(registry, (Bundle)findDeclaredField(parsed, StringDecryptor.decrypt2(new byte[0], 248)).get(parsed));
      return registry;
    }
    catch (Exception e)
    {
      // Lookup, invocation and cast failures all land here, so callers must handle a null
      // registry.
      LOG.e(StringDecoder.decode(new byte[0], 187), StringDecoder.decode(new byte[0], 32), e);
      return null;
    }
  }
  
  private static Object createInstance(String className, Class<?>[] parameterTypes, Object[] args)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    Class<?> type = Class.forName(className);
    Constructor<?> constructor;
    if (parameterTypes == null) {
      constructor = type.getDeclaredConstructor();
    } else {
      constructor = type.getDeclaredConstructor(parameterTypes);
    }
    // buildRegistry always passes both arrays null or both non-null, so the argument count always
    // matches the chosen constructor.
    if (args == null) {
      return constructor.newInstance();
    }
    return constructor.newInstance(args);
  }
}
