/*
 * Implements the client SDK calls on top of BaseSdkClient by forwarding them to the LoginManager,
 * PayManager, PluginManager and ReportHelper singletons, and answers several calls at once with
 * fixed values. initSdk must run first. It stores the context, app id and start time that the
 * order, exit and jump paths later read, and it returns early when the inherited otherProcess flag
 * is set. Order queries and completions work only after registerOrderResultEventHandler has
 * created the OrderManager, whose calls are posted to the UI thread. Real-name lookups go through
 * DataLoader with an anonymous parser and callback.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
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
import com.vivo.unionsdk.utils.UrlHelpers;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * 开放平台SDK。提供与账户系统交互的相关功能；
 * 提供与服务器交互的功能，如支付，订单查询等；
 * 使用前需要先使用{@link #initSdk(Context, String, Map, SdkInitCallback, InitCallback)}接口初始化SDK,角色登录时应该调用{@link #login(Activity)}方法；
 */
public class SdkAdapter extends BaseSdkClient
{
    /**
     * Set only by initSdk when otherProcess is false; registerOrderResultEventHandler throws while
     * it is still null.
     */
    private Context context;
    /**
     * Wall-clock milliseconds taken in initSdk, sent in the init report and subtracted from the
     * exit time in the exit dialog.
     */
    private long initTime;
    /**
     * Passed to OrderManager with every order report.
     */
    private String appId;
    /**
     * Created by registerOrderResultEventHandler; while it is null, reportOrderComplete does
     * nothing and queryOrderResult throws.
     */
    private OrderManager orderEventHandler;

    /**
     * Holds the two integers read from the real-name response; the lookup succeeds only when both
     * checks in isSuccess pass.
     */
    public static class RealNameResult extends LoadResult {
        public int status;
        public int retCode;

        /**
         * Private, so only code inside SdkAdapter, such as the parser in getRealNameInfo, can
         * create one.
         */
        private RealNameResult() {
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }

        /**
         * Example: status 200 with retCode 0 succeeds; status 200 with retCode -1 fails, and so
         * does status 500 with any retCode.
         */
        public boolean isSuccess() {
            return status == HttpURLConnection.HTTP_OK && retCode != -1;
        }
    }

    @Override
    public void login(Activity act)
    {
        // The caller's thread does no login work: a LoginTask bound to this adapter and the
        // activity is queued on the worker thread, so this returns at once.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, act));
    }

    @Override
    public void payV2(final Activity act, final VivoPayInfo info, VivoPayCallback callback)
    {
        PayManager.getInstance().startPay(act, info, callback);
    }

    @Override
    public void recharge(Activity act, VivoRechargeInfo info, VivoPayCallback callback)
    {
        // No recharge flow starts; the callback gets -11 with a null result straight away, on the
        // caller's thread.
        callback.onMideDexResult(-11, null);
    }

    @Override
    public void payNowV2(final Activity act, VivoPayInfo info, VivoPayCallback callback, int type)
    {
        // Same as payV2, but passes the caller's type on to PayManager.
        PayManager.getInstance().startPayWithType(act, info, callback, type);
    }

    @Override
    public PluginInfo getUserInfo(String gameUserName)
    {
        // Returns whatever login result LoginManager currently holds.
        LoginManager instance = LoginManager.getInstance();
        return instance.getLoginResult();
    }

