package com.vivo.mobilead.nnative;

/** Keeps when the SDK last showed an ad. */
public class NativeBridge {
    private static volatile long lastShowTime;

    /** An ad has shown. */
    public static void init() {
        // This is wall-clock time, so a change to the device clock moves it.
        lastShowTime = System.currentTimeMillis();
    }
}
