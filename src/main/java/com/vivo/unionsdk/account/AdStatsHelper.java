/*
 * Sends the startup pluginUnavailable event at most once per process. A call made before
 * SdkBootstrap has a context reports nothing and leaves the flag unset, so a later call can still
 * report.
 */
package com.vivo.unionsdk.account;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.report.ReportHelper;

/**
 * 启动统计：插件不可用时上报一次
 */
public class AdStatsHelper {
    private static final AdStatsHelper INSTANCE = new AdStatsHelper();
    private boolean failed;

    public static AdStatsHelper getInstance() {
        return INSTANCE;
    }

    public void markFailed() {
        if (!failed && SdkBootstrap.getContext() != null) {
            failed = true;
            ReportHelper.reportEvent(SdkBootstrap.getContext(), "startup", "pluginUnavailable");
        }
    }
}
