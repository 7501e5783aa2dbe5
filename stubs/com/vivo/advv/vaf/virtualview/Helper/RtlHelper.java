package com.vivo.advv.vaf.virtualview.Helper;

/** Stand-in for the VirtualView library (see VafContext): a template gravity (1 left, 2 right) mirrored. */
public class RtlHelper {

    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
