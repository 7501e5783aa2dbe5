/*
 * Holds shared startup config and answers whether the plugin path is available. init must run
 * before start, because start hands the stored context, bizId and configInfo to ConfigUpdater and
 * reports with that context. checkPluginSupport reads a StatusStore flag, inverting a different
 * flag when the Helpers device check fails, forces false for payType 2, and then passes the result
 * through isAvailable.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SampleGate {
    private Context context;
    private String bizId;
    private VivoConfigInfo configInfo;
    private boolean pluginStarted = false;

    private SampleGate() {

    }

    public static SampleGate getInstance() {
        return ConfigManagerHolder.instance;
    }

    public static class ConfigManagerHolder {
        public static SampleGate instance = new SampleGate();
    }

    public void init(Context context, String bizId, VivoConfigInfo configInfo) {
        // Only the application context is kept, so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
        this.bizId = bizId;
        this.configInfo = configInfo;
    }

    public void start() {
        // Once set, isAvailable can return true off the device check even when the caller passed
        // false.
        pluginStarted = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 27));

        ConfigUpdater.getInstance().init(this.context, this.bizId, this.configInfo);

        HashMap<String, String> message = new HashMap<>();
        message.put(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decrypt(new byte[]{}, 244));
        ReportHelper.reportWithAppInfo(message, this.context, 1,
                this.context.getPackageName(), null);
    }

    public boolean isAvailable(boolean param) {
        // Parsed as (device check || param) ? param : pluginStarted: with the device check true it
        // returns param; otherwise it returns param || pluginStarted, e.g. false and started gives
        // true.
        return Helpers.isVivoMobile() || param ? param : pluginStarted;
    }

    public boolean checkPluginSupport(Context context, int payType) {
        boolean support;

        if (Helpers.isVivoMobile()) {
            support = StatusStore.getInstance(context).isFlagSet(StringDecryptor.decrypt(new byte[]{}, 206));
        } else {
            support = !StatusStore.getInstance(context).isFlagSet(StringDecoder.decode(new byte[]{}, 233));
        }

        String log = StringDecryptor.decrypt(new byte[]{}, 197) + Helpers.isVivoMobile()
                + StringDecryptor.decrypt(new byte[]{}, 110) + support;
        LOG.d(StringDecoder.decode(new byte[]{}, 25), log);

        // payType 2 forces false here, but isAvailable can still return true off the device check
        // after start has run.
        if (payType == 2) {
            support = false;
        }

        return getInstance().isAvailable(support);
    }
}
