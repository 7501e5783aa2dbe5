/*
 * Runs a quick-login verification for the calling Activity and sends commands and ability checks
 * to the engine. authenticate stores the callback, activity and appId in this single shared
 * instance, looks up plugin identity by package and fills the session params. When the dynamic
 * engine is ready it connects a PluginServiceConnector and waits for onStateChanged; otherwise it
 * runs the SdkRequest at once. sendCommand and checkApkAbility2 use the connector's
 * ExecuteServiceAIDL when the engine is ready and CommandClient otherwise. onVerifySuccess and
 * onVerifyFinished notify the callback, report an event and clear the per-call state.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.SdkRequest;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.plugin.PluginServiceConnector;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 拉起验证，快捷登录
 */
public class AuthManager implements PluginConnector.ConnectListener {

    // 调用方所在Activity
    private Activity activity;

    // 和调用方的回调接口
    private AuthenticCallback callback;

    private String pluginName;

    private String pluginId;

    // 开通的服务信息
    private String appId;
    private PluginServiceConnector pluginHandler;

    /**
     * Set by authenticate and cleared by a posted runnable 1000 ms later, so repeat calls within
     * that second return without doing anything.
     */
    private boolean authenticating = false;
    /**
     * new Handler() binds to the Looper of the thread that builds the instance, which is the
     * thread that first calls getInstance.
     */
    private Handler handler = new Handler();
    private String sessionId;
    /**
     * Same keys are written on every authenticate, so each call overwrites the last values;
     * getParams hands out this live map, not a copy.
     */
    private HashMap<String, String> params = new HashMap<>();

    private AuthManager() {

    }

    public static AuthManager getInstance() {
        return AuthenticManagerHolder.instance;
    }
    /**
     * The instance is created when this holder class is first used, which normally happens on the
     * first getInstance call.
     */
    public static class AuthenticManagerHolder {
        public static AuthManager instance = new AuthManager();
    }

    @Override
    public void onStateChanged(int state) {
        // A non-zero state drops the connector, so getExecuteService returns null and local
        // commands and ability checks do nothing; the request below still runs for every state.
        if (state != 0) {
            pluginHandler = null;
        }

        SdkRequest request = SdkRequest.create(callback, activity, appId, sessionId,
pluginId, pluginName);
        request.execute();
    }

    /**
     * If no plugin matches the package, pluginId and pluginName keep whatever an earlier call
     * left, or null.
     */
    private void loadPluginInfo(String packageName) {
        PluginManager manager = PluginManager.getInstance();
        PluginInfo pluginInfo = manager.findByPackage(packageName);
        if (pluginInfo != null) {
            pluginId = pluginInfo.getIdentifier();
            pluginName = pluginInfo.getDisplayName();
        }
    }

    /**
     * Null when there is no connector or it has no service yet; every caller checks for null
     * before calling the service.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (pluginHandler == null) {
            return null;
        }

        if (pluginHandler.getExecuteService() != null) {
            return pluginHandler.getExecuteService();
        }
        return null;
    }

    /**
     * 发送对象
     * @param what
     * @param remoteInvoker
     */
    public void sendCommand(String what, BaseCommand remoteInvoker) {
        // Routing depends only on engine readiness; if the engine is ready but the connector was
        // dropped, the command is silently skipped.
        if (isDynamicReady()) {
            sendCommandLocal(what, remoteInvoker);
        } else {
            CommandClient.getInstance().sendCommandToServer(what, remoteInvoker);
        }
    }

    /**
     * 检查APK能力
     * @param what
     * @return
     */
    public boolean checkApkAbility2(String what) {
        if (isDynamicReady()) {
            // The local path returns false when no service exists or the remote call throws.
            return checkApkAbilityLocal(what);
        } else {
            return CommandClient.getInstance().checkApkAbility(what);
        }
    }

