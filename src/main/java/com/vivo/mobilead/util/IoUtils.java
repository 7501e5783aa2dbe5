/*
 * Package-private shortcut that closes one resource quietly through CloseUtils.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

final class IoUtils {

    static void close(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
