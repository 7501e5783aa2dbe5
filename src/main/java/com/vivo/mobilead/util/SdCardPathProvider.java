package com.vivo.mobilead.util;

import android.os.Environment;

import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.TimeUnit;

/** The shared storage's path, sent with an ad request where storage may be used; "" if it is not read in time. */
public class SdCardPathProvider {
    private static final SdCardPathProvider INSTANCE = new SdCardPathProvider();

    public static SdCardPathProvider getInstance() {
        return INSTANCE;
    }

    public String getPathWithTimeout(int adType) {
        try {
            // Waits at most 300 ms for the pool's answer. A timeout, an interruption or any other
            // failure returns an empty path.
            return ThreadUtils2.submitTask(() -> Environment.getExternalStorageDirectory().getPath())
                    .get(300, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return "";
        }
    }
}
