package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.download.AdCacheManager;

/** A click on an app ad whose download is known: the app opened if it is installed by now, else the click handed to its download. */
public class ClickTask implements Runnable {
    private final Context context;
    private final AdItem3 endCard;
    private final AdItem adItem;
    private final int adType;

    public ClickTask(boolean fromDownloader, Context context, AdItem3 endCard, AdItem adItem, int adType) {
        this.context = context;
        this.endCard = endCard;
        this.adItem = adItem;
        this.adType = adType;
    }

    @Override
    public void run() {
        // The installed check and the launch read the same value from endCard, so endCard must not
        // be null.
        if (JumpUtils2.isPackageInstalled(context, endCard.getDownloadUrl())) {
            JumpUtils2.launchAppFromGlobalContext(endCard.getDownloadUrl());
        } else {
            // Otherwise the ad is cached with its type and 0.
            AdCacheManager.getInstance().cacheAd(adItem, adType, 0);
        }
    }
}
