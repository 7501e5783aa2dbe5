/*
 * Bridges a cocos2d-x game engine to a game SDK: nearly every static method forwards a call to the
 * GameSdkManager singleton, either on the calling thread or queued onto the Android main thread
 * through MainThreadUtils. Results travel back the other way. SDK callbacks post TaggedArgs or
 * ResponseRecord objects on the default EventBus. The activity registers in onCreate and receives
 * them on the main thread in event and adevent. It formats them as '#'-separated strings and
 * queues the matching native callback on the GL thread. Static fields hold the screen size, the
 * live activity and a shared list of successful pay results, all of them set or filled only after
 * onCreate and the pay callbacks have run.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.game.GameActivity;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ad.model.AdController;
import app.core.bridge.AppBridge;
import app.util2.LogUtils;
import app.util2.MainThreadUtils;
import app.cdkey.dialog.GameSdkManager;
import app.cdkey.dialog.ResponseRecord;
import app.cdkey.dialog.TaggedArgs;
import ads.banner.ReflectionBridge;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members are static so they can be called without an instance. The native methods declared
 * here have their bodies in the library that onLoadNativeLibraries loads, so none of them may be
 * called before that load succeeds.
 */
public class AppActivity extends GameActivity {

    /**
     * Screen size in pixels, copied from the default display in onCreate. Both stay 0 until then,
     * which would make every size that openOriginAd derives from them 0 as well.
     */
    public static int widthk;
    public static int heightk;
    private Handler handler = new Handler();
    /**
     * Points at the most recently created instance, assigned in onCreate. endGame dereferences it,
     * so it must not be called before any instance exists.
     */
    public static Activity activity;

    /**
     * Each successful pay result is appended here as "index#Paysuccess#userData" by
     * PayResultCallCocos2dx. GetPayList joins the entries and ClearPayList removes them one at a
     * time. Being static, the list lives as long as the process rather than the activity.
     */
    public static ArrayList<String> payList = new ArrayList<String>();

    public static void getAccountInfo() {
    }

    /**
     * 清除缓存共用list
     *
     * @param index 传入
     */
    public static void ClearPayList(int index) {
        // Scans in insertion order and removes only the first entry whose text contains the
        // decimal digits of index. It returns at once, so the shift of later elements caused by
        // remove(i) never affects the loop. When nothing matches, the list is left unchanged.
        for (int i = 0; i < payList.size(); i++) {
            String entry = payList.get(i);
            if (entry.contains("" + index)) {
                payList.remove(i);
                return;
            }
        }
    }

    //获取共用list
    public static String GetPayList() {
        // An empty list yields an empty string, not null, so callers can always split the result.
        if (payList.size() < 1) {
            return "";
        }
        // Entries are joined with '$' in insertion order. For example, ["5#Paysuccess#abc",
        // "7#Paysuccess#x"] becomes "5#Paysuccess#abc$7#Paysuccess#x", and a single entry comes
        // back unchanged.
        StringBuilder sb = new StringBuilder("" + payList.get(0));
        for (int i = 1; i < payList.size(); i++) {
            sb.append("$");
            sb.append(payList.get(i));
        }
        return sb.toString();
    }

    //初始化游戏配置
    public static void initGameConfig() {
        // Always passes the fixed argument 1. No other configuration reaches the SDK through this
        // entry point.
        GameSdkManager.getInstance().initGameConfig(1);
    }

    public static void OpenWebGLGame(String url) {
        // Runs on the caller's thread, unlike the wrappers below that hop to the main thread
        // through MainThreadUtils.
        GameSdkManager.getInstance().OpenWebGLGame(url);
    }

    /**
     * 获取当前应用程序名称
     */
    public static String getAppName() {
        return GameSdkManager.getInstance().getAppName();
    }

    /**
     * 获取当前应用程序包名
     */
    public static String getPkgName() {
        return GameSdkManager.getInstance().getPkgName();
    }

    /**
     * 获取当前应用程序ID
     */
    public static String getAppid() {
        return GameSdkManager.getInstance().getAppid();
    }

    /**
     * 获取当前应用程序密钥
     */
    public static String getAppKey() {
        return GameSdkManager.getInstance().getAppKey();
    }

    /**
     * 获取各渠道标识KEY值
     */
    public static String getNativeData(String key) {
        return GameSdkManager.getInstance().getNativeData(key);
    }

    /**
     * 获取分发渠道
     */
    public static String getChannel() {
        return GameSdkManager.getInstance().getChannel();
    }

    public static String getSignature() {
        return GameSdkManager.getInstance().getSignature();
    }

    /**
     * 获取子渠道
     */
    public static String getSubChannel() {
        return GameSdkManager.getInstance().getSubChannel();
    }

