/*
 * Builds one ad-list request from the caller's placement settings and device details, and runs it
 * as a Callable that reports to a listener and also returns the parsed ads. The constructor does
 * all the work of building the parameter map and wraps it in an EncryptedJsonRequest parsed by
 * AdListParser. call() hands that request to an HttpRequester, so the constructor must finish
 * before call() runs. Each call() builds a new HttpRequester around the same request object.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.ScreenInfoProvider;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.util.DeviceInfoCache;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.PrivacyController;
import com.vivo.mobilead.util.SdCardPathProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdRequest implements Callable<List<AdItem>> {

    /**
     * Built once in the constructor and reused by every call() invocation.
     */
    private EncryptedJsonRequest request;
    private AdListener listener;
    private String adId;
    private String token;
    private String adTypeName;

    public AdRequest(String adId, String adSource, int adType, int width, int height, int posId,
                      int pageId, String token, Map<String, String> parameter, HashMap<String, String> locationTrackInfo,
                      AdListener listener, int playable,  int rewardGear, String apiVer,
                      String onlineConfigParams, int screenOrien,int test) {
        this.listener = listener;
        this.token = token;
        this.adId = adId;
        adTypeName = DeviceUtils.getAdTypeName(adType);
        HashMap<String, String> params = new HashMap<>();
        // The ad id and API version are inserted first, so any entry in the caller's parameter map
        // with the same key replaces them at the putAll below.
        params.put(StringDecoder.decode(new byte[0], 238), adId);
        params.put(StringDecryptor.decrypt2(new byte[0], 200), apiVer);
        if (parameter != null) {
            params.putAll(parameter);
        }
        // A rewardGear of -1 means none, and the key is left out entirely rather than sent as
        // "-1".
        if (rewardGear != -1) {
            params.put(StringDecoder.decode(new byte[0], 232), String.valueOf(rewardGear));
        }
        if(!TextUtils.isEmpty(onlineConfigParams)){
            params.put(StringDecoder.decode(new byte[0], 210), onlineConfigParams);
        }
        // An orientation of 0 is treated as unset and omitted; any other value, such as 1 or 2, is
        // sent as its decimal string.
        if (screenOrien != 0) {
            params.put(StringDecryptor.decrypt2(new byte[0], 39), String.valueOf(screenOrien));
        }
        params.put(StringDecoder.decode(new byte[0], 39), String.valueOf(test));
        // Null and empty sources are both normalised to "" so the source entry put further down is
        // never null.
        if (TextUtils.isEmpty(adSource)) {
            adSource = "";
        }
        // Adds one type-specific field: type 2 takes an integer from AdConfigManager (1 if unset)
        // plus a fixed value, type 4 sends width, type 5 sends the playable flag, and every other
        // type sends the current screen orientation from DeviceUtils. For example, adType 4 with
        // width 640 adds "640", and width is not sent for any other type.
        switch (adType) {
            case 2:
                params.put(StringDecoder.decode(new byte[0], 159), String.valueOf(AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[0], 44), 1)));
                params.put(StringDecoder.decode(new byte[0], 236), StringDecryptor.decrypt2(new byte[0], 58));
                break;
            case 4:
                params.put(StringDecoder.decode(new byte[0], 214), String.valueOf(width));
                break;
            case 5:
                params.put(StringDecryptor.decrypt2(new byte[0], 196), String.valueOf(playable));
                break;
            default:
                params.put(StringDecryptor.decrypt2(new byte[0], 44), String.valueOf(DeviceUtils.getScreenOrientation()));
                break;
        }
        // Height is sent for every ad type, unlike width, which only type 4 adds.
        params.put(StringDecryptor.decrypt2(new byte[0], 58), String.valueOf(height));
        params.put(StringDecoder.decode(new byte[0], 30), adSource);
        // The location track map is turned into JSON and then Base64-encoded, and the entry is
        // added only when the JSON text is non-empty.
        String trackInfoStr = AdStatsHelper.mapToJson(locationTrackInfo);
        if (!TextUtils.isEmpty(trackInfoStr)) {
            params.put(StringDecryptor.decrypt2(new byte[0], 15), AdStatsHelper.base64Encode(trackInfoStr));
        }
        params.put(StringDecoder.decode(new byte[0], 231), DeviceInfoCache.getInstance().getUserAgent());
        // The storage path is added only when both the SystemUtils device check passes and
        // PrivacyController allows writing to external storage; the lookup is bounded by a timeout
        // inside SdCardPathProvider.
        if (SystemUtils.isVivoPhone() && PrivacyController.getInstance().canUseWriteExternal()) {
            params.put(StringDecryptor.decrypt2(new byte[0], 159), SdCardPathProvider.getInstance().getPathWithTimeout(adType));
        }
        // Screen size and the device identifier both depend on a live context, so with no tracked
        // context neither is sent, and the request still goes out without them.
        Context context = ActivityTracker.getInstance().getContext();
        if (context != null) {
            ScreenSize screenSize = ScreenInfoProvider.getInstance().getScreenSize(context);
            if (screenSize != null) {
                params.put(StringDecoder.decode(new byte[0], 167), String.valueOf(screenSize.getWidth()));
                params.put(StringDecoder.decode(new byte[0], 176), String.valueOf(screenSize.getHeight()));
            }
            if (SystemUtils.isVivoPhone()) {
                params.put(StringDecryptor.decrypt2(new byte[0], 103), DeviceIdManager.getInstance().getVaid());
            }
        }
        // posId is sent only for the single case of height 2 with adType 5; for example, adType 5
        // with height 1 omits it.
        if (2 == height && 5 == adType) {
            params.put(StringDecoder.decode(new byte[0], 80), String.valueOf(posId));
        }
        params.put(StringDecryptor.decrypt2(new byte[0], 61), String.valueOf(pageId));
        // Request type 2 with no listener; results come back through call() and the AdListener
        // instead.
        request = new EncryptedJsonRequest(2, ApiEndpoints.AD_URL, params, null, new AdListParser(adType, playable));
    }

    @Override
    public List<AdItem> call() throws Exception {
        HttpRequester requester = new HttpRequester(request, true, adTypeName, DeviceUtils2.getPackageName(), token, adId);
        try {
            // The parser supplies the list, so the raw cast relies on AdListParser producing
            // AdItem elements.
            List<AdItem> result = (List) requester.execute();
            if (listener != null) {
                listener.onAdsLoaded(result);
            }
            return result;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMsg());
            }
            return null;
        }
    }


}
