/*
 * Assembles string-keyed parameter maps for event reporting. buildReportParams collects fields of
 * an AdItem together with event codes, the SDK version and elapsed time, then merges the two-entry
 * map from buildBasicParams and a final fixed pair. buildLocationParams fills either a
 * caller-supplied map or a new one. Every key comes from a StringDecoder or StringDecryptor call.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.config.sdk.SdkVersion;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 描述：构建上报参数
 */
public class AdParamsBuilder {

    /**
     * 构建基础参数。
     *
     * @param inputId 输入标识。
     * @param posId 位置标识。
     * @return 包含两项的参数映射。
     */
    public static Map<String, String> buildBasicParams(String inputId, int posId) {
        // Returns a new two-entry map: inputId as given, possibly null, and posId as its decimal
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 91), inputId);
        params.put(
            StringDecryptor.decrypt2(new byte[]{}, 214),
            String.valueOf(posId));
        return params;
    }

    /**
     * 构建位置参数。
     *
     * @param latitude 位置纬度。
     * @param longitude 位置经度。
     * @param radius 位置半径。
     * @param tokenValue 令牌值。
     * @param params 参数映射。
     * @return 构建的位置参数映射。
     */
    public static Map<String, String> buildLocationParams(double latitude, double longitude, double radius, String tokenValue, Map<String, String> params) {
        // A null map is replaced by a new HashMap; otherwise the caller's map is modified and
        // returned.
        if (params == null) {
            params = new HashMap<>();
        }
        // Doubles concatenated with "" use Double.toString, so a radius of 30 becomes "30.0" and
        // 1.5 becomes "1.5".
        params.put(StringDecoder.decode(new byte[]{}, 171), radius + "");
        params.put(StringDecoder.decode(new byte[]{}, 96), latitude + "");
        params.put(StringDecoder.decode(new byte[]{}, 199), longitude + "");
        if (!TextUtils.isEmpty(tokenValue)) {
            // The token is added only when non-empty, as Base64 of its default-charset bytes;
            // NO_WRAP keeps the value free of line breaks.
            params.put(StringDecryptor.decrypt2(new byte[]{}, 54), Base64.encodeToString(tokenValue.getBytes(), Base64.NO_WRAP));
        }
        return params;
    }
    /**
     * 构建报告参数。
     *
     * @param item 广告项实体类。
     * @param eventType 事件类型。
     * @param clickType 点击类型。
     * @param act 活动类型。
     * @param eventStatus 事件状态。
     * @param actionParams 行为参数。
     * @return 构建的报告参数映射。
     */
    public static Map<String, String> buildReportParams(AdItem item, int eventType, int clickType, String act, int eventStatus, String actionParams) {
        // item must be non-null, since its getters are called without a check.
        Map<String, String> params = new HashMap<>();
        String adTags = item.getAdTag();
        params.put(StringDecoder.decode(new byte[]{}, 170), adTags);
        String url = item.getUrl();
        params.put(StringDecoder.decode(new byte[]{}, 10), url);
        String positionId = String.valueOf(clickType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 25), positionId);
        String iconUrl = item.getIconUrl();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 226), iconUrl);
        String pageSize = String.valueOf(item.getPageSize());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 138), pageSize);
        // Shake info takes precedence, so at most one of the privacy URL and reward logo entries
        // is written.
        if (item.getShakeInfo() != null) {
            String shakeUrl = item.getShakeInfo().getPrivacyUrl();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 99), shakeUrl);
        } else if (item.getReward() != null) {
            String rewardUrl = item.getReward().getLogo();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 123), rewardUrl);
        }
        // Missing settings are reported as -1.
        String settingCode = String.valueOf(item.getSettings() == null ? -1 : item.getSettings().getCode());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 13), settingCode);
        String sdkVersion = String.valueOf(SdkVersion.value);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 206), sdkVersion);
        String osType = String.valueOf(1);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 117), osType);
        String eventTypeStr = String.valueOf(eventType);
        params.put(StringDecoder.decode(new byte[]{}, 161), eventTypeStr);
        String interactionType = String.valueOf(item.getInteractionType());
        params.put(StringDecoder.decode(new byte[]{}, 96), interactionType);
        long currentTime = System.currentTimeMillis();
        // Both entries hold the same elapsed milliseconds since the item's load time, computed
        // from one timestamp; for example, loaded at 1000 and reported at 4500 gives "3500" for
        // each.
        String duration = String.valueOf(currentTime - item.getLoadTime());
        params.put(StringDecoder.decode(new byte[]{}, 41), duration);
        String loadTime = String.valueOf(currentTime - item.getLoadTime());
        params.put(StringDecoder.decode(new byte[]{}, 69), loadTime);
        if (!TextUtils.isEmpty(actionParams)) {
            // Action params are encoded like the location token: Base64 with NO_WRAP, and omitted
            // when empty.
            params.put(StringDecryptor.decrypt2(new byte[]{}, 32), Base64.encodeToString(actionParams.getBytes(), Base64.NO_WRAP));
        }
        // putAll runs after the earlier puts, so if a basic-param key coincides with one already
        // set, the basic value replaces it; the fixed pair below is written last of all.
        params.putAll(buildBasicParams(act, eventStatus));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecryptor.decrypt2(new byte[]{}, 105));
        return params;
    }
}
