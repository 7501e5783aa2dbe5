package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;

/** Whether an ad's app downloads at once on a click, by its config's auto download flags. */
public class DownloadUtil {

    /** On a click of the ad (flag bit 1). */
    public static boolean isAutoDownloadOnClick(AdItem adItem) {
        // A null ad, or one without params, reads as no auto download.
        AdConfig config = adItem == null ? null : adItem.getAdParams();
        // Bit 2 of the same flags is read separately for the reward popup.
        return config != null && JumpUtils2.isBitSet(config.getEnableAutoDown(), 1);
    }

    /** On the click of a reward popup (flag bit 2). */
    public static boolean isAutoDownloadOnReward(AdItem adItem) {
        AdConfig config = adItem == null ? null : adItem.getAdParams();
        return config != null && JumpUtils2.isBitSet(config.getEnableAutoDown(), 2);
    }
}
