package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * Handles the pay flows of the account module and the version checks they depend on.
 */

public class PayProcessor {
    private final Context appContext;

    // 0: pay, 1: pay with info, 2: pay through a jump; -1 when idle.
    private int payType = -1;
    private boolean payInProgress = false;

    private Activity activity;
    private VivoPayCallback callback;
    private VivoPayInfo payInfo;
    private int payChannel = -1;
    private boolean payPaused = false;
    private boolean jumpStarted = false;

    public PayProcessor(Context context) {
        appContext = context.getApplicationContext();
    }

    private void resetState() {
        payType = -1;
        payInfo = null;
        callback = null;
        payChannel = -1;
        activity = null;

        int iVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 125));

        if (iVersionCode <= 0) {
            // the flags are only cleared here when the app is missing
            resetFlags();
        }

    }


    /**
     * Checks the installed app version on a vivo phone.
     *
     * @return true when the app is installed with a version below 600 on a vivo phone
     */
    private boolean isLegacyVivoInstalled() {

        int iVersionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decrypt(new byte[]{}, 30));
        if (iVersionCode < 0) {
            return false;
        } else {
            if (iVersionCode < 600) {
                return Helpers.isVivoMobile();
            }
        }
        return false;
    }

    /**
     * Resets the in-progress flags.
     */
    public void resetFlags() {
        jumpStarted = false;
        payInProgress = false;
    }

    /**
     * Starts the plain pay flow.
     *
     * @param activity activity
     * @param pauseWaitTime pauseWaitTime
     * @return true when the caller should handle the request itself
     */
    public boolean startPay(Activity activity, int pauseWaitTime) {
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 246), StringDecryptor.decrypt(new byte[]{}, 167) + pauseWaitTime + StringDecoder.decode(new byte[]{}, 18) + activity);

        resetState();

        payPaused = false;

        // Duplicate request.
        if (jumpStarted || isLegacyVivoInstalled()) {
            return true;
        }

        jumpStarted = true;
        payType = 0;
        this.activity = activity;

        int iVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 58));
        String attibite = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 64),"");

        boolean versionCheckEnabled = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 29),""));
        int minVersion = -1;
        try {
            if(!TextUtils.isEmpty(attibite)) {
                minVersion = Integer.parseInt(attibite);
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 213), StringDecryptor.decrypt(new byte[]{}, 51), e);
        }

        if (iVersionCode < 0 || (pauseWaitTime == 0 && iVersionCode < 9)
                || (pauseWaitTime == 2 && iVersionCode < 600)
                || (!Helpers.isVivoMobile() && iVersionCode < 600)
                || (!Helpers.isVivoMobile() && iVersionCode < minVersion && versionCheckEnabled)) {
            finishPayWithCode(0, true);
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 93));
            return false;
        } else if (iVersionCode < 600) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 252));
            return true;
        } else if (iVersionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decrypt(new byte[]{}, 90));
            sendJumpCommand(activity);
        }

        return false;
    }

    /**
     * Stores the activity and checks the installed app version.
     *
     * @param activity activity
     * @return false when the version is too old
     */
    public boolean checkVersionAndSetActivity(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decrypt(new byte[]{}, 40));
        if (versionCode < 3370) {
            finishPayWithCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * Checks an apk ability through the command client.
     * @return whether the ability is supported
     */
    public boolean canPayViaApk() {

        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 138))) {
            return true;
        }

        return false;

    }

    /**
     * Checks an apk ability through the command client.
     * @return whether the ability is supported
     */
    public boolean canWithholdViaApk() {
        if (CommandClient.getInstance().checkApkAbility(StringDecryptor.decrypt(new byte[]{}, 25))) {
            return true;
        }
        return false;
    }

    public boolean canQueryViaApk() {
        if (CommandClient.getInstance().checkApkAbility(StringDecryptor.decrypt(new byte[]{}, 40))) {
            return true;
        }
        return false;
    }

    /**
     * Activity on resume.
     */
    public void onActivityResume() {
        String attibite = StringDecoder.decode(new byte[]{}, 114) + payType + StringDecryptor.decrypt(new byte[]{}, 248) + payPaused;
        LOG.i(StringDecoder.decode(new byte[]{}, 70), attibite);

        if (payPaused) {
            invokePayByType();
        }
        payPaused = false;
    }

    /**
     * send JumpCommand
     *
     * @param activity activity
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);

        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Restarts the pending flow for the current pay type, then resets the state.
     */
    private void invokePayByType() {

        String attibite = StringDecoder.decode(new byte[]{}, 63) + payType;
        LOG.i(StringDecoder.decode(new byte[]{}, 37), attibite);

        if (activity == null) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 54), StringDecryptor.decrypt(new byte[]{}, 64));
            return;
        }

        switch (payType) {
            case 0: {
                PayCenter.getInstance().showCashier(activity);
            }
            break;
            case 1: {
                PayCenter.getInstance().payWithInfo(activity, payInfo, callback);
            }
            break;
            case 2: {
                PayCenter.getInstance().payWithInfo(activity, payInfo, callback, payChannel);
            }
            break;
            default:
                break;
        }

        resetState();
    }

    /**
     * Starts the pay flow with order information.
     *
     * @param activity activity
     * @param payInfo payInfo
     * @param callback callback
     * @param pauseWaitTime pauseWaitTime
     * @return true when the caller should handle the request itself
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int pauseWaitTime) {
        resetState();

        payPaused = false;

        // Duplicate request.
        if (payInProgress || isJumpAllowed(pauseWaitTime)) {
            return true;
        }

        payInProgress = true;
        payType = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
        // Check version.
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decrypt(new byte[]{}, 246));
        String attibite = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 116),"");
        boolean versionCheckEnabled = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 2),""));

        int minVersion = -1;
        try {
            if(!TextUtils.isEmpty(attibite)) {
                minVersion = Integer.parseInt(attibite);
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 43), StringDecryptor.decrypt(new byte[]{}, 142), e);
        }
        if (payInfo != null
                && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)
                || (payInfo.isWithHoldPay() && versionCode < 2110))) {
            finishPayWithCode(0, true);
        } else if (versionCode < 0 || (pauseWaitTime == 0 && versionCode < 9)
                || (pauseWaitTime == 2 && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < minVersion && versionCheckEnabled)) {
            finishPayWithCode(0, true);
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 3));
        } else if (versionCode < 600) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 234));
            return true;
        } else if (versionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 177), StringDecryptor.decrypt(new byte[]{}, 20));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Stores the activity and checks the installed app version.
     *
     * @param activity activity
     * @return false when the version is too old
     */
    public boolean checkCashierVersion(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 78));
        if (versionCode < 4200) {
            finishPayWithCode(0, true);
            return false;
        }
        return true;
    }

    public boolean isNewCashierVersion(Context context) {
        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decrypt(new byte[]{}, 203));
        return (versionCode >= 5320);
    }

    /**
     * Starts the pay flow through a jump from the top activity when the installed version requires it.
     *
     * @param activity activity
     * @param payInfo payInfo
     * @param callback callback
     * @param payChannel payChannel
     * @param pauseWaitTime pauseWaitTime
     * @param direct direct
     * @return true when no jump was made
     */
    public boolean startPayViaJump(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback
            , int payChannel, int pauseWaitTime, boolean direct) {
        resetState();

        payPaused = false;

        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 101));

        String attibite = StringDecoder.decode(new byte[]{}, 112) + versionCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 105), attibite);

        boolean isJump = false;
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())
                && versionCode < 1800) {
            isJump = true;
        }

        if (versionCode < 21) {
            isJump = true;
        }

        if ((versionCode < 600 && !Helpers.isVivoMobile())) {
            isJump = true;
        }

        if (direct && versionCode < 1500) {
            isJump = true;
        }

        Activity topActivity = PayCenter.getInstance().getTopActivity();
        if (isJump && topActivity != null) {
            payType = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = callback;
            this.payChannel = payChannel;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 152), String.valueOf(26));
            params.put(StringDecryptor.decrypt(new byte[]{}, 129), String.valueOf(true));
            JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 84), params), appContext.getPackageName(), null);
        } else {
            attibite = StringDecoder.decode(new byte[]{}, 129) + isJump + StringDecryptor.decrypt(new byte[]{}, 88) + topActivity;
            LOG.w(StringDecryptor.decrypt(new byte[]{}, 39), attibite);
            return true;
        }

        return false;
    }

    /**
     * Ends the current pay flow.
     *
     * @param errorCode 0 and 101 jump to the result page unless the activity is finishing
     * @param showResultToast whether the result is reported instead of restarting the flow
     */
    public void finishPayWithCode(int errorCode, boolean showResultToast) {
        if (activity == null) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 15));
            return;
        }

        boolean isFinishing = activity.isFinishing();
        String attibite = StringDecryptor.decrypt(new byte[]{}, 194) + errorCode + StringDecoder.decode(new byte[]{}, 111) + showResultToast + StringDecoder.decode(new byte[]{}, 220) + payType + StringDecoder.decode(new byte[]{}, 88) + isFinishing;
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 69), attibite);

        if (!isFinishing && (errorCode == 0
                || errorCode == 101)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(26));
            params.put(StringDecryptor.decrypt(new byte[]{}, 244), String.valueOf(showResultToast));
            String url = UrlHelpers.appendParams(StringDecryptor.decrypt(new byte[]{}, 59), params);
            JumpUtils.jumpToClientActivity(this.activity, url, appContext.getPackageName(), null);
        } else {
            if (showResultToast) {
                notifyPayResult();
            } else {
                // Back to the start flow.
                invokePayByType();
            }
        }
    }

    /**
     * Operate onPayStateChanged when pay both is in sdk
     *
     * @param paying Whether it is paying.
     * @param directlyBack Whether the result is reported directly.
     * @param showResultToast value that is only logged.
     */
    public void onPayStateChanged(boolean paying, boolean directlyBack, int showResultToast) {
        String attibite = StringDecoder.decode(new byte[]{}, 189) + paying + StringDecoder.decode(new byte[]{}, 236) + directlyBack + StringDecryptor.decrypt(new byte[]{}, 47) + showResultToast;
        LOG.i(StringDecoder.decode(new byte[]{}, 81), attibite);

        if (!paying) {
            if (directlyBack) {
                notifyPayResult();
            } else {
                invokePayByType();
            }
            if (!directlyBack) {
                AccountStore.getInstance(appContext).setLastTime(System.currentTimeMillis());
            }

        } else {
            if (PayCenter.getInstance().getSignPayState() instanceof PluginServiceConnector)
            {
                invokePayByType();
            }
            // the flow is resumed in onActivityResume
            payPaused = true;
        }
    }

    /**
     * Reports the end of the flow for the current pay type, then resets the state.
     */
    private void notifyPayResult() {

        switch (payType) {
            case 0:
                PayCenter.getInstance().logout(StringDecoder.decode(new byte[]{}, 55));
                jumpStarted = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 73), Toast.LENGTH_SHORT).show();

                break;
            case 1:
                PayCenter.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecryptor.decrypt(new byte[]{}, 152), Toast.LENGTH_SHORT).show();

                break;
            case 2:
                PayCenter.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 122), Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }

        resetState();
    }

    /**
     * Checks whether the request is left to the installed app.
     *
     * @param pauseWaitTime pauseWaitTime
     * @return true for type 0 with a version from 9 to below 600 on a vivo phone
     */
    private boolean isJumpAllowed(int pauseWaitTime) {
        int iVersionCode = Helpers.getAppVersionCode(appContext, StringDecryptor.decrypt(new byte[]{}, 83));
        if (iVersionCode < 0) {
            return false;
        }
        return pauseWaitTime == 0 && iVersionCode < 600
                && iVersionCode >= 9
                && Helpers.isVivoMobile();
    }
}
