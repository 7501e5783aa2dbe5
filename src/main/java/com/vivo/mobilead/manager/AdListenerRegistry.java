/*
 * Keeps, for each ad request key, an interstitial listener, a reward video listener, a media
 * listener and ad data, so other components can look them up later by the same string key. The
 * four maps are independent concurrent maps shared through one lazily created instance. Writes
 * with an empty key or a null value are ignored, and reads with an empty key return null. Entries
 * stay in the maps until removeAllForKey drops every one for that key.
 */
package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.concurrent.ConcurrentHashMap;

public class AdListenerRegistry {

    /**
     * One key can have an entry in any number of these maps at once.
     */
    private ConcurrentHashMap<String, UnifiedVivoInterstitialAdListener> interstitialListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, UnifiedVivoRewardVideoAdListener> rewardListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, AdContainer> adInfos = new ConcurrentHashMap<>();

    private AdListenerRegistry() {

    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization makes that creation happen once.
     */
    public static class InstanceHolder {
        private static final AdListenerRegistry INSTANCE = new AdListenerRegistry();

        public static AdListenerRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static AdListenerRegistry getInstance() {
        return AdListenerRegistry.InstanceHolder.getInstance();
    }

    public void putInterstitialListener(String uuid, UnifiedVivoInterstitialAdListener listener) {
        if (!TextUtils.isEmpty(uuid) && listener != null) {
            // A second put with the same key replaces the earlier listener.
            interstitialListeners.put(uuid, listener);
        }
    }

    public void putRewardListener(String uuid, UnifiedVivoRewardVideoAdListener listener) {
        if (!TextUtils.isEmpty(uuid) && listener != null) {
            rewardListeners.put(uuid, listener);
        }
    }

    public void putMediaListener(String uuid, MediaListener media) {
        if (!TextUtils.isEmpty(uuid) && media != null) {
            mediaListeners.put(uuid, media);
        }
    }

    public void putAdInfo(String uuid, AdContainer adInfo) {
        if (!TextUtils.isEmpty(uuid) && adInfo != null) {
            adInfos.put(uuid, adInfo);
        }
    }

    public UnifiedVivoInterstitialAdListener getInterstitialListener(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        // Returns null when nothing was stored under the key or it has been removed.
        return interstitialListeners.get(uuid);
    }

    public MediaListener getMediaListener(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return mediaListeners.get(uuid);
    }

    public UnifiedVivoRewardVideoAdListener getRewardListener(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return rewardListeners.get(uuid);
    }

    public AdContainer getAdInfo(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return adInfos.get(uuid);
    }

    /**
     * Clears the key from all four maps together so no listener or ad data outlives the request;
     * an empty key does nothing.
     */
    public void removeAllForKey(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        interstitialListeners.remove(uuid);
        mediaListeners.remove(uuid);
        rewardListeners.remove(uuid);
        adInfos.remove(uuid);
    }
}
