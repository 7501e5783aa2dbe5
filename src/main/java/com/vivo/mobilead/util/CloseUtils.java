/*
 * Closes each given resource in order, skipping nulls; an exception from one close is swallowed
 * and the loop goes on to the next.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

public final class CloseUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
