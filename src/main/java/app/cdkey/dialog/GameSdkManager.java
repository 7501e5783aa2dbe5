package app.cdkey.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;
import java.util.HashMap;

import app.api.signing.RemoteSettings;
import app.common.toast.ToastUtils;
import app.core.bridge.AppBridge;
import app.http.HttpHelper;
import app.log.Logger;
import app.model.bean.NoticeDialog;
import app.notify.NotificationHelper;
import app.remoteconfig.SplashConfig;
import app.task.ThreadPoolManager;
import app.update.download.TaskManager;
import app.util2.AssetTextReader;
import app.util2.ChannelUtils;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.util2.SystemUtils2;

/**
 * The façade that AppActivity's engine calls go through: each method hands on to the part of the
 * program that does its work. Results that the engine waits for travel back to AppActivity as
 * EventBus posts (TaggedArgs, ResponseRecord) or through a ResultCallback. A method whose part is
 * not in the build yet only logs its call.
 */
public class GameSdkManager {

    private static final String TAG = "GameSdkManager";

    private static final GameSdkManager instance = new GameSdkManager();

    public interface ResultCallback {
        void onResult(boolean isSuc, String msg);
    }

    public static GameSdkManager getInstance() {
        return instance;
    }

    private static Context context() {
        return AppBridge.getInstance().getContext();
    }

    private static void notJoined(String method, Object... args) {
        LogUtils.logD(TAG, method + Arrays.toString(args) + ": not joined yet");
    }

    public boolean CDKeyIsSupport() {
        notJoined("CDKeyIsSupport");
        return false;
    }