    /**
     * 拉取快捷登录
     * @param callback 回调接口
     * @param activity 调用方activity
     * @param appId    开通的服务的唯一标示
     */
    public void authenticate(AuthenticCallback callback, Activity activity, String appId) {
        if (authenticating) {
            return;
        }

        String log = StringDecryptor.decrypt(new byte[]{}, 185) + activity.getPackageName();
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 45), log);

        // The guard is cleared on a timer, not when verification ends, so a second authenticate
        // can start after one second even if the first is still running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);

        authenticating = true;

        this.callback = callback;
        this.activity = activity;
        this.appId = appId;

        loadPluginInfo(activity.getPackageName());
        // Must follow loadPluginInfo so the plugin fields are current; sessionId is whatever
        // setSessionId last stored.
        putSessionParams();

        ReportHelper.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 67));

        // initPlugin leaves pluginHandler null when the engine is not ready; only then is the
        // request run here, otherwise it waits for onStateChanged.
        initPlugin(activity);

        if (pluginHandler == null) {
            SdkRequest request = SdkRequest.create(callback, activity, appId, sessionId,
pluginId, pluginName);
            request.execute();
        }
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    private void putSessionParams() {
        params.put(StringDecryptor.decrypt(new byte[]{}, 203), sessionId);
        params.put(StringDecryptor.decrypt(new byte[]{}, 29), pluginId);
        params.put(StringDecryptor.decrypt(new byte[]{}, 94), pluginName);
    }

    // 初始化Plugin
    private void initPlugin(Context context) {
        if (isDynamicReady()) {
            // The installed version code is read at each call and handed to the connector.
            int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decrypt(new byte[]{}, 222));

            // 连接服务
            pluginHandler = new PluginServiceConnector(context,
                    StringDecoder.decode(new byte[]{}, 97), 1,
                    versionCode, this);
            pluginHandler.connect();

            CommandClient.getInstance().init(context);
        } else {
            pluginHandler = null;
        }
    }

    /**
     * 是否已经更新Engine
     * @return 是/否
     */
    public boolean isDynamicReady() {
        return DynamicClientManager.getInstance().isReady();
    }

    /**
     * 验证成功
     */
    public void onVerifySuccess() {
        LOG.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 128));

        if (null != callback) {
            callback.verifyOk();
        }

        String param = StringDecryptor.decrypt(new byte[]{}, 117);
        ReportHelper.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 11), param);

        // Per-call state is cleared, but sessionId, plugin fields, params and the guard flag
        // remain.
        resetState();
    }

    /**
     * 验证失败
     * @param verifyCode
     */
    public void onVerifyFinished(int verifyCode) {
        String log = StringDecoder.decode(new byte[]{}, 19) + verifyCode;
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 126), log);

        if (null != callback) {
            callback.verifyFailed(verifyCode);
        }

        String param = String.valueOf(verifyCode);
        ReportHelper.reportEvent(this.activity, StringDecryptor.decrypt(new byte[]{}, 198), param);

        resetState();
    }

    private void resetState() {
        activity = null;
        pluginHandler = null;
        callback = null;

        // Also clears pending state held by PayCenter, so every verification end resets pay-side
        // callbacks.
        PayCenter.getInstance().clearVibrateCallbacks();
        PayCenter.getInstance().clearPendingState();
    }

    private boolean checkApkAbilityLocal(String what) {
        boolean status = false;
        if (null != getExecuteService()) {
            try {
                status = getExecuteService().checkApkAbility(what, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    // 发送内部对象
    // what为对象名
    // remoteInvoker 为远程方法的对象
    private void sendCommandLocal(String what, BaseCommand remoteInvoker) {
        try {
            // 调用本地sdk
            if (null != getExecuteService()) {
                getExecuteService().doCommand(
                        remoteInvoker.getCommandKey(), remoteInvoker.getJsonArg(), what, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 5), e);
        }
    }

    /**
     * Call before authenticate; otherwise the params and the request carry the previous or a null
     * session id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
