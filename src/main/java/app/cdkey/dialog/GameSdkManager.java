/*
 * Forwards the engine's calls to the ad, pay, social, analytics, device and web-page helpers, and
 * routes its game-server calls through request and requestAsync. Those two post the arguments as
 * JSON to serverUrl + "/" + the call's name and keep the latest answer per name in serverAnswers,
 * which getters such as getAutoNodeInfo, getUpdateInfo and getXyxConfigString read back later. The
 * singleton's initializer registers one pay listener. It keeps each successful pay in MmkvStore
 * under KEY_PAID_ORDER plus the order's key. deliverPaidOrders replays kept pays to the engine,
 * and consumePayOrder drops them. setGameSystemUrl and setDomainType must run before any server
 * call, since every address is built from those fields when the call is made.
 */
package app.cdkey.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ad.model.AdController;
import com.O.oO.social.SocialManager;
import com.galledor.GameBridge;
import com.midedex.sdk.MideDexSdk;
import com.pelrarel.GameEventTracker;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.sdk.pay.BasePayAgent;
import com.share.platform.PlatformSdk;
import com.talmetec.hub.AnalyticsDispatcher;
import com.vivo.mobilead.antifraud.cellinfo.BatteryStatusCollector;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.report.ReportInfoCollector;

import org.cocos2dx.cpp.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.core.AdSlot;
import ad.loader.AdLoader;
import ad.model.AdInfo;
import ad.model.AdManager;
import ad.model.NativeAdManager;
import app.analytics.AnalyticsManager;
import app.api.signing.RemoteSettings;
import app.auth.LoginTipDialog;
import app.common.toast.ToastUtils;
import app.config.access.ConfigAccessor;
import app.config.values.KeyValue;
import app.config.values.Marker;
import app.config.values.RequestInfo;
import app.config.values.Settings2;
import app.core.bridge.AppBridge;
import app.core.bridge.StatsReporter;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.display.probe.InsetsUtils;
import app.http.HttpHelper;
import app.http.HttpResponse;
import app.log.Logger;
import app.model.bean.NoticeDialog;
import app.notify.NotificationHelper;
import app.pay.order.CallbackDispatcher;
import app.pay.order.MessageDialog;
import app.pay.order.OrderSyncManager;
import app.pay.order.PayCore;
import app.pay.order.PayManager;
import app.pay.order.PayParams;
import app.pay.order.XmlConfigLoader;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashConfig;
import app.remoteconfig.XmlKeyValues;
import app.sdk.common.util.helper.StoreKeys;
import app.task.ThreadPoolManager;
import app.update.download.TaskManager;
import app.util.AppUtils;
import app.util2.AssetTextReader;
import app.util2.ChannelUtils;
import app.util2.HandlerUtil;
import app.util2.JsonUtils;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import app.util2.NtpClock;
import app.util2.SystemUtils2;

/**
 * The façade that AppActivity's engine calls go through: each method hands on to the part of the
 * program that does its work. Results that the engine waits for travel back to AppActivity as
 * EventBus posts (TaggedArgs, ResponseRecord) or through a ResultCallback.
 */
public class GameSdkManager {

    /**
     * Also serves as the listener key that consumePayOrder looks up in the order book, so renaming
     * it changes which listener is found there.
     */
    private static final String TAG = "GameSdkManager";

    /**
     * Both keys live in MmkvStore, so the hide-ad flag and the consume switch persist across
     * restarts until the engine sets them again.
     */
    private static final String KEY_HIDE_AD_FLAG = "hide_ad_flag";
    private static final String KEY_CONSUME_ORDER = "consume_order_switch";
    /** The age of the player whose ID card certification took, -1 before. */
    private static final String KEY_AUTH_AGE = "auth_age";

    /** The pay types setPayZfbFirst and setPayWxFirst put first. */
    private static final int PAY_TYPE_ZFB = 1;
    private static final int PAY_TYPE_WX = 2;
    /** The social platform type of WeChat's features (mini-program, customer service, user data). */
    private static final int SOCIAL_WX = 1;
    /**
     * The vibration length shockPhone uses, in milliseconds; shockPhoneTime narrows it to an int
     * for VivoUnionSDK.gameVibrate.
     */
    private static final long SHOCK_MILLIS = 500;
    /** The weights of an ID card number's first 17 digits for its check digit. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Built eagerly when the class loads. The instance initializer below therefore registers the
     * pay listener once, before getInstance first returns.
     */
    private static final GameSdkManager instance = new GameSdkManager();

    /** Whether the engine's key input is on; setKeyEnable changes it after its delay. */
    private volatile boolean keyEnable = true;

    /**
     * isSuc tells success. msg carries the account name, the user data, or, for openWxCustomer, a
     * JSON text with "code" and "errorMsg".
     */
    public interface ResultCallback {
        void onResult(boolean isSuc, String msg);
    }

    /**
     * Receives a server answer on the pool thread. A call that failed delivers an empty
     * JSONObject, not null.
     */
    private interface ServerAnswer {
        void onAnswer(JSONObject answer);
    }

    // The game's server: its address and version (setGameSystemUrl), the domain type
    // (setDomainType) and the latest answer of each call, by the call's name.
    private volatile String serverUrl = "";
    /**
     * Volatile because the engine thread writes these and the pool threads read them when building
     * each address; a later setter affects only calls made after it.
     */
    private volatile String serverVersion = "";
    /**
     * Sent as the domainType query parameter on every server call; it stays 0 until setDomainType
     * runs.
     */
    private volatile int domainType;
    /**
     * Concurrent because requestAsync writes answers from pool threads while getters read them
     * from the engine thread. A failed call leaves the older answer under that name in place.
     */
    private final Map<String, JSONObject> serverAnswers = new ConcurrentHashMap<>();

    /** A paid order's fee point id and user data, stored under this and its key while the order book keeps it. */
    private static final String KEY_PAID_ORDER = "paid_order_";

    {
        // Each pay's result goes to the engine as TaggedArgs(11, result, the fee point's id, user data).
        PayCore.getInstance().registerListener(new PayCore.PayResultCallback() {
            // Every pay result arrives here, whatever its code; the method's name does not limit
            // it to logins.
            @Override
            public void onLogin(PayParams params) {
                // Converts the agent's result code to the engine's "1", "2" or "3" first, so
                // storing and posting below agree on the outcome.
                String result = payResult(params.getResultCode());
                // Only successful pays are kept. Failed and cancelled ones reach the engine once
                // and cannot be replayed by deliverPaidOrders.
                if (result.equals("1")) {
                    try {
                        // The record is keyed by the return message and has the form {"id": the
                        // amount field, "extra": user data}. deliverPaidOrders reads "id" back
                        // with getInt, and putOpt leaves "extra" out when the user data is null.
                        MmkvStore.putString(KEY_PAID_ORDER + params.getReturnMessage(), new JSONObject()
                                .put("id", params.getAmount()).putOpt("extra", params.getExtra()).toString());
                    } catch (JSONException e) {
                        // If building the record fails, nothing is stored, but the result below is
                        // still posted, so the engine hears of the pay once.
                        e.printStackTrace();
                    }
                }
                // Posted for every result, so the engine hears of each pay here whether it was
                // kept or not.
                postPayResult(result, params);
            }

            @Override
            public void onPayResult(BasePayAgent agent) {
            }
        });
    }

    public static GameSdkManager getInstance() {
        return instance;
    }

    /**
     * The context most helpers below read from; the app's context held by AppBridge is used, not a
     * particular activity.
     */
    private static Context context() {
        return AppBridge.getInstance().getContext();
    }

