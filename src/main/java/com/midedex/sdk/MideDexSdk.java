/*
 * Adapts the vivo union SDK to the BasePayAgent payment contract. init registers an order-sync
 * listener, starts the vivo SDK, opens the LoginManager login flow, reads channel info once,
 * installs exit and settings callbacks and starts a periodic RetryTask whose finish starts login.
 * pay stores the order in currentOrder and hands it to PaymentTask, which builds a signed
 * VivoPayInfo and calls payV2. Results return through mideDexCallback, onActivityResult or the
 * onResume cancel check, are mapped onto PayParams result codes (0, 1, 2 or -2) and end in
 * onPayFinish, which clears payInProgress. A payment started with no saved order id first starts
 * login and sets pendingPayCheck, and the login completion then restarts the payment. The static
 * accessors at the end let the anonymous and inner classes reach instance state.
 */
package com.midedex.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sdk.pay.BasePayAgent;
import com.android.hgj.inapp.IInApp;
import com.talmetec.hub.AnalyticsDispatcher;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.SdkInitCallback;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.message.MessageDispatcher;
import app.registry.components.callbacks.Callbacks;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import app.util2.PrefsStore;
import app.util2.ProcessNameUtil;
import app.auth.LoginTipDialog;
import app.auth.RetryTask;
import app.auth.SignUtil;
import app.callbacks.Callback2;
import app.auth.sdk.LoginManager;
import app.util.AppUtils;
import app.dispatch.Dispatcher;
import app.config.values.KeyValue;
import app.config.values.Marker;
import app.config.values.RequestInfo;
import app.config.values.Settings2;
import app.pay.order.CallbackDispatcher;
import app.pay.order.OrderSyncManager;
import app.pay.order.PayCore;
import app.pay.order.PayParams;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * vivo支付组件实现
 */
public class MideDexSdk extends BasePayAgent {
    /**
     * 支付常量定义
     */
    public static final String DEFAULT_TAG = null;
    /**
     * Value returned by getPayType so the base agent can identify this channel.
     */
    public static final int PAY_TYPE = 107;
    public static final String DEFAULT_KEY = null;
    /**
     * Value returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;

    /**
     * 支付状态标识
     */
    public Boolean payInProgress = false;
    /**
     * Order being paid. pay sets it, and PaymentTask, createOrderNumber, mideDexCallback and
     * onActivityResult all dereference it, so pay must run before any of them.
     */
    public PayParams currentOrder = null;
    /**
     * Counts onResume calls. Only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;
    
    /**
     * 实名验证相关
     */
    public boolean pendingPayCheck;
    /**
     * Set to true by the LoginManager success and completion callbacks. The 15-second retry in
     * startLogin reads it to decide whether to call vivo login again.
     */
    public boolean realNameChecked;
    /**
     * Created lazily in the login success callback and reused by later successes.
     */
    public LoginTipDialog accountDialog;
    
