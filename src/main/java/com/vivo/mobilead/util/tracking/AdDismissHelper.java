package com.vivo.mobilead.util.tracking;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdReporter;

/** Records that an ad's view was closed. */
public class AdDismissHelper {

    /**
     * Reports the close at once; nothing is kept here.
     */
    public static void record(AdItem adItem) {
        AdReporter.reportAdClose(adItem);
    }
}
