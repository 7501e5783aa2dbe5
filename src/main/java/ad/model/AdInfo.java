package ad.model;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import ad.core.AdSlot;
import app.cdkey.dialog.ResponseRecord;
import app.util2.LogUtils;

/**
 * One ad of the game's ad config: its entries as the config gives them (name, type, position id,
 * render type, sizes...), the values gathered while it runs, its state, and its outcome, which is
 * posted to the game as a ResponseRecord (event 0 click, 1 show, 2 loaded, 3 ended: status 0 done,
 * 1 failed).
 */
public class AdInfo {
    /**
     * Log tag of every message AdInfo writes.
     */
    public static final String TAG = "AdInfo";

    /** The steps of a request that reportEvent and reportFailure name. */
    public static class AdRequestConstants {
        public static final int READY = 1;
        public static final int SHOW = 2;
        public static final int CLICK = 3;
        public static final int CLOSE = 4;
        public static final int FINISH = 5;
        public static final int FAIL = -1;
        public static final int NO_VIEW = -2;
        public static final int REQUEST_FAILED = -3;
        public static final int SHOW_FAILED = -4;
        public static final int IMAGE_FAILED = -5;
    }

    /** Told when the ad is closed. */
    public interface AdCloseListener {
        void onClose();
    }

    /**
     * The event numbers sent in ResponseRecord.event.
     */
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_SHOW = 1;
    public static final int EVENT_LOADED = 2;
    public static final int EVENT_END = 3;

    /**
     * Only LOADED is checked to decide whether to show at once. The other statuses are set but not
     * read here.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_REQUESTING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_DONE = 4;

    // the ad's entries in the ad config
    public final HashMap<String, String> params;
    // the values gathered while the ad runs
    public final HashMap<String, String> extras = new HashMap<>();
    /**
     * Starts at new. Release and resetState put it back there.
     */
    private int status = STATUS_NEW;
    private AdCloseListener closeListener;

    public AdInfo(HashMap<String, String> params) {
        // A null map becomes an empty one. Otherwise the caller's map itself is kept, so its
        // changes show here.
        this.params = params == null ? new HashMap<>() : params;
    }

    public AdInfo() {
        this(null);
    }

    /** Logs a step of an ad's request (one of AdRequestConstants) with the ad's position. */
    public static void reportEvent(String name, int step, String position) {
        LogUtils.logD(TAG, "event " + name + " " + step + " " + position);
    }

    public static void reportFailure(String name, int step, String position) {
        reportEvent(name, step, position);
    }

    public void copyFrom(AdInfo other) {
        // Entries of the other ad overwrite entries with the same key, and keys only this ad has
        // stay. The close listener is not copied.
        params.putAll(other.params);
        extras.putAll(other.extras);
        status = other.status;
    }

    public String getParam(String key) {
        // An absent entry gives "" and never null.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public void setConfigValue(String key, String value) {
        putParam(key, value);
    }

    public String getString(String key) {
        return getParam(key);
    }

    /** A number entry; 0 when absent or not a number. */
    public int getInt(String key) {
        return toInt(getParam(key), 0);
    }

    /** A value gathered while the ad runs, else the config's entry of that name. */
    public String getExtraValue(String key) {
        // Any extra under the key hides the config's entry, even one that is not a number. For
        // example, extra width "300" over config width "200" gives "300".
        return extras.containsKey(key) ? extras.get(key) : getParam(key);
    }

    public String getExtra(String key) {
        return getExtraValue(key);
    }

    public String getExtraString(String key) {
        return getExtraValue(key);
    }

    public void putExtraValue(String key, String value) {
        extras.put(key, value);
    }

    /** Forgets the values of the last showing. */
    public void clear() {
        // The config entries stay, so sizes fall back to the config's values.
        extras.clear();
    }

    public int getAdId() {
        // A missing or non-numeric id gives -1, so all such ads share the managers' key -1.
        return toInt(getParam("id"), -1);
    }

    public int getId() {
        return getAdId();
    }

    public String getAdName() {
        return getParam("name");
    }

    /** The ad's place, as the game names it: its name. */
    public String getSceneId() {
        return getAdName();
    }

    public String getSlotId() {
        return getAdName();
    }

    public String getAdType() {
        return getParam("type");
    }

    /** The ad's own app id, else the ad config's. */
    public String getAppId() {
        String appId = getParam("appId");
        // An empty app id of the ad falls back to the ad config's app id.
        return TextUtils.isEmpty(appId) ? AdManager.getInstance().getConfig().getAppId() : appId;
    }

    /** The position id the ad SDK knows the ad by. */
    public String getPositionId() {
        return getParam("positionId");
    }

    public String getCodeId() {
        return getPositionId();
    }

    public String getPlacementId() {
        return getPositionId();
    }

    public String getRenderType() {
        return getParam("renderType");
    }

    public int getStyleId() {
        return getInt("styleId");
    }

