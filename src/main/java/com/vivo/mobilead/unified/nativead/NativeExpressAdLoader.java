/*
 * Loads a native express ad for a position from the sources its ad model lists. loadAd maps each
 * source id to another platform's BaseNativeExpressAd. With none, only the SDK's own ad is loaded
 * through AdLoadTask, and the listener gets onAdReady directly. With some, an AdSelector is built
 * over them, plus this loader for the SDK's own source; each ad reports into it, and the selector
 * is posted to run after the timeout. The selector field is the switch: while it is set, the own
 * ad's result goes to the selector and onAdReady waits for onSelected; while it is null, results
 * go straight to the load listener. onAdRequestTimeout must come before loadAd for its value to
 * apply.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.WeightedAdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.model.AdLoadResult;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.KsFeedNativeAd;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdImpl;
import com.vivo.mobilead.unified.nativeexpress.ToutiaoNativeExpressAd;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.util.AdSelector;
import com.vivo.mobilead.util.HandlerHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the native express ad of a position from the sources its ad model names (AdModelUtils): the SDK's
 * own (AdLoadTask) and other platforms' (their BaseNativeExpressAd, by the source's id); with another
 * platform's among them, AdSelector chooses among the loaded. It tells its load listener the result; the
 * SDK's own loaded ad is shown in a VivoNativeExpressView bound to it, a failure told by onAdFailedCallback.
 */
public class NativeExpressAdLoader {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;
    private ItemLoadListener loadListener;
    private long timeout;
    private int errorCode;
    private AdSelector<Object> selector;
    private VivoNativeExpressView expressView;

