/*
 * Acts as the single process-wide entry point for the full client, and init must run before most
 * calls because it sets up the context, configuration, installer and degrade client. Login starts
 * the installer and later receives a PluginInfo, which LoginManager stores and broadcasts. A
 * payment stores its pay info and callback as the one pending order, then sends a jump command of
 * type 25 through CommandClient. Whichever result path arrives first calls finishPay, which clears
 * the pending order and reports once. Account and pay-info requests go through DataLoader and are
 * delivered on the main thread.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.state.LoginStateManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.InstallController;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完整客户端的门面：登录、支付与订单经游戏中心的插件服务完成，
 * 其余调用（退出、实名、社区、小秘书、充值等）交给降级客户端。
 * 支付结果码：0 已支付，-1 取消或未完成，-2 失败。
 */
public class PayCenter {
    private static final String TAG = "PayCenter";
    private static final PayCenter INSTANCE = new PayCenter();

    /**
     * The application context comes from init, and logout, reportRoleInfo and the vibrator methods
     * all read it.
     */
    private Context context;
    private VivoConfigInfo configInfo;
    private boolean selfCheck;
    private PayProcessor payProcessor;
    private InstallController installer;
    /**
     * Created in init, and every call delegated to it needs init to have run first.
     */
    private ISdkClient degradeClient;
    /**
     * Set only by registerOrderResultEventHandler, and each call replaces the previous manager.
     */
    private OrderManager orderManager;

    /**
     * payInfo and payCallback together form the one pending payment. A new payment replaces any
     * earlier one, so only the latest callback receives a result, and finishPay or
     * clearPendingState resets both fields to null.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Holds queries waiting for the main-thread vibrator check, and each check answers and empties
     * the whole list.
     */
    private final List<VibrateStatusCallback> vibrateCallbacks = new ArrayList<>();

