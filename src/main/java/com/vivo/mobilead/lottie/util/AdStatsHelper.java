package com.vivo.mobilead.lottie.util;

final class AdStatsHelper {

    /** x modulo y, the result taking the sign of y. */
    static float floorMod(float x, float y) {
        // For example, floorMod(-1, 360) is 359, where % gives -1. A y of 0 gives NaN.
        return x - y * (float) Math.floor(x / y);
    }
}
