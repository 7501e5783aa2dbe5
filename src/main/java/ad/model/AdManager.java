package ad.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ad.core.AdSlot;
import app.ads.init.AdInitializer;
import app.core.bridge.AppBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.LogUtils;

/**
 * The game's ads: the ad config and the ads it holds (AdInfo, found by name, id or group), the
 * native ads loaded for them, and the host their views are added to (the current activity).
 */
public class AdManager implements AdHost {
    private static final String TAG = "AdManager";
    /**
     * Built when the class loads, so getInstance never returns null. init must still run first, or
     * getContext and the SDK start get no application.
     */
    private static final AdManager instance = new AdManager();

    private Application application;
    private AdConfig config = new AdConfig();
    /**
     * Guarded by its own lock, since loadConfig swaps its content while lookups may walk it from
     * other threads.
     */
    private final List<AdInfo> adInfos = new ArrayList<>();
    /** The native ads loaded, under the name of the ad they were loaded for; the ad managers put them. */
    public final HashMap<String, AdSlot> adSlots = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /** The application, given at the app's start. */
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return getApplication();
    }

    public Activity getCurrentActivity() {
        return AppBridge.getInstance().getCurrentActivity();
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Takes an ad config: its ads are the list under the entry AdConfig.loadConfig asks for, one JSON
     * object an ad. Then the ad SDK is started with the config's app id. A text that is no ad config
     * leaves the last one in force.
     */
    public boolean loadConfig(String configString) {
        AdConfig newConfig = new AdConfig();
        // The text is parsed into a fresh AdConfig, so a null, empty or unreadable text never
        // replaces the config in force.
        if (TextUtils.isEmpty(configString) || !newConfig.loadConfig(configString)) {
            LogUtils.logD(TAG, "no ad config in " + configString);
            return false;
        }
        // Built apart from adInfos, so the lock is held only for the swap, not while parsing.
        List<AdInfo> ads = new ArrayList<>();
        try {
            JSONArray list = new JSONArray(newConfig.getValue(StringDecoder.decode(new byte[]{}, 86)));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is kept as text: the number 3 becomes "3", and a nested object
                    // or array keeps its JSON text.
                    params.put(key, item.get(key).toString());
                }
                ads.add(new AdInfo(params));
            }
        } catch (Exception e) {
            // A broken entry ends the loop. The ads read before it are kept, and the new config is
            // still taken.
            LogUtils.logDebugWithThrowable(TAG, "ad list", e);
        }
        config = newConfig;
        synchronized (adInfos) {
            adInfos.clear();
            adInfos.addAll(ads);
        }
        // This runs on every accepted config, but AdInitializer.init returns at once after its
        // first success, so a later app id has no effect.
        AdInitializer.getInstance().init(getApplication(), config.getAppId());
        return true;
    }

    /** The ad of that name in the config; null when it holds none. */
    public AdInfo getAdInfo(String adName) {
        synchronized (adInfos) {
            // When names repeat, the first ad in config order wins. A null name matches an ad with
            // no name.
            for (AdInfo adInfo : adInfos) {
                if (TextUtils.equals(adInfo.getAdName(), adName)) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /** The first ad of the config of one of these types; null when it holds none. */
    public AdInfo getAdInfoByType(String... types) {
        synchronized (adInfos) {
            // Config order decides, not the order of the types: the first ad that matches any
            // given type is returned.
            for (AdInfo adInfo : adInfos) {
                for (String type : types) {
                    if (TextUtils.equals(adInfo.getAdType(), type)) {
                        return adInfo;
                    }
                }
            }
        }
        return null;
    }

    public AdInfo getAdInfoById(int id) {
        synchronized (adInfos) {
            for (AdInfo adInfo : adInfos) {
                if (adInfo.getAdId() == id) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /** The ads of one slide group (the entry NativeAdManager reads the group from). */
    public List<AdInfo> getAdInfoList(String groupId) {
        List<AdInfo> group = new ArrayList<>();
        synchronized (adInfos) {
            for (AdInfo adInfo : adInfos) {
                // A null or empty group id matches nothing, so it gives an empty list rather than
                // the ads that have no group.
                if (!TextUtils.isEmpty(groupId)
                        && groupId.equals(adInfo.getExtraValue(StringDecryptor.decrypt2(new byte[]{}, 244)))) {
                    group.add(adInfo);
                }
            }
        }
        return group;
    }

    public boolean isAdTypeExist(String adType) {
        synchronized (adInfos) {
            for (AdInfo adInfo : adInfos) {
                if (TextUtils.equals(adInfo.getAdType(), adType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An ad of the config opens from its "openLevel" on (from the first when it gives none). */
    public boolean isAdBeOpenInLevel(String adName, int level) {
        AdInfo adInfo = getAdInfo(adName);
        return adInfo != null && level >= adInfo.getInt("openLevel");
    }

    /** How many video ads the config lets the game open: its "videoLimitOpenNum", 0 without one. */
    public int getVideoLimitOpenNum() {
        try {
            // Spaces around the number are trimmed, so " 3 " gives 3. Text that is no integer
            // gives 0.
            return Integer.parseInt(config.getValue("videoLimitOpenNum").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public AdSlot getAdSlot(String adName) {
        return adSlots.get(adName);
    }

    public AdSlot getAdSlot(AdInfo adInfo) {
        return adInfo == null ? null : getAdSlot(adInfo.getAdName());
    }

    /** The host of an ad's view: the current activity. */
    public AdHost getAdHost(AdInfo adInfo) {
        // Every ad shares this one host, whichever ad is asked about.
        return this;
    }

    @Override
    public void addADView(View view, String position) {
        addAdView(view, position);
    }

    @Override
    public Activity getActivity() {
        return getCurrentActivity();
    }

    /** Adds an ad's view over the current activity's content, where its layout params place it. */
    public void addAdView(View view, String position) {
        Activity activity = getCurrentActivity();
        // A view that already has a parent is skipped, since adding it a second time would throw.
        if (activity == null || view == null || view.getParent() != null) {
            LogUtils.logD(TAG, "no place for the ad view " + position);
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // It is added last, so it draws above the content already there.
        content.addView(view);
    }

    /** A view group of the current activity by its id's name; null when there is none. */
    public ViewGroup findViewByName(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // getIdentifier gives 0 for an unknown name, and then no lookup is made.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        // A view found under that id that is no ViewGroup also gives null.
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }
}