    public static PayCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean selfCheck, VivoConfigInfo configInfo) {
        // Order matters here: CommandClient and SampleGate get the context before the installer
        // and degrade client exist. configInfo must be non-null because its app type is read
        // below.
        this.context = context.getApplicationContext();
        this.selfCheck = selfCheck;
        this.configInfo = configInfo;
        CommandClient.getInstance().init(context);
        SampleGate.getInstance().init(context, appId, configInfo);
        payProcessor = new PayProcessor(context);
        installer = new InstallController(context, appId, configInfo.getAppType());
        degradeClient = new ClientPolicyImpl().createDegradeClient(context);
        Map<String, String> config = new HashMap<>();
        configInfo.appendToMap(config);
        // The degrade client's own readiness is only logged, while the game's init callback from
        // configInfo is passed through as the last argument.
        degradeClient.initSdk(context, appId, config, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.d(TAG, "degrade client ready");
            }
        }, configInfo.getInitCallback());
    }

    public boolean selfCheck() {
        return selfCheck;
    }

    public static int getAppType3(Context context, String packageName) {
        VivoConfigInfo config = INSTANCE.configInfo;
        // Gives the configured app type only for the host's own package after init. Any other
        // package, or any call before init, gets 1, even when the configured type is 2.
        return config != null && TextUtils.equals(packageName, context.getPackageName()) ? config.getAppType() : 1;
    }

    // ---- 登录：连接插件服务，结果经账号回调到达 login(PluginInfo) ----

    public void login(Activity activity) {
        // Needs init to have created the installer; starting it begins the connection.
        installer.start();
    }

    public void login(PluginInfo pluginInfo) {
        // The result is stored before listeners are notified, so a listener that reads
        // getLoginResult during the callback already sees the new account.
        LoginManager.getInstance().setLoginResult(pluginInfo);
        LoginManager.getInstance().notifyLoginResult(0, pluginInfo, -1);
    }

    public void logout(String reason) {
        LOG.i(TAG, "logout: " + reason);
        // Unregisters the host package first, then clears the stored login and notifies with code
        // 2 and a null PluginInfo.
        PluginManager.getInstance().unregister(context.getPackageName(), 0);
        LoginManager.getInstance().setLoginResult(null);
        LoginManager.getInstance().notifyLoginResult(2, null, -1);
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    public void registerLoginInfo(Activity activity, String openId, String token, String expireTime, String loginExtra) {
        // Only openId and token are copied, into the plugin name and tag. The info is then
        // registered for the activity's package and stored as the current login, and no listener
        // is notified.
        PluginInfo info = new PluginInfo();
        info.setPluginName(openId);
        info.setPluginTag(token);
        PluginManager.getInstance().register(activity.getPackageName(), info, null);
        LoginManager.getInstance().setLoginResult(info);
    }

    public String getOpenUid() {
        PluginInfo info = LoginManager.getInstance().getLoginResult();
        // Returns an empty string when nobody is logged in.
        return info == null ? "" : info.getIdentifier();
    }

    public PluginConnector getSignPayState() {
        // Returns null before init, and otherwise whatever connector the installer holds now.
        // CommandClient can use it only if it is a PluginServiceConnector.
        return installer == null ? null : installer.getInstaller();
    }

    public Activity getTopActivity() {
        return LoginStateManager.getInstance().getTopActivity();
    }

    // ---- 支付：请求服务打开收银台，结果经支付回调到达 notifyPayResult ----

    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithInfo(activity, payInfo, callback);
    }

    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int productType) {
        payWithInfo(activity, payInfo, callback, productType);
    }

    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithInfo(activity, payInfo, callback);
    }

    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // startPayViaJump decides whether to go on. Only a true result sends the jump command and
        // stores the pending payment.
        if (payProcessor.startPayViaJump(activity, payInfo, callback, -1, 0, false)) {
            payWithInfo(activity, payInfo, callback);
        }
    }

    public void pay(VivoPayInfo payInfo) {
        Activity activity = getTopActivity();
        // Nothing happens when either the pay info or the top activity is null. The currently
        // pending callback is reused, so when none is pending the payment is still sent but
        // finishPay has nobody to report to.
        if (payInfo != null && activity != null) {
            payWithInfo(activity, payInfo, payCallback);
        }
    }

    public void showCashier(Activity activity) {
        // Opens the cashier page with no extra parameters and leaves the pending payment state
        // alone.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    public void payWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithInfo(activity, payInfo, callback, -1);
    }

    public void payWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payChannel) {
        // Both fields are recorded before sending, so every result path, checkPendingOrders
        // included, can answer this payment.
        this.payInfo = payInfo;
        this.payCallback = callback;
        Map<String, String> params = payInfo.toMapParams();
        // Negative channels such as the default -1 are left out, so a channel of 3 is sent as
        // payChannel=3. payNowV2 passes its productType in this slot.
        if (payChannel >= 0) {
            params.put("payChannel", String.valueOf(payChannel));
        }
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, params));
    }

    public void notifyPayResult(int resultCode, OrderResultInfo orderResultInfo, VivoPayCallback callback) {
        // Hands the result straight to the given callback and neither reads nor clears the pending
        // state.
        callback.onMideDexResult(resultCode, orderResultInfo);
    }

    public void notifyPayResult(OrderResultInfo orderResultInfo, boolean showToast) {
        // Always reports code 0.
        finishPay(0, orderResultInfo);
    }

    public void notifyPayResult(OrderResultInfo orderResultInfo, boolean paid, boolean showToast) {
        // paid maps to 0; otherwise the code is -1.
        finishPay(paid ? 0 : -1, orderResultInfo);
    }

    public void notifyPayResult(OrderResultInfo orderResultInfo, String message, boolean showToast) {
        // The message is only logged, and the callback receives -2 with no message.
        LOG.i(TAG, "pay failed: " + message);
        finishPay(-2, orderResultInfo);
    }

    public void onOrderResult(int resultCode) {
        // The code passes through unchanged with no order result, so only the order number and
        // price from the stored pay info are filled in.
        finishPay(resultCode, null);
    }

    public void onPayResult(int state) {
        // Only states other than 0 and 2 end a pending payment as unfinished, and 0 or 2 leaves it
        // waiting.
        if (state != 0 && state != 2) {
            checkPendingOrders();
        }
    }

    /**
     * 服务不可用时，进行中的支付以未完成结束
     */
    public void checkPendingOrders() {
        // Has no effect when no payment is pending, so repeated calls change nothing.
        if (payCallback != null) {
            finishPay(-1, null);
        }
    }

    private void finishPay(int resultCode, OrderResultInfo result) {
        // Callback and info are copied before clearing, so the slot is already empty if the
        // callback starts a new payment. A second result for the same order then finds no callback
        // and returns.
        VivoPayCallback callback = payCallback;
        VivoPayInfo info = payInfo;
        clearPendingState();
        if (callback == null) {
            return;
        }
        // The result comes from two sources: the transaction number from the service result when
        // there is one, and the order number and amount from the stored pay info. For example,
        // onOrderResult(-1) with a pending order yields code -1, no transNo, and the stored
        // cpOrderNo and amount.
        OrderResultInfo.Builder builder = new OrderResultInfo.Builder().resultCode(resultCode);
        if (result != null) {
            builder.transNo(result.getTransNo());
        }
        if (info != null) {
            builder.cpOrderNumber(info.getCpOrderNo()).productPrice(info.getOrderAmount());
        }
        callback.onMideDexResult(resultCode, builder.build());
    }

    public void clearPendingState() {
        payInfo = null;
        payCallback = null;
    }

    public void reset() {
        // Resets the processor's flags and forgets any pending payment without calling its
        // callback.
        payProcessor.resetFlags();
        clearPendingState();
    }

    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        degradeClient.recharge(activity, info, callback);
    }

    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        degradeClient.paySign(activity, signPayInfo, callback);
    }

    // ---- 订单 ----

    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Must run before queryOrderResult, which throws until this manager exists.
        orderManager = new OrderManager(context, handler);
    }

    public void queryOrderResult(String orderNumber) {
        if (orderManager == null) {
            throw new RuntimeException("registerOrderResultEventHandler first");
        }
        orderManager.queryOrder();
    }

    public void reportOrderComplete(List<String> orderNumbers) {
        // Does nothing when no handler has been registered.
        if (orderManager != null) {
            orderManager.sendCompleteOrder(orderNumbers);
        }
    }

    // ---- 验证支付用的账号校验与订单信息，向账号服务器请求 ----

    public void verifyAccount(RequestParams requestParams, final ResultListener listener, String packageName) {
        // The listener gets the server's code field, or -1 when the load failed.
        request(ApiUrls.accountUrl, requestParams.getParams(), packageName, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) {
                LoadResult result = new LoadResult();
                result.setCode(JsonParser.getInt(json, "code"));
                return result;
            }
        }, new ResultHandler() {
            @Override
            public void onResult(LoadResult result) {
                listener.onResult(result == null ? -1 : result.getCode());
            }
        });
    }

    public void requestPayInfo(PayRequest payRequest, final PayInfoCallback callback, String packageName) {
        request(ApiUrls.getUrl("payinfo"), payRequest.getRequestData(), packageName, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) {
                LoadResult result = new LoadResult();
                // Maps seven JSON fields into a VivoPayInfo, and the callback gets null when the
                // load failed.
                result.setData(new VivoPayInfo.Builder().setAppId(JsonParser.getString(json, "appId"))
                        .setCpOrderNo(JsonParser.getString(json, "cpOrderNumber"))
                        .setProductName(JsonParser.getString(json, "productName"))
                        .setProductDesc(JsonParser.getString(json, "productDesc"))
                        .setOrderAmount(JsonParser.getString(json, "orderAmount"))
                        .setVivoSignature(JsonParser.getString(json, "vivoSignature"))
                        .setNotifyUrl(JsonParser.getString(json, "notifyUrl")).build());
                return result;
            }
        }, new ResultHandler() {
            @Override
            public void onResult(LoadResult result) {
                callback.onResult(result == null ? null : (VivoPayInfo) result.getData());
            }
        });
    }

    private interface ResultHandler {
        void onResult(LoadResult result);
    }

    // 结果在主线程交付，失败时为 null
    private void request(String url, Map<String, String> params, String packageName, DataParser parser, final ResultHandler handler) {
        // Copying the params keeps the caller's map unchanged, and any pkgName already present is
        // overwritten with packageName.
        HashMap<String, String> body = new HashMap<>(params);
        body.put("pkgName", packageName);
        // Success and failure both reach the handler through deliver.
        DataLoader.loadData(url, body, new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(final LoadResult result) {
                deliver(handler, result);
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                deliver(handler, null);
            }
        }, parser);
    }

    private static void deliver(final ResultHandler handler, final LoadResult result) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                handler.onResult(result);
            }
        });
    }

    // ---- 震动 ----

    private Vibrator vibrator() {
        // Looked up from the stored context on every call, so it needs init first.
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void gameVibrate(int time) {
        // The time is passed to the platform Vibrator, which reads it as milliseconds.
        vibrator().vibrate(time);
    }

    public void cancelVibrate() {
        vibrator().cancel();
    }

    /**
     * 在主线程答复所有待答复的查询：1 有震动器，0 没有
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Every query added before a posted task runs is answered by the first task that runs.
        // Later tasks find the list empty.
        vibrateCallbacks.add(callback);
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                int status = vibrator().hasVibrator() ? 1 : 0;
                // Iterating a copy lets a callback query again without changing the list being
                // walked. The clear below removes such a new query before its own task runs.
                for (VibrateStatusCallback pending : new ArrayList<>(vibrateCallbacks)) {
                    pending.onReceivedVibrateStatus(status);
                }
                vibrateCallbacks.clear();
            }
        });
    }

    public void clearVibrateCallbacks() {
        // Waiting queries are dropped and never answered.
        vibrateCallbacks.clear();
    }

    // ---- 交给降级客户端的调用 ----

    public void exit(Activity activity, VivoExitCallback callback) {
        degradeClient.exit(activity, callback);
    }

    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        degradeClient.getRealNameInfo(activity, callback);
    }

    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        degradeClient.registerSecretaryHandler(context, handler);
    }

    public void requestCommunityInfo(VivoCommunityCallback callback) {
        degradeClient.requestCommunityInfo(callback);
    }

    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
        degradeClient.sendCommand(context, cmd, params, callback);
    }

    public void showCoolLight(int time) {
        degradeClient.showCoolLight(time);
    }

    public void jumpTo(VivoConstants.JumpType type) {
        degradeClient.jumpTo(type);
    }

    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // Only the string form of roleInfo is sent, so its toString decides what gets reported.
        ReportHelper.reportEvent(context, "roleInfo", String.valueOf(roleInfo));
    }
}
