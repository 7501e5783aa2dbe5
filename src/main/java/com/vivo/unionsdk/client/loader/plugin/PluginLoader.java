/*
 * Installs, loads and removes a plugin archive described by a ModuleInfo. Its files live under the
 * app's files directory, in paths built from the package name's hashCode. installPlugin verifies
 * the archive, extracts its native libraries once and saves the module as enabled.
 * loadPluginClassLoader copies prefixed manifest metadata and the archive path into ConfigUpdater,
 * then builds a PluginClassLoader over the archive. uninstallPlugin deletes the plugin directory
 * and the archive.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import stringguard.runtime.internal.cipher.decode.StringCipher;
import app.crypto.StringDecryptor;

public class PluginLoader {
   public static boolean installPlugin(Context context, ModuleInfo module) {
      if(!verifyPlugin(module)) {
         return false;
      }

      try {
         // Verification runs before this check, so even an already enabled module is verified
         // again on every call.
         if(module.enabled) {
            return true;
         }

         String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, 240) + module.packageName.hashCode();
         String libDir = pluginDir + StringDecryptor.decrypt(new byte[]{}, 99);
         NativeLibExtractor.extractLibs(context, module.url, libDir);
         // If extraction throws, enabled stays false. Any exception is passed to CrashReporter and
         // makes the method return false.
         module.enabled = true;
         PluginStore store = PluginStore.getInstance(context);
         store.save(module);
         return true;
      } catch (Exception e) {
         CrashReporter.getInstance().report(e, false);
         return false;
      }
   }

   public static ClassLoader loadPluginClassLoader(Context context, ModuleInfo module) {
      // The flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled in.
      Bundle metaData = context.getPackageManager().getPackageArchiveInfo(module.url, 128).applicationInfo.metaData;
      if(metaData != null) {
         for(String key : metaData.keySet()) {
            if(!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decrypt(new byte[]{}, 132))) {
               ConfigUpdater.getInstance().putConfigParam(key, metaData.getString(key));
            }
         }
      }

      ConfigUpdater config = ConfigUpdater.getInstance();
      String pluginPath = module.url;
      config.putConfigParam(StringCipher.decode(new byte[]{}, 77), pluginPath);
      String pluginDir = context.getFilesDir().getAbsolutePath() + StringCipher.decode(new byte[]{}, 45) + module.packageName.hashCode();
      String libDir = pluginDir + StringCipher.decode(new byte[]{}, 115);
      String optimizedDir = pluginDir + StringCipher.decode(new byte[]{}, 134);
      new File(optimizedDir).mkdirs();
      // The parent is the loader of the framework's Context class. The loader of this SDK class is
      // passed in separately through setHostLoader.
      PluginClassLoader classLoader = new PluginClassLoader(module.url, optimizedDir, libDir, Context.class.getClassLoader());
      classLoader.setHostLoader(PluginLoader.class.getClassLoader());
      return classLoader;
   }

   public static void uninstallPlugin(Context context, ModuleInfo module) {
      String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, 138) + module.packageName.hashCode();
      FileUtils.delete(new File(pluginDir));
      FileUtils.delete(new File(module.url));
   }

   // accepts the plugin only if its digest and signing certificate match the expected values
   private static boolean verifyPlugin(ModuleInfo module) {
      if(module == null) {
         return false;
      }

      File pluginFile = new File(module.url);
      // Only modules with priority 1 and versionCode above 4771 are checked at all. Every other
      // module is logged and rejected.
      if(1 == module.priority && 4771 < module.versionCode) {
         String digest = FileUtils.digest(pluginFile, StringCipher.decode(new byte[]{}, 143));
         if(!TextUtils.equals(digest, module.md5)) {
            String message = StringCipher.decode(new byte[]{}, 59) + module.md5 + StringCipher.decode(new byte[]{}, 105) + digest;
            LOG.e(StringCipher.decode(new byte[]{}, 254), message);
            return false;
         }

         String signature = Helpers.getSignatureSha256(module.url);
         // The archive's signing-certificate SHA-256 must equal one fixed value. Calling equals on
         // the constant means a null signature returns false instead of throwing.
         if(!StringDecryptor.decrypt(new byte[]{}, 161).equals(signature)) {
            String message = StringDecryptor.decrypt(new byte[]{}, 149) + signature;
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 109), message);
            return false;
         }

         return true;
      }

      LOG.e(StringCipher.decode(new byte[]{}, 158), StringDecryptor.decrypt(new byte[]{}, 23));
      return false;
   }
}
