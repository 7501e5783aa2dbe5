/*
 * Loads a reward video ad for a position and starts a RewardVideoActivity to show it. Every load
 * result goes through notifyLoaded, which tags it as the SDK's own source. It hands the result to
 * the loader set by setListener when there is one, and otherwise to the listener as onAdReady or
 * onAdFailed. showAd puts the listener and a forwarding media listener in the AdListenerRegistry
 * under this ad's random key, and passes the key in the intent so the activity finds them. destroy
 * clears the ad and removes those entries.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.manager.AdListenerRegistry;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.List;
import java.util.UUID;

import app.crypto.StringDecoder;

/**
 * The SDK's reward video ad: loads an ad for its position (AdLoadTask) and shows it in a
 * RewardVideoActivity, which finds this ad's listeners in the AdListenerRegistry by its key.
 * A video that cannot play reaches the listener's onAdFailed with its code.
 */
public class UnifiedVivoRewardVideoAd extends RewardVideoAdWrapper {
    /** The ad's type in a load's request and its view. */
    public static final int AD_TYPE = 9;

    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    /**
     * One random key for each ad object, so two ads keep separate registry entries; each showAd
     * call on the same ad uses the same key.
     */
    private final String key = UUID.randomUUID().toString();
    private MediaListener mediaListener;
    private ItemLoadListener loadListener;
    private AdItem adItem;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setListener(ItemLoadListener listener) {
        this.loadListener = listener;
    }

    public void loadAd() {
        // A null context, null params, or a null or empty position fails with code 40218 before
        // any request. The params check comes before getPositionId is called on them.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyLoaded(new AdLoadItem().setErrorCode(40218).setErrorMessage(StringDecoder.decode(new byte[]{}, 61))
                    .setSuccess(false));
            return;
        }
        // The request carries AD_TYPE; the first returned ad is taken and stamped with the current
        // time.
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setAdType(AD_TYPE).setListener(new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AdItem> adItems) {
                loadAd(adItems.get(0), System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                notifyLoaded(new AdLoadItem().setErrorCode(error.getErrorCode()).setErrorMessage(error.getErrorMsg())
                        .setSuccess(false));
            }
        }).run();
    }

    /**
     * Nothing is fetched here: the ad is stored and success is reported at once, so showAd works
     * from this point on.
     */
    public void loadAd(AdItem adItem, long loadTime) {
        this.adItem = adItem;
        notifyLoaded(new AdLoadItem().setSuccess(true));
    }

    private void notifyLoaded(AdLoadItem adLoadItem) {
        adLoadItem.setSdkVersion(AdErrorCodes.SdkVersion.PRIMARY_SOURCE);
        // A set loader takes both success and failure, and the listener then hears neither.
        // Example: with no loader and an empty position, the listener gets onAdFailed with a
        // VivoAdError carrying code 40218.
        if (loadListener != null) {
            loadListener.onItemLoaded(adLoadItem);
        } else if (adLoadItem.isSuccess()) {
            listener.onAdReady();
        } else {
            listener.onAdFailed(new VivoAdError(adLoadItem.getErrorMessage(), adLoadItem.getCode()));
        }
    }

    public void showAd(Activity activity) {
        // Nothing happens before a load succeeds or after destroy.
        if (adItem == null) {
            return;
        }
        AdListenerRegistry registry = AdListenerRegistry.getInstance();
        registry.putRewardListener(key, listener);
        // The wrapper reads the mediaListener field each time an event fires, so a media listener
        // set after showAd is still used. A video error also reaches the ad listener's onAdFailed,
        // even when no media listener is set.
        registry.putMediaListener(key, new MediaListener() {
            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(VivoAdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(error);
                }
                listener.onAdFailed(error);
            }
        });
        // The ad goes as a serializable extra, together with the key and the params' source
        // string, under the names the activity reads them by.
        activity.startActivity(new Intent(activity, RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_AD, adItem)
                .putExtra(RewardVideoActivity.EXTRA_KEY, key)
                .putExtra(RewardVideoActivity.EXTRA_SOURCE_APPEND, adParams.getSourceAppend()));
    }

    @Override
    public void destroy() {
        adItem = null;
        // Removes this ad's registry entries; the activity also removes them when it is destroyed.
        AdListenerRegistry.getInstance().removeAllForKey(key);
    }
}
