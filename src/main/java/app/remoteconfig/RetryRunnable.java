/*
 * Runs LinkSpan's delayed retry, opening its URL in whatever activity AppBridge reports once the
 * delay has passed.
 */
package app.remoteconfig;

import app.core.bridge.AppBridge;

public class RetryRunnable implements Runnable {

    public final LinkSpan linkSpan;

    public RetryRunnable(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
    }


    @Override
    public void run() {
        SplashConfig.openUrl(AppBridge.getInstance().getCurrentActivity(), linkSpan.url);
    }

}