    public void OpenWebGLGame(String url) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, null);
    }

    public void TJChargeResult(String orderID) {
        notJoined("TJChargeResult", orderID);
    }

    public void TJCustomEvent(String eventId) {
        notJoined("TJCustomEvent", eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String,String> label) {
        notJoined("TJCustomEvent", eventId, label);
    }

    public void TJCustomEvent(String eventId, String label) {
        notJoined("TJCustomEvent", eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String,String> map, int value) {
        notJoined("TJEventValue", eventId, map, value);
    }

    public void TJPay(double amount, double coinAmount, int source) {
        notJoined("TJPay", amount, coinAmount, source);
    }

    public void TJPayAndBuy(double amount, String itemid, int itemCount, double coinAmount, int source) {
        notJoined("TJPayAndBuy", amount, itemid, itemCount, coinAmount, source);
    }

    public void applicationExit() {
        notJoined("applicationExit");
    }

    public int authState() {
        notJoined("authState");
        return 0;
    }

    public void bonus(String itemid, int itemcount, double itemPrice, int source) {
        notJoined("bonus", itemid, itemcount, itemPrice, source);
    }

    public void bonus(double coinAmount, int source) {
        notJoined("bonus", coinAmount, source);
    }

    public void buy(String itemid, int itemcount, double itemPrice) {
        notJoined("buy", itemid, itemcount, itemPrice);
    }

    public void cashMoney(int channel, String nick, String account, float money, int index) {
        notJoined("cashMoney", channel, nick, account, money, index);
    }

    public void certification(String name, String code) {
        notJoined("certification", name, code);
    }

    public boolean checkHasCutout() {
        notJoined("checkHasCutout");
        return false;
    }

    public void checkOrderId(String orderId) {
        notJoined("checkOrderId", orderId);
    }

    public void closeAccount() {
        notJoined("closeAccount");
    }

    public void closeAd(String adName) {
        notJoined("closeAd", adName);
    }

    public void closeAutoPos(String appuuid) {
        notJoined("closeAutoPos", appuuid);
    }

    public void closeMSGAD(String id) {
        notJoined("closeMSGAD", id);
    }

    public String consumePayOrder(String orderId) {
        notJoined("consumePayOrder", orderId);
        return "";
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
        TaskManager.getInstance(context()).addTask(taskInfo);
    }

    public void exposure(String oid, String length) {
        notJoined("exposure", oid, length);
    }

    public void failLevel(String level, String reason) {
        notJoined("failLevel", level, reason);
    }

    public void finishLevel(String level, String reason) {
        notJoined("finishLevel", level, reason);
    }

    public void gameHolidays() {
        notJoined("gameHolidays");
    }

    public void gameSystemBind(String account, String token, String openId, String nickname, String headImg, int type) {
        notJoined("gameSystemBind", account, token, openId, nickname, headImg, type);
    }

    public void gameSystemLogin(int requestType, String uid, String account, String token, String channel, int loginType, int platform, int level, int vip, HashMap<String,String> extras, String server, String role, String data) {
        notJoined("gameSystemLogin", requestType, uid, account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public void gameSystemLogin(int requestType, String uid, String account, String token, String channel, int loginType, int platform, int level, int vip, String extras, String server, String role, String data) {
        notJoined("gameSystemLogin", requestType, uid, account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public void gameSystemReport(int requestType, String data, int type, int level, int score, HashMap<String,String> extras, String server, String role) {
        notJoined("gameSystemReport", requestType, data, type, level, score, extras, server, role);
    }

    public void gameSystemReport(int requestType, String data, int type, int level, int score, String extras, String server, String role) {
        notJoined("gameSystemReport", requestType, data, type, level, score, extras, server, role);
    }

    public void getAccountLevel() {
        notJoined("getAccountLevel");
    }

    public String getAdPositionParam(String adName, String key) {
        notJoined("getAdPositionParam", adName, key);
        return "";
    }

    public String getAndroidId() {
        notJoined("getAndroidId");
        return "";
    }

    public String getAppKey() {
        notJoined("getAppKey");
        return "";
    }

    public String getAppName() {
        notJoined("getAppName");
        return "";
    }

    public String getAppid() {
        notJoined("getAppid");
        return "";
    }

    public String getAssetsFileData(String fileName) {
        return AssetTextReader.readAsset(fileName, context());
    }

    public boolean getAuditSwitch() {
        notJoined("getAuditSwitch");
        return false;
    }

    public String getAutoNodeInfo() {
        notJoined("getAutoNodeInfo");
        return "";
    }

    public int getBannerHeight(String adid) {
        notJoined("getBannerHeight", adid);
        return 0;
    }

    public void getBlackConfig(String param) {
        notJoined("getBlackConfig", param);
    }

    public int getButtonType(int roundScore) {
        notJoined("getButtonType", roundScore);
        return 0;
    }

    public String getBuyChannel() {
        notJoined("getBuyChannel");
        return "";
    }

    public String getBuyUserId() {
        notJoined("getBuyUserId");
        return "";
    }

    public String getCLsn() {
        notJoined("getCLsn");
        return "";
    }

    public void getCashConfig() {
        notJoined("getCashConfig");
    }

    public String getChannel() {
        return ChannelUtils.getChannel(context());
    }

    public int getChargeStatus() {
        notJoined("getChargeStatus");
        return 0;
    }

    public void getChatList() {
        notJoined("getChatList");
    }

    public String getCity() {
        notJoined("getCity");
        return "";
    }

    public String getConfigValue(String param) {
        notJoined("getConfigValue", param);
        return "";
    }

    public String getConfigVigameValue(String key) {
        notJoined("getConfigVigameValue", key);
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        notJoined("getConsumeOrderSwitch");
        return false;
    }

    public int getCurBatteryLev() {
        notJoined("getCurBatteryLev");
        return 0;
    }

    public String getCustomSwitch(String key) {
        notJoined("getCustomSwitch", key);
        return "";
    }

    public String getDefaultFeeInfo() {
        notJoined("getDefaultFeeInfo");
        return "";
    }

    public String getDefaultFeeItem(int whichFee) {
        notJoined("getDefaultFeeItem", whichFee);
        return "";
    }

    public int getDefaultPayType() {
        notJoined("getDefaultPayType");
        return 0;
    }

    public void getDhmInfo(String param) {
        notJoined("getDhmInfo", param);
    }

    public String getDnid() {
        notJoined("getDnid");
        return "";
    }

    public long getElapsedRealtime() {
        notJoined("getElapsedRealtime");
        return 0L;
    }

    public String getFeeInfoByType(int feeType) {
        notJoined("getFeeInfoByType", feeType);
        return "";
    }

    public String getFeeItemByTypeAndId(int feeType, int id) {
        notJoined("getFeeItemByTypeAndId", feeType, id);
        return "";
    }

    public void getGameNoticeConfig() {
        notJoined("getGameNoticeConfig");
    }

    public int getGiftCtrlFlagUse(int type) {
        notJoined("getGiftCtrlFlagUse", type);
        return 0;
    }

    public void getHbGroupMsg(int type, String action) {
        notJoined("getHbGroupMsg", type, action);
    }

    public int getHideAdFlag() {
        notJoined("getHideAdFlag");
        return 0;
    }

    public String getHostUrl(String key, String defaultUrl) {
        notJoined("getHostUrl", key, defaultUrl);
        return "";
    }

    public String getImei() {
        notJoined("getImei");
        return "";
    }

    public String getImsi() {
        notJoined("getImsi");
        return "";
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        notJoined("getInviteDevoteList", pageNum, pageSize);
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        notJoined("getInviteDrawList", pageNum, pageSize);
    }

    public void getInviteInfo() {
        notJoined("getInviteInfo");
    }

    public String getIp() {
        notJoined("getIp");
        return "";
    }

    public int getIsHarmonyOs() {
        notJoined("getIsHarmonyOs");
        return 0;
    }

    public boolean getKeyEnable() {
        notJoined("getKeyEnable");
        return false;
    }

    public String getLaunchOption() {
        notJoined("getLaunchOption");
        return "";
    }

    public void getLoginNoticeConfig() {
        notJoined("getLoginNoticeConfig");
    }

    public void getLostOrderData() {
        notJoined("getLostOrderData");
    }

    public void getLostOrderDataV3() {
        notJoined("getLostOrderDataV3");
    }

    public String getLsn() {
        notJoined("getLsn");
        return "";
    }

    public void getMailConfig(String type) {
        notJoined("getMailConfig", type);
    }

    public int getMarketType() {
        notJoined("getMarketType");
        return 0;
    }

    public String getNativeData(String key) {
        return SystemUtils2.getMetaData(context(), key);
    }

    public int getNetState() {
        notJoined("getNetState");
        return 0;
    }

    public String getOaid() {
        notJoined("getOaid");
        return "";
    }

    public String getOpenGLVersion() {
        notJoined("getOpenGLVersion");
        return "";
    }

    public void getOrderData(String orderId) {
        notJoined("getOrderData", orderId);
    }

    public void getOrderDataV3(String orderId) {
        notJoined("getOrderDataV3", orderId);
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getPrjid() {
        notJoined("getPrjid");
        return "";
    }

    public void getProdouctData() {
        notJoined("getProdouctData");
    }

    public void getProdouctDataV3() {
        notJoined("getProdouctDataV3");
    }

    public int getQuestionResState() {
        notJoined("getQuestionResState");
        return 0;
    }

    public void getQuestionWinConfig() {
        notJoined("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        notJoined("getRedPacketSwitch");
        return "";
    }

    public void getReportUserData() {
        notJoined("getReportUserData");
    }

    public String getScreenSafeRect() {
        notJoined("getScreenSafeRect");
        return "";
    }

    public String getSignature() {
        notJoined("getSignature");
        return "";
    }

    public String getSubChannel() {
        notJoined("getSubChannel");
        return "";
    }

    public int getSurveyResState() {
        notJoined("getSurveyResState");
        return 0;
    }

    public void getSurveyVerForNet() {
        notJoined("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        notJoined("getSurveyWinConfig");
    }

    public String getUnshippedOrderList() {
        notJoined("getUnshippedOrderList");
        return "";
    }

    public void getUnshippedOrderListInThread() {
        notJoined("getUnshippedOrderListInThread");
    }

    public String getUpdateInfo() {
        notJoined("getUpdateInfo");
        return "";
    }

    public void getUserInfo(int type, ResultCallback callback) {
        notJoined("getUserInfo", type, callback);
    }

    public void getUserSysInfo(String param) {
        notJoined("getUserSysInfo", param);
    }

    public String getUuid() {
        notJoined("getUuid");
        return "";
    }

    public void getVerForNet() {
        notJoined("getVerForNet");
    }

    public String getVerName() {
        notJoined("getVerName");
        return "";
    }

    public int getVideoLimitOpenNum() {
        notJoined("getVideoLimitOpenNum");
        return 0;
    }

    public void getWeChatInfo(int type) {
        notJoined("getWeChatInfo", type);
    }

    public String getXyxConfigString() {
        notJoined("getXyxConfigString");
        return "";
    }

    public boolean grantedPermission(String name) {
        notJoined("grantedPermission", name);
        return false;
    }

    public void hideUpdateWin() {
        notJoined("hideUpdateWin");
    }

    public boolean identityCardVerification(String idCard) {
        notJoined("identityCardVerification", idCard);
        return false;
    }

    public void initGameConfig(int type) {
        notJoined("initGameConfig", type);
    }

    public void inviteADReport(int adId) {
        notJoined("inviteADReport", adId);
    }

    public void inviteBindWX(String openId, String unionId, String nickname, String imgurl) {
        notJoined("inviteBindWX", openId, unionId, nickname, imgurl);
    }

    public void inviteGetRankInfo() {
        notJoined("inviteGetRankInfo");
    }

    public void inviteLogin() {
        notJoined("inviteLogin");
    }

    public void invitePassReport(int levelId) {
        notJoined("invitePassReport", levelId);
    }

    public void inviteShare() {
        notJoined("inviteShare");
    }

    public void inviteVisit() {
        notJoined("inviteVisit");
    }

    public void inviteWithDraw(int account, float acountInfo) {
        notJoined("inviteWithDraw", account, acountInfo);
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        notJoined("isAdBeOpenInLevel", adName, level);
        return false;
    }

    public boolean isAdReady(String adName) {
        notJoined("isAdReady", adName);
        return false;
    }

    public boolean isAdTypeExist(String adType) {
        notJoined("isAdTypeExist", adType);
        return false;
    }

    public boolean isBillingPointExist(String name) {
        notJoined("isBillingPointExist", name);
        return false;
    }

    public boolean isExistModule(String vValue) {
        notJoined("isExistModule", vValue);
        return false;
    }

    public boolean isMoreGameBtn() {
        notJoined("isMoreGameBtn");
        return false;
    }

    public boolean isPatch() {
        notJoined("isPatch");
        return false;
    }

    public boolean isPayReady() {
        notJoined("isPayReady");
        return false;
    }

    public boolean isSupportExit() {
        notJoined("isSupportExit");
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        notJoined("isSupportSocialAgent", type);
        return false;
    }

    public void kafkaReport(int code, String data) {
        notJoined("kafkaReport", code, data);
    }

    public void login(int clickFlag, ResultCallback callback) {
        notJoined("login", clickFlag, callback);
    }

    public void loginAndGetUserInfo(int clickFlag, ResultCallback callback) {
        notJoined("loginAndGetUserInfo", clickFlag, callback);
    }

    public String nativeGetConfigString() {
        notJoined("nativeGetConfigString");
        return "";
    }

    public void netCashAwardCoins(int coins) {
        notJoined("netCashAwardCoins", coins);
    }

    public void netCashBindAL(String account) {
        notJoined("netCashBindAL", account);
    }

    public void netCashBindWX(String openid, String unionid, String nickname, String imgurl) {
        notJoined("netCashBindWX", openid, unionid, nickname, imgurl);
    }

    public void netCashCustomWithDraw(String key, float money) {
        notJoined("netCashCustomWithDraw", key, money);
    }

    public void netCashEnterWallet() {
        notJoined("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        notJoined("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String id, String name, float money) {
        notJoined("netCashGetNewWithDraw", id, name, money);
    }

    public void netCashGetPiggly() {
        notJoined("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        notJoined("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String param) {
        notJoined("netCashGetRecordRequire", param);
    }

    public void netCashGetRequireWithDraw(String id, String name, float money) {
        notJoined("netCashGetRequireWithDraw", id, name, money);
    }

    public void netCashGetUserInfo(String userId, String accessToken) {
        notJoined("netCashGetUserInfo", userId, accessToken);
    }

    public void netCashGetWithDrawConfig() {
        notJoined("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String type, int channel, float count) {
        notJoined("netCashLimitWithdraw", type, channel, count);
    }

    public void netCashLogin() {
        notJoined("netCashLogin");
    }

    public void netCashQuickAward(int type, String id, int count) {
        notJoined("netCashQuickAward", type, id, count);
    }

    public void netCashWXLogin(String openid, String unionid, String nickname, String imgurl) {
        notJoined("netCashWXLogin", openid, unionid, nickname, imgurl);
    }

    public void netCashWithDrawCoins(String userId, int channel, float fencount) {
        notJoined("netCashWithDrawCoins", userId, channel, fencount);
    }

    public void netCashWithdraw(String type, int channel, float count) {
        notJoined("netCashWithdraw", type, channel, count);
    }

    public void notifyNotification(int id, String content, long delay, int repeat, HashMap<String,String> extras) {
        // shown under the app's name after delay seconds (while the app runs), one notification per id
        final Context context = context();
        final String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance(context).showNotification(title, content, String.valueOf(id), 1, repeat);
            }
        }, Math.max(delay, 0) * 1000L);
    }

    public void onPageEnd(String param) {
        notJoined("onPageEnd", param);
    }

    public void onPageStart(String param) {
        notJoined("onPageStart", param);
    }

    public void openActivityNotice() {
        // the notice configuration is fetched from its address, then shown notice by notice
        final String url = RemoteSettings.getInstance().getUrl(RemoteSettings.NOTICE_URL, 0);
        if (url == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String response = new HttpHelper().postText(url, "").getBody();
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        NoticeDialog.getInstance().processNotices(response);
                    }
                });
            }
        });
    }

    public void openActivityPage() {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.getInstance().getUrl(RemoteSettings.ACTIVITY_PAGE_URL, 0), null);
    }

    public void openActivityWeb(String url, String title) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openAd(String adName) {
        notJoined("openAd", adName);
    }

    public void openAd(String adName, int x, int y, int width, int height) {
        notJoined("openAd", adName, x, y, width, height);
    }

    public void openAppraise() {
        notJoined("openAppraise");
    }

    public void openAuth() {
        notJoined("openAuth");
    }

    public void openAutoPos(String appuuid) {
        notJoined("openAutoPos", appuuid);
    }

    public void openClientCenter(String title, String url, boolean isCustomChannel) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openDB() {
        notJoined("openDB");
    }

    public int openDeepLink(String content) {
        // 1 when an installed app takes the link, 0 when none does
        Context context = AppBridge.getInstance().getContextOrApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        notJoined("openExitGame");
    }

    public void openFeedback() {
        openFeedback(null, null);
    }

    public void openFeedback(String param) {
        openFeedback(null, param);
    }

    public void openFeedback(String title, String param) {
        String url = RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.FEEDBACK_URL, 0), param);
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, title);
    }

    public void openInnerUrl(String url) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), url, null);
    }

    public void openMarket(String pkgName) {
        notJoined("openMarket", pkgName);
    }

    public void openMarketPlus(String pkgName, String marketPkg) {
        notJoined("openMarketPlus", pkgName, marketPkg);
    }

    public void openMiniProgram(String appId, String param) {
        notJoined("openMiniProgram", appId, param);
    }

    public void openMoreGame() {
        notJoined("openMoreGame");
    }

    public void openNewIntegralActivity(String userId) {
        String url = RemoteSettings.getInstance().getUrl(RemoteSettings.INTEGRAL_URL, 0);
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(url, "userId=" + Uri.encode(userId)), null);
    }

    public void openNewIntegralActivityV3(String userId) {
        String url = RemoteSettings.getInstance().getUrl(RemoteSettings.INTEGRAL_V3_URL, 0);
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(url, "userId=" + Uri.encode(userId)), null);
    }

    public boolean openNotificationSettings() {
        Context context = AppBridge.getInstance().getContextOrApp();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void openPrivacyPolicy() {
        RemoteSettings.getInstance().openPrimaryUrl(AppBridge.getInstance().getCurrentActivity(), 0);
    }

    public void openQuestionH5(String param) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.QUESTION_URL, 0), param), null);
    }

    public void openQuestionnaire(String param) {
        RemoteSettings.getInstance().openUrl(AppBridge.getInstance().getContextOrApp(), RemoteSettings.buildUrl(RemoteSettings.getInstance().getUrl(RemoteSettings.QUESTIONNAIRE_URL, 0), param), null);
    }

    public void openRank() {
        notJoined("openRank");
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
        RemoteSettings.getInstance().openFallbackUrl(AppBridge.getInstance().getCurrentActivity(), 0);
    }

    public void openUserAgreementNoCompany() {
        // the agreement without the company's name: company index 1
        RemoteSettings.getInstance().openFallbackUrl(AppBridge.getInstance().getCurrentActivity(), 1);
    }

    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        notJoined("openWxCustomer", corpId, url, callback);
    }

    public void openYsAd(String adName, int x, int width, int height) {
        notJoined("openYsAd", adName, x, width, height);
    }

    public void openYsAdLimitSize(String adName, int x, int y, int width, int height, int limit) {
        notJoined("openYsAdLimitSize", adName, x, y, width, height, limit);
    }

    public void orderPay(HashMap<String,String> serverId) {
        notJoined("orderPay", serverId);
    }

    public void orderPay(String serverId) {
        notJoined("orderPay", serverId);
    }

    public void orderPay(boolean serverId, String customDatas) {
        notJoined("orderPay", serverId, customDatas);
    }

    public void orderPay(int serverId) {
        notJoined("orderPay", serverId);
    }

    public void orderPay(int serverId, HashMap<String,String> customDatas) {
        notJoined("orderPay", serverId, customDatas);
    }

    public void orderPay(int serverId, String customDatas) {
        notJoined("orderPay", serverId, customDatas);
    }

    public void orderPay(int serverId, int customDatas) {
        notJoined("orderPay", serverId, customDatas);
    }

    public void orderPay(int serverId, int payType, String userData) {
        notJoined("orderPay", serverId, payType, userData);
    }

    public void orderPay(int serverId, int price, String itemName, String itemDesc, int payType, String userData, String orderInfo, String extra) {
        notJoined("orderPay", serverId, price, itemName, itemDesc, payType, userData, orderInfo, extra);
    }

    public void orderPay(int serverId, int price, String itemName, String itemDesc, int payType, String userData, String orderInfo, String extra, String ext) {
        notJoined("orderPay", serverId, price, itemName, itemDesc, payType, userData, orderInfo, extra, ext);
    }

    public void orderPay(int serverId, int payType, int count, String userData) {
        notJoined("orderPay", serverId, payType, count, userData);
    }

    public void orderPayWithType(int serverId, int channel, int channelmailmt, String ut) {
        notJoined("orderPayWithType", serverId, channel, channelmailmt, ut);
    }

    public void profileSignIn(String aid, String auth) {
        notJoined("profileSignIn", aid, auth);
    }

    public void profileSignOff() {
        notJoined("profileSignOff");
    }

    public void pullLaunchAppList(String jsonData) {
        notJoined("pullLaunchAppList", jsonData);
    }

    public void pvpAdReport(int adid) {
        notJoined("pvpAdReport", adid);
    }

    public void pvpBindWX(String openid, String endid, String nick) {
        notJoined("pvpBindWX", openid, endid, nick);
    }

    public void pvpGameStart(String count) {
        notJoined("pvpGameStart", count);
    }

    public void pvpLogin(String openid, String endid, String nick) {
        notJoined("pvpLogin", openid, endid, nick);
    }

    public void pvpReceiveAward(String month) {
        notJoined("pvpReceiveAward", month);
    }

    public void pvpTicketReport(int type, int count) {
        notJoined("pvpTicketReport", type, count);
    }

    public void pvpWithDraw(String monthFen) {
        notJoined("pvpWithDraw", monthFen);
    }

    public void pvpWithDrawList(int pageNum, int pageSize) {
        notJoined("pvpWithDrawList", pageNum, pageSize);
    }

    public void rankListUserData(String nick, String headImg) {
        notJoined("rankListUserData", nick, headImg);
    }

    public void replenishmentPayOrder() {
        notJoined("replenishmentPayOrder");
    }

    public void reportAbTestAction(String num) {
        notJoined("reportAbTestAction", num);
    }

    public void reportBalance(int balance, int gem) {
        notJoined("reportBalance", balance, gem);
    }

    public void reportPayResult(String payId, int payChannel, int payType, int result) {
        notJoined("reportPayResult", payId, payChannel, payType, result);
    }

    public void reportUserData(String data) {
        notJoined("reportUserData", data);
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int power, String extra) {
        notJoined("reportUserGameInfo", roleId, roleName, roleLevel, serverId, serverName, partyName, vipLevel, power, extra);
    }

    public void requestPermissions(String name) {
        notJoined("requestPermissions", name);
    }

    public void requestXyxConfig(String param) {
        notJoined("requestXyxConfig", param);
    }

    public void setALiYunUpData(String json) {
        notJoined("setALiYunUpData", json);
    }

    public void setAccountId(String accountid) {
        notJoined("setAccountId", accountid);
    }

    public void setAuthForceClose(boolean forceClose) {
        notJoined("setAuthForceClose", forceClose);
    }

    public void setCommonParameter(String jsonStr) {
        notJoined("setCommonParameter", jsonStr);
    }

    public void setConsumeOrderSwitch(boolean isConsume) {
        notJoined("setConsumeOrderSwitch", isConsume);
    }

    public void setDebug(boolean isDebug) {
        notJoined("setDebug", isDebug);
    }

    public void setDomainType(int type) {
        notJoined("setDomainType", type);
    }

    public void setGameName(String gameName) {
        notJoined("setGameName", gameName);
    }

    public void setGameSystemUrl(String url, String version) {
        notJoined("setGameSystemUrl", url, version);
    }

    public void setHideAdFlag(int adFlag) {
        notJoined("setHideAdFlag", adFlag);
    }

    public void setKeyEnable(boolean isEnable, long delay) {
        notJoined("setKeyEnable", isEnable, delay);
    }

    public void setLogFlag(boolean flag) {
        Logger.getInstance().setLoggable(flag);
    }

    public void setNodeInfo(String info) {
        notJoined("setNodeInfo", info);
    }

    public void setPayWxFirst() {
        notJoined("setPayWxFirst");
    }

    public void setPayZfbFirst() {
        notJoined("setPayZfbFirst");
    }

    public void setSceneName(String sceneName) {
        notJoined("setSceneName", sceneName);
    }

    public void setTjParameter(String plainText) {
        notJoined("setTjParameter", plainText);
    }

    public void setTrackArtifact(String config) {
        notJoined("setTrackArtifact", config);
    }

    public void share(HashMap<String,String> params) {
        notJoined("share", params);
    }

    public void shockPhone() {
        notJoined("shockPhone");
    }

    public void shockPhoneTime(long time) {
        notJoined("shockPhoneTime", time);
    }

    public void showMsgAD(String msgId, String jsonStr) {
        notJoined("showMsgAD", msgId, jsonStr);
    }

    public void showPayFailDialog() {
        notJoined("showPayFailDialog");
    }

    public void showToast(String msg) {
        ToastUtils.showToast(context(), msg);
    }

    public void startLevel(String level) {
        notJoined("startLevel", level);
    }

    public void sumbitRankData(String jsonData, int level, int roundScore, int roundLastLevel, int compLevel) {
        notJoined("sumbitRankData", jsonData, level, roundScore, roundLastLevel, compLevel);
    }

    public void upScoreUserData(String params, String params2) {
        notJoined("upScoreUserData", params, params2);
    }

    public void updateADCfg() {
        notJoined("updateADCfg");
    }

    public void updateOrderState(String orderId) {
        notJoined("updateOrderState", orderId);
    }

    public void updateOrderStateV3(String orderId) {
        notJoined("updateOrderStateV3", orderId);
    }

    public void updateWxInfoUserData(String openid, String unionid, String nickname, String imgurl) {
        notJoined("updateWxInfoUserData", openid, unionid, nickname, imgurl);
    }

    public void use(String itemid, int itemcount, double itemPrice) {
        notJoined("use", itemid, itemcount, itemPrice);
    }

    public void useCDKey(String code) {
        notJoined("useCDKey", code);
    }

    public String wordFilter(String param) {
        notJoined("wordFilter", param);
        return "";
    }

    public void wordFilterUpdate() {
        notJoined("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean isClick, String param) {
        notJoined("xyxAdClickExposure", isClick, param);
    }
}
