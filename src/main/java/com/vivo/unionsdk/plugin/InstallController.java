/*
 * Picks and drives a plugin connector for one appId and payType. start marks the controller busy
 * and calls startInstall, which chooses PluginServiceConnector or OfflineInstaller from an
 * installed package's version code, the payType and the caller package, then connects. The
 * connector reports back through onStateChanged, which on a non-zero state drops the connector and
 * starts SampleGate; setState then forwards the state to PayCenter, may show a toast and reports
 * it.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.account.SampleGate;
import com.vivo.unionsdk.manifest.SdkCheck;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class InstallController implements PluginConnector.ConnectListener {
    private Context context;
    private String appId;

    private boolean useNewInstaller = false;
    /**
     * Starts at 1; start sets 2, startInstall(false) sets 5, and other values arrive from the
     * connector.
     */
    private int state = 1;

    private PluginConnector pluginConnector;
    private int payType;

    public InstallController(Context context, String appId, int payType) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.payType = payType;
    }

    public int getState() {
        return state;
    }

    public PluginConnector getInstaller() {
        return this.pluginConnector;
    }

    public void start() {
        // Blocks re-entry while state is 2; the state changes only when the connector reports or
        // the install is unsupported.
        if (state == 2) {
            LOG.w(StringDecryptor.decrypt(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 107));
            return;
        }

        state = 2;
        startInstall(true);
    }

    private void setState(int state) {
        this.state = state;
        PayCenter.getInstance().onPayResult(this.state);

        // The toast appears only for states 3 and 4 and only when the Helpers device check fails.
        if ((state == 3 || state == 4)
                && !Helpers.isVivoMobile()) {
            Toast.makeText(context, ApiUrls.getUrl(StringDecoder.decode(new byte[]{}, 233)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> message = new HashMap<>();
        message.put(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decrypt(new byte[]{}, 215));
        String param = String.valueOf(this.state);
        message.put(StringDecryptor.decrypt(new byte[]{}, 210), param);
        ReportHelper.reportWithAppInfo(message, this.context, this.payType, this.context.getPackageName(), null);
    }

    public void startInstall(boolean supportVc) {
        String log = StringDecryptor.decrypt(new byte[]{}, 36) + supportVc;
        LOG.i(StringDecoder.decode(new byte[]{}, 159), log);

        if (!supportVc) {
            setState(5);// not support
            return;
        }

        // Any earlier connector is disconnected before being replaced, so only one is connected at
        // a time.
        if (pluginConnector != null) {
            pluginConnector.disconnect();
        }

        final int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 95));
        // Examples: payType 0 with version 8 or payType 2 with version 599 uses OfflineInstaller;
        // payType 1 with any non-negative version uses the new one.
        if (versionCode < 0) {
            useNewInstaller = false;
        } else if (payType == 0 && versionCode < 9) {
            useNewInstaller = false;
        } else if (payType == 2 && versionCode < 600) {
            useNewInstaller = false;
        } else {
            useNewInstaller = true;
        }

        // For this one caller package any version below 600 also forces OfflineInstaller, whatever
        // payType is.
        if (context.getPackageName().equals(StringDecryptor.decrypt(new byte[]{}, 108))) {
            if (versionCode < 600) {
                useNewInstaller = false;
            }
        }

        if (useNewInstaller) {
            pluginConnector = new PluginServiceConnector(context, appId, payType, versionCode, this);
            // Both branches start the worker, so the choice of connector does not affect it.
            SdkCheck.startWorkerIfNeeded(context);
        } else {
            pluginConnector = new OfflineInstaller(context, appId, payType, this);
            SdkCheck.startWorkerIfNeeded(context);
        }

        pluginConnector.connect();
    }

    @Override
    public void onStateChanged(int state) {
        // A non-zero state makes getInstaller return null; SampleGate.start relies on
        // SampleGate.init having run first.
        if (state != 0) {
            pluginConnector = null;

            SampleGate.getInstance().start();
        }


        // State 0 keeps the connector but still reaches PayCenter and the report.
        setState(state);
    }
}
