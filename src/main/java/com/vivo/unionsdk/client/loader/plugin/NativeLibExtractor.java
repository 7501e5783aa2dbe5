/*
 * Copies native libraries out of an archive into a library directory. The ABI order it tries comes
 * from the host app's own APK and from the device's supported ABIs. extractLibs creates the
 * directory, builds the ordered candidate list, and then stops at the first ABI that
 * copyAbiEntries reports as handled. The list follows device preference order, so the most
 * preferred ABI that the host also packages is tried first.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stringguard.runtime.internal.cipher.decode.StringCipher;
import app.crypto.StringDecryptor;

public class NativeLibExtractor {
   public static void extractLibs(Context context, String apkPath, String libDirPath) throws IOException {
      File libDir = new File(libDirPath);
      libDir.mkdirs();
      ArrayList<String> abis = findAvailableAbis(context);
      extractAbiLibs(apkPath, libDir, abis);
   }

   // copies the libraries of the first ABI that yields any
   private static void extractAbiLibs(String apkPath, File libDir, ArrayList<String> abis) throws IOException {
      // The archive is closed on every exit, including the early return. If no ABI succeeds,
      // nothing is copied and no error is raised.
      try (ZipFile zipFile = new ZipFile(apkPath)) {
         Iterator<String> iterator = abis.iterator();

         while(iterator.hasNext()) {
            String abi = iterator.next();
            if(copyAbiEntries(zipFile, abi, libDir)) {
               LOG.d(StringDecryptor.decrypt(new byte[]{}, 182), StringDecryptor.decrypt(new byte[]{}, 138) + abi);
               return;
            }
         }
      }
   }

   private static ArrayList<String> findAvailableAbis(Context context) throws IOException {
      ArrayList<String> packagedAbis = new ArrayList<>();
      // This scans the host application's installed APK, not the archive passed to extractLibs.
      try (ZipFile apkFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
         Enumeration<? extends ZipEntry> entries = apkFile.entries();

         while(entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if(name.startsWith(StringCipher.decode(new byte[]{}, 189)) && name.endsWith(StringCipher.decode(new byte[]{}, 165))) {
               String[] parts = name.split(StringCipher.decode(new byte[]{}, 12));
               // Only names that split into exactly three parts count, and the middle part is
               // taken as the ABI. Duplicates are skipped, so each ABI is listed once.
               if(parts.length == 3 && !packagedAbis.contains(parts[1])) {
                  packagedAbis.add(parts[1]);
               }
            }
         }
      }

      String packagedMessage = StringDecryptor.decrypt(new byte[]{}, 28) + packagedAbis;
      LOG.d(StringCipher.decode(new byte[]{}, 180), packagedMessage);
      ArrayList<String> supportedAbis = new ArrayList<>();
      // SUPPORTED_ABIS exists only from API 21 and is in preference order. Older devices expose
      // just a primary ABI and an optional secondary one.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         supportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
      } else {
         supportedAbis.add(Build.CPU_ABI);
         String secondaryAbi = Build.CPU_ABI2;
         if(!TextUtils.isEmpty(secondaryAbi)) {
            supportedAbis.add(secondaryAbi);
         }
      }

      String supportedMessage = StringDecryptor.decrypt(new byte[]{}, 225) + supportedAbis;
      LOG.d(StringCipher.decode(new byte[]{}, 207), supportedMessage);
      ArrayList<String> matchingAbis = new ArrayList<>();
      // Looping over the supported ABIs keeps device order. For example, supported [arm64-v8a,
      // armeabi-v7a, armeabi] and packaged [armeabi-v7a, arm64-v8a] give [arm64-v8a, armeabi-v7a].
      for(String abi : supportedAbis) {
         if(packagedAbis.contains(abi)) {
            matchingAbis.add(abi);
         }
      }

      // When nothing overlaps, one fixed fallback ABI is used, so the returned list is never
      // empty.
      if(matchingAbis.isEmpty()) {
         matchingAbis.add(StringCipher.decode(new byte[]{}, 99));
      }

      String matchingMessage = StringCipher.decode(new byte[]{}, 214) + matchingAbis;
      LOG.d(StringCipher.decode(new byte[]{}, 33), matchingMessage);
      return matchingAbis;
   }

   private static boolean copyAbiEntries(ZipFile zipFile, String abi, File libDir) throws IOException {
      String startMessage = StringCipher.decode(new byte[]{}, 152) + abi;
      LOG.d(StringDecryptor.decrypt(new byte[]{}, 22), startMessage);
      String abiPrefix = StringCipher.decode(new byte[]{}, 231) + abi + StringCipher.decode(new byte[]{}, 106);
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      byte[] buffer = null;
      boolean seenLibEntry = false;
      boolean copied = false;

      // entries are expected in name order, so only the block starting with 'l' is scanned
      while(entries.hasMoreElements()) {
         ZipEntry entry = entries.nextElement();
         String name = entry.getName();
         if(name.charAt(0) < 'l') {
            continue;
         }

         if(name.charAt(0) > 'l') {
            break;
         }

         // Entries starting with 'l' are skipped until the first one with a fixed prefix appears.
         // After that, every remaining 'l' entry is examined.
         if(!seenLibEntry && !name.startsWith(StringDecryptor.decrypt(new byte[]{}, 52))) {
            continue;
         }

         if(name.endsWith(StringDecryptor.decrypt(new byte[]{}, 207)) && name.startsWith(abiPrefix)) {
            // A null buffer marks the first match for this ABI. That match logs once and sets
            // copied.
            if(buffer == null) {
               String abiMessage = StringDecryptor.decrypt(new byte[]{}, 236) + abi;
               LOG.d(StringCipher.decode(new byte[]{}, 147), abiMessage);
               buffer = new byte[8192];
               copied = true;
            }

            // Only the text after the last separator is kept, so each library lands directly in
            // libDir.
            String fileName = name.substring(name.lastIndexOf(47) + 1);
            File target = new File(libDir, fileName);
            String copyMessage = StringCipher.decode(new byte[]{}, 230) + entry.getName() + StringDecryptor.decrypt(new byte[]{}, 61) + abi;
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 8), copyMessage);
            FileUtils.copyToFile(zipFile.getInputStream(entry), target, true);
         }

         seenLibEntry = true;
      }

      // An archive with no library entries reports success, which ends the ABI search without
      // copying anything. Otherwise the result says whether any entry matched this ABI.
      if(!seenLibEntry) {
         LOG.d(StringCipher.decode(new byte[]{}, 141), StringCipher.decode(new byte[]{}, 123));
         return true;
      }

      return copied;
   }
}
