/*
 * Holds the client behaviour shared by subclasses. initSdk checks the calling thread and app id
 * and decides whether this process is the configured main one; only in that process does it start
 * the global managers in a fixed order. Login state is set to 1 after startup and to 2 once the
 * install callback has loaded modules, just before the caller's init callback runs;
 * registerLoginInfo later moves it to 3 and then 4. Most other operations are empty here so a
 * subclass overrides only what it supports, while doCall, authentication, channel info, crash and
 * privacy reporting go to shared singletons.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.account.state.LoginStateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.handler.HandlerFactory;
import com.vivo.unionsdk.modules.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClientHolder;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Set to true by checkMainProcess when the current process name differs from the main one and
     * never set back to false here, so later initSdk calls on the same instance also stop early;
     * subclasses read it to skip their own setup.
     */
    public boolean otherProcess;
    /**
     * Filled from the caller's map on each initSdk call; checkMainProcess may also write a default
     * app type into it.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[0], 25);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        this.configInfo.fromMap(configInfo);
        this.configInfo.setInitCallback(initCallback);
        // Runs before the process check, so the privacy and app type state is recorded in every
        // process, including ones that return early below.
        SdkConfig.getInstance().setState(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // Throws IllegalArgumentException off the main thread or for an empty app id, before any
        // manager starts; the boolean it returns is ignored and the outcome is read from
        // otherProcess instead.
        checkMainProcess(context, appId, this.configInfo);
        if (otherProcess) {
            return;
        }
        // Startup order: bootstrap, channel info and config managers start before the flag
        // refresh, which depends on the config manager, and the session id is set before login
        // state 1 is recorded.
        Wave.init();
        SdkBootstrap.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        updateVivoFlag(context);
        AuthManager.getInstance().setSessionId(appId);
        LoginStateManager.getInstance().setState(1);
        // Inside the task, configInfo is the Map parameter, which shadows the field, so modules
        // receive the caller's raw map rather than the parsed object.
        HookInstaller.install(context, configInfo.get(StringDecoder.decode(new byte[0], 133)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecryptor.decrypt2(new byte[0], 122), StringDecryptor.decrypt2(new byte[0], 156));
                ModuleLoader.loadModules(InternalClientHolder.get(), configInfo);
                // State 2 is set before onInitFinished, so code run from the callback already sees
                // initialization as complete.
                LoginStateManager.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
    }

    @Override
    public void showCoolLight(int time) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void gameVibrate(int time) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
    }

    @Override
    public void doCall(SdkCall request) {
        // The factory picks a handler from the request and the handler receives this client, so it
        // can call back into any of the methods here.
        HandlerFactory.createHandler(request).handle(this, request);
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String appId) {
        AuthManager.getInstance().authenticate(authenticCallback, activity, appId);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback channelCallback) {
        // The callback is only registered; when and on which thread it is answered is up to the
        // channel manager.
        ChannelInfoManager.getInstance().addCallback(channelCallback);
    }

    @Override
    public void onCrash(Throwable cause) {
        // Every crash passed in is forwarded with the second argument fixed to true.
        CrashReporter.getInstance().report(cause, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        SdkConfig.getInstance().reportStartup(context);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The extras carry the calling package name under two separate keys, and the same package
        // name is also passed to the jump call itself.
        final HashMap<String, String> extra = new HashMap<>();
        extra.put(StringDecoder.decode(new byte[0], 143), StringDecryptor.decrypt2(new byte[0], 203));
        extra.put(StringDecryptor.decrypt2(new byte[0], 228), activity.getPackageName());
        extra.put(StringDecryptor.decrypt2(new byte[0], 53), activity.getPackageName());
        extra.put(StringDecoder.decode(new byte[0], 193), StringDecoder.decode(new byte[0], 177));
        extra.put(StringDecoder.decode(new byte[0], 28), StringDecryptor.decrypt2(new byte[0], 186));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[0], 227), activity.getPackageName(), extra);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String token, String expireTime, String loginExtra) {
        // Advances the login state past initialization only once
        if (LoginStateManager.getInstance().getState() <= 2) {
            // A call at state 1 or 2 ends at state 4 after passing through 3; a call at state 3 or
            // higher leaves the state unchanged.
            LoginStateManager.getInstance().setState(3);
            LoginStateManager.getInstance().setState(4);
        }
    }

    /**
     * The key is chosen once from the device check, and the stored flag is only written when the
     * config refresh reports an update, not at call time.
     */
    private void updateVivoFlag(Context context) {
        final String key;
        if (Helpers.isVivoMobile()) {
            key = StringDecryptor.decrypt2(new byte[0], 123);
        } else {
            key = StringDecoder.decode(new byte[0], 234);
        }
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                boolean isVivoDevice = false;
                String value = ConfigManager.getInstance().getConfig(key, "");
                if (!TextUtils.isEmpty(value)) {
                    // The flag is true when the config value contains either the fixed marker or
                    // the device's product name; a missing or empty value stores false.
                    isVivoDevice = value.contains(StringDecoder.decode(new byte[0], 107)) || value.contains(Device.getProductName());
                }
                // The result is stored under the same key used to read the config value.
                StatusStore.getInstance(context).putBoolean(key, isVivoDevice);
            }
        });
    }

    // Marks the client as running outside the configured main process
    private boolean checkMainProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // Compares loopers rather than threads, so a call from any thread other than the one
        // running the context's main looper is rejected.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[0], 113));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 25));
        }

        String mainPkgName = configInfo.getProcessName();
        // With no process name configured, the main process is taken to be the one named after the
        // package.
        if (TextUtils.isEmpty(mainPkgName)) {
            mainPkgName = context.getPackageName();
        }

        // An app type of -1 is replaced with 1 on the shared config object, so callers reading
        // configInfo after this see 1.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        String currPkgName = Helpers.getCurrentProcessNameNew(context);

        String msg = StringDecoder.decode(new byte[0], 217) + mainPkgName + StringDecoder.decode(new byte[0], 20) + currPkgName;
        LOG.d(StringDecoder.decode(new byte[0], 212), msg);

        // An exact string match is required; any suffixed process name counts as a different
        // process.
        if (mainPkgName.equals(currPkgName)) {
            return true;
        }

        otherProcess = true;
        return false;
    }

}
