package com.vivo.ic.dm;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** The download engine's columns and states, as its callers read them. */
public final class Downloads {

    /** The names of a download's values (the same hidden names the callers write them under). */
    public static final class Column {
        public static final String URI = StringDecoder.decode(new byte[]{}, 225);
        public static final String FILE_NAME = StringDecryptor.decode(new byte[]{}, 100);
    }

    public static final class Impl {
        /**
         * 192 and 193 lie below 200, so neither counts as success or error.
         */
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        /**
         * 495 lies within 400-599, so isStatusError counts it as an error.
         */
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status == STATUS_PAUSED_BY_APP;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