    /**
     * 重试任务存储
     */
    public RetryTask orderStore = new RetryTask();
    /**
     * Single thread that runs orderStore repeatedly once startPeriodicTasks has scheduled it.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);


    /**
     * 监听器定义
     */
    public AppBridge.ResultCallback initListener = new AppBridge.ResultCallback() {
        // Registered with AppBridge in startPeriodicTasks. When a result arrives, it only asks the
        // retry task to stop and ignores the code.
        @Override
        public void onResult(int code) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 126), StringDecryptor.decrypt2(new byte[]{}, 145));
            // The RetryTask listener set in startPeriodicTasks calls beginLogin when the task
            // reports that it has finished.
            orderStore.setStopRequested(true);
        }
    };

    /**
     * 登录回调处理
     */
    public Callback2 loginCallback = new Callback2() {
        // Listener of the LoginTipDialog that opens after a login success. It records an analytics
        // event and starts vivo login on the current activity.
        @Override
        public void onStart() {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 202));
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 181));
            AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 53));
            VivoUnionSDK.login(AppBridge.getInstance().getCurrentActivity());
        }

        // Declining the dialog ends the whole app rather than returning to the game.
        @Override
        public void onStop() {
            AppUtils.killApp(AppBridge.getInstance().getCurrentActivity());
        }
    };

    /**
     * vivo支付回调
     */
    public VivoPayCallback mideDexCallback = new VivoPayCallback() {
        // Maps the vivo pay result onto currentOrder. 0 becomes code 0 and records the
        // transaction, -1 becomes code 2, -100 starts a missed-order query, and any other value
        // becomes code 1. Example: resultCode -1 gives applyResultCode(2), a status message, and
        // then onPayFinish.
        @Override
        public void onMideDexResult(int resultCode, OrderResultInfo orderResultInfo) {
            // orderResultInfo may be null, so each read of it is guarded and falls back to an
            // empty string or a decoded default.
            String orderNumber = StringDecoder.decode(new byte[]{}, 16) + (orderResultInfo != null ? orderResultInfo.getCpOrderNumber() : "")
                    + StringDecryptor.decrypt2(new byte[]{}, 80) + resultCode;
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 142), orderNumber);
            if (resultCode == 0) {
                currentOrder.applyResultCode(0);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 130));

                orderNumber = StringDecoder.decode(new byte[]{}, 224) + currentOrder.getReturnMessage();
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 62), orderNumber);

                // The transaction number is stored twice in OrderSyncManager: appended to a list,
                // and as a KeyValue keyed by the order's return message. payResultListener later
                // looks it up by that key to report completion.
                String transNo = orderResultInfo != null ? orderResultInfo.getTransNo() : "";
                OrderSyncManager.getInstance().appendToStore(StringDecoder.decode(new byte[]{}, 20), transNo);
                OrderSyncManager orderSyncManager = OrderSyncManager.getInstance();
                KeyValue.Builder builder = new KeyValue.Builder();
                builder.withKey(currentOrder.getReturnMessage());
                builder.withValue(transNo);
                KeyValue keyValue = builder.build();
                orderSyncManager.addOrderListener(StringDecryptor.decrypt2(new byte[]{}, 173), keyValue);
            } else if (resultCode == -1) {
                orderNumber = StringDecoder.decode(new byte[]{}, 155) + (orderResultInfo != null
                        ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 134));
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 108), orderNumber);
                currentOrder.applyResultCode(2);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 155));
            } else if (resultCode == -100) {
                // Returns before onPayFinish, so payInProgress stays true and the order is not
                // finished here. The missed-order query answer or the onResume cancel check has to
                // settle it.
                runMissedOrderQuery(MideDexSdk.this);
                return;
            } else {
                orderNumber = StringDecryptor.decrypt2(new byte[]{}, 39) + (orderResultInfo != null
                        ? orderResultInfo.getProductPrice() : StringDecryptor.decrypt2(new byte[]{}, 234));
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 57), orderNumber);
                currentOrder.applyResultCode(1);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 154));
            }

            // Every branch except -100 reaches this point. onPayFinish clears payInProgress before
            // it passes the order to the base agent.
            onPayFinish(currentOrder);
        }
    };

    /**
     * 支付结果调度器
     */
    public Dispatcher payResultListener = new Dispatcher() {
        // Registered in init with OrderSyncManager. It runs only when settings is enabled, looks
        // up the stored KeyValue by the message URL, and reports that order to vivo as complete.
        @Override
        public void dispatch(Settings2 settings, RequestInfo message) {
            String schedule = StringDecryptor.decrypt2(new byte[]{}, 25) + settings.isEnabled();
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 239), schedule);
            if (!settings.isEnabled()) {
                return;
            }

            // A null message is looked up as an empty key, which normally matches nothing and goes
            // to the else log.
            String orderNumber = message != null ? message.getUrl() : "";
            KeyValue orderValue = OrderSyncManager.getInstance().findListener(StringDecryptor.decrypt2(new byte[]{}, 4), orderNumber);
            if (orderValue != null) {
                String cpOrderNumber = orderValue.getValue();
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 32));
                // The value reported is the transaction number stored in mideDexCallback. The list
                // entry and the listener entry are then both removed so the order is not reported
                // again.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(cpOrderNumber), true);
                OrderSyncManager.getInstance().removeFromList(StringDecoder.decode(new byte[]{}, 181), cpOrderNumber);
                OrderSyncManager.getInstance().removeOrderListener(StringDecryptor.decrypt2(new byte[]{}, 180), cpOrderNumber);
            } else {
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 251));
            }
        }
    };

    public MideDexSdk() {
        // 创建后未被使用的线程池
        Executors.newScheduledThreadPool(1);
    }


    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 142);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    /**
     * A context that does not implement IInApp skips all vivo setup and only loads fee info. The
     * return value is whether initFeeInfo succeeded.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        }

        // Makes the vivo setup idempotent: a second call returns true without registering
        // listeners or scheduling tasks again.
        if (isInited()) {
            return true;
        }
        // mIsInited is set before fee info loads, so a later call returns true even if this call
        // returned false.
        mIsInited = true;
        // pendingPayCheck starts false. Only startPayment sets it, when it finds no saved order
        // id.
        pendingPayCheck = false;
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 89));
        // payResultListener must be registered before any payment so that completed orders can be
        // reported.
        OrderSyncManager.getInstance().addListener(payResultListener);
        Application application = AppBridge.getInstance().getApplication();
        // 以计费文件中的 appId 初始化联运 SDK，并注册补单处理
        VivoUnionSDK.initSdk(application, PayCore.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 173)),
                new HashMap<String, String>(), new SdkInitCallback() {
                    @Override
                    public void onInitFinished() {
                        LogUtils.logD(MideDexSdk.class.getSimpleName(), "VivoUnionSDK inited");
                    }
                });
        // Both LoginManager calls receive the Application rather than the current activity.
        LoginManager.getInstance().registerMissOrderHandler(application);
        LoginManager.getInstance().agreePrivacy(application);

        // Starts the LoginManager login, whose completion stores the order id that startPayment
        // needs.
        showAccountDialog();
        loadChannelInfo();
        registerExitCallbacks(application);
        // Schedules the retry task. Its finish later calls startLogin.
        startPeriodicTasks();
        // Only registers an exit task with PayCore; nothing is killed during init.
        killGameProcess();

        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * The task kills this process's own pid and then calls System.exit, so any code queued after
     * it never runs.
     */
    public final void killGameProcess() {
        PayCore.getInstance().addExitTask(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Stored through MMKV so it survives restarts. startPayment refuses to pay while the value
     * read back is empty.
     */
    public final void saveOrderId(String orderId){
        MmkvStore.getMMKV().putString(StringDecryptor.decrypt2(new byte[]{}, 89), orderId);
    }

    /**
     * Returns an empty string when nothing has been stored, never null.
     */
    public final String getSavedOrderId(){
        return MmkvStore.getMMKV().getString(StringDecryptor.decrypt2(new byte[]{}, 71), "");
    }

    /**
     * Sends a real-name analytics event. status is the default unless the user is registered, or
     * the "feature two" flag is on, which also sends an extra event. verify is one value for age
     * 18 or more, another for ages 1 to 17 only when the flag is on, and the default otherwise.
     */
    public final void reportRealNameStatus(boolean isRegister, int age) {
        String status = StringDecoder.decode(new byte[]{}, 55);
        boolean isOn = AppUtils.isFeatureTwoOn();
        if (isRegister) {
            status = StringDecoder.decode(new byte[]{}, 194);
        } else if (isOn) {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 196));
            AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 57));
            status = StringDecryptor.decrypt2(new byte[]{}, 219);
        }
        String verify = StringDecryptor.decrypt2(new byte[]{}, 240);
        // Example: age 16 with the flag on takes the minor branch, while age 16 with the flag off
        // keeps the default verify value. age 0 or below also keeps the default.
        if (age >= 18) {
            verify = StringDecryptor.decrypt2(new byte[]{}, 132);
        } else if (age < 18 && age > 0) {
            if (isOn) {
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecryptor.decrypt2(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 14));
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 102), StringDecryptor.decrypt2(new byte[]{}, 94));
                AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 79), map);
                verify = StringDecoder.decode(new byte[]{}, 19);
            }
        }
        HashMap<String, String> map2 = new HashMap<>();
        map2.put(StringDecryptor.decrypt2(new byte[]{}, 57), status);
        map2.put(StringDecoder.decode(new byte[]{}, 129), verify);
        map2.put(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 122));
        // Age is added only when positive, so an unknown age of 0 is left out of the event.
        if (age > 0) {
            map2.put(StringDecoder.decode(new byte[]{}, 35), String.valueOf(age));
        }
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 203));
        AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 16), map2);
    }

    /**
     * Builds a settings intent whose data URI contains the package name twice and starts it from
     * the current activity. There must be a current activity, because its package name and
     * startActivity are used directly.
     */
    public final void openAppSettings() {
        Activity activity = AppBridge.getInstance().getCurrentActivity();
        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 133));
        String uriText = StringDecoder.decode(new byte[]{}, 229) +
                activity.getPackageName() +
                StringDecryptor.decrypt2(new byte[]{}, 239) +
                activity.getPackageName();
        Uri uri = Uri.parse(uriText);
        intent.setData(uri);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 151), StringDecryptor.decrypt2(new byte[]{}, 29));
        activity.startActivity(intent);
    }

    /**
     * Reads vivo channel info at most once per install, guarded by a stored boolean. When the info
     * is non-empty it becomes the LoginManager token.
     */
    public final void loadChannelInfo() {
        boolean isload = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 113), false);
        String loadMsg = StringDecoder.decode(new byte[]{}, 247) + isload;
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 171), loadMsg);
        if (isload) {
            return;
        }
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decrypt2(new byte[]{}, 251));
        AnalyticsDispatcher.getInstance()
                .event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 251));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The done flag is written before the empty check, so an empty reply still counts
                // as loaded and is not requested again.
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 71), true);
                MmkvStore.putString(StringDecryptor.decrypt2(new byte[]{}, 149), channelInfo);
                String channelMsg = StringDecryptor.decrypt2(new byte[]{}, 161) + channelInfo;
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 162), channelMsg);
                // An empty channel string is stored, but no token or event follows.
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                LoginManager.getInstance().setToken(channelInfo);
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 240), StringDecryptor.decrypt2(new byte[]{}, 40));
                AnalyticsDispatcher.getInstance()
                        .event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 125));
            }
        });
    }

    /**
     * Gives PayCore two callbacks: one opens app settings, and one shows the vivo exit dialog. The
     * application parameter is not read; PrefsStore is set up from the current activity.
     */
    public final void registerExitCallbacks(Context application) {
        PrefsStore.init(AppBridge.getInstance().getCurrentActivity());
        PayCore.getInstance().setOpenSettingsCallback(new Runnable() {
            @Override
            public void run() {
                openSettingsFor(MideDexSdk.this);
            }
        });
        PayCore.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 129));
                // VivoUnionSDK.exit shows UI, so it is posted to the current activity's UI thread,
                // because PayCore may run the callback on another thread.
                AppBridge.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AppBridge.getInstance().getCurrentActivity(),
                                new VivoExitCallback(){
                                    @Override
                                    public void onExitCancel() {
                                        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 165),StringDecryptor.decrypt2(new byte[]{}, 231));
                                    }

                                    @Override
                                    public void onExitConfirm() {
                                        // PayCore is told of the confirmed exit before the app is
                                        // killed, so that its own exit handling runs first.
                                        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 190),StringDecryptor.decrypt2(new byte[]{}, 113));
                                        PayCore.getInstance().confirmExit();
                                        AppUtils.killApp(AppBridge.getInstance().getCurrentActivity());
                                    }
                        });
                    }
                });
            }
        });
    }

    /**
     * Finds the class name of this package's first activity that matches the decoded action and
     * category. It returns null when the context is null or the package info lookup fails.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 9), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 45));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> reInfoList = context.getPackageManager
                ().queryIntentActivities(intent, 0);
        for (ResolveInfo info : reInfoList) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 94) + info);
        }
        // The first match is used, and the whole list is only logged.
        ResolveInfo info = reInfoList.iterator().next();
        if (info != null) {
            return info.activityInfo.name;
        }
        return null;
    }

    /**
     * Links AppBridge results to the retry task: initListener stops it, and its listener starts
     * login when it finishes. scheduleWithFixedDelay starts at once and waits 200 ms after each
     * run ends.
     */
    public final void startPeriodicTasks() {
        AppBridge.getInstance().addResultCallback(initListener);
        ScheduledFuture<?> scheduledFuture = scheduler.scheduleWithFixedDelay(orderStore, 0L, 200L, TimeUnit.MILLISECONDS);
        // The task gets its own future, presumably so it can cancel itself when a stop is
        // requested.
        orderStore.setFuture(scheduledFuture);
        orderStore.setListener(new RetryTask.Listener() {
            @Override
            public void onFinished() {
                beginLogin(MideDexSdk.this);
            }
        });
    }

    /**
     * Starts vivo login, but only in the main process and only while the current screen is the
     * splash or launcher activity. With the "feature two" flag off it just posts a result-2 event.
     */
    public final void startLogin() {
        if (!ProcessNameUtil.isMainProcess(AppBridge.getInstance().getContextOrApp())) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 171));
            return;
        }
        if (isForeignActivity(AppBridge.getInstance().getContextOrApp())) {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 108));
            return;
        }
        boolean isOn = AppUtils.isFeatureTwoOn();
        String msg = StringDecoder.decode(new byte[]{}, 11) + isOn;
        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 93), msg);
        if (isOn) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 229));
            AnalyticsDispatcher.getInstance()
                    .event(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 81));
            VivoUnionSDK.login(AppBridge.getInstance().getCurrentActivity());
            // 15 秒后仍未完成实名回调则再次发起登录
            MessageDispatcher.getDispatcher().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRealNameChecked(MideDexSdk.this)) {
                        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecryptor.decrypt2(new byte[]{}, 127));
                        VivoUnionSDK.login(AppBridge.getInstance().getCurrentActivity());
                    }
                }
            }, 15000L);
            return;
        }
        postPayEvent(StringDecoder.decode(new byte[]{}, 191), 2);
    }

    /**
     * Asks vivo for missed orders under the saved order id. An empty id is only logged and is
     * still passed on.
     */
    public final void queryMissedOrders() {
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 159));
        String savedOrderId = getSavedOrderId();
        if(TextUtils.isEmpty(savedOrderId)){
            LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 113));
        }
        VivoUnionSDK.queryMissOrderResult(savedOrderId);
    }

    /**
     * Runs the LoginManager login. Failure posts a result-1 event. Success also posts result 1,
     * then shows the account dialog wired to loginCallback. Completion posts result 0, queries
     * real-name info, saves verifyCode as the order id, and resumes a payment that was waiting for
     * login.
     */
    public final void showAccountDialog() {
        Activity current = AppBridge.getInstance().getCurrentActivity();
        LoginManager.getInstance().login(current,new Callbacks() {
            @Override
            public void onFailed(int code) {
                postPayEvent(StringDecoder.decode(new byte[]{}, 51), 1);
            }

            @Override
            public void onSuccess() {
                postPayEvent(StringDecryptor.decrypt2(new byte[]{}, 198), 1);
                MideDexSdk.setRealNameChecked(MideDexSdk.this,true);
                // The dialog is created only once. Later successes reuse it and set the listener
                // again.
                if(getAccountDialog(MideDexSdk.this)==null){
                    setAccountDialog(MideDexSdk.this,new LoginTipDialog(AppBridge.getInstance().getContextOrApp()));
                }
                getAccountDialog(MideDexSdk.this).setListener(getLoginCallback(MideDexSdk.this));
                getAccountDialog(MideDexSdk.this).show();
            }

            @Override
            public void onCompleted(String s, String verifyCode,String edit) {
                MideDexSdk.setRealNameChecked(MideDexSdk.this,true);
                if(!TextUtils.isEmpty(verifyCode)&&!TextUtils.isEmpty(edit)){
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 66),StringDecryptor.decrypt2(new byte[]{}, 172));
                    AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 202));
                }
                postPayEvent(StringDecoder.decode(new byte[]{}, 130), 0);
                runRealNameQuery(MideDexSdk.this);
                // verifyCode becomes the saved order id that startPayment requires and passes to
                // vivo as the ext uid.
                storeOrderId(MideDexSdk.this,verifyCode);
                // Set by startPayment when it had to log in first. The waiting order in
                // currentOrder is then paid with a new PaymentTask.
                if(MideDexSdk.isPendingPayCheck(MideDexSdk.this)){
                    new PaymentTask().startPayment();
                }
            }
        });
    }

    /**
     * Wraps the name and result in a Marker and hands it to CallbackDispatcher twice, first
     * through onEvent and then through dispatch.
     */
    public void postPayEvent(String eventName, int result) {
        Marker marker = new Marker(
                eventName,
                result
        );
        CallbackDispatcher.getInstance().onEvent(marker);
        CallbackDispatcher.getInstance().dispatch(marker);
    }


    // 当前界面既不是配置的页面也不是启动页时返回 true
    public final boolean isForeignActivity(Context context) {
        // Compares the class name of the given context with both the configured splash image URL
        // and the launcher activity name.
        String url = SplashConfig.getInstance().getImageUrl();
        String launcherName = getLauncherActivityName(context);
        String activityName = context != null ? context.getClass().getName() : "";
        String msg = StringDecoder.decode(new byte[]{}, 33) +
                url +
                StringDecoder.decode(new byte[]{}, 154) +
                activityName +
                StringDecoder.decode(new byte[]{}, 78) +
                launcherName;
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 239), msg);
        // Example: if the context class equals the launcher activity name, isSame is true and the
        // method returns false, so startLogin goes on.
        boolean isSame = url.equals(activityName) || launcherName.equals(activityName) ? true
                : false;
        String sameMsg = StringDecryptor.decrypt2(new byte[]{}, 67) + isSame;
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 121), sameMsg);
        if (!isSame) {
            return true;
        }
        return false;
    }

    /**
     * Asks vivo for real-name status and age and forwards a success to reportRealNameStatus. A
     * failure does nothing, so no event is sent.
     */
    public final void requestRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(
                AppBridge.getInstance().getCurrentActivity(),
                new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        String msg = StringDecryptor.decrypt2(new byte[]{}, 57) + isRealName
                                + StringDecryptor.decrypt2(new byte[]{}, 116) + age;
                        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 199), msg);
                        reportRealNameInfo(MideDexSdk.this, isRealName, age);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                    }
                });
    }

    /**
     * payInProgress is set before the init check. An uninitialised agent finishes the order at
     * once with -2, and that also clears the flag again.
     */
    @Override
    public void pay(Activity context, PayParams entity) {
        payInProgress = true;
        if (!isInited()) {
            entity.applyResultCode(-2);
            onPayFinish(entity);
            return;
        }
        // The order must be stored before PaymentTask is built, because its constructor reads
        // price and subject from currentOrder.
        currentOrder = entity;
        new PaymentTask().startPayment();
    }


    /**
     * Only roleId, level (as text) and roleName reach vivo. The two remaining VivoRoleInfo fields
     * are empty, and the other arguments are ignored.
     */
    @Override
    public void reportUserGameInfo(String roleId, String roleName, int lv,
                                   String strFactionName, String serverName, String bindingPhone, int vipLv,
                                   int power, String balance) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, lv + "", roleName, "", ""));
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);

        // The missed-order query runs only after the first resume, delayed by 5 seconds, on a
        // Handler of the calling thread.
        this.resumeCount++;
        if (this.resumeCount == 1) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 215));

                    runMissedOrderQuery(MideDexSdk.this);
                }
            }, 5000L);
        }


        // The rest of the method handles a resume that happens while a payment is open, such as
        // coming back from the vivo pay screen.
        if (!this.payInProgress)
            return;

        // 支付过程中回到前台时，稍后将未完成的订单按取消处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    AppBridge.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getPayInProgress(MideDexSdk.this) && getCurrentOrder(MideDexSdk.this) != null) {
                                getCurrentOrder(MideDexSdk.this).applyResultCode(-2);
                                onPayFinish(getCurrentOrder(MideDexSdk.this));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onPause(Activity context) {
        super.onPause(context);
    }

    /**
     * Clears the flag first, so the onResume check and later resumes no longer treat this order as
     * open.
     */
    @Override
    public void onPayFinish(PayParams entity) {
        payInProgress = false;
        super.onPayFinish(entity);
    }

    /**
     * Handles only request code 10086. A null intent is read as an empty bundle. The isMsg flag
     * means success (0), a match with the decoded message means code 2, and anything else means
     * code 1. currentOrder must be set.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 70));
        if ((requestCode == 10086)) {
            // With no data the bundle is empty, so isMsg is false and strMsg is null, which ends
            // in the code-1 branch.
            Bundle bundle_data = data != null ? data.getBundleExtra(StringDecoder.decode(new byte[]{}, 189)) : new Bundle();
            String token = bundle_data.getString(StringDecoder.decode(new byte[]{}, 154));
            boolean isMsg = bundle_data.getBoolean(StringDecoder.decode(new byte[]{}, 137));
            String strMsg = bundle_data.getString(StringDecryptor.decrypt2(new byte[]{}, 236));
            bundle_data.getString(StringDecryptor.decrypt2(new byte[]{}, 100));
            if (isMsg) {
                currentOrder.applyResultCode(0);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 200));
                onPayFinish(currentOrder);
                String msg = StringDecoder.decode(new byte[]{}, 223) + token;
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 221), msg);
                return;
            }
            if (StringDecoder.decode(new byte[]{}, 12).equals(strMsg)) {
                String msg = StringDecoder.decode(new byte[]{}, 106) + token;
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 78), msg);

                currentOrder.applyResultCode(2);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 245));
            } else {
                String msg = StringDecryptor.decrypt2(new byte[]{}, 131) + token;
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 171), msg);
                currentOrder.applyResultCode(1);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 77));
            }
            onPayFinish(currentOrder);
        }
    }

    /**
     * When the new intent carries the decoded exit extra with the matching value, PayCore runs its
     * exit handling.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String iExit = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 221));
            if (StringDecoder.decode(new byte[]{}, 146).equals(iExit)) {
                PayCore.getInstance().handleExit();
            }
        }
    }


    /**
     * Builds one vivo payment for currentOrder. The constructor fixes appId, signingKey and the CP
     * order number, and startPayment signs and sends the request.
     */
    public class PaymentTask {
        public ProgressDialog progressDialog;
        public String appId;
        public String signingKey;
        public String cpOrderNo;
        public String vivoSignature;

        public PaymentTask() {
            appId = PayCore.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 173));
            PayCore.getInstance().getConfigValue(StringDecryptor.decrypt2(new byte[]{}, 76));
            signingKey = PayCore.getInstance().getConfigValue(StringDecryptor.decrypt2(new byte[]{}, 131));
            // Example: a generated number 70 characters long is cut to its first 60. One of length
            // 63 is kept whole.
            cpOrderNo = MideDexSdk.generateOrderNumber(MideDexSdk.this);
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            double yuanPrice = Double.parseDouble(formatPrice(currentOrder.getChannelType()));
            String price = "" + currentOrder.getChannelType();
            String productName = currentOrder.getSubject();
            String productDesc = currentOrder.getSubject();
            vivoSignature = null;
        }

        /**
         * Static accessor so the delayed Runnable in startPayment can reach this task's dialog.
         */
        public static ProgressDialog getProgressDialog(PaymentTask task) {
            return task.progressDialog;
        }


        /**
         * Formats an integer price as text. Values of 100 or more are split by integer division,
         * so 1234 gives 12, 3 and 4, joined as 12, a decoded separator, then "34". Values 1 to 9
         * and 10 to 99 get different decoded prefixes, and zero or negative values return a
         * decoded fallback.
         */
        public final String formatPrice(int backupPrice) {
            if (backupPrice > 0 && backupPrice < 10) {
                return StringDecoder.decode(new byte[]{}, 39) + backupPrice;
            } else if (backupPrice >= 10 && backupPrice < 100) {
                return StringDecryptor.decrypt2(new byte[]{}, 135) + backupPrice;
            } else if (backupPrice >= 100) {
                int yuan = backupPrice / 100;
                int jiao = (backupPrice % 100) / 10;
                int fenni = backupPrice % 10;
                return yuan + StringDecoder.decode(new byte[]{}, 82) + jiao + fenni;
            } else {
                return StringDecoder.decode(new byte[]{}, 249);
            }
        }


        /**
         * Without a saved order id, payment is postponed: pendingPayCheck is set, vivo login
         * starts, and the login completion in showAccountDialog creates a fresh PaymentTask.
         * Otherwise a progress dialog shows, and 500 ms later the request is built, signed and
         * sent with payV2.
         */
        public void startPayment() {
            String savedOrderId = MideDexSdk.readSavedOrderId(MideDexSdk.this);
            String msg = StringDecoder.decode(new byte[]{}, 168) + savedOrderId;
            LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 157), msg);
            if (TextUtils.isEmpty(savedOrderId)) {
                LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 52), StringDecryptor.decrypt2(new byte[]{}, 109));
                MideDexSdk.setPendingPayCheck(MideDexSdk.this,true);
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 221));
                AnalyticsDispatcher.getInstance()
                        .event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 231));
                VivoUnionSDK.login(AppBridge.getInstance().getCurrentActivity());
                return;
            }
            this.progressDialog = ProgressDialog.show(AppBridge.getInstance().getContextOrApp(), StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decrypt2(new byte[]{}, 247));
            // The native sign result is computed once, before the delay, and used both as the
            // notify URL and as a signed parameter.
            final String notifyUrl = Utils.callNativeSign(StringDecoder.decode(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 149));
            // A Handler built with no arguments uses the calling thread's Looper, so startPayment
            // has to be called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getProgressDialog(PaymentTask.this) != null) {
                        getProgressDialog(PaymentTask.this).dismiss();
                    }

                    // The id is read again after the delay, so an id saved during the 500 ms is
                    // the one sent as the ext uid.
                    String savedOrderId = MideDexSdk.readSavedOrderId(MideDexSdk.this);

                    HashMap<String, String> paramMap = new HashMap<>();
                    String app_id = appId;
                    paramMap.put(StringDecoder.decode(new byte[]{}, 157), app_id);
                    String cpOrderNO = cpOrderNo;
                    paramMap.put(StringDecoder.decode(new byte[]{}, 29), cpOrderNO);
                    String payTotalPrice = "" + currentOrder.getChannelType();
                    paramMap.put(StringDecoder.decode(new byte[]{}, 76), payTotalPrice);
                    String notify_url = currentOrder.getSubject();
                    paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 170), notify_url);
                    String product_desc = currentOrder.getSubject();
                    paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 5), product_desc);
                    String vivosignature = notifyUrl;
                    paramMap.put(StringDecoder.decode(new byte[]{}, 181), vivosignature);
                    // The extra JSON carries the Android id, package name, the order's return
                    // message and its product name. A JSONException only drops the fields not yet
                    // added.
                    JSONObject extobject = new JSONObject();
                    try {
                        extobject.put(StringDecryptor.decrypt2(new byte[]{}, 12), Utils.getAndroidId());
                        extobject.put(StringDecryptor.decrypt2(new byte[]{}, 144), Utils.getPackageName());
                        extobject.put(StringDecoder.decode(new byte[]{}, 222), currentOrder.getReturnMessage());
                        extobject.put(StringDecoder.decode(new byte[]{}, 35), currentOrder.getProductName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String extInfo = extobject.toString();
                    paramMap.put(StringDecoder.decode(new byte[]{}, 181), extInfo);
                    String extMsg = StringDecryptor.decrypt2(new byte[]{}, 26) + extobject.toString();
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 137), extMsg);

                    // The signature covers paramMap exactly as it is at this point, keyed with the
                    // configured signing key. The VivoPayInfo below must carry matching values.
                    vivoSignature = SignUtil.signParams(paramMap, signingKey);
                    VivoPayInfo mideDexInfo = new VivoPayInfo.Builder()
                            .setProductName(currentOrder.getSubject())
                            .setProductDesc(currentOrder.getSubject())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(notifyUrl)
                            .setOrderAmount("" + currentOrder.getChannelType())
                            .setVivoSignature(vivoSignature)
                            .setAppId(appId)
                            .setExtInfo(extobject.toString())
                            .setExtUid(savedOrderId)
                            .build();

                    String payMsg = StringDecryptor.decrypt2(new byte[]{}, 255) + mideDexInfo.toMapParams().toString();
                    LogUtils.logI(StringDecoder.decode(new byte[]{}, 203), payMsg);
                    // The vivo result comes back through mideDexCallback, which finishes
                    // currentOrder.
                    VivoUnionSDK.payV2(AppBridge.getInstance().getCurrentActivity(), mideDexInfo, MideDexSdk.getMideDexCallback(MideDexSdk.this));
                }
            }, 500L);
        }
    }

    /**
     * 由时间、随机数和设备信息拼接出订单编号
     */
    public final String createOrderNumber() {
        // Joins the formatted time, the last three digits of the millisecond clock, four
        // characters of a random number, the Android id and a stored key, using decoded
        // separators. The product name is appended only when it is non-empty.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 128));
        long currentTimeMillis = System.currentTimeMillis();
        String millisText = String.valueOf(currentTimeMillis);
        // Example: a clock value ending in ...654321 adds "321".
        String sb = "" + localSimpleDateFormat.format(new Date(currentTimeMillis)) + millisText.substring(millisText.length() - 3, millisText.length());
        // Masking with 0xffffffffL turns the signed int into an unsigned value from 0 to
        // 4294967295 before it is formatted and cut to 4 characters.
        String sb2 = sb + String.format(StringDecoder.decode(new byte[]{}, 225), new Object[]{Long.valueOf(new Random().nextInt() & 0xffffffffL)}).substring(0, 4);
        String sb3 = sb2 + StringDecoder.decode(new byte[]{}, 80) + Utils.getAndroidId();
        String sb4 = sb3 + StringDecryptor.decrypt2(new byte[]{}, 228) + Utils.getStoredKeyB();
        // This reads currentOrder, so the order must be stored before the number is generated, as
        // pay does before building PaymentTask.
        if (currentOrder.getProductName() != null && !"".equals(currentOrder.getProductName())) {
            String sb5 = sb4 + StringDecoder.decode(new byte[]{}, 12);

            return sb5 + currentOrder.getProductName();
        }

        return sb4;
    }

    /**
     * This method and the static helpers below simply forward to one instance field or method of
     * the given agent.
     */
    public static void storeOrderId(MideDexSdk sdk, String orderId) {
        sdk.saveOrderId(orderId);
    }

    public static VivoPayCallback getMideDexCallback(MideDexSdk sdk) {
        return sdk.mideDexCallback;
    }

    public static RetryTask getOrderStore(MideDexSdk sdk) {
        return sdk.orderStore;
    }

    /**
     * Returns the value it was given, so a call can also be used as an expression.
     * setRealNameChecked and setAccountDialog do the same.
     */
    public static boolean setPendingPayCheck(MideDexSdk sdk, boolean pending) {
        sdk.pendingPayCheck = pending;
        return pending;
    }

    public static boolean isPendingPayCheck(MideDexSdk sdk) {
        return sdk.pendingPayCheck;
    }

    public static boolean setRealNameChecked(MideDexSdk sdk, boolean checked) {
        sdk.realNameChecked = checked;
        return checked;
    }

    public static LoginTipDialog setAccountDialog(MideDexSdk sdk, LoginTipDialog dialog) {
        sdk.accountDialog = dialog;
        return dialog;
    }

    public static void openSettingsFor(MideDexSdk sdk) {
        sdk.openAppSettings();
    }

    public static String readSavedOrderId(MideDexSdk sdk) {
        return sdk.getSavedOrderId();
    }

    public static PayParams getCurrentOrder(MideDexSdk sdk) {
        return sdk.currentOrder;
    }

    public static Boolean getPayInProgress(MideDexSdk sdk) {
        return sdk.payInProgress;
    }

    /**
     * Used by the login completion callback to start the vivo real-name lookup.
     */
    public static void runRealNameQuery(MideDexSdk sdk) {
        sdk.requestRealNameInfo();
    }

    public static Callback2 getLoginCallback(MideDexSdk sdk) {
        return sdk.loginCallback;
    }

    public static boolean isRealNameChecked(MideDexSdk sdk) {
        return sdk.realNameChecked;
    }

    public static void reportRealNameInfo(MideDexSdk sdk, boolean isRealName, int age) {
        sdk.reportRealNameStatus(isRealName, age);
    }

    public static LoginTipDialog getAccountDialog(MideDexSdk sdk) {
        return sdk.accountDialog;
    }

    public static String generateOrderNumber(MideDexSdk sdk) {
        return sdk.createOrderNumber();
    }

    /**
     * Shared by the -100 pay result and the first onResume, so both reach the same missed-order
     * query.
     */
    public static void runMissedOrderQuery(MideDexSdk sdk) {
        sdk.queryMissedOrders();
    }

    /**
     * Called by the RetryTask listener when the periodic task finishes.
     */
    public static void beginLogin(MideDexSdk sdk) {
        sdk.startLogin();
    }
}
