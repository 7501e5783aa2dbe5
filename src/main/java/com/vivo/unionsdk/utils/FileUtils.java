/*
 * Stream and file helpers: copying a stream into a file, deleting recursively, and hashing a file
 * to lowercase hex. toHex is also used by Helpers. Failures are caught and reported through return
 * values.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 写入文件，覆盖或追加
     */
    public static boolean copyToFile(InputStream in, File target, boolean append) {
        // Creates any missing parent folders first. If that fails, opening the file throws and the
        // method returns false.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target, append)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed: " + target, e);
            return false;
        } finally {
            // The input stream is closed in every case, so callers give up ownership of it.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file, so a file goes straight to delete. A folder is
        // emptied first, because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * @return 文件摘要的十六进制串，失败时返回 null
     */
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md.update(buffer, 0, count);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each signed byte prints as two lowercase hex digits; for example, -1 becomes ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
