/*
 * Constant codes: the closed ad status and the id of the SDK's own ad source.
 */
package com.vivo.mobilead.constant;

public class AdConstants {
    public static class AdStatus {
        public static final int CLOSED = 0;
    }

    public static class SdkVersion {
        /** The SDK's own ad source. */
        public static final int DEFAULT = 1;
    }
}
