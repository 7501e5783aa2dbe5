/*
 * Shared I/O helpers: a charset constant that LineReader requires, clearing of a directory's
 * contents, and a close that swallows only checked exceptions.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class IoUtils {
  public static final Charset CHARSET = Charset.forName(StringDecryptor.decrypt2(new byte[]{}, 175));

  /**
   * Keeps the directory itself; throws if it can't be listed or a child won't delete, stopping
   * partway.
   */
  public static void deleteContents(File file) throws IOException {
    File[] files = file.listFiles();
    if (files == null) {
      throw new IOException(StringDecryptor.decrypt2(new byte[]{}, 92) + file);
    } else {
      for (File child : files) {
        if (child.isDirectory()) {
          deleteContents(child);
        }

        if (!child.delete()) {
          throw new IOException(StringDecoder.decode(new byte[]{}, 89) + child);
        }
      }

    }
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
        throw rethrown;
      } catch (Exception ignored) {
      }
    }

  }

  static {
    // The result is discarded, so the lookup only makes class initialization fail if that charset
    // is unsupported.
    Charset.forName(StringDecoder.decode(new byte[]{}, 42));
  }
}
