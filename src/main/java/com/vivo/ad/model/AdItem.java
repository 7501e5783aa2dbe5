/*
 * Holds one ad entry parsed from a server JSON response. Plain values are read straight from keys,
 * and nested objects are wrapped in their own model types. The JSON constructor fills every field
 * in one pass and supplies defaults where keys are missing. The getters and type predicates then
 * expose the result. Several values come from the nested AdConfig rather than from fields here, so
 * getSkipRate, getMaxDuration, getConfigModel and buildAdModel fall back to 0, null or a null
 * sub-map when that object was absent. Runtime state such as load, play, cache and end times and
 * the preloaded, dirty and muted flags is not in the JSON and is written later through setters.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so an instance can be stored or passed as a whole; this works only if every
 * non-null nested model it holds is serializable too.
 */
public class AdItem implements Serializable {

    private String packageName;
    private String adTag;
    private String token;
    /**
     * Starts at 0 and changes only through setPlayedTime; the JSON constructor never reads it.
     */
    private long playedTime = 0;
    private int clickType;
    private AdText appInfo;
    private LandingInfo shakeInfo;
    /**
     * Filled only when the piece array is present and non-empty, so callers must handle null.
     */
    private ArrayList<String> preloadUrls;
    /**
     * Null when the image array key is absent, and an empty list when the key is present but holds
     * no JSON objects.
     */
    private ArrayList<AdNode> imageList;
    private RuleInfo ruleInfo;
    /**
     * Built with adSource, so the constructor must read adSource before it parses this object.
     */
    private AdItem3 endCard;
    private AdTag nativeInfo;
    private AdLabel labelInfo;

    /**
     * Reads the global config manager, not any field of this item, so every AdItem returns the
     * same answer.
     */
    public boolean isCacheEnabled() {
        return AdConfigManager.getInstance().isCacheEnabled();
    }

    public AdOption getVideoConfig() {
        return videoConfig;
    }

    public AdLabel getGuideInfo() {
        return labelInfo;
    }

    public String getAppName() {
        // Returns an empty string rather than null when no end card was parsed.
        return endCard != null ? endCard.getAppName() : "";
    }

    public int getClickType() {
        return clickType;
    }

    public LinkedHashMap<Integer, LinkedList<AdVideoInfo>> getPieceMap() {
        return pieceMap;
    }

