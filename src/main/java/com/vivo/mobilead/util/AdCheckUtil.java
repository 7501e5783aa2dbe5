package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;

/** Checks on an ad's parts. */
public class AdCheckUtil {

    /** The ad names an app (its end card). */
    public static boolean isAdValid(AdItem item) {
        // item must not be null.
        return item.getEndCard() != null;
    }

    /** The ad's second sub-item (its app's) is shown only where the ad names an app package. */
    public static boolean isSecondItemAllowed(AdItem item) {
        // A null or empty package name fails. The end card is checked first, so its package name
        // is never read from null.
        return isAdValid(item) && !TextUtils.isEmpty(item.getEndCard().getPackageName());
    }

    /** The app's details (description, permissions, version) are offered where the ad names an app package. */
    public static boolean isEligible(AdItem item) {
        return isSecondItemAllowed(item);
    }
}
