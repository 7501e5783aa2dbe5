package com.vivo.mobilead.lottie;

import android.os.Trace;

/** Marks the sections of the animation's work in the system trace. */
public final class LottieLog {

    public static void beginSection(String section) {
        Trace.beginSection(section);
    }

    /**
     * Closes the latest open section on this thread. The name is not used, so calls must nest.
     */
    public static void endSection(String section) {
        Trace.endSection();
    }
}
