/*
 * Holds one ad entry parsed from a JSONObject: a title, a numeric ad type, a weight, up to three
 * AdLayout blocks and an optional GestureConfig. The static type predicates map a type code to
 * categories, and the instance predicates apply them to the stored adType. isValid combines the
 * title with the layouts that the ad type needs, so callers should check it after construction or
 * after the setters change the type, title or secondary layout. Nested objects are built only when
 * their JSON object is present, so the layout and gesture getters can return null.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdItem2 implements Serializable {

    private AdLayout primaryInfo;
    private AdLayout secondaryInfo;

    private String title;
    /**
     * -1 matches no category in the predicates below and makes isValid return false until a real
     * type is set.
     */
    private int adType = -1;
    private int weight;

    private AdLayout tertiaryInfo;

    private GestureConfig gestureConfig;

    /**
     * The categories overlap: types 4 and 7 count as both native and interstitial, and 9 as both
     * native and feed.
     */
    public static boolean isNativeType(int adType) {
        return adType == 0 || adType == 4 || adType == 7 || adType == 9;
    }

    public static boolean isInterstitialType(int adType) {
        return adType == 3 || adType == 4 || adType == 7;
    }

    public static boolean isBannerType(int adType) {
        return adType == 5;
    }

    public static boolean isFeedType(int adType) {
        return adType == 1 || adType == 2 || adType == 9;
    }

    /**
     * Each field is read with a key returned by StringDecryptor or StringDecoder, and each nested
     * layout or gesture config is built only when its object is found.
     */
    public AdItem2(JSONObject json) {
        title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 28), json);
        adType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 108), json, -1);
        JSONObject primaryJson = JsonParserUtil.getObject(StringDecoder.decrypt(new byte[]{}, 108), json);
        if (primaryJson != null) {
            primaryInfo = new AdLayout(primaryJson);
        }
        JSONObject secondaryJson = JsonParserUtil.getObject(StringDecoder.decrypt(new byte[]{}, 80), json);
        if (secondaryJson != null) {
            secondaryInfo = new AdLayout(secondaryJson);
        }
        JSONObject tertiaryInfoJson = JsonParserUtil.getObject(StringDecoder.decrypt(new byte[]{}, 248), json);
        if (tertiaryInfoJson != null) {
            tertiaryInfo = new AdLayout(tertiaryInfoJson);
        }
        JSONObject gestureConfigJson = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[]{}, 9), json);
        if (gestureConfigJson != null) {
            gestureConfig = new GestureConfig(gestureConfigJson);
        }
        weight = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[]{}, 14), json);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdLayout getPrimaryInfo() {
        return primaryInfo;
    }

    public AdLayout getSecondaryInfo() {
        return secondaryInfo;
    }

    public int getWeight() {
        return weight;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdLayout getTertiaryInfo() {
        return tertiaryInfo;
    }

    public GestureConfig getGestureConfig() {
        return gestureConfig;
    }

    public AdItem2() {
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBanner() {
        return isBannerType(adType);
    }

    public boolean isInterstitial() {
        return isInterstitialType(adType);
    }

    public boolean isFeed() {
        return isFeedType(adType);
    }

    public boolean isNative() {
        return isNativeType(adType);
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        // Types 0, 4 and 7 need valid primary and secondary layouts; 1 and 2 need a valid primary
        // and a non-null tertiary layout, whose own isValid is not checked; 3, 5, 6 and 9 need
        // only a valid primary. Any other type, such as 8 or the initial -1, is invalid.
        switch (adType) {
            case 0:
            case 4:
            case 7:
                return (primaryInfo != null && primaryInfo.isValid() && secondaryInfo != null && secondaryInfo.isValid());
            case 1:
            case 2:
                return (primaryInfo != null && primaryInfo.isValid() && tertiaryInfo != null);
            case 3:
            case 5:
            case 6:
            case 9:
                return (primaryInfo != null && primaryInfo.isValid());
            default:
                return false;
        }
    }

    public boolean isReward() {
        return adType == 6;
    }

    public void setSecondaryInfo(AdLayout adLayout) {
        secondaryInfo = adLayout;
    }

    public void setGestureConfig(GestureConfig config) {
        gestureConfig = config;
    }
}