    /**
     * One call to the game's server, blocking: posts the call's arguments (name, value pairs) as a
     * JSON object to the server's address + "/" + the call's name, and keeps the answer under that
     * name. Returns the answer, or an empty one when none came or it was no JSON.
     */
    private JSONObject request(String name, Object... args) {
        // Blocks the calling thread for the whole HTTP exchange; the engine's synchronous getters
        // (CDKeyIsSupport, getButtonType, wordFilter...) wait on it.
        try {
            JSONObject body = new JSONObject();
            // args must come in name, value pairs with String names. An odd count makes args[i +
            // 1] run past the end, and a non-String name fails the cast. Neither is caught here.
            for (int i = 0; i < args.length; i += 2) {
                // JSONObject.wrap turns a map into a JSONObject, a collection into a JSONArray and
                // null into JSONObject.NULL, so a null argument is still sent under its name.
                body.put((String) args[i], JSONObject.wrap(args[i + 1]));
            }
            // Example: with serverUrl "S", version "a b" and domainType 0, the call getInviteInfo
            // goes to "S/getInviteInfo?version=a%20b&domainType=0". Uri.encode escapes the version
            // only, not the address.
            String url = serverUrl + "/" + name + "?version=" + Uri.encode(serverVersion) + "&domainType=" + domainType;
            HttpResponse response = new HttpHelper().postText(url, body.toString());
            // Only HTTP 200 is parsed. Any other code is logged, and the caller gets an empty
            // object while the older kept answer stays.
            if (response.getCode() == 200) {
                // A 200 body that is not a JSON object throws JSONException, caught below, so
                // nothing is kept for that call.
                JSONObject answer = new JSONObject(response.getBody());
                serverAnswers.put(name, answer);
                return answer;
            }
            LogUtils.logD(TAG, name + ": no answer (" + response.getCode() + ")");
        } catch (JSONException e) {
            LogUtils.logD(TAG, name + ": " + e);
        }
        // Callers read the answer with opt* methods, so this empty object yields false, 0 or ""
        // instead of an error.
        return new JSONObject();
    }

    /** The same call made on the pool; its answer is kept, and handed to done there. */
    private void requestAsync(String name, ServerAnswer done, Object... args) {
        // Runs on the ThreadPoolManager pool, so done also runs there. UI work in a done callback
        // has to be posted to the main thread, as the notice handlers do with HandlerUtil.post.
        ThreadPoolManager.getInstance().execute(() -> done.onAnswer(request(name, args)));
    }

    private void requestAsync(String name, Object... args) {
        // A no-op callback: the answer is only kept in serverAnswers for the getters that read it
        // later.
        requestAsync(name, answer -> { }, args);
    }

    /** The latest answer kept for a server call, or an empty one. */
    private JSONObject answered(String name) {
        // The default is a new empty object that is not stored, so an unanswered call stays absent
        // from the map.
        return serverAnswers.getOrDefault(name, new JSONObject());
    }

    /** The engine's pay result for an agent's: paid "1", cancelled (2, -2) "3", else failed "2". */
    static String payResult(int resultCode) {
        // Example: 0 gives "1"; 2 or -2 gives "3"; 1, -1 or any other code gives "2".
        return resultCode == 0 ? "1" : resultCode == 2 || resultCode == -2 ? "3" : "2";
    }

    private static void postPayResult(String result, PayParams params) {
        // Tag 11 is what the engine reads as a pay result: the result, the fee point's id (taken
        // from the amount field), then the user data.
        EventBus.getDefault().post(new TaggedArgs(11, result, params.getAmount(), params.getExtra()));
    }

    /** Gives the engine again each paid order the order book keeps under this key (all if null), not yet consumed. */
    private static boolean deliverPaidOrders(String key) {
        // Becomes true once any kept order is posted; checkOrderId uses this to decide whether to
        // ask the union SDK instead.
        boolean delivered = false;
        // Walks the order book's keys, not MmkvStore. A pay kept in MmkvStore whose key the order
        // book no longer lists is not replayed.
        for (String kept : OrderSyncManager.getInstance().getOrderKeys()) {
            // A null key replays every kept order. A given key replays only the order with exactly
            // that key.
            if (key == null || key.equals(kept)) {
                try {
                    // A key with no kept record reads "", and parsing "" throws JSONException, so
                    // that order is logged and skipped below.
                    JSONObject paid = new JSONObject(MmkvStore.getString(KEY_PAID_ORDER + kept, ""));
                    PayParams params = new PayParams();
                    // A record without an integer "id" also throws here and is skipped the same
                    // way.
                    params.setAmount(paid.getInt("id"));
                    params.setExtra(paid.optString("extra", null));
                    // Reposts "1" but leaves the record in MmkvStore. Each later call posts the
                    // same order again until consumePayOrder removes it.
                    postPayResult("1", params);
                    delivered = true;
                } catch (JSONException e) {
                    LogUtils.logD(TAG, "no pay kept for the order " + kept);
                }
            }
        }
        return delivered;
    }