    public NativeExpressAdLoader(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setLoadListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAd() {
        // Cleared first, so a load with no other platform's source takes the direct path in
        // loadAd(AdItem, long) and notifyLoaded, even after an earlier load used a selector.
        selector = null;
        // The map's keys are source ids. Ids with no other platform's ad class are left out of
        // sourceAds.
        HashMap<Integer, WeightedAdItem> sources = AdModelUtils.getAdModelMap(adParams.getPositionId());
        HashMap<Integer, BaseNativeExpressAd> sourceAds = new HashMap<>();
        for (Integer id : sources.keySet()) {
            BaseNativeExpressAd ad = createSourceAd(id);
            if (ad != null) {
                sourceAds.put(id, ad);
            }
        }
        // With no other platform's ad, the SDK's own source is loaded alone, whether or not the
        // model lists it.
        if (sourceAds.isEmpty()) {
            loadOwnAd();
        } else {
            selectSource(sources, sourceAds);
        }
    }

    /** The ad of another platform's source, by the id the ad model gives it (none for the SDK's own). */
    private BaseNativeExpressAd createSourceAd(int id) {
        // Each of the three ids known here gets its own ad class; any other id gives null and is
        // skipped.
        if (id == AdErrorCodes.SdkVersion.versionCode) {
            return new KsFeedNativeAd(context, adParams);
        }
        if (id == AdErrorCodes.SdkVersion.TOUTIAO) {
            return new ToutiaoNativeExpressAd(context, adParams);
        }
        if (id == AdErrorCodes.SdkVersion.version) {
            return new NativeExpressAdImpl(context, adParams);
        }
        return null;
    }

    private void selectSource(HashMap<Integer, WeightedAdItem> sources, final HashMap<Integer, BaseNativeExpressAd> sourceAds) {
        // The selector gets every other platform's ad and, when the model lists the SDK's own
        // source, this loader under that id, so the own result can be matched to the same key.
        HashMap<Integer, Object> items = new HashMap<Integer, Object>(sourceAds);
        boolean own = sources.containsKey(AdErrorCodes.SdkVersion.PRIMARY_SOURCE);
        if (own) {
            items.put(AdErrorCodes.SdkVersion.PRIMARY_SOURCE, this);
        }
        // Assigned before any ad starts loading, so every result, even an immediate one, finds a
        // selector to report to.
        selector = new AdSelector<>(sources, items, adParams.getPositionId(), "");
        selector.setCallback(new AdSelector.SelectCallback() {
            @Override
            public void onSuccess(AdLoadResult adLoadResult) {
            }

            // When another platform's ad is chosen, its view is built only now and handed on. When
            // the SDK's own source is chosen, the id finds no entry in sourceAds, so the view
            // bound earlier in loadAd(AdItem, long) is passed. Example: sources {own, other} with
            // own chosen gives sourceAds.get(own) as null, so the own expressView is used.
            @Override
            public void onSelected(Integer id) {
                BaseNativeExpressAd ad = sourceAds.get(id);
                if (ad != null) {
                    ad.createExpressView();
                    expressView = ad.expressView;
                }
                listener.onAdReady(expressView);
                tellLoadListener(new AdLoadItem().setSdkVersion(id).setSuccess(true));
            }

            // The code is kept for a later onAdFailedCallback and told to the load listener under
            // the SDK's own source id, whichever sources failed.
            @Override
            public void onError(int code, String message) {
                errorCode = code;
                tellLoadListener(new AdLoadItem().setSdkVersion(AdErrorCodes.SdkVersion.PRIMARY_SOURCE)
                        .setErrorCode(code).setErrorMessage(message).setSuccess(false));
            }
        });
        // Each ad reports its load result to the selector and uses the user's listener for its
        // later events. A load starts only after both are set.
        for (BaseNativeExpressAd ad : sourceAds.values()) {
            ad.setAdListener(listener);
            ad.setListener(selector);
            ad.loadAd();
        }
        if (own) {
            loadOwnAd();
        }
        // The selector runs after the timeout given to onAdRequestTimeout, or after AdDetail's
        // default when that timeout is zero or less.
        HandlerHolder.getInstance().getHandler().postDelayed(selector, timeout > 0 ? timeout : AdDetail.defaultTimeout);
    }

    private void loadOwnAd() {
        // The task gets the same timeout. The first returned ad goes to loadAd(AdItem, long), and
        // an error's code is kept for onAdFailedCallback.
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setTimeout(timeout).setListener(new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AdItem> adItems) {
                loadAd(adItems.get(0), System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                errorCode = error.getErrorCode();
                notifyLoaded(new AdLoadItem().setErrorCode(errorCode).setErrorMessage(error.getErrorMsg()).setSuccess(false));
            }
        }).run();
    }

    /**
     * The view is bound before anyone is told, so whoever is told gets a bound view. onAdReady is
     * sent here only on the direct path; the selector path sends it from onSelected.
     */
    public void loadAd(AdItem adItem, long adLoadSuc) {
        expressView = new VivoNativeExpressView(context);
        expressView.bind(adItem, adParams.getPositionId(), listener);
        if (selector == null) {
            listener.onAdReady(expressView);
        }
        notifyLoaded(new AdLoadItem().setSuccess(true));
    }

    /** The SDK's own source's result: to the selector while one chooses, else to the load listener. */
    private void notifyLoaded(AdLoadItem adLoadItem) {
        // Tagged as the SDK's own source, so the selector can match it to the loader entry stored
        // under that id.
        adLoadItem.setSdkVersion(AdErrorCodes.SdkVersion.PRIMARY_SOURCE);
        if (selector != null) {
            selector.onItemLoaded(adLoadItem);
        } else {
            tellLoadListener(adLoadItem);
        }
    }

    private void tellLoadListener(AdLoadItem adLoadItem) {
        if (loadListener != null) {
            loadListener.onItemLoaded(adLoadItem);
        }
    }

    public void onAdRequestTimeout(long timeOut) {
        this.timeout = timeOut;
    }

    /**
     * Uses the code from the last own-source error or selector error, which is 0 if neither has
     * happened.
     */
    public void onAdFailedCallback(String errMsg) {
        listener.onAdFailed(new VivoAdError(errMsg, errorCode));
    }
}
