package com.android.boot;

/**
 * Stand-in for the host app's native boot library (not in this tree). No native library is loaded on
 * this machine, so it is never ready.
 */
public final class LibUtil {

    public static final LibUtil instance = new LibUtil();

    public boolean isReady() {
        return false;
    }
}
