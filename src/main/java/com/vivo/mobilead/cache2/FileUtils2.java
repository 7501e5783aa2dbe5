/*
 * Extracts a zip stream into a directory and deletes file trees, building missing directories
 * itself. unzip checks each entry's name and resolved path, then uses mkdirs for directory entries
 * and createFile with a new output stream for file entries, closing streams through closeQuietly.
 * deleteAsync runs deleteRecursively on a thread pool under the class lock, so those deletions run
 * one at a time.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FileUtils2  {

  /** The text a file holds. */
  public static String readFile(File file) throws IOException {
    // Loads the whole file into memory in one read and decodes it as UTF-8.
    return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
  }
  /**
   * Returns true only after every entry is written; a rejected entry or any exception returns
   * false, and entries already extracted stay on disk.
   */
  public static boolean unzip(String outputDirectory, InputStream inputStream) {
    File file = new File(outputDirectory);
    OutputStream out = null;
    ZipInputStream in = null;

    try {
      if (!file.exists()) {
        mkdirs(file);
      }

      String basePath = file.getCanonicalPath() + File.separator;
      // Entry names are appended to this prefix, while the containment check below compares
      // against the canonical base path instead.
      String filePath = file.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 28);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 228));
        in = new ZipInputStream(inputStream, charset);
      } else {
        in = new ZipInputStream(inputStream);
      }

      byte[] buf = new byte[20480];

      while(true) {
        ZipEntry entry = in.getNextEntry();
        if (entry == null) {
          return true;
        }

        File entryFile = new File(filePath + entry.getName());
        // An entry whose name contains this decrypted substring stops the whole extraction with
        // false.
        if (entry.getName().contains(StringDecryptor.decrypt2(new byte[]{}, 4))) {
          return false;
        }

        // The resolved entry must stay under the canonical output directory, otherwise extraction
        // fails.
        if (!entryFile.getCanonicalPath().startsWith(basePath)) {
          return false;
        }

        if (entry.isDirectory()) {
          mkdirs(entryFile);
          continue;
        }

        try {
          if (entryFile.exists()) {
            entryFile.delete();
          }
        } catch (Exception ignored) {
        }

        createFile(entryFile);
        // Closes the previous entry's stream before the next file is opened; the last one is
        // flushed and closed in finally.
        closeQuietly(out);
        out = new FileOutputStream(entryFile);

        while(true) {
          // Each read uses only the first 4096 bytes of the buffer.
          int count = in.read(buf, 0, 4096);
          if (count == 0) {
            // a zero-length read is retried once before giving up
            count = in.read(buf, 0, 4096);
          }

          if (count < 0) {
            break;
          }

          // Two zero-length reads in a row are treated as a failed read.
          if (count == 0) {
            closeQuietly(out);
            throw new IOException(StringDecryptor.decrypt2(new byte[]{}, 79));
          }

          out.write(buf, 0, count);
        }
      }
    } catch (Exception e) {
      String tag = StringDecryptor.decrypt2(new byte[]{}, 15);
      LogUtil.info(tag, e.getMessage());
      return false;
    } finally {
      if (out != null) {
        try {
          out.flush();
        } catch (Exception ignored) {
        }

        closeQuietly(out);
      }

      if (in != null) {
        closeQuietly(in);
      }
    }
  }

  /**
   * Deletes children before their directory, because a non-empty directory can't be deleted;
   * failed deletions are ignored.
   */
  public static void deleteRecursively(File fileOrDirectory) {
    if (fileOrDirectory != null && fileOrDirectory.exists()) {
      if (fileOrDirectory.isDirectory()) {
        File[] files = fileOrDirectory.listFiles();
        if (files != null && files.length > 0) {
          for (File child : files) {
            deleteRecursively(child);
          }
        }
      }

      fileOrDirectory.delete();
    }

  }

  /**
   * Collects missing ancestors bottom-up on a stack, then creates them top-down with mkdir; after
   * the first failure no further mkdir is tried and false is returned, while nothing missing
   * returns true.
   */
  private static boolean mkdirs(File file) {
    try {
      Stack<File> stack = new Stack();

      while(file != null && !file.exists()) {
        stack.push(file);
        file = file.getParentFile();
      }

      boolean flag = true;

      while(stack.size() > 0) {
        File dir = stack.pop();
        flag = flag && dir.mkdir();
      }

      return flag;
    } catch (Exception ignored) {
      return false;
    }
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Throwable ignored) {
      }
    }

  }

  public static void deleteAsync(String path) {
  ThreadUtils2.executeInPool(new SafeRunnable() {
    @Override
    public void safelyRun() {
        try {
            if (!TextUtils.isEmpty(path)) {
                // The class lock keeps deletions started here from overlapping.
                synchronized (FileUtils2.class) {
                    File file = new File(path);
                    FileUtils2.deleteRecursively(file);
                }
            }

        } catch (Throwable throwable) {
            String error = throwable.getMessage();
            LogUtil.info(
                    StringDecoder.decode(new byte[]{}, 157),
                    error);
        }
    }
}
  
  );}

  /**
   * Returns false when the file already exists; unzip ignores the result since it deletes existing
   * files first.
   */
  private static boolean createFile(File target) throws IOException {
    File parent = target.getParentFile();
    if (parent != null && !parent.exists()) {
      mkdirs(parent);
    }

    try {
      return target.createNewFile();
    } catch (IOException e) {
      throw e;
    }
  }
}
