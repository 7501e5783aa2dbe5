/*
 * Builds an ad configuration from one JSON response and exposes it through getters and boolean
 * tests. The constructor reads dozens of integer, long and string keys, many with a fixed
 * fallback, and turns nested arrays and objects into lists and maps of material, extra info and
 * target page objects. The request method and load result only affect the default timeout limit.
 * Construction also has side effects: it writes a cache time into the shared AdConfigManager and
 * starts a background download with the click and deeplink URLs. Later, dispatchEvent pushes one
 * of two stored values into that same manager, chosen by the event type.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so writing an instance out only succeeds if every field's runtime type,
 * including the nested material and info objects, is serializable too.
 */
public class AdConfig implements Serializable {
  private int torchCount = 0;
  /**
   * Read from the extra object, not the top-level JSON, as the last step of the constructor; only
   * 1 counts as on in isReportEnabled.
   */
  private int reportEnabled = 0;
  private int clickType = 0;
  private int autoPlay;
  private int orientation;
  private int maxRetry;
  private int maxDuration;
  private int cacheSize;
  private int adType;
  private int clickArea;
  private int splashMode;
  private int bufferTime;
  private int waitTime;
  private int skipTime;
  private int refreshTime;
  private int adSwitch;
  private int volume;
  private int duration;
  private int clickThreshold;
  private int vibrateTime;
  private int interval;
  private int pollInterval;
  private int minDuration;
  private int rewardRandom;
  private int applicationType;
  private int interludeTime;
  private int closeType;
  /**
   * Never null after construction: one entry per parsable array element, or a single default entry
   * when the array is missing or empty.
   */
  private List<AdMaterial2> itemList;
  private int layoutType;
  private int timeoutLimit;
  private int lifeTime;
  private int callbackTime;
  private int reloadCount;
  private String logoUrl;
  /**
   * Long rather than int; the fallback when the key is absent is 30 * 60 = 1800.
   */
  private long expireSeconds;
  private int enableAutoDown;
  private int clickActPropType;
  private int enableUbi;
  private int newAppType;
  private int enableClick;
  private int muted;
  private int imageNum;
  private int jumpCount;
  private int jumpTime;
  private int showTime;
  private int cardMultiNumber;
  /**
   * Stays null when the response has no extra object.
   */
  private AdStatus extraParam;
  /**
   * Stays null when the array is absent or empty, so callers of getItemsInfo must handle null.
   */
  private List<ExtraInfo> itemsInfo;
  private int dataType;
  private int mode;
  private AdMaterial mainResponse;
  /**
   * Built only when its array has elements; keyed by the number in each element, so a later
   * element with the same number replaces an earlier one.
   */
  private HashMap<Integer, AdMaterial> subMap;
  private int closeStyle;
  private Map<String, Object> extraMap;
  /**
   * Never null after construction, because the constructor falls back to an empty map.
   */
  private Map<String, Object> paramMap;
  private int torchType;
  private int appinfoType;
  private int torchTime;
  private AdAppInfo nativeConfig;
  private int replayFlag;
  /**
   * Always created, even with no pages array; keyed by each target's id, so duplicate ids keep the
   * last one.
   */
  private HashMap<Integer, AdTargetConfig> pageMap;
  private String clickUrl;
  private String deeplinkUrl;
  private int packageType;
  private String ext;
  private String retainInfo;
  // the reward video template's settings, whose keys in the answer the tree does not name: the view's defaults
  private int closeFlags = 0;
  private int closeProgressPercent = 80;
  private int stallCheckInterval = 5;
  private int endCardDelay = 0;
  private boolean seekEnabled = true;
  private int exposureType = 0;
  private int rewardPopupMode = 0;
  private int popupStyle = 0;
  private String popupConfig;
  /**
   * getRewardItems returns this same list object, so a caller that adds to it changes this
   * config's list.
   */
  private List<RewardItem> rewardItems = new ArrayList<>();

