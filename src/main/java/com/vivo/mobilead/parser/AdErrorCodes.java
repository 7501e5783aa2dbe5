package com.vivo.mobilead.parser;

public class AdErrorCodes {
    public static class ReportConstants {
        public static final String SUCCESS = "1";
        public static final String FAILURE = "0";
    }

    public static class SdkVersion {
        /** The SDK's own ad source, whose answer names the preferred sources. */
        public static final Integer PRIMARY_SOURCE = 1;
    }
}
