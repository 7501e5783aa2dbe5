package app.pay.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.pay.BasePayAgent;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.bridge.AppBridge;
import app.util2.LogUtils;

/**
 * The pay façade GameBridge hands on to: pays go to the pay agent of their pay type, and each result
 * comes back to the registered listeners; it also holds what the agent registers for the app's
 * exit and settings, and opens the market and the game center.
 */
public class PayCore {
    private static final String TAG = "PayCore";
    /**
     * Created with the class, so every caller shares this one instance from the first call on.
     */
    private static final PayCore instance = new PayCore();

    /** onLogin gets each pay's result; onPayResult an agent whose fee points are read. */
    public interface PayResultCallback {
        void onLogin(PayParams params);

        void onPayResult(BasePayAgent agent);
    }

    public interface ExitListener {
        void onLogin(PayParams params);

        void onLogout();
    }

    /**
     * A copy-on-write list, so a listener that registers while a result is being handed out does
     * not break the loop. That loop walks the list as it was when it began.
     */
    private final List<PayResultCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write for the same reason: a task may add another task while confirmExit runs; the
     * new one waits for the next confirm.
     */
    private final List<Runnable> exitTasks = new CopyOnWriteArrayList<>();
    private Runnable openSettingsCallback;
    private Runnable openExitGameCallback;
    /**
     * 0 means no mode was set; getDefaultPayType then asks the default agent.
     */
    private int payMode;

    public static PayCore getInstance() {
        return instance;
    }

    public void registerListener(PayResultCallback callback) {
        listeners.add(callback);
    }

    /** A pay's result: each listener gets it. */
    public void onLoginResult(PayParams params) {
        // Listeners hear in the order they registered. With none registered, the result goes
        // nowhere.
        for (PayResultCallback listener : listeners) {
            listener.onLogin(params);
        }
    }

    public void onAgentReady(BasePayAgent agent) {
        for (PayResultCallback listener : listeners) {
            listener.onPayResult(agent);
        }
    }

    /**
     * amount is the price in fen (the agents read it as channelType), flag the fee point's id
     * (amount) and notes the game's own data (extra); orderId is the key the game later consumes
     * the order by.
     */
    public void startPayment(String subject, String orderId, int amount, String body, String callbackUrl, String hash,
                             int payType, int flag, String notes) {
        PayParams params = new PayParams();
        params.setSubject(subject);
        params.setReturnMessage(orderId);
        params.setChannelType(amount);
        params.setProductName(body);
        params.setNotifyUrl(callbackUrl);
        params.setRemark(hash);
        params.setPayType(payType);
        params.setAmount(flag);
        params.setExtra(notes);
        pay(params);
    }

    /** Hands the pay to the agent of its pay type; a pay that no agent can take ends as failed. */
    public void pay(PayParams params) {
        // getAgent falls back to the first agent, so this is null only when no agent is registered
        // at all.
        BasePayAgent agent = PayManager.getInstance().getAgent(params.getPayType());
        if (agent == null) {
            // Code 1 is a failed pay. No agent will ever report this pay, so the listeners hear of
            // it here.
            params.applyResultCode(1);
            onLoginResult(params);
            return;
        }
        // Applied before agent.pay so the agent pays with its own fee settings.
        params.applyPayConfig(agent);
        try {
            agent.pay(AppBridge.getInstance().getCurrentActivity(), params);
        } catch (RuntimeException e) {
            LogUtils.logD(TAG, "pay stopped: " + e);
            // A throwing agent gets the failed params back through its own onPayFinish, not
            // straight to the listeners.
            params.applyResultCode(1);
            agent.onPayFinish(params);
        }
    }

    /** A value of the pay settings in the default agent's fee file; "" when none. */
    public String getConfigValue(String key) {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        String value = agent == null ? null : agent.getFeeInfo().values.get(key);
        return value == null ? "" : value;
    }

    public void setPayMode(int payType) {
        payMode = payType;
    }

    /** The pay type set by setPayMode, else the default agent's. */
    public int getDefaultPayType() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // A set mode wins. Example: setPayMode(0) gives the agent's type again, and with no agent
        // 0 comes back.
        return payMode != 0 || agent == null ? payMode : agent.getPayType();
    }

    /** The market this build is for: its pay agent's type. */
    public int getMarketType() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // 0 when no agent is registered.
        return agent == null ? 0 : agent.getPayType();
    }

    public void setOpenSettingsCallback(Runnable callback) {
        // Only one callback is kept; a later one replaces the earlier.
        openSettingsCallback = callback;
    }

    /** Opens the app's settings page as the agent does it; false when no agent registered one. */
    public boolean openSettings() {
        if (openSettingsCallback == null) {
            return false;
        }
        openSettingsCallback.run();
        return true;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public boolean isExitGame() {
        // True once an agent has registered its exit confirmation.
        return openExitGameCallback != null;
    }

    /** Asks the player to confirm the exit, as the agent does it. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void triggerExitGame(int mode) {
        openExitGame();
    }

    public void addExitTask(Runnable task) {
        exitTasks.add(task);
    }

    /** The exit is confirmed: the exit tasks run. */
    public void confirmExit() {
        // The tasks run in the order added, on every confirm. A task that throws stops the ones
        // after it.
        for (Runnable task : exitTasks) {
            task.run();
        }
    }

    /** The platform asked the game to exit. */
    public void handleExit() {
        confirmExit();
    }

    public boolean openMarket(String pkg) {
        return openMarket(pkg, null);
    }

    /** Opens the market's page of pkg, in the market app marketPkg when one is named. */
    public boolean openMarket(String pkg, String marketPkg) {
        Context context = AppBridge.getInstance().getContextOrApp();
        // pkg goes into the link as it is given.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            // Only that market app may open the page. If it is not installed, the start fails and
            // false comes back.
            intent.setPackage(marketPkg);
        }
        // Needed because the context may be the application, not an activity. Starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app on the device handles market links, or none of them is marketPkg.
            return false;
        }
    }

    /** Opens this game's market page, for the player to rate it. */
    public boolean openAppraise() {
        return openMarket(AppBridge.getInstance().getContext().getPackageName());
    }

    /** More games are the game center's, which the pay agent's SDK opens once it is initialised. */
    public boolean isMoreGame() {
        BasePayAgent agent = PayManager.getInstance().getDefaultAgent();
        // False with no agent, or before the agent's init has run.
        return agent != null && agent.isInited();
    }

    public void openMoreGame() {
        Activity activity = AppBridge.getInstance().getCurrentActivity();
        // Does nothing while there is no current activity or the SDK is not initialised.
        if (isMoreGame() && activity != null) {
            VivoUnionSDK.jumpGameCenter(activity);
        }
    }

    /** No pay agent of this build shows ads: there are none to preload. */
    public void preloadAds() {
    }

    /** No pay agent of this build has a panel to show. */
    public void showPanel() {
    }

    /** No pay agent of this build shows ads, so the position is not used. */
    public void setAdPosition(int adPosition) {
    }

    /** No pay agent of this build takes the player's level. */
    public void setUserLevel(int level) {
    }
}