  /**
   * method and loadSucc only choose the default timeout limit; every other value comes from
   * jsonObject or a fixed fallback.
   */
  public AdConfig(JSONObject jsonObject, int method, boolean loadSucc) {
    autoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 165), jsonObject, 0);
    orientation = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 147), jsonObject, 0);
    maxRetry = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 94), jsonObject, 2);
    // When the key is absent, the largest int becomes the limit, so comparisons against it do not
    // cut anything short.
    maxDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 90), jsonObject, Integer.MAX_VALUE);
    cacheSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 28), jsonObject, 0);
    adType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 163), jsonObject, 0);
    clickArea = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 221), jsonObject, 0);
    splashMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 38), jsonObject, 0);
    bufferTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 5), jsonObject, 15);
    waitTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 59), jsonObject, 15);
    JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 161), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 223), jsonObject, 0);
    skipTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 227), jsonObject, 0);
    refreshTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 98), jsonObject, 300000);
    JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 232), jsonObject, 0);
    JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 198), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 88), jsonObject, 0);
    adSwitch = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 179), jsonObject, 1);
    volume = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 137), jsonObject, 80);
    duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 33), jsonObject, 5);
    clickThreshold = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 223), jsonObject, 0);
    vibrateTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 220), jsonObject, 180);
    interval = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 3), jsonObject, 60);
    pollInterval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 200), jsonObject, 0);
    minDuration = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 157), jsonObject, 0);
    rewardRandom = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 194), jsonObject, 0);
    applicationType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 200), jsonObject, 0);
    interludeTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 145), jsonObject, 0);
    closeType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 117), jsonObject, 0);

    JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 34), jsonObject);
    // Created before the branch so the list exists whether or not the array is present.
    itemList = new ArrayList<>();
    if (jsonArray != null && jsonArray.length() > 0) {
      for (int i = 0; i < jsonArray.length(); i++) {
        // Each element is parsed inside its own try, so one malformed element is skipped and the
        // rest are still added.
        try {
          JSONObject jObj = jsonArray.getJSONObject(i);
          // optInt returns the fallback when the key is missing or not numeric, so an element
          // without these keys becomes type 10 at position 6.
          int type = jObj.optInt(StringDecoder.decode(new byte[]{}, 230), 10);
          int position = jObj.optInt(StringDecryptor.decrypt(new byte[]{}, 2), 6);
          String text = jObj.optString(StringDecryptor.decrypt(new byte[]{}, 65),
              StringDecryptor.decrypt(new byte[]{}, 117));
          itemList.add(new AdMaterial2(type, text, position));
        } catch (JSONException e) {
          // Do nothing
        }
      }
    } else {
      // With no array or an empty one, exactly one default item is added, with the same type 10
      // and position 6 used as per-element fallbacks.
      itemList.add(new AdMaterial2(10, StringDecryptor.decrypt(new byte[]{}, 227), 6));
    }

    // 根据请求方式确定默认超时限制
    int defaultValue = 511;
    // Example: method 2 gives 383; method 4 with loadSucc true, or method 9, gives 447; method 4
    // with loadSucc false, or any other method, keeps 511. A value in the JSON still overrides
    // whichever default is chosen.
    if (method == 2) {
      defaultValue = 383;
    } else if ((method == 4 && loadSucc) || method == 9) {
      defaultValue = 447;
    }
    // Must be read before lifeTime and callbackTime, because the branch below picks their keys and
    // fallbacks from it.
    layoutType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 96), jsonObject, 0);
    timeoutLimit = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 59), jsonObject, defaultValue);
    // Layout 1 falls back to 15 and 10; any other layout, including the default 0, falls back to
    // 30 and 12.
    if (layoutType == 1) {
      lifeTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 13), jsonObject, 15);
      callbackTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 93), jsonObject, 10);
    } else {
      lifeTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 144), jsonObject, 30);
      callbackTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 130), jsonObject, 12);
    }

    reloadCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 230), jsonObject, 3);

    logoUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 225), jsonObject);
    expireSeconds = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 174), jsonObject, 30 * 60);
    enableAutoDown = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 38), jsonObject, 0);
    clickActPropType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 148), jsonObject, 0);
    enableUbi = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 167), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 245), jsonObject, 200);
    newAppType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 200), jsonObject, 0);
    enableClick = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 101), jsonObject, 1);
    muted = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 179), jsonObject, 0);
    imageNum = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 28), jsonObject, 0);
    jumpCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 213), jsonObject, 1);
    jumpTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 22), jsonObject, 0);
    showTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 250), jsonObject, 0);
    cardMultiNumber = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 223), jsonObject, 5);

    // Kept in a local because it is used twice: here for extraParam and again at the end for the
    // report flag.
    JSONObject jsonExtra = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 9), jsonObject);
    if (jsonExtra != null) {
      extraParam = new AdStatus(jsonExtra);
    }

    JSONArray jArray = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 31), jsonObject);
    if (jArray != null && jArray.length() > 0) {
      // Sized to the array length; elements that fail to parse are skipped, so the list can end up
      // shorter than the array.
      this.itemsInfo = new ArrayList<>(jArray.length());
      for (int i = 0; i < jArray.length(); i++) {
        try {
          JSONObject data = jArray.getJSONObject(i);
          if (data != null) {
            itemsInfo.add(new ExtraInfo(data));
          }
        } catch (JSONException e1) {
          // A bad element is logged with its exception and skipped rather than aborting the whole
          // constructor.
          LogUtil.infoWithThrowable(StringDecryptor.decrypt(new byte[]{}, 106), "", e1);
        }
      }
    }

    dataType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 94), jsonObject, 0);
    mode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 7), jsonObject, 0);
    JSONObject jMain = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 106), jsonObject);
    if (jMain != null) {
      mainResponse = new AdMaterial(jMain);
    }
    JSONArray jsonPr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 125), jsonObject);
    if (jsonPr != null && jsonPr.length() > 0) {
      subMap = new HashMap<>();
      for (int i = 0; i < jsonPr.length(); i++) {
        JSONObject jNum = jsonPr.optJSONObject(i);
        if (jNum != null) {
          int num = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 180), jNum);
          JSONObject jObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 73), jNum);
          // Elements without the nested object add no entry, so the map can end up empty even
          // though it was created.
          if (jObj == null) {
            continue;
          }
          AdMaterial data = new AdMaterial(jObj);
          subMap.put(num, data);
        }
      }
    }
    closeStyle = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 177), jsonObject, 0);

    String extraMapStr = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 145), jsonObject);
    if (!TextUtils.isEmpty(extraMapStr)) {
      // Only a non-empty string is parsed; otherwise extraMap stays null, which getExtraString
      // turns into an empty string.
      extraMap = JsonUtils.parseJsonToMap(extraMapStr, 10);
    }

    String paramMapStr = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 97), jsonObject);
    if (!TextUtils.isEmpty(paramMapStr)) {
      paramMap = JsonUtils.parseJsonToMap(paramMapStr, 10);
    }
    // Covers three cases at once: the key is absent, its string is empty, or the parse gave back
    // null.
    if (paramMap == null) {
      paramMap = new HashMap<>();
    }

    // Writes into the shared manager each time a config is built, with -1 when the key is absent,
    // so the most recently built config sets the value.
    AdConfigManager.getInstance()
        .setCacheTime(JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 44), jsonObject, -1L));
    torchType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 54), jsonObject, 0);
    appinfoType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 68), jsonObject, 1);
    torchTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 148), jsonObject, 0);
    torchCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 164), jsonObject, 0);

    JSONObject customAppObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 225), jsonObject);
    if (customAppObj != null) {
      nativeConfig = new AdAppInfo(customAppObj);
    }

    replayFlag = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 93), jsonObject, 1);
    JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 163), jsonObject, -1);
    // This is the value isReplayEnabled tests; the fallback 1 makes replay enabled when the key is
    // absent.
    replayFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 158), jsonObject, 1);
    pageMap = new HashMap<>();

    JSONArray pages = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 34), jsonObject);
    if (pages != null) {
      int length = pages.length();
      for (int i = 0; i < length; i++) {
        try {
          JSONObject json = pages.getJSONObject(i);
          if (json != null) {
            AdTargetConfig targetConfig = new AdTargetConfig(json);
            // Keyed by the id the target config reports, so two pages with the same id keep only
            // the later one.
            pageMap.put(targetConfig.getId(), targetConfig);
          }
        } catch (JSONException e) {
          // Do nothing
        }
      }
    }

    clickUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 69), jsonObject);
    deeplinkUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 234), jsonObject);

    packageType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 175), jsonObject, 0);

    ext = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 228), jsonObject);
    retainInfo = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 236), jsonObject);

    clickType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 152), jsonObject, 0);
    // Runs after clickUrl and deeplinkUrl are read because it passes them on; it takes the context
    // from the ActivityTracker singleton and starts background work on every construction.
    CacheFileUtils.downloadInBackground(ActivityTracker.getInstance().getContext(), clickUrl, deeplinkUrl, null);
    // Read from the extra object fetched earlier, not from the top-level JSON.
    reportEnabled = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 191), jsonExtra, 0);
  }

  public int getCloseFlags() {
    return closeFlags;
  }

  public int getCloseProgressPercent() {
    return closeProgressPercent;
  }

  public int getStallCheckInterval() {
    return stallCheckInterval;
  }

  public int getEndCardDelay() {
    return endCardDelay;
  }

  public boolean isSeekEnabled() {
    return seekEnabled;
  }

  public int getExposureType() {
    return exposureType;
  }

  public int getRewardPopupMode() {
    return rewardPopupMode;
  }

  public int getPopupStyle() {
    return popupStyle;
  }

  public String getPopupConfig() {
    return popupConfig;
  }

  public List<RewardItem> getRewardItems() {
    return rewardItems;
  }

  /**
   * Layout-dependent: 15 when layoutType is 1 and the key is absent, otherwise 30.
   */
  public int getLifeTime() {
    return lifeTime;
  }

  /** The reward video's seconds of controls (set with the life time, its pair). */
  public int getRewardTime() {
    return callbackTime;
  }

  public String getRetainInfo() {
    return retainInfo;
  }

  /**
   * Returns an empty string when extraMap is null, the key is missing, or its value is not a
   * String; only a String value is passed through.
   */
  public String getExtraString() {
    String ex = "";
    if (extraMap != null) {
      Object exObj = extraMap.get(StringDecoder.decode(new byte[]{}, 46));
      if (exObj != null && exObj instanceof String) {
        ex = (String) exObj;
      }
    }
    return ex;
  }

  public int getAdType() {
    return adType;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public String getDeeplinkUrl() {
    return deeplinkUrl;
  }

  public int getEnableUbi() {
    return enableUbi;
  }

  public int getAdSwitch() {
    return adSwitch;
  }

  public int getDataType() {
    return dataType;
  }

  public int getClickType() {
    return clickType;
  }

  public int getShowTime() {
    return showTime;
  }

  public int getMaxRetry() {
    return maxRetry;
  }

  public int getVolume() {
    return volume;
  }

  public int getClickActPropType() {
    return clickActPropType;
  }

  public int getTorchType() {
    return torchType;
  }

  public int getTorchCount() {
    return torchCount;
  }

  public int getSkipTime() {
    return skipTime;
  }

  public int getMinDuration() {
    return minDuration;
  }

  /**
   * Returns the same field as getRewardTime, so both give the layout-dependent value, 10 or 12
   * when the key is absent.
   */
  public int getCallbackTime() {
    return callbackTime;
  }

  public int getLayoutType() {
    return layoutType;
  }

  public int getPackageType() {
    return packageType;
  }

  public int getMaxDuration() {
    return maxDuration;
  }

  public int getPollInterval() {
    return pollInterval;
  }

  public int getRewardRandom() {
    return rewardRandom;
  }

  public int getNewAppType() {
    return newAppType;
  }

  /**
   * Returns the live map, never null; changes made by a caller are seen by every other holder of
   * this config.
   */
  public Map<String, Object> getParamMap() {
    return paramMap;
  }

  public int getMode() {
    return mode;
  }

  public int getRefreshTime() {
    return refreshTime;
  }

  public int getSplashMode() {
    return splashMode;
  }

  public int getReloadCount() {
    return reloadCount;
  }

  public int getDuration() {
    return duration;
  }

  /**
   * Fallback 1800 when the response has no such key.
   */
  public long getExpireSeconds() {
    return expireSeconds;
  }

  /**
   * Any value other than 1, including the default 0, counts as disabled.
   */
  public boolean isReportEnabled() {
    return reportEnabled == 1;
  }

  public List<ExtraInfo> getItemsInfo() {
    return itemsInfo;
  }

  /**
   * Orientation 1 is portrait and 2 is landscape; the default 0 makes both isPortrait and
   * isLandscape false.
   */
  public boolean isPortrait() {
    return orientation == 1;
  }

  public int getImageNum() {
    return imageNum;
  }

  public boolean isReplayEnabled() {
    return replayFlag == 1;
  }

  public int getJumpCount() {
    return jumpCount;
  }

  public boolean isLandscape() {
    return orientation == 2;
  }

  public int getClickArea() {
    return clickArea;
  }

  public boolean isMuted() {
    return muted == 1;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public boolean isAutoPlay() {
    return autoPlay == 1;
  }

  public AdStatus getExtraParam() {
    return extraParam;
  }

  /**
   * The fallback is 1, so clicks count as enabled when the key is absent.
   */
  public boolean isClickEnabled() {
    return enableClick == 1;
  }

  public int getInterludeTime() {
    return interludeTime;
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * Returns the raw muted value, whereas isMuted only reports whether it equals 1.
   */
  public int getSoundMode() {
    return muted;
  }

  /**
   * splashMode 1 and 2 are tested separately; the default 0 makes both tests false.
   */
  public boolean isSplashModeOne() {
    return splashMode == 1;
  }

  public boolean isSplashModeTwo() {
    return splashMode == 2;
  }

  public boolean isCloseStyleEnabled() {
    return closeStyle == 1;
  }

  public List<AdMaterial2> getItemList() {
    return itemList;
  }

  /**
   * The fallback is 1, so this is true when the key is absent.
   */
  public boolean isAppinfoEnabled() {
    return appinfoType == 1;
  }

  public int getApplicationType() {
    return applicationType;
  }

  /**
   * True for the default 0, so a response without the key gets the default close behavior.
   */
  public boolean isDefaultCloseType() {
    return closeType == 0;
  }

  /**
   * Either the JSON value or the default chosen from the request method in the constructor: 511,
   * 447 or 383.
   */
  public int getTimeoutLimit() {
    return timeoutLimit;
  }

  public AdMaterial getMainResponse() {
    return mainResponse;
  }

  public String getExt() {
    return ext;
  }

  public int getCardMultiNumber() {
    return cardMultiNumber;
  }

  public int getCacheSize() {
    return cacheSize;
  }

  /**
   * May return null when the response had no such array or it was empty.
   */
  public HashMap<Integer, AdMaterial> getSubMap() {
    return subMap;
  }

  public HashMap<Integer, AdTargetConfig> getPageMap() {
    return pageMap;
  }

  public int getTorchTime() {
    return torchTime;
  }

  public int getEnableAutoDown() {
    return enableAutoDown;
  }

  public int getInterval() {
    return interval;
  }

  public int getWaitTime() {
    return waitTime;
  }

  public int getBufferTime() {
    return bufferTime;
  }

  public int getJumpTime() {
    return jumpTime;
  }

  public AdAppInfo getNativeConfig() {
    return nativeConfig;
  }

  /**
   * Type 9 pushes clickThreshold (default 0) and type 5 pushes vibrateTime (default 180) into the
   * shared manager; any other type does nothing.
   */
  public void dispatchEvent(int type) {
    switch (type) {
      case 9:
        AdConfigManager.getInstance().setClickThreshold(clickThreshold);
        break;
      case 5:
        AdConfigManager.getInstance().setVibrateTime(vibrateTime);
        break;
    }
  }
}