    public int getStyle() {
        return getStyleId();
    }

    public int getTemplateType() {
        return getInt("templateType");
    }

    public int getLayoutMode() {
        return getInt("layoutMode");
    }

    public String getLogoPosition() {
        return getParam("logoPosition");
    }

    public String getDisplayMode() {
        return getParam("displayMode");
    }

    public String getFootnote() {
        return getParam("footnote");
    }

    /** The dialog's width, -1 when the config gives none. */
    public int getDialogWidth() {
        // A value that is not a number also gives -1.
        return toInt(getParam("dialogWidth"), -1);
    }

    /** The popup's place on the screen, as the config names it. */
    public String getSlotType() {
        return getParam("slotType");
    }

    /** The popup's look, as the config names it. */
    public String getAdStyle() {
        return getParam("adStyle");
    }

    /** The ad platform the ad comes from. */
    public String getPlatform() {
        return getParam("platform");
    }

    public String getExtraInfo() {
        return getParam("extraInfo");
    }

    public int getIntConfig(String key) {
        return getInt(key);
    }

    public void putExtra(String key, String value) {
        putExtraValue(key, value);
    }

    public String getInfo() {
        // Name, type, id and position id joined by "/". A missing id shows as -1.
        return getAdName() + "/" + getAdType() + "/" + getAdId() + "/" + getPositionId();
    }

    public String getDebugInfo() {
        return getInfo();
    }

    public int getStatus() {
        return status;
    }

    public void resetState() {
        status = STATUS_NEW;
    }

    public void startRequest() {
        status = STATUS_REQUESTING;
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void onLoadResponse() {
        LogUtils.logD(TAG, "answered " + getInfo());
    }

    public void markLoaded() {
        status = STATUS_LOADED;
    }

    public void onLoaded() {
        markLoaded();
    }

    public void notifyLoaded() {
        post(EVENT_LOADED, 0, "", "");
    }

    public void onReady() {
        notifyLoaded();
    }

    public void markShown() {
        status = STATUS_SHOWN;
    }

    public void recordShow() {
        markShown();
    }

    public void notifyShown() {
        post(EVENT_SHOW, 0, "", "");
    }

    public void onShow() {
        markShown();
        notifyShown();
    }

    public void onAdShow() {
        onShow();
    }

    public void onClick() {
        post(EVENT_CLICK, 0, "", "");
    }

    public void onAdClick() {
        onClick();
    }

    public void reportClick() {
        onClick();
    }

    /** The ad ended as it should (watched, closed): the game is told, and the close listener. */
    public void markDone() {
        // The status is set before the post, so the game's handlers already see the ad as done.
        status = STATUS_DONE;
        post(EVENT_END, 0, "", "");
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /** A native ad is loaded for this ad: AdManager keeps it under the ad's name. */
    public void onAdLoaded(AdSlot adSlot) {
        // A new slot under the same name replaces the one kept before.
        AdManager.getInstance().adSlots.put(getAdName(), adSlot);
        markLoaded();
        notifyLoaded();
    }

    public void onIconClosed() {
        markDone();
    }

    /** The ad's view is gone: it can be requested anew. */
    public void release() {
        // Only the status is reset. The extras of the showing stay until clear.
        status = STATUS_NEW;
    }

    /** The ad failed at a step: the game is told, with the code and message the SDK gave. */
    public void reportError(String step, String reason, String code, String message) {
        LogUtils.logD(TAG, "error " + getInfo() + " " + step + " " + reason + " " + code + " " + message);
        // The SDK's message wins over the reason. reportError("show", "not loaded", "", "") posts
        // "not loaded", while reportLoadFailure posts the SDK's message.
        status = STATUS_FAILED;
        post(EVENT_END, 1, code, TextUtils.isEmpty(message) ? reason : message);
    }

    public void onLoadError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void onRenderError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportEvent(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void report(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportFail(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportLoadFailure(String code, String message) {
        reportError("load", "", code, message);
    }

    public void reportShowFailure(String code, String message) {
        reportError("show", "", code, message);
    }

    public void onMaterialError(String step, String reason) {
        reportError(step, reason, "", "");
    }

    public void recordError(String step, String reason) {
        reportError(step, reason, "", "");
    }

    private void post(int event, int result, String code, String message) {
        ResponseRecord record = new ResponseRecord();
        // The id and name fields both carry the ad's name, and the label carries its position id.
        record.id = getAdName();
        record.type = getAdType();
        record.event = event;
        record.status = result;
        // The code text is turned into a number. "40218" gives 40218, and text that is not a
        // number gives 0.
        record.code = toInt(code, 0);
        record.name = getAdName();
        record.description = message;
        record.url = "";
        record.label = getPositionId();
        EventBus.getDefault().post(record);
    }

    private static int toInt(String value, int otherwise) {
        try {
            // The value is trimmed, so " 12 " gives 12. Null also falls back to the default,
            // because the exception is caught.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
