package com.vivo.mobilead.parser;

public class AdErrorCodes {
    /**
     * Report results are strings, "1" for success and "0" for failure, not numbers.
     */
    public static class ReportConstants {
        public static final String SUCCESS = "1";
        public static final String FAILURE = "0";
    }

    /**
     * SELF repeats PRIMARY_SOURCE and VERSION_CODE repeats BASE, so changing the first of each
     * pair changes both names.
     */
    public static class SdkVersion {
        /** The SDK's own ad source, whose answer names the preferred sources. */
        public static final Integer PRIMARY_SOURCE = 1;
        /** The SDK's own source under the name its native express ad gives it. */
        public static final Integer SELF = PRIMARY_SOURCE;
        /** The Kuaishou source's id in the ad model, under the name its feed ad gives it. */
        public static final int versionCode = 3;
        /** The Pangle source's id in the ad model. */
        public static final int TOUTIAO = 4;
        /** The SDK's version code, reported with each ad request. */
        public static final int BASE = com.vivo.mobilead.config.sdk.SdkVersion.value;
        /** The version code under the name a media view reports it by. */
        public static final int VERSION_CODE = BASE;
        /** The exposure types of a video ad, each needing its own parameter in the load's request. */
        public static final int FIRST = 1;
        /**
         * SECOND and THIRD go on with the exposure types that FIRST starts.
         */
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        /** The third ad platform's source (app.ads.sdk) in the ad model, under the name its native express ad gives it (a judgement call, as versionCode and TOUTIAO). */
        public static final int version = 5;
    }
}
