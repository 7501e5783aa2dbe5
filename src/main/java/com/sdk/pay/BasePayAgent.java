package com.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.pay.order.PayCore;
import app.pay.order.PayParams;
import app.pay.order.XmlConfigLoader;

/**
 * A pay agent: one pay channel's SDK behind PayCore. It reads its fee points from its fee file
 * (getFeeInfoFileName, in the app's files or assets), pays a PayParams and hands each result to
 * PayCore.
 */
public abstract class BasePayAgent {
    /**
     * Never set here; it is left to each agent's init.
     */
    protected boolean mIsInited;
    /**
     * Starts as an empty loader and is only ever replaced by another, so getFeeInfo never returns
     * null.
     */
    private XmlConfigLoader feeInfo = new XmlConfigLoader();

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    public boolean isInited() {
        return mIsInited;
    }

    /** Reads the fee file; false when there is none. */
    public boolean initFeeInfo(Context context) {
        XmlConfigLoader loader = new XmlConfigLoader();
        loader.parseXml(context, getFeeInfoFileName());
        // The new loader replaces the old one even when no file was read.
        feeInfo = loader;
        // Success is judged only by whether raw text was read.
        return loader.getRawXml() != null;
    }

    /** The fee points and the pay settings the fee file holds. */
    public XmlConfigLoader getFeeInfo() {
        return feeInfo;
    }

    public String getFeeInfoString() {
        return feeInfo.getRawXml();
    }

    /** The fee points are read: PayCore's listeners are told. */
    public void onInitFinish() {
        PayCore.getInstance().onAgentReady(this);
    }

    /** A pay has its result: PayCore hands it on. */
    public void onPayFinish(PayParams params) {
        // Pay results reach PayCore through its onLoginResult.
        PayCore.getInstance().onLoginResult(params);
    }

    /**
     * The hooks below do nothing here, so agents override only those their SDK needs.
     */
    public void reportUserGameInfo(String roleId, String roleName, int lv, String factionName, String serverName,
                                   String bindingPhone, int vipLv, int power, String balance) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