    public static void useCDKey(final String code) {
        // Queued to the main thread and returns before the SDK acts. The outcome reaches the
        // engine only if a TaggedArgs with code 14 is later posted, which the event method turns
        // into a CDKeyCallBack.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().useCDKey(code);
            }
        });
    }

    public static void getLoginNoticeConfig() {
        GameSdkManager.getInstance().getLoginNoticeConfig();
    }

    public static void getGameNoticeConfig() {
        GameSdkManager.getInstance().getGameNoticeConfig();
    }

    public static void getSurveyWinConfig() {
        GameSdkManager.getInstance().getSurveyWinConfig();
    }

    public static void getVerForNet() {
        GameSdkManager.getInstance().getVerForNet();
    }

    public static String getUpdateInfo() {
        return GameSdkManager.getInstance().getUpdateInfo();
    }

    public static int getSurveyResState() {
        return GameSdkManager.getInstance().getSurveyResState();
    }

    public static void openQuestionH5(String param) {
        GameSdkManager.getInstance().openQuestionH5(param);
    }

    /************************************CDKEY参数***********S****************************/
    public static boolean CDKeyIsSupport() {
        return GameSdkManager.getInstance().CDKeyIsSupport();
    }


    //CDKEY异步回调
    public static native void CDKeyCallBack(String s);

    //CDKEY服务结果回调
    public void requestCDKeyCallCocos2dx(String type, String status, String msg) {
        // Joins the three parts with '#'. For example, type "1", status "0" and msg "ok" give
        // "1#0#ok". A null part appears as the text "null".
        final String params = type + "#" + status + "#" + msg;
        // The event handler that calls this runs on the main thread, so the native call is queued
        // with Cocos2dxHelper.runOnGLThread and the engine receives it on its GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.CDKeyCallBack(params);
            }
        });
    }

    //广告点击回调：广告id在GL线程交给引擎
    public void AdClickedCall(final String adId) {
        // Clicks and results share the native VideoCallBack. A click sends the bare ad id, while
        // AdResultCall sends seven '#'-separated fields, so the engine tells them apart by the
        // shape of the string.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.VideoCallBack(adId);
            }
        });
    }

    public void AdResultCall(boolean bResult, ResponseRecord adResult) {
        Log.d("AdResultCall", "AdResultCall 1");
        // The fields are id, result, code, name, description, url and label. For example, id "v1",
        // true, code 0, name "n", description "d", url "u" and label "l" give "v1#true#0#n#d#u#l".
        // The %d slot needs getCode to return an integral type, or String.format throws.
        final String params = String.format("%s#%b#%d#%s#%s#%s#%s", adResult.getId(),
                bResult, adResult.getCode(), adResult.getName(), adResult.getDescription(), adResult.getUrl(), adResult.getLabel());
        Log.d("AdResultCall params = ", params);
        // The format is built before the hop to the GL thread, so the engine sees the record's
        // values as they were at the moment of the callback.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdResultCall", "AdResultCall 2");
                AppActivity.VideoCallBack(params);
                Log.d("AdResultCall", "AdResultCall 3");
            }
        });

    }

    //支付回调参数（结果，计费点Id，用户数据）
    public void PayResultCallCocos2dx(String result, int cbIndex, String userData) {

        // Logs the raw inputs before they are mapped, so the log shows even the values that end up
        // as "defult".
        LogUtils.logDebug("pay", "支付回调 result:" + result + ",id:" + cbIndex + ",userData:" + userData);
        // result is the result code: "1" is success, "2" failure and
        // "3" cancel. Any other value sends the literal text "defult" to the engine with no index
        // or user data. Only success is added to payList. Example: "1", 5, "abc" gives
        // "5#Paysuccess#abc".
        String temp = "defult";
        if (result.equals("1")) {
            //成功
            temp = cbIndex + "#Paysuccess#" + userData;
            payList.add(temp); //添加到共用list
        } else if (result.equals("2")) {
            //失败
            temp = cbIndex + "#Payfail#" + userData;
        } else if (result.equals("3")) {
            //取消
            temp = cbIndex + "#Paycancel#" + userData;
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and temp is reassigned in the branches above.
        final String params = temp;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //cocos2dx回调
                AppActivity.PayCheckCallBack(params);
            }
        });
    }

    /**
     * 直接购买商品
     *
     * @param serverId 商品下标值
     */
    public static void orderPay(final int serverId) {
        // Queued on the main thread, so this returns before the order starts. A result reaches the
        // engine only through an event with code 11, which PayResultCallCocos2dx handles.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId);
            }
        });
    }

    /**
     * 直接购买商品，带相关参数的接口
     */
    public static void orderPayWithType(final int serverId, final int channel, final int channelmailmt, final String ut) {
        // Same threading as orderPay(int). All four arguments are captured as final and passed
        // through unchanged.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPayWithType(serverId, channel, channelmailmt, ut);
            }
        });
    }

    /**
     * 按参数字符串购买商品
     */
    public static void orderPay(final String orderId) {
        // Java picks this overload by the String argument type. Otherwise it follows the same
        // main-thread path as the int version.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(orderId);
            }
        });
    }


    /**
     * onPageStart and onPageEnd both post to the main thread in call order, so a start queued
     * before an end for the same page reaches the SDK first.
     */
    public static void onPageStart(final String param) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().onPageStart(param);
            }
        });
    }

    public static void onPageEnd(final String param) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().onPageEnd(param);
            }
        });
    }

    /**
     * The map is captured by reference with no copy made here. Changes the caller makes before the
     * queued Runnable runs are visible to the SDK.
     */
    public static void orderPay(final int serverId, final HashMap<String, String> customDatas) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, customDatas);
            }
        });
    }

    public static void orderPay(final HashMap<String, String> customDatas) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(customDatas);
            }
        });
    }

    public static void orderPay(final boolean isChecked, final String param) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(isChecked, param);
            }
        });
    }

    public static void openOriginAd(final String type, final String style, final String param, final String jsonStr) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sizes come from the screen captured in onCreate. The box is 90% of the width and
                // 30% of the height, placed at 5% from the left and 65% from the top. On a
                // 1080x1920 screen that gives 972x576 at (54, 1248), and the int casts drop any
                // fractions.
                int divW = (int) (widthk * 0.9);
                int divH = (int) (heightk * 0.3);
                int sizeX = (int) (widthk * 0.05);
                int sizeY = (int) (heightk * 0.65);

                // Uses the fixed name "load_msg", which is the same name the no-argument closeAd
                // closes.
                AdController.getController().showAd("load_msg", divW, divH, sizeX, sizeY);
            }
        });
    }


    public static void openDB() {
        // Runs directly on the caller's thread with no main-thread hop, like the other getters and
        // reporters in this group.
        GameSdkManager.getInstance().openDB();
    }

    public static int getHideAdFlag() {
        return GameSdkManager.getInstance().getHideAdFlag();
    }

    public static void requestXyxConfig(String param) {
        GameSdkManager.getInstance().requestXyxConfig(param);
    }

    /**
     * The checked exceptions declared here come from GameSdkManager and are passed on unchanged,
     * so the caller has to handle them.
     */
    public static String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return GameSdkManager.getInstance().getScreenSafeRect();
    }

    public static String getUuid() {
        return GameSdkManager.getInstance().getUuid();
    }

    public static String getConfigValue(String param) {
        return GameSdkManager.getInstance().getConfigValue(param);
    }

    public static void sumbitRankData(final String jsonData, final int level, final int roundScore, final int roundLastLevel,
                                      final int compLevel) {
        // Queued to the main thread with all five values captured. compLevel is passed after
        // roundLastLevel in the same order it is received.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().sumbitRankData(jsonData, level, roundScore, roundLastLevel,compLevel);
            }
        });
    }

    public static int getButtonType(final int roundScore) {
       // Synchronous. The returned int comes straight from the SDK for the given score.
       return GameSdkManager.getInstance().getButtonType(roundScore);
    }

    public static String getOaid() {
        return GameSdkManager.getInstance().getOaid();
    }

    public static String getAndroidId() {
        return GameSdkManager.getInstance().getAndroidId();
    }

    public static String getPid() {
        // Unlike getAndroidId, which asks GameSdkManager, this reads straight from
        // Utils.getAndroidId, so the two getters go through different code paths.
        return Utils.getAndroidId();
    }

    public static void showYXDebugDialog() {
        // Calls whatever method ReflectionBridge has configured. This class adds nothing to that
        // call.
        ReflectionBridge.getInstance().invokeConfiguredMethod();
    }

    public static void getBlackConfig(String param) {
        GameSdkManager.getInstance().getBlackConfig(param);
    }

    public static void openActivityPage() {
        // This group of page openers all post to the main thread and return at once, so nothing
        // about the page's outcome is reported back to the caller.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openActivityPage();
            }
        });
    }

    public static void openActivityNotice() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openActivityNotice();
            }
        });
    }

    public static void openPrivacyPolicy() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public static void openUserAgreementByWeb() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public static void getDhmInfo(String param) {
        // Synchronous, with the param string passed through unchanged.
        GameSdkManager.getInstance().getDhmInfo(param);
    }

    public static void openUserAgreement() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openUserAgreement();
            }
        });
    }

    public static void openUserAgreementNoCompany() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public static void setPayZfbFirst() {
        // setPayZfbFirst and setPayWxFirst take no arguments. Each one calls its own SDK setter on
        // the caller's thread.
        GameSdkManager.getInstance().setPayZfbFirst();
    }

    public static void setPayWxFirst() {
        GameSdkManager.getInstance().setPayWxFirst();
    }

    public static void setHideAdFlag(int adFlag) {
        GameSdkManager.getInstance().setHideAdFlag(adFlag);
    }

    public static void kafkaReport(int code, String data) {
        GameSdkManager.getInstance().kafkaReport(code, data);
    }

    public static boolean getAudit() {
        // Reads the "audit" custom switch. Only the exact text "0" returns false, and any other
        // value, including an empty string, returns true. For example, "0" gives false and "1"
        // gives true.
        String mode = GameSdkManager.getInstance().getCustomSwitch("audit");
        Log.d("asdd", mode);
        if (mode.equals("0")) {
            Log.d("asdd", "getAudit 0");
            return false;
        }
        Log.d("asdd", "getAudit 1");
        return true;
    }

    public static boolean getVideoLogo() {
        // Same rule as getAudit, applied to the "vlogo" switch: anything but "0" counts as on.
        String videoLogo = GameSdkManager.getInstance().getCustomSwitch("vlogo");
        return !videoLogo.equals("0");
    }

    public static void openZhuXiao() {
        Log.d("asdd", "openZhuXiao");
    }

    //异步视频广告回调
    public static native void VideoCallBack(String s);

    //支付结果回调
    public static native void PayCheckCallBack(String s);

    //实名验证
    public static void certification(String name, String code) {
        // Both values are passed on directly on the caller's thread.
        GameSdkManager.getInstance().certification(name, code);
    }

    //开启客服
    public static void openClientCenter(String title, String url, boolean isCustomChannel) {
        GameSdkManager.getInstance().openClientCenter(title, url, isCustomChannel);
    }

    public static void openInnerUrl(String url) {
        // url is not declared final, but it is never reassigned, so the anonymous Runnable can
        // still capture it as an effectively final variable.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openInnerUrl(url);
            }
        });
    }

    /**
     * 打开微信小程序
     *
     * @param appId 目标appid
     * @param param 打开的路径以及参数
     */
    public static void openMiniProgram(String appId, String param) {
        // Like openInnerUrl, this captures effectively final parameters and runs the SDK call on
        // the main thread.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openMiniProgram(appId, param);
            }
        });
    }

    //获取提现信息
    public static void getCashConfig() {
        GameSdkManager.getInstance().getCashConfig();
    }

    //申请提现
    public static void cashMoney(int channel, String nick, String account, float money, int index) {
        // All five values are passed through as given, including money as a float, with no checks
        // here.
        GameSdkManager.getInstance().cashMoney(channel, nick, account, money, index);
    }

    public static void getQuestionWinConfig() {
        GameSdkManager.getInstance().getQuestionWinConfig();
    }

    public static void getSurveyVerForNet() {
        GameSdkManager.getInstance().getSurveyVerForNet();
    }

    //获取banner高度
    public static int getBannerHeight(String adid) {
        // Returns the SDK's value for the given ad id directly. This class does no conversion.
        return GameSdkManager.getInstance().getBannerHeight(adid);
    }

    /**
     * 拉取跳转app列表
     *
     * @param jsonData 参数json字符串
     */
    public static void pullLaunchAppList(String jsonData) {
        // pullLaunchAppList starts a request, and getAutoNodeInfo returns a string separately.
        // This class does not tie the two together.
        GameSdkManager.getInstance().pullLaunchAppList(jsonData);
    }

    /**
     * 获取跳转app的信息
     */
    public static String getAutoNodeInfo() {
        return GameSdkManager.getInstance().getAutoNodeInfo();
    }

    public static void openAutoPos(String appuuid) {
        GameSdkManager.getInstance().openAutoPos(appuuid);
    }

    public static void closeAutoPos(String appuuid) {
        GameSdkManager.getInstance().closeAutoPos(appuuid);
    }

    public static String getImsi() {
        return GameSdkManager.getInstance().getImsi();
    }

    public static String getImei() {
        return GameSdkManager.getInstance().getImei();
    }

    public static String getDnid() {
        return GameSdkManager.getInstance().getDnid();
    }

    public static String getPrjid() {
        return GameSdkManager.getInstance().getPrjid();
    }


    /**
     * 广告上报
     *
     * @param adid 广告ID
     */
    public static void pvpAdReport(int adid) {
        // Reports the int ad id on the caller's thread.
        GameSdkManager.getInstance().pvpAdReport(adid);
    }

    public static void downloadApp(String url) {
        GameSdkManager.getInstance().downloadApp(url);
    }

    public static void pvpBindWX(String openid, String endid, String nick) {
        GameSdkManager.getInstance().pvpBindWX(openid, endid, nick);
    }

    public static void pvpLogin(String openid, String endid, String nick) {
        GameSdkManager.getInstance().pvpLogin(openid, endid, nick);
    }

    public static void pvpGameStart(String count) {
        GameSdkManager.getInstance().pvpGameStart(count);
    }

    public static void rankListUserData(String nick, String headImg) {
        GameSdkManager.getInstance().rankListUserData(nick, headImg);
    }

    public static void pvpWithDraw(String monthFen) {
        GameSdkManager.getInstance().pvpWithDraw(monthFen);
    }

    public static void pvpReceiveAward(String month) {
        GameSdkManager.getInstance().pvpReceiveAward(month);
    }


    /**
     * 获取提现记录
     */
    public static void pvpWithDrawList(int pageNum, int pageSize) {
        // pageNum and pageSize are forwarded unchanged, so any paging rules are the SDK's.
        GameSdkManager.getInstance().pvpWithDrawList(pageNum, pageSize);
    }


    /**
     * 邀请功能-绑定微信号
     *
     * @param openId   微信openID
     * @param unionId  微信unionId
     * @param nickname 微信nickname
     * @param imgurl   微信头像
     */
    public static void inviteBindWX(String openId, String unionId, String nickname, String imgurl) {
        // All four strings are passed on in the order received.
        GameSdkManager.getInstance().inviteBindWX(openId, unionId, nickname, imgurl);
    }

    /**
     * 邀请功能-邀请登录
     */
    public static void inviteLogin() {
        GameSdkManager.getInstance().inviteLogin();
    }

    /**
     * 邀请功能-排行列表
     */
    public static void inviteGetRankInfo() {
        GameSdkManager.getInstance().inviteGetRankInfo();
    }

    /**
     * 邀请功能-提现记录分页
     */
    public static void getInviteDrawList(int pageNum, int pageSize) {
        // The paging pair is handled the same way as pvpWithDrawList.
        GameSdkManager.getInstance().getInviteDrawList(pageNum, pageSize);
    }

    /**
     * 邀请功能-贡献列表
     */
    public static void getInviteDevoteList(int pageNum, int pageSize) {
        GameSdkManager.getInstance().getInviteDevoteList(pageNum, pageSize);
    }

    /**
     * 邀请功能-访问
     */
    public static void inviteVisit() {
        GameSdkManager.getInstance().inviteVisit();
    }

    /**
     * 邀请功能-分享
     */
    public static void inviteShare() {
        GameSdkManager.getInstance().inviteShare();
    }

    /**
     * 邀请功能-广告上报
     */
    public static void inviteADReport(int adId) {
        GameSdkManager.getInstance().inviteADReport(adId);
    }

    /**
     * 邀请功能-关卡上报
     */
    public static void invitePassReport(int levelId) {
        GameSdkManager.getInstance().invitePassReport(levelId);
    }


    public static String getBuyChannel() {
        return GameSdkManager.getInstance().getBuyChannel();
    }

    public static void getAccountLevel() {
        GameSdkManager.getInstance().getAccountLevel();
    }

    public static void gameHolidays() {
        GameSdkManager.getInstance().gameHolidays();
    }


    public static void getInviteInfo() {
        GameSdkManager.getInstance().getInviteInfo();
    }

    //单次提现
    public static void netCashGetRequireWithDraw(String id, String name, float money) {
        // netCashGetRequireWithDraw and netCashGetNewWithDraw share one signature, (id, name,
        // money). Each calls its own SDK method directly.
        GameSdkManager.getInstance().netCashGetRequireWithDraw(id, name, money);
    }

    //限制提现
    public static void netCashGetNewWithDraw(String id, String name, float money) {
        GameSdkManager.getInstance().netCashGetNewWithDraw(id, name, money);
    }

    //自定义提现
    public static void netCashCustomWithDraw(String key, float money) {
        // The key and amount are passed as given.
        GameSdkManager.getInstance().netCashCustomWithDraw(key, money);
    }

    //领取存钱罐
    public static void netCashGetPiggly() {
        GameSdkManager.getInstance().netCashGetPiggly();
    }

    public static void netCashGetPigglyInfo() {
        GameSdkManager.getInstance().netCashGetPigglyInfo();
    }

    //领取金币
    public static void netCashGetCoins() {
        GameSdkManager.getInstance().netCashGetCoins();
    }

    //微信登录
    public static void netCashWXLogin(String openid, String unionid, String nickname, String imgurl) {
        GameSdkManager.getInstance().netCashWXLogin(openid, unionid, nickname, imgurl);
    }

    //外部登录
    public static void netCashGetUserInfo(String userId, String accessToken) {
        GameSdkManager.getInstance().netCashGetUserInfo(userId, accessToken);
    }


    public static void netCashEnterWallet() {
        GameSdkManager.getInstance().netCashEnterWallet();
    }


    /**
     * The body is empty and does not call super, so the back key no longer triggers Activity's
     * default finishing behavior.
     */
    @Override
    public void onBackPressed() {
    }

    //登录
    public static void netCashLogin() {
        GameSdkManager.getInstance().netCashLogin();
    }

    /**
     * 拉取提现配置
     */
    public static void netCashGetWithDrawConfig() {
        GameSdkManager.getInstance().netCashGetWithDrawConfig();
    }

    //限制提现
    public static void netCashLimitWithdraw(int channel, float count) {
        // Fixes the type argument to "wx". The overload that takes a String type lets the caller
        // choose it instead.
        GameSdkManager.getInstance().netCashLimitWithdraw("wx", channel, count);
    }


    //普通提现
    public static void netCashWithdraw(int channel, float count) {
        // Same fixed "wx" type as netCashLimitWithdraw(int, float). The String-typed overload
        // further down passes the type through.
        GameSdkManager.getInstance().netCashWithdraw("wx", channel, count);
    }

    //金币提现
    public static void netCashWithDrawCoins(String userId, int channel, float fencount) {
        GameSdkManager.getInstance().netCashWithDrawCoins(userId, channel, fencount);
    }

    /**
     * 手机震动
     */
    public static void shockPhone() {
        GameSdkManager.getInstance().shockPhone();
    }


    public static void openYhxy() {

        // Opens the same page as openUserAgreement, through the same main-thread hop.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openUserAgreement();
            }
        });
    }

    public static int openZfbDp() {
        // Reads the asset "dp.txt" through getAssetsFileData and passes its content as the link to
        // open. The int result is returned unchanged.
        String content = getAssetsFileData("dp.txt");
        return GameSdkManager.getInstance().openDeepLink(content);
    }


    public static void openYszc() {

        // Opens the same page as openPrivacyPolicy, through the same main-thread hop.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * 判断设备网络链接
     */
    public static int getNetState() {
        return GameSdkManager.getInstance().getNetState();
    }


    public static void share(String shareJson) {

        try {
            // Parses the JSON on the caller's thread, so only the SDK call waits for the main
            // thread.
            JSONObject jsonObject = new JSONObject(shareJson);
            Iterator<String> sIterator = jsonObject.keys();
            final HashMap<String, String> params = new HashMap<>();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                // Every top-level key is copied as its string value into a new map. Nested values
                // are taken as their string forms rather than walked.
                params.put(key, jsonObject.getString(key));
            }

            // The map is filled completely before the Runnable is queued, and nothing touches it
            // afterwards, so the main thread sees the finished contents.
            MainThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdkManager.getInstance().share(params);
                }
            });
        } catch (JSONException e) {
            // Invalid JSON, or a key whose value cannot be read as a string, is printed and
            // swallowed. No share request is sent and the caller is not told.
            e.printStackTrace();
        }


    }

    public static boolean getAuditSwitch() {
        return GameSdkManager.getInstance().getAuditSwitch();
    }

    public static String getBuyUserId() {
        return GameSdkManager.getInstance().getBuyUserId();
    }

    public static void setAccountId(String accountid) {
        GameSdkManager.getInstance().setAccountId(accountid);
    }

    public static String getVerName() {
        return GameSdkManager.getInstance().getVerName();
    }

    public static String getCity() {
        return GameSdkManager.getInstance().getCity();
    }

    public static void inviteWithDraw(int account, float acountInfo) {
        GameSdkManager.getInstance().inviteWithDraw(account, acountInfo);
    }

    public static String getDefaultFeeItem(int whichFee) {
        return GameSdkManager.getInstance().getDefaultFeeItem(whichFee);
    }

    public static String getDefaultFeeInfo() {
        return GameSdkManager.getInstance().getDefaultFeeInfo();
    }

    public static void setSceneName(String sceneName) {
        GameSdkManager.getInstance().setSceneName(sceneName);
    }

    public static void replenishmentPayOrder() {
        GameSdkManager.getInstance().replenishmentPayOrder();
    }

    public static int getIsHarmonyOs() {
        return GameSdkManager.getInstance().getIsHarmonyOs();
    }

    public static boolean isPayReady() {
        return GameSdkManager.getInstance().isPayReady();
    }

    public static void exposure(String oid, String length) {
        GameSdkManager.getInstance().exposure(oid, length);
    }

    public static boolean getKeyEnable() {
        return GameSdkManager.getInstance().getKeyEnable();
    }

    public static void setKeyEnable(boolean isEnable) {
        // Always passes 0L as the second argument, so callers cannot set that value through this
        // wrapper.
        GameSdkManager.getInstance().setKeyEnable(isEnable, 0L);
    }

    public static void TJChargeResult(String orderID) {
        GameSdkManager.getInstance().TJChargeResult(orderID);
    }

    public static void reportBalance(int balance, int gem) {
        GameSdkManager.getInstance().reportBalance(balance, gem);
    }

    public static void getUserInfo(int type) {
        // Any result is posted as TaggedArgs code 1 with (isSuc, msg). The event handler reads
        // those as Boolean and String and sends them on through GetUserInfoCallBack.
        GameSdkManager.getInstance().getUserInfo(type, new GameSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new TaggedArgs(1, isSuc, msg));
            }
        });
    }

    public static String getOpenGLVersion() {
        return GameSdkManager.getInstance().getOpenGLVersion();
    }

    public static void setCommonParameter(String jsonStr) {
        GameSdkManager.getInstance().setCommonParameter(jsonStr);
    }

    public static boolean getConsumeOrderSwitch() {
        return GameSdkManager.getInstance().getConsumeOrderSwitch();
    }

    public static int authState() {
        return GameSdkManager.getInstance().authState();
    }

    public static void openAuth() {
        GameSdkManager.getInstance().openAuth();
    }

    public static boolean isBillingPointExist(String name) {
        return GameSdkManager.getInstance().isBillingPointExist(name);
    }

    public static void showPayFailDialog() {
        GameSdkManager.getInstance().showPayFailDialog();
    }

    /**
     * EventBus calls this on the main thread for every posted ResponseRecord, as long as this
     * instance is registered between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ResponseRecord record) {
        // A null record is ignored. Otherwise the id, type and status are read once and then used
        // by the branches below.
        if (record != null) {
            String adId = record.getId();
            String adType = record.getType();
            int status = record.getStatus();
            LogUtils.logDebug("adevent", "广告回调xxx code:" + record.getEvent() + ",adName:" + adId);
            // Event 0 is forwarded as a click with the ad id. Only events 0 and 3 are acted on.
            // Event 3 is also dropped when the ad type is "banner".
            if (record.getEvent() == 0) {
                AdClickedCall(adId);
            } else if (record.getEvent() == 3 && !adType.equals("banner")) {
                // 非banner广告结束，status为0表示成功
                if (status == 0) {
                    // Status 0 counts as success, and any other status is sent as failure with the
                    // same record fields.
                    AdResultCall(true, record);
                } else {
                    AdResultCall(false, record);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TaggedArgs event) {
        if (event != null) {
            Object[] objects = event.getArgs();
            int code = event.getCode();

            switch (code) {
                case 0: {
                    // Posters must put a Boolean at position 0. Any other type throws
                    // ClassCastException, and null throws NullPointerException on unboxing.
                    boolean result = (Boolean) objects[0];
                    loginResultCallCocos2dx(result); //login result
                }
                break;
                // Codes 1 and 2 share one handler. They are posted by getUserInfo and
                // loginAndGetUserInfo, each carrying (Boolean, String).
                case 1:
                case 2: {
                    boolean result = (Boolean) objects[0];
                    String info = (String) objects[1];
                    getUserInfoResultCallCocos2dx(result, info);
                }
                break;
                // Expects three Strings, in the order type, status, msg.
                case 14: {
                    String type = (String) objects[0];
                    String status = (String) objects[1];
                    String msg = (String) objects[2];
                    requestCDKeyCallCocos2dx(type, status, msg);
                }
                break;
                case 11: {

                    String result = (String) objects[0];
                    // The cast to int unboxes an Integer. A Long or any other type in that
                    // position throws ClassCastException.
                    int cbIndex = (int) objects[1];
                    String userData = (String) objects[2];
                    PayResultCallCocos2dx(result, cbIndex, userData);

                    // This case ends with a break inside its block, which has the same effect as
                    // the break placed after the blocks of the cases above.
                    break;
                }

            }

        }
    }

    public static void TJBuy(final String itemid, final int itemcount, final double itemPrice) {
        // The numeric TJ overloads call the SDK as given. The String-typed TJPay and TJPayAndBuy
        // further down parse their amounts first.
        GameSdkManager.getInstance().buy(itemid, itemcount, itemPrice);
    }

    public static void TJUse(final String itemid, final int itemcount, final double itemPrice) {
        GameSdkManager.getInstance().use(itemid, itemcount, itemPrice);
    }

    public static void TJBonus(final double coinAmount, final int source) {
        GameSdkManager.getInstance().bonus(coinAmount, source);
    }

    public static void TJPay(final double amount, final double coinAmount, final int source) {
        GameSdkManager.getInstance().TJPay(amount, coinAmount, source);
    }

    public static void TJPayAndBuy(final double amount, final String itemid, final int itemCount, final double coinAmount, final int source) {
        GameSdkManager.getInstance().TJPayAndBuy(amount, itemid, itemCount, coinAmount, source);
    }


    public static void TJPayCharge(String payId, int payType, int result) {
        // The pay channel is not supplied by the caller. It is looked up from the SDK's default
        // pay type and reported alongside payId, payType and result.
        int payChannel = GameSdkManager.getInstance().getDefaultPayType();
        GameSdkManager.getInstance().reportPayResult(payId, payChannel, payType, result);
    }



    public static void TJProfileSignIn(final String aid, final String auth) {
        GameSdkManager.getInstance().profileSignIn(aid, auth);
    }

    public static void TJProfileSignOff() {
        GameSdkManager.getInstance().profileSignOff();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the native library before super.onCreate. The native methods of this class resolve
        // only once that library is loaded.
        onLoadNativeLibraries();
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the full display size in pixels once. Later rotations or size changes do not
        // update widthk and heightk.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthk = dm.widthPixels;
        heightk = dm.heightPixels;
        // The static reference is replaced on every creation, so it always points at the latest
        // instance.
        activity = this;
        // Registers before any SDK callback can post, so adevent and event can receive them.
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        // Gives keyboard focus to the engine's view, which getInstance returns as a shared
        // instance.
        Cocos2dxGLSurfaceView.getInstance().requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no EventBus delivery reaches an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadNativeLibraries() {
        try {
            // The library name comes from the manifest meta-data key "android.app.lib_name".
            // System.loadLibrary then maps a name such as "game" to libgame.so.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");
            System.loadLibrary(libName);
        } catch (Exception e) {
            // Every failure, such as a missing meta-data bundle or library, is only printed. Any
            // later call into a native method of this class then throws UnsatisfiedLinkError.
            e.printStackTrace();
        }
    }


    /************************************登录参数***********S****************************/


    //设置登录回调
    public void loginResultCallCocos2dx(boolean isSuc) {
        // Sends the literal text "true" or "false", with nothing else attached.
        final String params = isSuc ? "true" : "false";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.LoginCallBack(params);
            }
        });
    }

    //用户信息回调
    public void getUserInfoResultCallCocos2dx(boolean isSuc, String info) {
        // The flag is appended after the info. For example, info "u1" with success gives
        // "u1#true", and an empty info on failure gives "#false".
        final String params = isSuc ? info + "#true" : info + "#false";
        LogUtils.logD("SocialManager", "用户信息回调 params: " + params);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.GetUserInfoCallBack(params);
            }
        });
    }


    //登录回调
    public static native void LoginCallBack(String s);

    //异步请求SDK登录
    public static void login(int clickFlag) {
        // Only isSuc is posted, as code 0. The callback's msg is dropped, so the engine's
        // LoginCallBack receives just "true" or "false".
        GameSdkManager.getInstance().login(clickFlag, new GameSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new TaggedArgs(0, isSuc));
            }
        });
    }

    //获取用户信息回调
    public static native void GetUserInfoCallBack(String s);

    //登录并获取用户信息
    public static void loginAndGetUserInfo(int clickFlag) {
        // Posted as code 2, which the event handler treats the same as code 1, so the engine
        // receives the info through GetUserInfoCallBack.
        GameSdkManager.getInstance().loginAndGetUserInfo(clickFlag, new GameSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                EventBus.getDefault().post(new TaggedArgs(2, isSuc, msg));
            }
        });
    }


    public static String nativeGetConfigString(){
        // Returns the SDK string as it is. The word "native" in the name does not make this a
        // native method.
        return GameSdkManager.getInstance().nativeGetConfigString();
    }

    //设置统计参数
    public static void setTjParameter(String plainText) {
        GameSdkManager.getInstance().setTjParameter(plainText);

    }

    //设置消耗订单开关
    public static void setConsumeOrderSwitch(boolean isConsume) {
        GameSdkManager.getInstance().setConsumeOrderSwitch(isConsume);
    }

    public static void setALiYunUpData(String json) {
        GameSdkManager.getInstance().setALiYunUpData(json);
    }

    /**
     * 关闭消息通知广告
     */
    public static void closeMSGAD(String id) {
        GameSdkManager.getInstance().closeMSGAD(id);
    }

    public static boolean openNotificationSettings() {
        return GameSdkManager.getInstance().openNotificationSettings();
    }

    /**
     * 展示消息通知广告
     */
    public static void showMsgAD(String msgId,String jsonStr) {
        GameSdkManager.getInstance().showMsgAD(msgId, jsonStr);
    }

    /**
     * 校验订单号
     */
    public static void checkOrderId(String orderId) {
        GameSdkManager.getInstance().checkOrderId(orderId);
    }


    /**
     * 权限判断
     * @param name 权限
     */
    public static boolean grantedPermission(String name) {
        // Only checks the permission. requestPermissions is the separate call that asks for it.
        return GameSdkManager.getInstance().grantedPermission(name);
    }


    /**
     * 是否允许更多游戏按钮
     */
    public static boolean isMoreGameBtn() {
        return GameSdkManager.getInstance().isMoreGameBtn();
    }



    /**
     * 获取当前电量
     */
    public static int getCurBatteryLev() {
        return GameSdkManager.getInstance().getCurBatteryLev();
    }

    /**
     * 获取订单
     *
     * @param orderId    订单Id
     */
    public static void getOrderData(String orderId) {
        GameSdkManager.getInstance().getOrderData(orderId);
    }

    /**
     * 获取丢失的订单
     */
    public static void getLostOrderData() {
        GameSdkManager.getInstance().getLostOrderData();
    }

    /**
     * 手机震动指定时长
     */
    public static void shockPhoneTime(long time) {
        GameSdkManager.getInstance().shockPhoneTime(time);
    }

    public static void setTrackArtifact(String config) {
        GameSdkManager.getInstance().setTrackArtifact(config);
    }

    /**
     * 红包支付开关
     */
    public static String getRedPacketSwitch() {
        return GameSdkManager.getInstance().getRedPacketSwitch();
    }

    public static void getProdouctData() {
        GameSdkManager.getInstance().getProdouctData();
    }


    /**
     * 获取启动参数
     */
    public static String getLaunchOption() {
        return GameSdkManager.getInstance().getLaunchOption();
    }

    /**
     * 隐藏更新窗口
     */
    public static void hideUpdateWin() {
        GameSdkManager.getInstance().hideUpdateWin();
    }

    /**
     * 获取上报的用户数据
     */
    public static void getReportUserData() {
        GameSdkManager.getInstance().getReportUserData();
    }


    /**
     * 获取邮件配置
     */
    public static void getMailConfig(String type) {
        GameSdkManager.getInstance().getMailConfig(type);
    }

    /**
     * 获取未发货订单列表
     */
    public static String getUnshippedOrderList() {
        // Returns the list synchronously. getUnshippedOrderListInThread starts the same work
        // without returning a value.
        return GameSdkManager.getInstance().getUnshippedOrderList();
    }

    /**
     * 在线程中获取未发货订单列表
     */
    public static void getUnshippedOrderListInThread() {
        GameSdkManager.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * 检测是否是刘海屏
     *
     * @return true/false 是否有刘海
     */
    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // Declares the same checked exceptions as getScreenSafeRect and passes them on.
        return GameSdkManager.getInstance().checkHasCutout();
    }

    /**
     * 上报AB测试行为
     */
    public static void reportAbTestAction(String num) {
        GameSdkManager.getInstance().reportAbTestAction(num);

    }

    public static int getMarketType() {
        return GameSdkManager.getInstance().getMarketType();
    }

    /**
     * 申请权限
     * @param name 权限
     */
    public static void requestPermissions(String name) {
        GameSdkManager.getInstance().requestPermissions(name);
    }

    public static void upScoreUserData(final String params, final String params2) {
        GameSdkManager.getInstance().upScoreUserData(params, params2);
    }

    public static String getFeeItemByTypeAndId(int feeType,int id){
        return GameSdkManager.getInstance().getFeeItemByTypeAndId(feeType,id);
    }

    public static String getFeeInfoByType(int feeType){
        return GameSdkManager.getInstance().getFeeInfoByType(feeType);
    }


    /**
     * 敏感词过滤
     */
    public static String wordFilter(final String param) {
        // Returns the SDK's filtered text. wordFilterUpdate is a separate call that refreshes the
        // word list.
        return GameSdkManager.getInstance().wordFilter(param);
    }

    /**
     * 更新敏感词
     */
    public static void wordFilterUpdate() {
        GameSdkManager.getInstance().wordFilterUpdate();
    }

    /**
     * 获取订单
     */
    public static void getOrderDataV3(String orderId) {

        // The V3 calls for orders and products mirror the non-V3 ones, each calling its own SDK
        // method.
        GameSdkManager.getInstance().getOrderDataV3(orderId);
    }

    /**
     * orderId 订单ID
     */
    public static void updateOrderStateV3(String orderId) {
        GameSdkManager.getInstance().updateOrderStateV3(orderId);
    }

    /**
     * 获取丢失的订单
     */
    public static void getLostOrderDataV3() {
        GameSdkManager.getInstance().getLostOrderDataV3();
    }

    /**
     * 获取商品列表接口
     */
    public static void getProdouctDataV3() {
        GameSdkManager.getInstance().getProdouctDataV3();
    }

    public static void openNewIntegralActivity(String userId) {
        GameSdkManager.getInstance().openNewIntegralActivity(userId);
    }

    public static void setDebug(boolean isDebug) {
        GameSdkManager.getInstance().setDebug(isDebug);
    }

    public static void openNewIntegralActivityV3(String userId) {
        GameSdkManager.getInstance().openNewIntegralActivityV3(userId);
    }

    /**
     * 是否存在模块
     */
    public static boolean isExistModule(String moduleName) {

        return GameSdkManager.getInstance().isExistModule(moduleName);
    }

    public static String getCustomSwitch(String key) {

        // A generic reader for custom switches. getAudit and getVideoLogo are built on it with
        // fixed keys.
        return GameSdkManager.getInstance().getCustomSwitch(key);
    }

    //获取IP
    public static String getIp() {
        return GameSdkManager.getInstance().getIp();
    }

    //设置游戏名
    public static void setGameName(String gameName) {
        GameSdkManager.getInstance().setGameName(gameName);
    }

    public static void getHbGroupMsg(int type, String action) {
        GameSdkManager.getInstance().getHbGroupMsg(type, action);
    }

    public static void TJCustomEvent(String eventId) {
        GameSdkManager.getInstance().TJCustomEvent(eventId);
    }

    public static void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        GameSdkManager.getInstance().TJEventValue(eventId, map, value);
    }

    public static void applicationExit() {
        // Queued on the main thread, so it returns before the SDK exits.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().applicationExit();
            }
        });
    }

    public static void closeAccount() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().closeAccount();
            }
        });
    }

    public static void closeAd(final String adName) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().closeAd(adName);
            }
        });
    }

    public static String consumePayOrder(String orderId) {
        return GameSdkManager.getInstance().consumePayOrder(orderId);
    }

    public static void d(String tag, String msg) {
        GameSdkManager.getInstance().d(tag, msg);
    }

    public static void endGame() {
        Log.d("asdd", "endGame");
        // Finishes the stored activity and then ends the process with System.exit(0). The activity
        // field must already be set, so this cannot run before onCreate.
        activity.finish();
        System.exit(0);
    }

    public static void failLevel(final String level, final String reason) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().failLevel(level, reason);
            }
        });
    }

    public static void finishLevel(final String level, final String reason) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().finishLevel(level, reason);
            }
        });
    }

    public static void gameSystemBind(String account, String token, String openId, String nickname, String headImg, int type) {
        // Passes all six values through in the order received, with no main-thread hop.
        GameSdkManager.getInstance().gameSystemBind(account, token, openId, nickname, headImg, type);
    }

    public static void gameSystemLogin(String account, String token, String channel, int loginType, int platform, int level, int vip,
                                       HashMap<String, String> extras, String server, String role, String data) {
        // Shares the SDK's gameSystemLogin with gameSystemQuery. This variant passes 1001 and an
        // empty uid, while the query passes 1002 with the caller's uid.
        GameSdkManager.getInstance().gameSystemLogin(1001, "", account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public static void gameSystemQuery(String uid, String account, String token, String channel, int loginType, int platform, int level, int vip,
                                       HashMap<String, String> extras, String server, String role, String data) {
        GameSdkManager.getInstance().gameSystemLogin(1002, uid, account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public static void gameSystemReport(String data, int type, int level, int score, HashMap<String, String> extras, String server,
                                        String role) {
        // Adds the fixed leading code 2001 and otherwise passes all arguments through.
        GameSdkManager.getInstance().gameSystemReport(2001, data, type, level, score, extras, server, role);
    }

    public static String getAdPositionParam(String adName, String key) {
        return GameSdkManager.getInstance().getAdPositionParam(adName, key);
    }

    public static String getAssetsFileData(String fileName) {
        // Used by openZfbDp to read "dp.txt". The asset is read through the SDK rather than the
        // activity's AssetManager.
        return GameSdkManager.getInstance().getAssetsFileData(fileName);
    }

    public static String getCLsn() {
        return GameSdkManager.getInstance().getCLsn();
    }

    public static int getChargeStatus() {
        return GameSdkManager.getInstance().getChargeStatus();
    }

    public static void getChatList() {
        GameSdkManager.getInstance().getChatList();
    }

    public static String getConfigVigameValue(String key) {
        return GameSdkManager.getInstance().getConfigVigameValue(key);
    }

    public static Context getContext() {
        // The context comes from AppBridge, not from the stored activity, so it can be asked for
        // at any time, even before onCreate has run.
        return AppBridge.getInstance().getContext();
    }

    public static int getDefaultPayType() {
        return GameSdkManager.getInstance().getDefaultPayType();
    }

    public static long getElapsedRealtime() {
        return GameSdkManager.getInstance().getElapsedRealtime();
    }

    public static int getGiftCtrlFlagUse(int type) {
        return GameSdkManager.getInstance().getGiftCtrlFlagUse(type);
    }

    public static String getHostUrl(String key, String defaultUrl) {
        return GameSdkManager.getInstance().getHostUrl(key, defaultUrl);
    }

    public static String getLsn() {
        return GameSdkManager.getInstance().getLsn();
    }

    public static int getQuestionResState() {
        return GameSdkManager.getInstance().getQuestionResState();
    }

    //读取服务端整型配置，为空时返回-1
    public static int getServerValue(String key) {
        Log.d("getServerValue1", key);
        String configValue = GameSdkManager.getInstance().getConfigValue(key);
        Log.d("getServerValue2", configValue);
        int value;
        // A non-empty value must be a decimal integer. For example, "12" returns 12, while "abc"
        // makes Integer.parseInt throw NumberFormatException to the caller.
        if (!configValue.isEmpty()) {
            Log.d("getServerValue3", "notNull");
            value = Integer.parseInt(configValue);
        } else {
            value = -1;
        }
        return value;
    }

    public static void getUserSysInfo(String param) {
        GameSdkManager.getInstance().getUserSysInfo(param);
    }

    public static int getVideoLimitOpenNum() {
        return GameSdkManager.getInstance().getVideoLimitOpenNum();
    }

    public static void getWeChatInfo(int type) {
        GameSdkManager.getInstance().getWeChatInfo(type);
    }

    public static String getXyxConfigString() {
        return GameSdkManager.getInstance().getXyxConfigString();
    }

    public static boolean identityCardVerification(String idCard) {
        return GameSdkManager.getInstance().identityCardVerification(idCard);
    }

    public static boolean isAdBeOpenInLevel(String adName, int level) {
        return GameSdkManager.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public static boolean isAdReady(String adName) {
        return GameSdkManager.getInstance().isAdReady(adName);
    }

    public static boolean isAdTypeExist(String adType) {
        return GameSdkManager.getInstance().isAdTypeExist(adType);
    }

    public static boolean isExitGame() {
        GameSdkManager.getInstance().isSupportExit();
        return GameSdkManager.getInstance().isSupportExit();
    }

    public static boolean isPatch() {
        return GameSdkManager.getInstance().isPatch();
    }

    public static boolean isSupportExit() {
        return GameSdkManager.getInstance().isSupportExit();
    }

    public static boolean isSupportSocialAgent(int type) {
        return GameSdkManager.getInstance().isSupportSocialAgent(type);
    }

    public static void netCashAwardCoins(int coins) {
        GameSdkManager.getInstance().netCashAwardCoins(coins);
    }

    public static void netCashBindAL(String account) {
        GameSdkManager.getInstance().netCashBindAL(account);
    }

    public static void netCashBindWX(String openid, String unionid, String nickname, String imgurl) {
        GameSdkManager.getInstance().netCashBindWX(openid, unionid, nickname, imgurl);
    }

    public static void netCashGetRecordRequire(String param) {
        GameSdkManager.getInstance().netCashGetRecordRequire(param);
    }

    public static void netCashQuickAward(int type, String id, int count) {
        GameSdkManager.getInstance().netCashQuickAward(type, id, count);
    }

    public static void notifyNotification(final int id, final String content, final long delay, final int repeat,
                                          final HashMap<String, String> extras) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().notifyNotification(id, content, delay, repeat, extras);
            }
        });
    }

    public static void openActivityWeb(final String url, final String title) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public static void openAd(final String adName) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openAd(adName);
            }
        });
    }

    public static void openAppraise() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openAppraise();
            }
        });
    }

    public static int openDeepLink(String url) {
        return GameSdkManager.getInstance().openDeepLink(url);
    }

    public static void openDialogWeb(final String url, final String title) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openDialogWeb(url, title);
            }
        });
    }

    public static void openExitGame() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openExitGame();
            }
        });
    }

    public static void openFeedback() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openFeedback();
            }
        });
    }

    public static void openMarket(final String pkgName) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openMarket(pkgName);
            }
        });
    }

    public static void openMarketPlus(final String pkgName, final String marketPkg) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openMarketPlus(pkgName, marketPkg);
            }
        });
    }

    public static void openMoreGame() {
        // The three log lines mark the call, the start of the main-thread task and its end. They
        // show whether the queued Runnable ran and whether the SDK call returned.
        Log.d("openMoreGame", "openMoreGame 1");
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("openMoreGame", "openMoreGame 2");
                GameSdkManager.getInstance().openMoreGame();
                Log.d("openMoreGame", "openMoreGame 3");
            }
        });
    }

    public static void openQuestionnaire(String param) {
        GameSdkManager.getInstance().openQuestionnaire(param);
    }

    public static void openRank() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openRank();
            }
        });
    }

    public static void openSurveyH5(String param) {
        GameSdkManager.getInstance().openSurveyH5(param);
    }

    public static void openUrl(final String url) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openUrl(url);
            }
        });
    }

    public static void openWxCustomer(String corpId, String url) {
        GameSdkManager.getInstance().openWxCustomer(corpId, url, new GameSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuc, String msg) {
                // Both fields default to empty strings. If msg is not valid JSON, or lacks a key,
                // the fields read before the failure keep their values and the rest stay empty.
                String errorMsg = "";
                String code = "";
                try {
                    JSONObject object = new JSONObject(msg);
                    code = object.getString("code");
                    errorMsg = object.getString("errorMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted as code 22 with two Strings. The event method has no case for 22, so it
                // is not forwarded to the engine from this class.
                EventBus.getDefault().post(new TaggedArgs(22, code, errorMsg));
            }
        });
    }

    //第三个参数不传给SDK
    public static void openYsAd(final String adName, final int x, int y, final int width, final int height) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends x, width and height to the SDK.
                GameSdkManager.getInstance().openYsAd(adName, x, width, height);
            }
        });
    }

    public static void pvpTicketReport(int type, int count) {
        GameSdkManager.getInstance().pvpTicketReport(type, count);
    }

    public static void reportUserData(String data) {
        GameSdkManager.getInstance().reportUserData(data);
    }

    public static void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName,
                                          String partyName, int vipLevel, int power, String extra) {
        GameSdkManager.getInstance().reportUserGameInfo(roleId, roleName, roleLevel, serverId, serverName, partyName, vipLevel, power, extra);
    }

    public static void setAuthForceClose(boolean forceClose) {
        GameSdkManager.getInstance().setAuthForceClose(forceClose);
    }

    public static void setDomainType(int type) {
        GameSdkManager.getInstance().setDomainType(type);
    }

    public static void setGameSystemUrl(String url) {
        GameSdkManager.getInstance().setGameSystemUrl(url, "2");
    }

    public static void setLogFlag(boolean flag) {
        GameSdkManager.getInstance().setLogFlag(flag);
    }

    public static void setNodeInfo(String info) {
        GameSdkManager.getInstance().setNodeInfo(info);
    }

    public static void share(final HashMap<String, String> params) {
        // Takes a ready-made map, unlike the JSON overload of share, which builds one first. Both
        // end in the same main-thread SDK call.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().share(params);
            }
        });
    }

    public static void showToast(final String msg) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().showToast(msg);
            }
        });
    }

    public static void startLevel(final String level) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().startLevel(level);
            }
        });
    }

    public static void updateADCfg() {
        GameSdkManager.getInstance().updateADCfg();
    }

    public static void updateOrderState(String orderId) {
        GameSdkManager.getInstance().updateOrderState(orderId);
    }

    public static void updateWxInfoUserData(String openid, String unionid, String nickname, String imgurl) {
        GameSdkManager.getInstance().updateWxInfoUserData(openid, unionid, nickname, imgurl);
    }

    public static void xyxAdClickExposure(boolean isClick, String param) {
        GameSdkManager.getInstance().xyxAdClickExposure(isClick, param);
    }

    public static void TJBonus(String itemid, int itemcount, double itemPrice, int source) {
        // The item-based overload calls the SDK's bonus with four arguments. The coin-only TJBonus
        // uses the two-argument form.
        GameSdkManager.getInstance().bonus(itemid, itemcount, itemPrice, source);
    }

    public static void TJCustomEvent(String eventId, String label) {
        GameSdkManager.getInstance().TJCustomEvent(eventId, label);
    }

    //jsonStr为键值对，value为-1时按自定义事件上报
    public static void TJEventValue(String eventId, String jsonStr, int value) {
        try {
            // A null or empty jsonStr sends nothing at all, neither a custom event nor a value
            // event.
            if (!TextUtils.isEmpty(jsonStr)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(jsonStr);
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String string = object.getString(key);
                    // Entries with an empty key are skipped, and the rest keep their string
                    // values.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, string);
                    }
                }
                // A value of -1 sends the map as a custom event, and any other value, including 0,
                // goes to TJEventValue with that value.
                if (value == -1) {
                    GameSdkManager.getInstance().TJCustomEvent(eventId, map);
                } else {
                    GameSdkManager.getInstance().TJEventValue(eventId, map, value);
                }
            }
        } catch (Exception e) {
            // Any parse or SDK exception is printed and swallowed, so an invalid JSON string
            // simply reports nothing.
            e.printStackTrace();
        }
    }

    public static void TJPay(String amount, String coinAmount, int source) {
        // Both amounts are parsed with Double.parseDouble, outside any try block. Text such as
        // "1.5" works, while an empty or non-numeric string throws NumberFormatException to the
        // caller.
        GameSdkManager.getInstance().TJPay(Double.parseDouble(amount), Double.parseDouble(coinAmount), source);
    }

    public static void TJPayAndBuy(String amount, String itemid, int itemCount, String coinAmount, int source) {
        // Same parsing rule as the String TJPay, applied to amount and coinAmount. itemid and
        // itemCount pass through untouched.
        GameSdkManager.getInstance().TJPayAndBuy(Double.parseDouble(amount), itemid, itemCount, Double.parseDouble(coinAmount), source);
    }

    public static void closeAd() {
        // Closes the fixed name "load_msg", the one openOriginAd opens.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().closeAd("load_msg");
            }
        });
    }

    public static void gameSystemLogin(String account, String token, String channel, int loginType, int platform, int level, int vip,
                                       String extras, String server, String role, String data) {
        // Differs from the HashMap overload only in taking extras as a String, and Java picks the
        // overload by the argument's static type.
        GameSdkManager.getInstance().gameSystemLogin(1001, "", account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public static void gameSystemQuery(String uid, String account, String token, String channel, int loginType, int platform, int level, int vip,
                                       String extras, String server, String role, String data) {
        GameSdkManager.getInstance().gameSystemLogin(1002, uid, account, token, channel, loginType, platform, level, vip, extras, server, role, data);
    }

    public static void gameSystemReport(String data, int type, int level, int score, String extras, String server, String role) {
        // The String-extras form of gameSystemReport, with the same fixed code 2001.
        GameSdkManager.getInstance().gameSystemReport(2001, data, type, level, score, extras, server, role);
    }

    public static void netCashLimitWithdraw(String type, int channel, float count) {
        // Passes the caller's type through, unlike the int overload, which fixes it to "wx".
        GameSdkManager.getInstance().netCashLimitWithdraw(type, channel, count);
    }

    public static void netCashWithdraw(String type, int channel, float count) {
        GameSdkManager.getInstance().netCashWithdraw(type, channel, count);
    }

    public static void openAd(final String adName, final int x, final int y, final int width, final int height) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openAd(adName, x, y, width, height);
            }
        });
    }

    public static void openFeedback(final String param) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openFeedback(param);
            }
        });
    }

    public static void openYsAd(final String adName, final int x, final int y, final int width, final int height, final int limit) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes to openYsAdLimitSize with all six values, y included, unlike the
                // five-argument openYsAd.
                GameSdkManager.getInstance().openYsAdLimitSize(adName, x, y, width, height, limit);
            }
        });
    }

    public static void orderPay(final int serverId, final int payType) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, payType);
            }
        });
    }

    public static void setGameSystemUrl(String url, String version) {
        GameSdkManager.getInstance().setGameSystemUrl(url, version);
    }

    public static void TJCustomEvent(String eventId, HashMap<String, String> map) {
        GameSdkManager.getInstance().TJCustomEvent(eventId, map);
    }

    public static void gameSystemQuery(String uid) {
        // Fills every field other than uid with an empty string or 0, and uses the same code 1002
        // as the full gameSystemQuery.
        GameSdkManager.getInstance().gameSystemLogin(1002, uid, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public static void openFeedback(final String title, final String param) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().openFeedback(title, param);
            }
        });
    }

    public static void orderPay(final int serverId, final String userData) {
        // Like the other orderPay overloads, this is chosen by parameter types. It runs on the
        // main thread and reports back only through event code 11.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, userData);
            }
        });
    }

    public static void orderPay(final int serverId, final int payType, final String userData) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, payType, userData);
            }
        });
    }

    public static void orderPay(final int serverId, final int payType, final int count, final String userData) {
        // The count sits between payType and userData. Swapping two int arguments compiles without
        // complaint, so argument order matters here.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, payType, count, userData);
            }
        });
    }

    public static void orderPay(final int serverId, final int price, final String itemName, final String itemDesc, final int payType,
                                final String userData, final String orderInfo, final String extra) {
        // All eight values, including price as an int, are captured and passed in the order
        // received.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().orderPay(serverId, price, itemName, itemDesc, payType, userData, orderInfo, extra);
            }
        });
    }

    public static void orderPay(final int serverId, final int price, final String itemName, final String itemDesc, final int payType,
                                final String userData, final String orderInfo, final String extra, final String ext) {
        // Identical to the eight-argument overload apart from the extra ext string on the end.
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance()
                        .orderPay(serverId, price, itemName, itemDesc, payType, userData, orderInfo, extra, ext);
            }
        });
    }

}