    @Override
    public void registerOrderResultEventHandler(final Context context, MissOrderEventHandler handler)
    {
        // Checks the adapter's own context from initSdk, so a handler can't be registered before
        // init.
        if (this.context == null)
        {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 199));
        }

        // In the other process no OrderManager is created, so later order calls find it null.
        if (otherProcess) {
            return;
        }

        orderEventHandler = new OrderManager(this.context, handler);
        // Registering an order handler also calls setSandbox(true) on PayManager.
        PayManager.getInstance().setSandbox(true);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity act, FillRealNameCallback callback) {
        // Deprecated no-op: the callback is never invoked.
        return;
    }

    @Override
    public void getRealNameInfo(final Activity act, final VivoRealNameInfoCallback callback) {

        // Parameters come from the user info that CookieHelper parses for ApiUrls.accountUrl (auth
        // token and plugin package), followed by the general account parameters.
        Map<String, String> params = new HashMap<String, String>();
        PluginInfo userInfo = CookieHelper.parseUserInfo(ApiUrls.accountUrl);
        String token = userInfo.getAuthToken();
        params.put(StringDecoder.decode(new byte[]{}, 216), token);
        String packagename = userInfo.getPluginPackage();
        params.put(StringDecoder.decode(new byte[]{}, 98), packagename);
        UrlHelpers.appendAccountGeneralParams(act, params);

        LoadCallback loadCallback = new LoadCallback() {

            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                // Relies on DataLoader handing over the object built by the parser below.
                RealNameResult realNameResult = (RealNameResult) loadResult;
                int retCode = realNameResult.getRetCode();

                // Only the success call carries retCode, together with true; failure calls carry
                // no code.
                if (realNameResult.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, retCode);
                }
                else {
                    callback.onGetRealNameInfoFailed();
                }

            }

            @Override
            public void onDataLoadFailed(LoadError error)
            {
                // Load errors end in the same failure callback as a bad status or a retCode of -1.
                callback.onGetRealNameInfoFailed();
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) {
                // Both integers are read from top-level keys of the response JSON.
                RealNameResult result = new RealNameResult();
                result.setStatus(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 87)));
                result.setRetCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 236)));

                return result;
            }

            @Override
            public boolean ignorResultCodeCheck()
            {
                return true;
            }
        };

        DataLoader.load(StringDecryptor.decrypt(new byte[]{}, 252), params, loadCallback, dataParser);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler)
    {
        // A null handler is rejected with a RuntimeException; any other handler is told at once
        // with false and 4, and nothing is stored.
        if (handler == null)
        {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 140));
        }

        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void initSdk(Context context,
                        String appId,
                        Map<String, String> configInfo,
                        SdkInitCallback sdkInitCallback,
                        InitCallback initCallback)
    {
        // configInfo and otherProcess, read below, are inherited from BaseSdkClient, so the base
        // initialisation has to run first.
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);

        // When otherProcess is set, only a debug log is written and context, appId and initTime
        // stay unset.
        if (otherProcess)
        {
            LOG.d(StringDecoder.decode(new byte[]{}, 150), StringDecryptor.decrypt(new byte[]{}, 45));
            return;
        }

        // LoginManager gets the caller's context before this adapter stores it; PluginManager is
        // then initialised from the stored field.
        LoginManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginManager.getInstance().init(this.context);
        this.initTime = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 232), String.valueOf(initTime));
        params.put(StringDecoder.decode(new byte[]{}, 132), StringDecryptor.decrypt(new byte[]{}, 163));
        params.put(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 250));
        // Sends the init report with the app's package name; the 1 and null arguments are fixed.
        ReportHelper.reportWithAppInfo(params, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void registerAccountCallback(Activity act, VivoAccountCallback callback)
    {
        LoginManager.getInstance().registerCallback(act, callback);
    }

    @Override
    public void reportOrderComplete(final List<String> transNoList, boolean isForced)
    {
        // Without a registered OrderManager the whole call, event report included, is skipped.
        if (orderEventHandler == null)
        {
            return;
        }

        // reportMissOrder is posted to the UI thread, while the join and the event report below
        // run right away on the caller's thread, so the event may be sent before reportMissOrder
        // runs.
        ThreadUtils.runOnUiThread(new SafetyTask()
        {

            @Override
            public void doTask()
            {
                orderEventHandler.reportMissOrder(transNoList, appId);
            }
        });
        
        // Puts a fixed separator only between items, so three transaction numbers get two
        // separators and no trailing one.
        StringBuilder sb = new StringBuilder();
        for (int i=0; i < transNoList.size(); i++)
        {
            sb.append(transNoList.get(i));
            if (i < transNoList.size() - 1)
            {
                sb.append(StringDecoder.decode(new byte[]{}, 27));
            }
        }
        
        // The result picks which of two labels the event carries.
        boolean isMissed = orderEventHandler.containsAnyTransNo(transNoList);
        String builder = sb.toString();
        // An empty list gives an empty join, so no event is reported.
        if (!TextUtils.isEmpty(builder))
        {
            String what = isMissed ? StringDecryptor.decrypt(new byte[]{}, 250) : StringDecoder.decode(new byte[]{}, 245);
            ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 59), what, builder);
        }
    }

    @Override
    public void queryOrderResult(final String transNo)
    {
        // Unlike reportOrderComplete, a missing OrderManager is an error here.
        if (orderEventHandler == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 42));
        }
        // reportOrderStatus runs later on the UI thread; the event report below does not wait for
        // it.
        ThreadUtils.runOnUiThread(new SafetyTask()
        {
            @Override
            public void doTask()
            {
                orderEventHandler.reportOrderStatus(transNo, appId);
            }
        });
        ReportHelper.reportEvent(this.context, StringDecryptor.decrypt(new byte[]{}, 179),
                new String[]{StringDecryptor.decrypt(new byte[]{}, 75)});
    }

    @Override
    public void queryVibrateStatus(final VibrateStatusCallback callback)
    {
        // Answers synchronously with the fixed status 3; nothing is queried.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback callback)
    {
        // With a null activity or callback, no dialog is shown and no callback fires.
        if((null == activity) || (null == callback))
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 225))
               .setNegativeButton(StringDecoder.decode(new byte[]{}, 10), new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialog, int id)
                   {
                       // The negative button only dismisses the dialog and reports the cancel;
                       // nothing is released or reported.
                       dialog.cancel();
                       callback.onExitCancel();
                   }
               })
               .setPositiveButton(StringDecryptor.decrypt(new byte[]{}, 202), new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialog, int id)
                   {
                       // Confirm tells the callback first, then releases PayManager and reports
                       // the current time and the gap since initSdk; for example, init at 1000 ms
                       // and confirm at 61000 ms gives a gap of 60000.
                       dialog.cancel();
                       callback.onExitConfirm();
                       PayManager.getInstance().release();
                       long gap = System.currentTimeMillis() - initTime;
                       HashMap<String, String> params = new HashMap<String, String>();
                       String when = String.valueOf(System.currentTimeMillis());
                       params.put(StringDecryptor.decrypt(new byte[]{}, 100), when);
                       params.put(StringDecoder.decode(new byte[]{}, 48), StringDecryptor.decrypt(new byte[]{}, 17));
                       String gapString = String.valueOf(gap);
                       params.put(StringDecryptor.decrypt(new byte[]{}, 190), gapString);
                       ReportHelper.reportWithAppInfo(params, context, 1, context.getPackageName(), null);
                   }
               }).setCancelable(false);
        
        // With setCancelable(false) and setCanceledOnTouchOutside(false), neither the back key nor
        // an outside tap closes the dialog, so it ends only through one of its two buttons.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports failure with empty strings, on the caller's thread.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type)
    {
        // Every jump type shows the same short toast, using the context stored by initSdk.
        Toast.makeText(context, StringDecryptor.decrypt(new byte[]{}, 62), Toast.LENGTH_SHORT).show();
    }
}