    /** The fee points and pay settings of the default pay agent's fee file. */
    private static XmlConfigLoader feeInfo() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // Without a default pay agent, a new XmlConfigLoader takes its place, so the lookups below
        // search it instead of an agent's fee file.
        return agent == null ? new XmlConfigLoader() : agent.getFeeInfo();
    }

    /** The fee point with this id (of any type), or null. */
    private static XmlConfigLoader.Entry feeById(int id) {
        for (XmlConfigLoader.Entry fee : feeInfo().entries) {
            // Fee ids are matched by priority. With duplicates, the first entry in the fee file's
            // order is the one returned.
            if (fee.getPriority() == id) {
                return fee;
            }
        }
        return null;
    }

    /** The key the game consumes an order by: its order info, else its user data, else the fee point's id. */
    private static String orderKey(int index, String userData, String orderInfo) {
        // Example: (5, "u", "") gives "u"; (5, "", "o") gives "o"; (5, "", "") gives "5".
        return !TextUtils.isEmpty(orderInfo) ? orderInfo : !TextUtils.isEmpty(userData) ? userData : String.valueOf(index);
    }

    /**
     * Pays count of the fee point index of the fee file (its title, description and price in fen)
     * with this pay type; an index the fee file does not have fails at once.
     */
    private void payFee(int index, int payType, int count, String userData, String orderInfo) {
        XmlConfigLoader.Entry fee = feeById(index);
        // An unknown index posts failure "2" with the index and user data straight away and starts
        // no payment.
        if (fee == null) {
            EventBus.getDefault().post(new TaggedArgs(11, "2", index, userData));
            return;
        }
        // The cast binds to fee.weight before the multiplication. A weight of 600 fen and a count
        // of 3 give 1800, and a fractional weight is truncated before it is multiplied.
        GameBridge.startPayment(fee.getTitle(), orderKey(index, userData, orderInfo), (int) fee.weight * count,
                fee.getDescription(), "", "", payType, index, userData);
    }

    /** The default social platform's type (WeChat's while none is loaded). */
    private static int socialType() {
        PlatformSdk agent = SocialManager.getInstance().getDefaultAgent();
        // WeChat's type is used whenever no social agent is loaded, so logout, user info and
        // permission requests target WeChat then.
        return agent == null ? SOCIAL_WX : agent.getType();
    }

    /** The age, in whole years today, of the holder of a valid ID card number. */
    private static int ageOf(String idCard) {
        // Characters 7 to 14 of the number are the birth date as yyyyMMdd. Callers check the
        // number with identityCardVerification first, so this part parses.
        LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        // Whole years only: a holder whose birthday this year is still ahead counts one year less.
        return Period.between(birth, LocalDate.now()).getYears();
    }

    /** A CDKey result to AppActivity: the call, the server's code (-1 when no answer came) and message. */
    private static void postCDKey(String type, JSONObject answer) {
        // Tag 14 carries the CDKey results. An empty answer from a failed call gives code "-1" and
        // message "".
        EventBus.getDefault().post(new TaggedArgs(14, type, answer.optString("code", "-1"), answer.optString("msg")));
    }

    public boolean CDKeyIsSupport() {
        // A blocking server call on the engine's thread; false when no answer came or "data" is
        // not a boolean.
        return request("CDKeyIsSupport").optBoolean("data");
    }

    public void OpenWebGLGame(String url) {
        // A null title lets WebViewActivity show the page's own title.
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, null);
    }

    public void TJChargeResult(String orderID) {
        GameEventTracker.trackEventWithValue("TJChargeResult", orderID);
    }

    public void TJCustomEvent(String eventId) {
        GameEventTracker.trackEvent(eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String,String> label) {
        GameEventTracker.trackEventMap(eventId, label);
    }

    public void TJCustomEvent(String eventId, String label) {
        GameEventTracker.trackEventWithValue(eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String,String> map, int value) {
        GameEventTracker.trackEventValue(eventId, map, value);
    }

    public void TJPay(double amount, double coinAmount, int source) {
        GameEventTracker.trackPayment(amount, coinAmount, source);
    }

    public void TJPayAndBuy(double amount, String itemid, int itemCount, double coinAmount, int source) {
        GameEventTracker.trackPaymentDetailed(amount, itemid, itemCount, coinAmount, source);
    }

    public void applicationExit() {
        AppUtils.killApp(AppActivity.activity);
    }

    public int authState() {
        // The age stored at certification is -1 until a valid ID card number has been certified.
        int age = MmkvStore.getInt(KEY_AUTH_AGE, -1);
        // Example: -1 gives 0 (not certified), 18 or more gives 1 (adult), 17 gives 2 (minor).
        return age < 0 ? 0 : age >= 18 ? 1 : 2;
    }

    public void bonus(String itemid, int itemcount, double itemPrice, int source) {
        GameEventTracker.trackBonusWithItem(itemid, itemcount, itemPrice, source);
    }

    public void bonus(double coinAmount, int source) {
        GameEventTracker.trackBonus(coinAmount, source);
    }

    public void buy(String itemid, int itemcount, double itemPrice) {
        GameEventTracker.trackPurchase(itemid, itemcount, itemPrice);
    }

    public void cashMoney(int channel, String nick, String account, float money, int index) {
        // money and index are sent as JSON numbers, and all five values are posted in this order
        // as name, value pairs.
        requestAsync("cashMoney", "channel", channel, "nick", nick, "account", account, "money", money, "index", index);
    }

    public void certification(String name, String code) {
        // Only a number that passes the check-digit and birth-date tests is stored. The age is
        // fixed when stored and not worked out again later.
        if (identityCardVerification(code)) {
            MmkvStore.putInt(KEY_AUTH_AGE, ageOf(code));
        }
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // The reflection exceptions of InsetsUtils are passed on to the engine's caller.
        return InsetsUtils.hasDisplayCutout(AppActivity.activity);
    }

    public void checkOrderId(String orderId) {
        // First replays a kept paid pay for this order. Only when none is kept does it ask the
        // union SDK for the missed order.
        if (!deliverPaidOrders(orderId)) {
            getOrderData(orderId);
        }
    }

    public void closeAccount() {
        // Logs out of the default social platform, or WeChat when none is loaded.
        SocialManager.getInstance().logout(socialType());
    }

    public void closeAd(String adName) {
        AdController.getController().closeAd(adName);
    }

    public void closeAutoPos(String appuuid) {
        requestAsync("closeAutoPos", "appuuid", appuuid);
    }

    /** Closes the native ad shown for that ad of the config (NativeAdManager.closeNativeAd). */
    public void closeMSGAD(String id) {
        NativeAdManager.getInstance().closeNativeAd(id);
    }

    public String consumePayOrder(String orderId) {
        // The order book's entry is read before it is told the order is consumed, so the value
        // returned is the one it held when the call came.
        KeyValue order = OrderSyncManager.getInstance().findListener(TAG, orderId);
        OrderSyncManager.getInstance().dispatch(new Settings2(true), new RequestInfo(orderId));
        // Removes the kept pay record, so deliverPaidOrders stops replaying this order.
        MmkvStore.remove(KEY_PAID_ORDER + orderId);
        // Returns "" when the order book has no entry for this id.
        return order == null ? "" : order.getValue();
    }

    public void d(String tag, String msg) {
        LogUtils.logD(tag, msg);
    }

    public void downloadApp(String url) {
        // saved under the address's file name; the notification shows the address while downloading
        String name = Uri.parse(url).getLastPathSegment();
        TaskManager.TaskInfo taskInfo = new TaskManager.TaskInfo(url);
        taskInfo.setDescription(name == null ? "download" + System.currentTimeMillis() : name);
        taskInfo.setTimestamp(url);
        // The task goes to TaskManager's queue, and the download runs there, not on this thread.
        TaskManager.getInstance(context()).addTask(taskInfo);
    }

    public void exposure(String oid, String length) {
        requestAsync("exposure", "oid", oid, "length", length);
    }

    public void failLevel(String level, String reason) {
        GameEventTracker.failLevel(level, reason);
    }

    public void finishLevel(String level, String reason) {
        GameEventTracker.finishLevel(level, reason);
    }

    public void gameHolidays() {
        requestAsync("gameHolidays");
    }

    public void gameSystemBind(String account, String token, String openId, String nickname, String headImg, int type) {
        requestAsync("gameSystemBind", "account", account, "token", token, "openId", openId, "nickname", nickname, "headImg", headImg, "type", type);
    }

    public void gameSystemLogin(int requestType, String uid, String account, String token, String channel, int loginType, int platform, int level, int vip, HashMap<String,String> extras, String server, String role, String data) {
        requestAsync("gameSystemLogin", "requestType", requestType, "uid", uid, "account", account, "token", token, "channel", channel, "loginType", loginType, "platform", platform, "level", level, "vip", vip, "extras", extras, "server", server, "role", role, "data", data);
    }

    public void gameSystemLogin(int requestType, String uid, String account, String token, String channel, int loginType, int platform, int level, int vip, String extras, String server, String role, String data) {
        requestAsync("gameSystemLogin", "requestType", requestType, "uid", uid, "account", account, "token", token, "channel", channel, "loginType", loginType, "platform", platform, "level", level, "vip", vip, "extras", extras, "server", server, "role", role, "data", data);
    }

    public void gameSystemReport(int requestType, String data, int type, int level, int score, HashMap<String,String> extras, String server, String role) {
        requestAsync("gameSystemReport", "requestType", requestType, "data", data, "type", type, "level", level, "score", score, "extras", extras, "server", server, "role", role);
    }

    public void gameSystemReport(int requestType, String data, int type, int level, int score, String extras, String server, String role) {
        requestAsync("gameSystemReport", "requestType", requestType, "data", data, "type", type, "level", level, "score", score, "extras", extras, "server", server, "role", role);
    }

    public void getAccountLevel() {
        requestAsync("getAccountLevel");
    }

    /** An entry of the ad's config; "" for an ad or entry the config does not hold. */
    public String getAdPositionParam(String adName, String key) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adName);
        // Also "" when the ad is unknown to AdManager.
        return adInfo == null ? "" : adInfo.getParam(key);
    }

    public String getAndroidId() {
        return DeviceUtil.getAndroidId(context());
    }

    public String getAppKey() {
        // the key the pay agent signs with, read as MideDexSdk reads it
        return PayCore.getInstance().getConfigValue(StringDecryptor.decrypt2(new byte[]{}, 131));
    }

    public String getAppName() {
        // The label from the application info, resolved through the package manager.
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public String getAppid() {
        // the app id in the pay agent's settings, read as MideDexSdk reads it
        return PayCore.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 173));
    }

    public String getAssetsFileData(String fileName) {
        return AssetTextReader.readAsset(fileName, context());
    }

    public boolean getAuditSwitch() {
        return AppUtils.isFeatureOn();
    }

    public String getAutoNodeInfo() {
        // Reads the latest answer of pullLaunchAppList; "" until that call has answered at least
        // once.
        return answered("pullLaunchAppList").optString("data");
    }

    public int getBannerHeight(String adid) {
        return AdController.getController().getBannerHeight(adid);
    }

    public void getBlackConfig(String param) {
        requestAsync("getBlackConfig", "param", param);
    }

    public int getButtonType(int roundScore) {
        // Blocks on the server call; 0 when no answer came.
        return request("getButtonType", "roundScore", roundScore).optInt("data");
    }

    public String getBuyChannel() {
        // Read from MmkvStore under the StoreKeys entry, so it is "" until another part of the app
        // has stored it.
        return MmkvStore.getString(StoreKeys.KEY_BUY_CHANNEL, "");
    }

    public String getBuyUserId() {
        return MmkvStore.getString(StoreKeys.KEY_ATTRIBUTION_ID, "");
    }

    public String getCLsn() {
        // the count MmkvStore.checkLsn carries over from the old store
        return String.valueOf(MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 165), 0));
    }

    public void getCashConfig() {
        requestAsync("getCashConfig");
    }

    public String getChannel() {
        return ChannelUtils.getChannel(context());
    }

    /** The battery's status (Android's, 2 charging) as the anti-fraud collector reads it: its first entry. */
    public int getChargeStatus() {
        Integer status = BatteryStatusCollector.collectBatteryInfo().get(StringDecoder.decode(new byte[]{}, 19));
        // 0 when the collector's map has no entry under that key.
        return status == null ? 0 : status;
    }

    public void getChatList() {
        requestAsync("getChatList");
    }

    public String getCity() {
        // the city of the device's last known place, "" without a place or the permission to read it
        try {
            LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. The first one with a last known
            // place whose address has a locality wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // The Geocoder lookup blocks and asks for at most one address.
                    List<Address> addresses = new Geocoder(context()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        return addresses.get(0).getLocality();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logD(TAG, "getCity: " + e);
        }
        return "";
    }

    public String getConfigValue(String param) {
        // The config in memory is the one initGameConfig set. Before that, the copy saveGameConfig
        // wrote in an earlier run is read back.
        XmlKeyValues config = AppBridge.getInstance().getConfigState();
        if (config == null) {
            // the copy kept in the files directory, as AppUtils.getConfigInt reads it
            config = XmlKeyValues.fromXml(AppUtils.readXmlValue(StringDecryptor.decrypt(new byte[]{}, 142)));
        }
        // When neither source yields a config, or the key is absent, the result is "".
        return config == null ? "" : config.getValue(param, "");
    }

    public String getConfigVigameValue(String key) {
        return ConfigAccessor.shared().getText(key);
    }

    public boolean getConsumeOrderSwitch() {
        // false until setConsumeOrderSwitch stores a value.
        return MmkvStore.getBoolean(KEY_CONSUME_ORDER, false);
    }

    /** The battery's level as the anti-fraud collector reads it: its last entry. */
    public int getCurBatteryLev() {
        Integer level = BatteryStatusCollector.collectBatteryInfo().get(StringDecryptor.decrypt2(new byte[]{}, 169));
        return level == null ? 0 : level;
    }

    public String getCustomSwitch(String key) {
        // Reads the same game config as getConfigValue; custom switches are entries of that
        // config.
        return getConfigValue(key);
    }

    public String getDefaultFeeInfo() {
        // The fee file's raw XML, or "" when the loader has none.
        String xml = feeInfo().getRawXml();
        return xml == null ? "" : xml;
    }

    public String getDefaultFeeItem(int whichFee) {
        // The fee point is matched by id as in payFee; "" when no entry has it.
        XmlConfigLoader.Entry fee = feeById(whichFee);
        return fee == null ? "" : fee.describe();
    }

    public int getDefaultPayType() {
        return GameBridge.getDefaultPayType();
    }

    public void getDhmInfo(String param) {
        // The answer goes to the engine as a tag-14 CDKey result named "getDhmInfo", with "-1" as
        // code when no answer came.
        requestAsync("getDhmInfo", answer -> postCDKey("getDhmInfo", answer), "param", param);
    }

    public String getDnid() {
        // the device's name key (maker and model), which nothing else hands on
        return DeviceUtil.getDeviceKey();
    }

    public long getElapsedRealtime() {
        // Elapsed real time as NtpClock reports it, not the device's wall clock.
        return NtpClock.getInstance().elapsedRealtime();
    }

    public String getFeeInfoByType(int feeType) {
        // The fee type is matched as text against the entries' names.
        List<XmlConfigLoader.Entry> fees = feeInfo().findAllByName(String.valueOf(feeType));
        StringBuilder text = new StringBuilder();
        // Guards a null list as well as an empty one; both give "".
        for (int i = 0; fees != null && i < fees.size(); i++) {
            // Entries are joined with "$": two entries A and B give "A$B".
            text.append(i == 0 ? "" : "$").append(fees.get(i).describe());
        }
        return text.toString();
    }

    public String getFeeItemByTypeAndId(int feeType, int id) {
        // Looks up by both the type's name and the priority, so an id whose entry has a different
        // type gives "".
        XmlConfigLoader.Entry fee = feeInfo().findByNameAndPriority(String.valueOf(feeType), id);
        return fee == null ? "" : fee.describe();
    }

    public void getGameNoticeConfig() {
        // the notices in the answer's data, shown as openActivityNotice shows its own
        requestAsync("getGameNoticeConfig", answer -> HandlerUtil.post(() -> NoticeDialog.getInstance().processNotices(answer.optString("data"))));
    }

    public int getGiftCtrlFlagUse(int type) {
        try {
            // Example: type 2 reads the entry "giftCtrlFlagUse2". A missing entry reads "", which
            // throws NumberFormatException and gives 0.
            return Integer.parseInt(getConfigValue("giftCtrlFlagUse" + type));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void getHbGroupMsg(int type, String action) {
        requestAsync("getHbGroupMsg", "type", type, "action", action);
    }

    public int getHideAdFlag() {
        // 0 until setHideAdFlag stores a value.
        return MmkvStore.getInt(KEY_HIDE_AD_FLAG, 0);
    }

    public String getHostUrl(String key, String defaultUrl) {
        return ConfigAccessor.shared().getString(key, defaultUrl);
    }

    public String getImei() {
        return DeviceUtil.getDeviceId(context());
    }

    public String getImsi() {
        return DeviceUtil.getImsi(context());
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        requestAsync("getInviteDevoteList", "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        requestAsync("getInviteDrawList", "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteInfo() {
        requestAsync("getInviteInfo");
    }

    public String getIp() {
        InetAddress address = DeviceUtil.getLocalIpAddress();
        // "" when no local address is found.
        return address == null ? "" : address.getHostAddress();
    }

    public int getIsHarmonyOs() {
        try {
            // Reflection, because the class exists only on some devices. Any failure to load or
            // call it gives 0, and "harmony" is matched ignoring case.
            Object brand = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getKeyEnable() {
        // A volatile read, so setKeyEnable's change is seen once its delayed runnable has run.
        return keyEnable;
    }

    public String getLaunchOption() {
        // the parameters of the deep link the app was opened with, as a JSON object
        return new JSONObject(PrefsReader.getInstance().getDeeplinkParams()).toString();
    }

    public void getLoginNoticeConfig() {
        // Handled like getGameNoticeConfig: the answer's data is shown by NoticeDialog on the main
        // thread.
        requestAsync("getLoginNoticeConfig", answer -> HandlerUtil.post(() -> NoticeDialog.getInstance().processNotices(answer.optString("data"))));
    }

    public void getLostOrderData() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // Only a MideDexSdk agent runs its missed-order query. The kept pays are replayed whatever
        // the agent is.
        if (agent instanceof MideDexSdk) {
            MideDexSdk.runMissedOrderQuery((MideDexSdk) agent);
        }
        // A null key replays every kept paid order that the order book still lists.
        deliverPaidOrders(null);
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    public String getLsn() {
        // the count MmkvStore.checkLsn looks at
        return String.valueOf(MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 229), 0));
    }

    public void getMailConfig(String type) {
        requestAsync("getMailConfig", "type", type);
    }

    public int getMarketType() {
        return GameBridge.getMarketType();
    }

    public String getNativeData(String key) {
        // Reads the manifest meta-data entry with that key.
        return SystemUtils2.getMetaData(context(), key);
    }

    public int getNetState() {
        return NetUtils.getNetworkType(context());
    }

    public String getOaid() {
        String oaid = DeviceIdManager.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The OpenGL ES version string the device reports.
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String orderId) {
        // Asks the union SDK about a missed order; its answer arrives through that SDK, not here.
        VivoUnionSDK.queryMissOrderResult(orderId);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getPrjid() {
        // the id beside the channel and sub-channel in the manifest, which nothing else hands on
        return ChannelUtils.getChannelId(context());
    }

    public void getProdouctData() {
        requestAsync("getProdouctData");
    }

    public void getProdouctDataV3() {
        requestAsync("getProdouctDataV3");
    }

    public int getQuestionResState() {
        // Blocks on the server call; 0 when no answer came.
        return request("getQuestionResState").optInt("data");
    }

    public void getQuestionWinConfig() {
        requestAsync("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        return getConfigValue("redPacketSwitch");
    }

    public void getReportUserData() {
        requestAsync("getReportUserData");
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Rect rect = InsetsUtils.getSafeAreaRect(AppActivity.activity);
        // Example: a safe area inset 80 at the top of a 1080 by 2340 screen gives
        // "0,80,1080,2340".
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public String getSignature() {
        try {
            Signature[] signatures = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A package without signatures gives "".
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // The MD5 of the first signature only. With "%02x" each byte becomes two lowercase hex
            // digits, for example -1 gives "ff", so the result has 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown package or missing digest, gives "".
            return "";
        }
    }

    public String getSubChannel() {
        return ChannelUtils.getAppChannel(context());
    }

    public int getSurveyResState() {
        return request("getSurveyResState").optInt("data");
    }

    public void getSurveyVerForNet() {
        requestAsync("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        requestAsync("getSurveyWinConfig");
    }

    public String getUnshippedOrderList() {
        // The order book's whole store, as a JSON array text.
        return new JSONArray(OrderSyncManager.getInstance().getStore()).toString();
    }

    public void getUnshippedOrderListInThread() {
        // Runs getLostOrderData on the pool instead of the engine's thread.
        ThreadPoolManager.getInstance().execute(this::getLostOrderData);
    }

    public String getUpdateInfo() {
        return answered("getVerForNet").optString("data");
    }

    public void getUserInfo(int type, ResultCallback callback) {
        // Success needs a non-null payload with code 0. msg is the payload's data, or "" when
        // there is no payload.
        SocialManager.getInstance().updateUserInfo(type, payload -> callback.onResult(
                payload != null && payload.getCode() == 0, payload == null ? "" : payload.getData()));
    }

    public void getUserSysInfo(String param) {
        requestAsync("getUserSysInfo", "param", param);
    }

    public String getUuid() {
        return ReportInfoCollector.getInstance(context()).getUuid();
    }

    public void getVerForNet() {
        requestAsync("getVerForNet");
    }

    public String getVerName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        SocialManager.getInstance().updateUserInfo(type, 0);
    }

    public String getXyxConfigString() {
        // The latest answer of requestXyxConfig; "" until that call has answered.
        return answered("requestXyxConfig").optString("data");
    }

    public boolean grantedPermission(String name) {
        // Checks a single permission of the app's context, without asking for it.
        return ContextCompat.checkSelfPermission(context(), name) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        requestAsync("hideUpdateWin");
    }

    public boolean identityCardVerification(String idCard) {
        // Null, the wrong length, or a character out of place fails at once. The last character
        // may be a digit, X or x.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits times its weight in ID_WEIGHTS, summed.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 picks the expected check character from "10X98765432": remainder 0 expects '1',
        // remainder 2 expects 'X'. A lowercase x is compared as X.
        if (Character.toUpperCase(idCard.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            return false;
        }
        try {
            // An impossible date such as month 13 throws DateTimeParseException and fails. A date
            // later than today fails too.
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    public void initGameConfig(int type) {
        requestAsync("initGameConfig", answer -> {
            // Runs on the pool thread. A "data" entry that does not parse as XML key values is
            // ignored, and the older config stays.
            XmlKeyValues config = XmlKeyValues.fromXml(answer.optString("data"));
            if (config != null) {
                // The text is saved before the config is put in memory, so getConfigValue finds
                // the same config after a restart.
                saveGameConfig(answer.optString("data"));
                AppBridge.getInstance().setConfigState(config);
            }
        }, "type", type);
    }

    /** Saves the game config in the files directory, where AppUtils.readXmlValue reads it after a restart. */
    private static void saveGameConfig(String xml) {
        // The file name and the tag below come from StringDecryptor; the tag is the value
        // getConfigValue passes to AppUtils.readXmlValue.
        File file = new File(AppBridge.getInstance().getContextOrApp().getFilesDir(), StringDecryptor.decrypt(new byte[]{}, 234));
        String tag = StringDecryptor.decrypt(new byte[]{}, 142);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // htmlEncode escapes the config so it is stored as the text of one element. For
            // example, "<a/>" is written as "&lt;a/&gt;".
            out.write(("<config><" + tag + ">" + TextUtils.htmlEncode(xml) + "</" + tag + "></config>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed. The caller still sets the config in memory, but it
            // will not be there after a restart.
            e.printStackTrace();
        }
    }

    public void inviteADReport(int adId) {
        requestAsync("inviteADReport", "adId", adId);
    }

    public void inviteBindWX(String openId, String unionId, String nickname, String imgurl) {
        requestAsync("inviteBindWX", "openId", openId, "unionId", unionId, "nickname", nickname, "imgurl", imgurl);
    }

    public void inviteGetRankInfo() {
        requestAsync("inviteGetRankInfo");
    }

    public void inviteLogin() {
        requestAsync("inviteLogin");
    }

    public void invitePassReport(int levelId) {
        requestAsync("invitePassReport", "levelId", levelId);
    }

    public void inviteShare() {
        requestAsync("inviteShare");
    }

    public void inviteVisit() {
        requestAsync("inviteVisit");
    }

    public void inviteWithDraw(int account, float acountInfo) {
        requestAsync("inviteWithDraw", "account", account, "acountInfo", acountInfo);
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return AdManager.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public boolean isAdReady(String adName) {
        return AdController.getController().isAdReady(adName);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String name) {
        // true when the fee file has an entry with that name.
        return feeInfo().findByName(name) != null;
    }

    public boolean isExistModule(String vValue) {
        try {
            // Class.forName also initializes the class, running its static initializers, when it
            // loads.
            Class.forName(vValue);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isMoreGameBtn() {
        return GameBridge.checkMoreGame();
    }

    public boolean isPatch() {
        return request("isPatch").optBoolean("data");
    }

    public boolean isPayReady() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // Needs a default agent that reports itself initialized.
        return agent != null && agent.isInited();
    }

    public boolean isSupportExit() {
        return GameBridge.canExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int code, String data) {
        // The code goes to StatsReporter as text, paired with the data.
        StatsReporter.reportPair(String.valueOf(code), data);
    }

    public void login(int clickFlag, ResultCallback callback) {
        // Without the player's click, an account already signed in is answered at once.
        Marker latest = CallbackDispatcher.getInstance().getLatest();
        // Without the player's click (clickFlag 0), a latest marker with result 0 answers at once
        // with its name, and no login is started.
        if (clickFlag == 0 && latest != null && latest.getResult() == 0) {
            callback.onResult(true, latest.getName());
            return;
        }
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // Only a MideDexSdk agent can log in. Any other agent, or none, fails at once with "".
        if (!(agent instanceof MideDexSdk)) {
            callback.onResult(false, "");
            return;
        }
        // Registered before onStart below, so a marker sent while the login starts is not missed.
        CallbackDispatcher.getInstance().addListener(new CallbackDispatcher.Listener() {
            @Override
            public void onMarker(Marker marker) {
                // Removes itself on the first marker, so the callback runs once per login call.
                CallbackDispatcher.getInstance().removeListener(this);
                callback.onResult(marker.getResult() == 0, marker.getName());
            }
        });
        MideDexSdk.getLoginCallback((MideDexSdk) agent).onStart();
    }

    public void loginAndGetUserInfo(int clickFlag, ResultCallback callback) {
        int type = socialType();
        // Logs in to the default social platform, then fetches its user info with the same type. A
        // failed login reports the payload's data or "".
        SocialManager.getInstance().login(type, payload -> {
            if (payload != null && payload.getCode() == 0) {
                getUserInfo(type, callback);
            } else {
                callback.onResult(false, payload == null ? "" : payload.getData());
            }
        });
    }

    public String nativeGetConfigString() {
        RemoteConfig config = RemoteConfig.load(context());
        // "" when the config cannot be loaded or holds no source JSON.
        return config == null || config.getSourceJson() == null ? "" : config.getSourceJson();
    }

    public void netCashAwardCoins(int coins) {
        requestAsync("netCashAwardCoins", "coins", coins);
    }

    public void netCashBindAL(String account) {
        requestAsync("netCashBindAL", "account", account);
    }

    public void netCashBindWX(String openid, String unionid, String nickname, String imgurl) {
        requestAsync("netCashBindWX", "openid", openid, "unionid", unionid, "nickname", nickname, "imgurl", imgurl);
    }

    public void netCashCustomWithDraw(String key, float money) {
        requestAsync("netCashCustomWithDraw", "key", key, "money", money);
    }

    public void netCashEnterWallet() {
        requestAsync("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        requestAsync("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String id, String name, float money) {
        requestAsync("netCashGetNewWithDraw", "id", id, "name", name, "money", money);
    }

    public void netCashGetPiggly() {
        requestAsync("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        requestAsync("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String param) {
        requestAsync("netCashGetRecordRequire", "param", param);
    }

    public void netCashGetRequireWithDraw(String id, String name, float money) {
        requestAsync("netCashGetRequireWithDraw", "id", id, "name", name, "money", money);
    }

    public void netCashGetUserInfo(String userId, String accessToken) {
        requestAsync("netCashGetUserInfo", "userId", userId, "accessToken", accessToken);
    }

    public void netCashGetWithDrawConfig() {
        requestAsync("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String type, int channel, float count) {
        requestAsync("netCashLimitWithdraw", "type", type, "channel", channel, "count", count);
    }

    public void netCashLogin() {
        requestAsync("netCashLogin");
    }

    public void netCashQuickAward(int type, String id, int count) {
        requestAsync("netCashQuickAward", "type", type, "id", id, "count", count);
    }

    public void netCashWXLogin(String openid, String unionid, String nickname, String imgurl) {
        requestAsync("netCashWXLogin", "openid", openid, "unionid", unionid, "nickname", nickname, "imgurl", imgurl);
    }

    public void netCashWithDrawCoins(String userId, int channel, float fencount) {
        requestAsync("netCashWithDrawCoins", "userId", userId, "channel", channel, "fencount", fencount);
    }

    public void netCashWithdraw(String type, int channel, float count) {
        requestAsync("netCashWithdraw", "type", type, "channel", channel, "count", count);
    }

    public void notifyNotification(int id, String content, long delay, int repeat, HashMap<String,String> extras) {
        // shown under the app's name after delay seconds (while the app runs), one notification per id
        final Context context = context();
        final String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id, as text, names the notification, so a later call with the same id shows
                // under the same name.
                NotificationHelper.getInstance(context).showNotification(title, content, String.valueOf(id), 1, repeat);
            }
        }, Math.max(delay, 0) * 1000L);
    }

    public void onPageEnd(String param) {
        GameEventTracker.trackPageEnd(param);
    }

    public void onPageStart(String param) {
        GameEventTracker.trackPageStart(param);
    }

    public void openActivityNotice() {
        // the notice configuration is asked of the game server, then shown notice by notice
        requestAsync("openActivityNotice", answer -> HandlerUtil.post(() -> NoticeDialog.getInstance().processNotices(answer.optString("data"))));
    }

    public void openActivityPage() {
        // The activity page's address for company index 0; a null address is handed on when it is
        // not set.
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.getInstance().getUrl(RemoteSettings.ACTIVITY_PAGE_URL, 0), null);
    }

    public void openActivityWeb(String url, String title) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openAd(String adName) {
        AdController.getController().openAd(adName);
    }

    /**
     * The embedded native ad: the ad's loaded native ad drawn at (x, y), width by height
     * (NativeAdManager.openEmbeddedAd); the place goes to the ad under the entries its view reads.
     */
    public void openAd(String adName, int x, int y, int width, int height) {
        // Null when no native ad is loaded; loadedNativeAd has then asked for one, and nothing is
        // drawn on this call.
        AdSlot adSlot = loadedNativeAd(adName);
        if (adSlot != null) {
            AdInfo adInfo = adSlot.getADParam();
            // x, width and height go under the entries putPlace writes; y is put next under its
            // own entry.
            putPlace(adInfo, x, width, height);
            adInfo.putParam(StringDecryptor.decode(new byte[]{}, 66), String.valueOf(y));
            // Draws the ad in the host AdManager gives for this ad's config.
            NativeAdManager.getInstance().openEmbeddedAd(adSlot, AdManager.getInstance().getAdHost(adInfo));
        }
    }

    /**
     * The native ad loaded for the ad of that name, put with the native ad manager under the ad's id.
     * Null when none is loaded: the ad is asked for as openAd(name) asks (AdController: its load, or
     * its failure, reaches the game; a name the config lacks fails at once).
     */
    private AdSlot loadedNativeAd(String adName) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adName);
        // A name the config lacks and a config without a loaded slot both reach the request below.
        AdSlot adSlot = adInfo == null ? null : AdManager.getInstance().getAdSlot(adInfo);
        if (adSlot == null) {
            AdController.getController().openAd(adName);
            return null;
        }
        // Registered under the ad's id, which closeMSGAD later passes to closeNativeAd.
        NativeAdManager.getInstance().putNativeData(adInfo.getAdId(), adSlot);
        return adSlot;
    }

    /** Shows the ad's loaded native ad in the view its render type and ad type name (NativeAdManager.dispatchNativeAd). */
    private void dispatchNativeAd(String adName) {
        AdSlot adSlot = loadedNativeAd(adName);
        if (adSlot != null) {
            // Uses the same ad config as the slot's, so entries put before this call (openYsAd,
            // showMsgAD) reach the view.
            NativeAdManager.getInstance().dispatchNativeAd(adSlot.getADParam(), AdManager.getInstance().getAdHost(adSlot.getADParam()));
        }
    }

    public void openAppraise() {
        GameBridge.openAppraise();
    }

    public void openAuth() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        Activity activity = AppActivity.activity;
        // Needs a MideDexSdk agent and a live AppActivity; otherwise nothing is shown.
        if (agent instanceof MideDexSdk && activity != null) {
            MideDexSdk sdk = (MideDexSdk) agent;
            // Posted to the main thread, where the dialog is built and shown.
            HandlerUtil.post(() -> {
                LoginTipDialog dialog = new LoginTipDialog(activity);
                dialog.setListener(MideDexSdk.getLoginCallback(sdk));
                // Kept as the agent's account dialog, so setAuthForceClose can dismiss it later.
                MideDexSdk.setAccountDialog(sdk, dialog);
                dialog.show();
            });
        }
    }

    public void openAutoPos(String appuuid) {
        requestAsync("openAutoPos", "appuuid", appuuid);
    }

    public void openClientCenter(String title, String url, boolean isCustomChannel) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openDB() {
        // the app's own database, made on first use
        context().openOrCreateDatabase(context().getPackageName() + ".db", Context.MODE_PRIVATE, null).close();
    }

    public int openDeepLink(String content) {
        // 1 when an installed app takes the link, 0 when none does
        Context context = AppBridge.getInstance().getContextOrApp();
        // The content is trimmed before parsing, so surrounding spaces do not spoil the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first, so a link no installed app handles returns 0 instead of failing in
        // startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return 0;
        }
        context.startActivity(intent);
        return 1;
    }

    public void openDialogWeb(String url, String title) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openExitGame() {
        GameBridge.openExitGame();
    }

    public void openFeedback() {
        openFeedback(null, null);
    }

    public void openFeedback(String param) {
        openFeedback(null, param);
    }

    public void openFeedback(String title, String param) {
        // Example: with param "a=1", the feedback address gets "?a=1", or "&a=1" when it already
        // has a query; a bare value "x" becomes "param=x".
        String url = RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.FEEDBACK_URL, 0), param);
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openInnerUrl(String url) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, null);
    }

    public void openMarket(String pkgName) {
        GameBridge.openMarket(pkgName);
    }

    public void openMarketPlus(String pkgName, String marketPkg) {
        PayCore.getInstance().openMarket(pkgName, marketPkg);
    }

    public void openMiniProgram(String appId, String param) {
        SocialManager.getInstance().launchMiniProgram(SOCIAL_WX, appId, param);
    }

    public void openMoreGame() {
        GameBridge.openMoreGame();
    }

    public void openNewIntegralActivity(String userId) {
        String url = RemoteSettings.getInstance().getUrl(RemoteSettings.INTEGRAL_URL, 0);
        // The user id is encoded into a "userId=" query, for example "a b" gives "userId=a%20b".
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(url, "userId=" + Uri.encode(userId)), null);
    }

    public void openNewIntegralActivityV3(String userId) {
        String url = RemoteSettings.getInstance().getUrl(RemoteSettings.INTEGRAL_V3_URL, 0);
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(url, "userId=" + Uri.encode(userId)), null);
    }

    public boolean openNotificationSettings() {
        return PayCore.getInstance().openSettings();
    }

    public void openPrivacyPolicy() {
        // Opens the privacy policy for company index 0, using the current activity as the context.
        RemoteSettings.getInstance().openPrimaryUrl(AppBridge.getInstance().getCurrentActivity(), 0);
    }

    public void openQuestionH5(String param) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.QUESTION_URL, 0), param), null);
    }

    public void openQuestionnaire(String param) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.QUESTIONNAIRE_URL, 0), param), null);
    }

    public void openRank() {
        requestAsync("openRank");
    }

    public void openSurveyH5(String param) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.SURVEY_URL, 0), param), null);
    }

    public void openUrl(String url) {
        // in the device's browser
        SplashConfig.openUrl(AppBridge.getInstance().getCurrentActivity(), url);
    }

    public void openUserAgreement() {
        RemoteSettings.getInstance().openFallbackUrl(AppBridge.getInstance().getCurrentActivity(), 0);
    }

    public void openUserAgreementByWeb() {
        // Opens the same agreement page as openUserAgreement.
        RemoteSettings.getInstance().openFallbackUrl(AppBridge.getInstance().getCurrentActivity(), 0);
    }

    public void openUserAgreementNoCompany() {
        // the agreement without the company's name: company index 1
        RemoteSettings.getInstance().openFallbackUrl(AppBridge.getInstance().getCurrentActivity(), 1);
    }

    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        SocialManager.getInstance().openWxCustomer(corpId, url, payload -> {
            JSONObject msg = new JSONObject();
            try {
                // A null payload gives code "-1" and errorMsg "". Otherwise both come from the
                // payload.
                msg.put("code", payload == null ? "-1" : String.valueOf(payload.getCode()));
                msg.put("errorMsg", payload == null ? "" : payload.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // msg carries the JSON in both cases. Success needs a payload with code 0.
            callback.onResult(payload != null && payload.getCode() == 0, msg.toString());
        });
    }

    /**
     * A native ad in the view its config names; the engine's x, width and height go to the ad under the
     * entries openAd(name, x, y, w, h) puts them (its y is not passed on).
     */
    public void openYsAd(String adName, int x, int width, int height) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adName);
        // Puts the place only when the ad is configured; dispatchNativeAd still runs and asks for
        // the ad when none is loaded.
        if (adInfo != null) {
            putPlace(adInfo, x, width, height);
        }
        dispatchNativeAd(adName);
    }

    /** The engine's x, width and height of an ad, under the entries its views read them (y is put apart: openYsAd has none). */
    private static void putPlace(AdInfo adInfo, int x, int width, int height) {
        adInfo.putParam(StringDecoder.decode(new byte[]{}, 87), String.valueOf(x));
        adInfo.putParam(StringDecoder.decode(new byte[]{}, 148), String.valueOf(width));
        adInfo.putParam(StringDecryptor.decode(new byte[]{}, 61), String.valueOf(height));
    }

    /** openYsAd with the engine's y too; nothing in the tree reads a limit. */
    public void openYsAdLimitSize(String adName, int x, int y, int width, int height, int limit) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adName);
        // y goes under the same entry openAd(name, x, y, w, h) uses, before openYsAd puts the
        // rest.
        if (adInfo != null) {
            adInfo.putParam(StringDecryptor.decode(new byte[]{}, 66), String.valueOf(y));
        }
        openYsAd(adName, x, width, height);
    }

    public void orderPay(HashMap<String,String> serverId) {
        PayParams params = new PayParams(serverId);
        // A pay type of 0 in the map is replaced with the default pay type before paying.
        if (params.getPayType() == 0) {
            params.setPayType(getDefaultPayType());
        }
        PayCore.getInstance().pay(params);
    }

    public void orderPay(String serverId) {
        GameBridge.startPaymentFromString(serverId);
    }

    public void orderPay(boolean serverId, String customDatas) {
        GameBridge.startPaymentFromString(customDatas);
    }

    public void orderPay(int serverId) {
        // Pays one unit of that fee point with the default pay type and no user data.
        payFee(serverId, getDefaultPayType(), 1, "", "");
    }

    public void orderPay(int serverId, HashMap<String,String> customDatas) {
        // The map becomes a JSON object text, used as the user data.
        payFee(serverId, getDefaultPayType(), 1, new JSONObject(customDatas).toString(), "");
    }

    public void orderPay(int serverId, String customDatas) {
        payFee(serverId, getDefaultPayType(), 1, customDatas, "");
    }

    public void orderPay(int serverId, int customDatas) {
        // The second int is the pay type.
        payFee(serverId, customDatas, 1, "", "");
    }

    public void orderPay(int serverId, int payType, String userData) {
        payFee(serverId, payType, 1, userData, "");
    }

    public void orderPay(int serverId, int price, String itemName, String itemDesc, int payType, String userData, String orderInfo, String extra) {
        // The price is passed as given, in place of any fee-file lookup; the fee id is only used
        // for the order key and the result.
        GameBridge.startPayment(itemName, orderKey(serverId, userData, orderInfo), price, itemDesc, "", extra, payType, serverId, userData);
    }

    public void orderPay(int serverId, int price, String itemName, String itemDesc, int payType, String userData, String orderInfo, String extra, String ext) {
        // The same as the previous overload, except ext fills the slot that one leaves "".
        GameBridge.startPayment(itemName, orderKey(serverId, userData, orderInfo), price, itemDesc, ext, extra, payType, serverId, userData);
    }

    public void orderPay(int serverId, int payType, int count, String userData) {
        payFee(serverId, payType, count, userData, "");
    }

    public void orderPayWithType(int serverId, int channel, int channelmailmt, String ut) {
        // channel is used as the pay type, with one unit and ut as user data.
        payFee(serverId, channel, 1, ut, "");
    }

    public void profileSignIn(String aid, String auth) {
        GameEventTracker.signInProfile(aid, auth);
    }

    public void profileSignOff() {
        GameEventTracker.signOutProfile();
    }

    public void pullLaunchAppList(String jsonData) {
        requestAsync("pullLaunchAppList", "jsonData", jsonData);
    }

    public void pvpAdReport(int adid) {
        requestAsync("pvpAdReport", "adid", adid);
    }

    public void pvpBindWX(String openid, String endid, String nick) {
        requestAsync("pvpBindWX", "openid", openid, "endid", endid, "nick", nick);
    }

    public void pvpGameStart(String count) {
        requestAsync("pvpGameStart", "count", count);
    }

    public void pvpLogin(String openid, String endid, String nick) {
        requestAsync("pvpLogin", "openid", openid, "endid", endid, "nick", nick);
    }

    public void pvpReceiveAward(String month) {
        requestAsync("pvpReceiveAward", "month", month);
    }

    public void pvpTicketReport(int type, int count) {
        requestAsync("pvpTicketReport", "type", type, "count", count);
    }

    public void pvpWithDraw(String monthFen) {
        requestAsync("pvpWithDraw", "monthFen", monthFen);
    }

    public void pvpWithDrawList(int pageNum, int pageSize) {
        requestAsync("pvpWithDrawList", "pageNum", pageNum, "pageSize", pageSize);
    }

    public void rankListUserData(String nick, String headImg) {
        requestAsync("rankListUserData", "nick", nick, "headImg", headImg);
    }

    public void replenishmentPayOrder() {
        // Same as getLostOrderData: the missed-order query, then replay of all kept paid orders.
        getLostOrderData();
    }

    public void reportAbTestAction(String num) {
        GameEventTracker.trackEventWithValue("reportAbTestAction", num);
    }

    public void reportBalance(int balance, int gem) {
        // Both values go as text in one "reportBalance" event.
        HashMap<String, String> map = new HashMap<>();
        map.put("balance", String.valueOf(balance));
        map.put("gem", String.valueOf(gem));
        GameEventTracker.trackEventMap("reportBalance", map);
    }

    public void reportPayResult(String payId, int payChannel, int payType, int result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("payId", payId);
        map.put("payChannel", String.valueOf(payChannel));
        map.put("payType", String.valueOf(payType));
        map.put("result", String.valueOf(result));
        // Sent through AnalyticsDispatcher with the context, not through GameEventTracker.
        AnalyticsDispatcher.getInstance().event(context(), "reportPayResult", map);
    }

    public void reportUserData(String data) {
        requestAsync("reportUserData", "data", data);
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int power, String extra) {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        if (agent != null) {
            // Nothing is reported when no default pay agent exists.
            agent.reportUserGameInfo(roleId, roleName, roleLevel, serverId, serverName, partyName, vipLevel, power, extra);
        }
    }

    public void requestPermissions(String name) {
        // Asks for the single permission through the default social platform, or WeChat's when
        // none is loaded.
        SocialManager.getInstance().askPeopleForSomething(0, new String[]{name}, "", "", socialType());
    }

    public void requestXyxConfig(String param) {
        requestAsync("requestXyxConfig", "param", param);
    }

    public void setALiYunUpData(String json) {
        // The JSON text is turned into a map before the real-time upload.
        AnalyticsDispatcher.getInstance().realTimeUpload("ALiYunUpData", JsonUtils.toMap(json));
    }

    public void setAccountId(String accountid) {
        AnalyticsDispatcher.getInstance().setAccountId(accountid);
    }

    public void setAuthForceClose(boolean forceClose) {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // Only a force close with a MideDexSdk agent dismisses anything; false does nothing.
        if (forceClose && agent instanceof MideDexSdk) {
            LoginTipDialog dialog = MideDexSdk.getAccountDialog((MideDexSdk) agent);
            if (dialog != null) {
                // Dismissed on the main thread, as the dialog was shown there by openAuth.
                HandlerUtil.post(dialog::dismiss);
            }
        }
    }

    public void setCommonParameter(String jsonStr) {
        AnalyticsDispatcher.getInstance().trackCommonParameter(JsonUtils.toMap(jsonStr));
    }

    public void setConsumeOrderSwitch(boolean isConsume) {
        MmkvStore.putBoolean(KEY_CONSUME_ORDER, isConsume);
    }

    public void setDebug(boolean isDebug) {
        // Sets the same Logger flag as setLogFlag.
        Logger.getInstance().setLoggable(isDebug);
    }

    public void setDomainType(int type) {
        // Read only when later server calls build their address.
        domainType = type;
    }

    public void setGameName(String gameName) {
        AnalyticsDispatcher.getInstance().trackCommonParameter(Collections.<String, Object>singletonMap("gameName", gameName));
    }

    public void setGameSystemUrl(String url, String version) {
        // request adds "/" between the address and the call's name, so an address ending in "/"
        // gives a double slash.
        serverUrl = url;
        serverVersion = version;
    }

    public void setHideAdFlag(int adFlag) {
        MmkvStore.putInt(KEY_HIDE_AD_FLAG, adFlag);
    }

    public void setKeyEnable(boolean isEnable, long delay) {
        // Applied after delay milliseconds on the handler. Even with 0, getKeyEnable returns the
        // old value until the runnable runs, and of overlapping calls the last to run wins.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = isEnable;
            }
        }, delay);
    }

    public void setLogFlag(boolean flag) {
        Logger.getInstance().setLoggable(flag);
    }

    public void setNodeInfo(String info) {
        requestAsync("setNodeInfo", "info", info);
    }

    public void setPayWxFirst() {
        // Sets the pay mode to PAY_TYPE_WX (2); setPayZfbFirst sets PAY_TYPE_ZFB (1).
        GameBridge.setPayMode(PAY_TYPE_WX);
    }

    public void setPayZfbFirst() {
        GameBridge.setPayMode(PAY_TYPE_ZFB);
    }

    public void setSceneName(String sceneName) {
        AnalyticsDispatcher.getInstance().trackCommonParameter(Collections.<String, Object>singletonMap("sceneName", sceneName));
    }

    public void setTjParameter(String plainText) {
        AnalyticsDispatcher.getInstance().trackCustomParameter(plainText);
    }

    public void setTrackArtifact(String config) {
        // Only the JSON's keys are used, as the names of the events to monitor; their values are
        // ignored.
        AnalyticsManager.getInstance().registerMonitorEvent(new ArrayList<>(JsonUtils.toMap(config).keySet()));
    }

    public void share(HashMap<String,String> params) {
        SocialManager.getInstance().share(params);
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_MILLIS);
    }

    public void shockPhoneTime(long time) {
        // The time is narrowed to an int of milliseconds.
        VivoUnionSDK.gameVibrate((int) time);
    }

    /** The message ad: the ad's entries the JSON gives (its place, size...) are put first, then it is shown as openYsAd. */
    public void showMsgAD(String msgId, String jsonStr) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(msgId);
        if (adInfo != null) {
            // The JSON's entries overwrite the config's entries with the same key. An unknown ad
            // keeps none of them.
            adInfo.params.putAll(AdLoader.parseJsonMap(jsonStr));
        }
        dispatchNativeAd(msgId);
    }

    public void showPayFailDialog() {
        Activity activity = AppActivity.activity;
        if (activity != null) {
            // The dialog is built and shown on the main thread, and only while AppActivity is
            // live.
            HandlerUtil.post(() -> new MessageDialog(activity, 0, "").show());
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(context(), msg);
    }

    public void startLevel(String level) {
        GameEventTracker.startLevel(level);
    }

    public void sumbitRankData(String jsonData, int level, int roundScore, int roundLastLevel, int compLevel) {
        requestAsync("sumbitRankData", "jsonData", jsonData, "level", level, "roundScore", roundScore, "roundLastLevel", roundLastLevel, "compLevel", compLevel);
    }

    public void upScoreUserData(String params, String params2) {
        requestAsync("upScoreUserData", "params", params, "params2", params2);
    }

    /** Asks the game's server for the ad config; AdManager takes it and starts the ad SDK with its app id. */
    public void updateADCfg() {
        // The answer's data, "" when no answer came, goes to AdManager on the pool thread.
        requestAsync("updateADCfg", answer -> AdManager.getInstance().loadConfig(answer.optString("data")));
    }

    public void updateOrderState(String orderId) {
        // Consumes the order exactly as consumePayOrder does; its returned value is dropped.
        consumePayOrder(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        consumePayOrder(orderId);
    }

    public void updateWxInfoUserData(String openid, String unionid, String nickname, String imgurl) {
        HashMap<String, String> info = new HashMap<>();
        info.put("openid", openid);
        info.put("unionid", unionid);
        info.put("nickname", nickname);
        // The image address is stored under "headimgurl" for the WeChat platform.
        info.put("headimgurl", imgurl);
        SocialManager.getInstance().setUserInfo(SOCIAL_WX, info);
    }

    public void use(String itemid, int itemcount, double itemPrice) {
        GameEventTracker.trackItemUse(itemid, itemcount, itemPrice);
    }

    public void useCDKey(String code) {
        // The result goes to the engine as a tag-14 CDKey result named "useCDKey".
        requestAsync("useCDKey", answer -> postCDKey("useCDKey", answer), "code", code);
    }

    public String wordFilter(String param) {
        // Blocks on the server call; "" when no answer came.
        return request("wordFilter", "param", param).optString("data");
    }

    public void wordFilterUpdate() {
        requestAsync("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean isClick, String param) {
        // isClick is sent as a JSON boolean.
        requestAsync("xyxAdClickExposure", "isClick", isClick, "param", param);
    }
}