    /**
     * The value comes from adParams.getSoundMode(), and is 0 when the JSON had no config object.
     */
    public int getSkipRate() {
        if (this.getAdParams() != null) {
            return this.getAdParams().getSoundMode();
        }
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public AdItem3 getEndCard() {
        return endCard;
    }

    public AdTag getBannerInfo() {
        return bannerInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Reads the same field as getLogoUrl; both return logoUrl.
     */
    public String getAdLogo() {
        return logoUrl;
    }

    /**
     * Returns adParams.getOrientation(), not this class's own orientation field, and 0 when there
     * is no config.
     */
    public int getMaxDuration() {
        if (this.getAdParams() != null) {
            return this.getAdParams().getOrientation();
        }
        return 0;
    }


    public String getTitle() {
        return title;
    }

    public int getShowType() {
        return showType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * settings is created at field initialization and no shown code sets it to null, so the
     * empty-string branch applies only if that changes.
     */
    public String getSettingsKey() {
        return settings != null ? settings.getKey() : "";
    }

    public AdText getAppInfo() {
        return appInfo;
    }

    public AdTag getNativeInfo() {
        return nativeInfo;
    }

    public int[] getSequence() {
        return sequence;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getDescription() {
        return description;
    }

    public AppInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getSlotId() {
        return slotId;
    }

    public ConfigInfo getSettings() {
        return settings;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public LandingInfo getShakeInfo() {
        return shakeInfo;
    }

    /**
     * Null when the JSON had no config object; getSkipRate, getMaxDuration and getConfigModel
     * check for this before delegating.
     */
    public AdConfig getAdParams() {
        return adParams;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Covers types 2, 5, 6 and 12. The reward types 5 and 6 are a subset, so every reward template
     * is also a native template.
     */
    public boolean isNativeTemplate() {
        return templateType == 2 || templateType == 5 || templateType == 6 || templateType == 12;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isFeedType() {
        return templateType == 9;
    }

    public TrackingInfo getReward() {
        return reward;
    }

    public boolean isDirty() {
        return dirty;
    }

    public LinkInfo getLimitInfo() {
        return limitInfo;
    }

    /**
     * True only when a banner object was parsed and its count is exactly 1; a missing banner gives
     * false.
     */
    public boolean isAutoPlay() {
        return bannerInfo != null && bannerInfo.getCount() == 1;
    }

    public List<RankItem> getItems() {
        return items;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isRewardTemplate() {
        return templateType == 5 || templateType == 6;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Needs a reward object, a non-null and non-empty click-track list, and a non-empty first
     * entry. Later entries are not checked, so ["", "x"] gives false.
     */
    public boolean hasPrefetchUrl() {
        return getReward() != null && getReward().getClickTrackUrls() != null && getReward().getClickTrackUrls().size() > 0 && !TextUtils.isEmpty(getReward().getClickTrackUrls().get(0));
    }

    public int getTemplateType() {
        return templateType;
    }

    /**
     * The flag is stored as an int, and only exactly 1 counts; any other stored value, such as 2,
     * gives false.
     */
    public boolean isSkippable() {
        return skippable == 1;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getAdSource() {
        return adSource;
    }

    /**
     * Type 20 is the download case. setInteractionType can change the answer after parsing.
     */
    public boolean isDownloadType() {
        return interactionType == 20;
    }

    public String getToken() {
        return token;
    }

    public boolean isNativeType() {
        return templateType == 8;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    /**
     * Type 11 also satisfies isSplitType.
     */
    public boolean isInteractiveType() {
        return templateType == 11;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Covers types 1, 10 and 11, so it overlaps isInteractiveType on 11.
     */
    public boolean isSplitType() {
        return templateType == 1 || templateType == 10 || templateType == 11;
    }

    public int getOrder() {
        return order;
    }

    public String getSubTitle() {
        return subTitle;
    }


    /**
     * Hands type-specific construction to AdInfoHelper, passing the config's sub-map or null when
     * no config was parsed. The model is logged at verbose level only when one was produced.
     */
    public AdMaterial buildAdModel() {

        AdMaterial model = AdInfoHelper.getAdModelByType(this, adParams != null ? adParams.getSubMap() : null);
        if (model != null) {
            LogUtil.verbose(StringDecoder.decode(new byte[]{}, 200), model.toString());
        }
        return model;
    }

    @Override
    public String toString() {
        // Concatenates a chosen subset of fields for logging. Nested objects print through their
        // own toString, and null references print as "null".
        return StringDecoder.decode(new byte[]{}, 236) + title + "'" +
                StringDecoder.decode(new byte[]{}, 192) + adStyle +
                StringDecryptor.decode(new byte[]{}, 192) + url + "'" +
                StringDecoder.decode(new byte[]{}, 52) + adSource +
                StringDecryptor.decode(new byte[]{}, 239) + templateType +
                StringDecryptor.decode(new byte[]{}, 114) + interactionType +
                StringDecryptor.decode(new byte[]{}, 243) + orientation +
                StringDecoder.decode(new byte[]{}, 55) + iconUrl + "'" +
                StringDecryptor.decode(new byte[]{}, 151) + packageName + "'" +
                StringDecoder.decode(new byte[]{}, 117) + landingUrl + "'" +
                StringDecoder.decode(new byte[]{}, 191) + shakeInfo +
                StringDecryptor.decode(new byte[]{}, 85) + totalCount +
                StringDecoder.decode(new byte[]{}, 24) + bannerInfo +
                StringDecoder.decode(new byte[]{}, 104) + endCard +
                StringDecryptor.decode(new byte[]{}, 170) + playedTime +
                StringDecoder.decode(new byte[]{}, 184) + settings +
                StringDecryptor.decode(new byte[]{}, 27) + retryCount +
                StringDecoder.decode(new byte[]{}, 160) + pageSize +
                StringDecoder.decode(new byte[]{}, 247) + expireSeconds +
                StringDecoder.decode(new byte[]{}, 116) + sequence +
                StringDecryptor.decode(new byte[]{}, 15) + showType +
                StringDecryptor.decode(new byte[]{}, 192) + maxCount +
                StringDecryptor.decode(new byte[]{}, 242) + deviceInfo +
                "}";
    }

    /**
     * Returns the main response held by the parsed config, or null when the config object was
     * absent.
     */
    public AdMaterial getConfigModel() {

        if (adParams != null) {
            return adParams.getMainResponse();
        }

        return null;
    }

    public AdWeightedTag getPlayInfo() {
        return metaInfo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getCacheTime() {
        return cacheTime;
    }


    public ArrayList<AdNode> getImageList() {
        return imageList;
    }

    public ArrayList<String> getPreloadUrls() {
        return preloadUrls;
    }

    /**
     * lastTime is never read from JSON; it starts at 0 and is set only here.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public RuleInfo getRuleInfo() {
        return this.ruleInfo;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setEndTime(long j) {
        this.endTime = j;
    }

    public void setOrder(int i) {
        this.order = i;
    }

    /**
     * The runtime flags preloaded, dirty and muted all start false and change only through their
     * setters.
     */
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * cacheTime starts at 0 and is not part of the JSON.
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setImageList(ArrayList<AdNode> list) {
        this.imageList = list;
    }

    public void setLoadTime(long j) {
        this.loadTime = j;
    }

    public void setPlayedTime(long j) {
        this.playedTime = j;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setInteractionType(int i) {
        this.interactionType = i;
    }

    private String title;
    private int adStyle;
    private String url;
    private int adSource;
    private int templateType;
    private int interactionType;
    private int orientation;
    private String iconUrl;
    private String landingUrl;
    private int totalCount;
    private AdTag bannerInfo;

    private TrackingInfo reward;
    /**
     * Created eagerly so getSettingsKey finds an object even after the no-arg constructor. The
     * JSON constructor does not replace it.
     */
    private ConfigInfo settings = new ConfigInfo();
    private int displayIndex;
    /**
     * Keyed by piece type in first-insertion order. A later piece with the same type replaces the
     * earlier list but keeps that key's original position.
     */
    private LinkedHashMap<Integer, LinkedList<AdVideoInfo>> pieceMap;
    private AdOption videoConfig;
    private int skippable;
    /**
     * The default of 3 covers the no-arg constructor; the JSON constructor also falls back to 3
     * when the key is missing.
     */
    private int retryCount = 3;
    private int pageSize;
    /**
     * Stays 0 after the no-arg constructor, because the positive fallback is applied only in the
     * JSON constructor.
     */
    private long expireSeconds;
    /**
     * Null unless the JSON holds a non-empty sequence array.
     */
    private int sequence[];
    private int showType;
    private int maxCount;
    private AdWeightedTag metaInfo;
    private AppInfo deviceInfo;
    private AdConfig adParams;
    private LinkInfo limitInfo;
    private String deepLinkUrl;
    /**
     * The JSON constructor always sets this to a list, empty when the key is absent; the no-arg
     * constructor leaves it null.
     */
    private List<RankItem> items;

    private String requestId;
    private boolean preloaded = false;
    private long lastTime;
    private long endTime;
    private int order;
    private String logoUrl;
    private long loadTime;
    private boolean muted = false;
    private long cacheTime = 0;
    private boolean dirty = false;
    private String slotId;
    private String deeplink;
    private String subTitle;
    private String description;


    /**
     * Reads each key through JsonParserUtil. Missing keys get that utility's own default unless
     * one is passed explicitly: 0 for pageSize, clickType, showType and maxCount, 3 for
     * retryCount, and 1 for displayIndex.
     */
    public AdItem(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 122), jsonObject);
        adStyle = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 35), jsonObject);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 144), jsonObject);
        adSource = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 102), jsonObject);
        templateType = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 203), jsonObject);
        interactionType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 248), jsonObject);
        orientation = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 239), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 212), jsonObject);
        packageName = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 80), jsonObject);
        landingUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 243), jsonObject);
        totalCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 252), jsonObject);
        pageSize = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 105), jsonObject, 0);
        description = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 14), jsonObject);
        clickType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 61), jsonObject, 0);
        subTitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 132), jsonObject);
        showType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 249), jsonObject, 0);
        maxCount = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 77), jsonObject, 0);
        logoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 58), jsonObject);

        slotId = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 4), jsonObject);
        // An empty or missing slot id is replaced with a fixed fallback string, so slotId is never
        // left empty after parsing.
        if (TextUtils.isEmpty(slotId)) {
            slotId = StringDecoder.decode(new byte[]{}, 224);
        }
        deeplink = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 114), jsonObject);
        deepLinkUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 133), jsonObject);

        retryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 11), jsonObject, 3);
        expireSeconds = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 118), jsonObject);

        // Logs the retry count only after its default has been applied, so the logged value is the
        // one actually used.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor.decode(new byte[]{}, 182))
                .append(retryCount);
        LogUtil.info(StringDecryptor.decode(new byte[]{}, 128),
                stringBuilder.toString());

        displayIndex = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 43), jsonObject, 1);
        skippable = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 136), jsonObject);

        JSONObject videoOb = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 162), jsonObject);
        if (videoOb != null) {
            videoConfig = new AdOption(videoOb);
        }

        JSONObject bannerJson = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 18), jsonObject);
        if (bannerJson != null) {
            bannerInfo = new AdTag(bannerJson);
        }

        JSONObject nativeJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 121), jsonObject);
        if (nativeJson != null) {
            nativeInfo = new AdTag(nativeJson);
        }

        JSONObject rObject = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 176), jsonObject);
        if (rObject != null) {
            reward = new TrackingInfo(rObject);
        }

        // adSource was read above, so the end card receives the parsed value rather than 0.
        JSONObject endObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 223), jsonObject);
        if (endObject != null) {
            endCard = new AdItem3(endObject, adSource);
        }

        JSONObject appOb = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 201), jsonObject);
        if (appOb != null) {
            appInfo = new AdText(appOb);
        }

        // Created before the array check, so items is never null after this constructor, even
        // without a rank array.
        items = new ArrayList<>();
        JSONArray rankArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 46), jsonObject);
        if (rankArray != null) {

            // A failure on one entry is printed and skipped, so the list can be shorter than the
            // array. For example, three entries with the second one malformed give two items.
            for (int i = 0; i < rankArray.length(); i++) {
                try {
                    items.add(new RankItem(rankArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray imgArray = JsonParserUtil.getJSONArray(StringDecryptor.decode(new byte[]{}, 115), jsonObject);
        if (imgArray != null) {

            imageList = new ArrayList<>();
            // Entries that are not JSON objects are skipped silently, so imageList can be shorter
            // than the array.
            for (int i = 0; i < imgArray.length(); i++) {
                JSONObject imgNode = imgArray.optJSONObject(i);
                if (imgNode != null) {
                    imageList.add(new AdNode(imgNode));
                }
            }
        }

        JSONObject infoObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 66), jsonObject);
        if (infoObject != null) {
            shakeInfo = new LandingInfo(infoObject);
        }

        // Must run after shakeInfo is parsed, because AdConfig receives whether shakeInfo exists;
        // moving this block earlier would always pass false. dispatchEvent is then called on the
        // new config with adSource.
        JSONObject confObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 185), jsonObject);
        if (confObject != null) {
            boolean isSoonest = shakeInfo != null;
            adParams = new AdConfig(confObject, adSource, isSoonest);
            adParams.dispatchEvent(adSource);
        }

        System.currentTimeMillis();
        // Any zero or negative value from the JSON is treated as missing, so a response cannot
        // make an item expire immediately through this field.
        if (expireSeconds <= 0) {
            // 默认3小时有效
            expireSeconds = 10800L;
        }

        // optInt gives 0 for an entry that is not a number, so a bad entry becomes 0 instead of
        // failing. For example, [2, "x", 5] yields {2, 0, 5}.
        JSONArray sequenceObject = JsonParserUtil.getJSONArray(StringDecryptor.decode(new byte[]{}, 8), jsonObject);
        if (sequenceObject != null && sequenceObject.length() > 0) {
            sequence = new int[sequenceObject.length()];
            for (int i = 0; i < sequenceObject.length(); i++) {
                int value = sequenceObject.optInt(i);
                sequence[i] = value;
            }
        }

        JSONObject imageBanner = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 189), jsonObject);
        if (imageBanner != null) {
            metaInfo = new AdWeightedTag(imageBanner);
        }

        JSONObject playObject = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 68), jsonObject);
        if (playObject != null) {
            ruleInfo = new RuleInfo(playObject);
        }

        JSONObject guideObject = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 47), jsonObject);
        if (guideObject != null) {
            labelInfo = new AdLabel(guideObject);
        }

        JSONObject deviceOb = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 154), jsonObject);
        if (deviceOb != null) {
            deviceInfo = new AppInfo(deviceOb);
        }

        JSONObject limitOb = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 55), jsonObject);
        if (limitOb != null) {
            limitInfo = new LinkInfo(limitOb);
        }

        // Each piece object carries a type and a video array. Pieces with no video array are left
        // out of pieceMap entirely.
        JSONArray pieceArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 104), jsonObject);
        if (pieceArray != null && pieceArray.length() > 0) {
            pieceMap = new LinkedHashMap<>();
            preloadUrls = new ArrayList<>();
            for (int i = 0; i < pieceArray.length(); i++) {
                JSONObject itemOb = pieceArray.optJSONObject(i);
                int type = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 204), itemOb);
                JSONArray videoArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 197), itemOb);
                LinkedList<AdVideoInfo> list = new LinkedList<>();
                if (videoArray != null) {
                    for (int j = 0; j < videoArray.length(); j++) {
                        JSONObject pieceVideoOb = videoArray.optJSONObject(j);
                        AdVideoInfo item = new AdVideoInfo(pieceVideoOb);
                        // Each video item's title is what gets queued for preloading, and only
                        // items whose isLayoutFitting() is true are queued. Every item still goes
                        // into the piece list.
                        String url = item.getTitle();
                        if (item.isLayoutFitting()) {
                            preloadUrls.add(url);
                        }
                        list.add(item);
                    }
                    // put replaces any list stored earlier for the same type, so only the last
                    // piece of a repeated type survives.
                    pieceMap.put(type, list);
                }
            }
        }

        // tag derived from the ad source
        if (adSource == 3) {
            // Sources 3, 4, 5, 9 and 2 each map to a fixed tag string; any other source leaves
            // adTag null.
            adTag = StringDecoder.decode(new byte[]{}, 120);
        } else if (adSource == 4) {
            adTag = StringDecoder.decode(new byte[]{}, 137);
        } else if (adSource == 5) {
            adTag = StringDecoder.decode(new byte[]{}, 212);
        } else if (adSource == 9) {
            adTag = StringDecoder.decode(new byte[]{}, 90);
        } else if (adSource == 2) {
            adTag = StringDecryptor.decode(new byte[]{}, 30);
        }
    }

    /**
     * Leaves every field at its initializer: settings is an empty ConfigInfo, retryCount is 3,
     * expireSeconds is 0, and items and every nested object are null.
     */
    public AdItem() {}
}
