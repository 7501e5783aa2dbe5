/*
 * Finds one named file inside the directories listed in this class's class-loader description and
 * reports its size or an uppercase hex digest of its contents. The directory list is parsed from
 * ClassLoader.toString(), so results depend on that string's format. getFileHash and getFileSize
 * each search again on every call. They report failure as "" and -1 instead of throwing.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ClassPathFileInfo {
    private ClassPathFileInfo() {}

    /**
     * Returns the first entry, in list order, whose directory holds the named file. Empty entries
     * are skipped, and any error or an unparsable loader description yields null.
     */
    private static File findClassPathFile() {
        try {
            String[] entries = parseClassPathEntries();
            if (entries != null) {
                for (String entry : entries) {
                    if (!TextUtils.isEmpty(entry)) {
                        File file = new File(entry.trim(), StringDecryptor.decrypt2(new byte[]{}, 183));
                        if (file.exists()) {
                            return file;
                        }
                    }
                }
            }
        } catch (Throwable unused) {}
        return null;
    }

    // Extracts the path entries from the class loader's textual description
    private static String[] parseClassPathEntries() {
        ClassLoader classLoader = ClassPathFileInfo.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoaderString = classLoader.toString();
        // Without the marker in the description no entries are returned, and findClassPathFile
        // then reports no file.
        int index = classLoaderString.indexOf(StringDecoder.decode(new byte[]{}, 191));
        if (index != -1) {
            // The text from the marker onward has one literal removed with replace and one
            // regular-expression pattern removed with replaceAll. It is then split into separate
            // path entries.
            String classPathString = classLoaderString.substring(index)
                    .replace(StringDecryptor.decrypt2(new byte[]{}, 142), "")
                    .replaceAll(StringDecryptor.decrypt2(new byte[]{}, 94), "");
            return classPathString.split(StringDecryptor.decrypt2(new byte[]{}, 32));
        }
        return null;
    }

    public static String getFileHash() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return computeFileHash(file);
            }
        } catch (Throwable unused) {}
        return "";
    }

    public static long getFileSize() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return file.length();
            }
        } catch (Throwable unused) {}
        return -1;
    }

    private static String computeFileHash(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream input = null;
        // Reading in fixed 20480-byte chunks keeps memory use constant whatever the file size. The
        // digest algorithm name is decoded at runtime.
        byte[] buffer = new byte[20480];
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{}, 121));
            input = new FileInputStream(file);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            return toHexString(digest.digest());
        } catch (Exception unused) {
            // Any failure here, including an algorithm MessageDigest does not know or an
            // unreadable file, gives "" just like a missing file.
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {}
            }
        }
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff". One-character
            // results such as "a" for 10 get a decoded prefix appended first, and the whole string
            // is uppercased at the end.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                buffer.append(StringDecoder.decode(new byte[]{}, 161));
            }
            buffer.append(hex);
        }
        return buffer.toString().toUpperCase();
    }
}
