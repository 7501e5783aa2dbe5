/*
 * Static helpers that send load and download outcomes as named events through ReportHelper,
 * turning every number into a string first.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;

/**
 * 上报客户端加载与插件下载的结果
 */
public class StabilityReporter {

    /**
     * 加载各阶段耗时（毫秒）
     */
    public static class StabilityInfo {
        public long clientLoadMs;
        public long initMs;
        public long totalMs;

        @Override
        public String toString() {
            // Joined with commas in field order, e.g. 120, 30 and 150 ms give 120,30,150.
            return clientLoadMs + "," + initMs + "," + totalMs;
        }
    }

    public static void report(Context context, int source, String packageName, int type) {
        // Records the source and package the client came from under clientSource.
        ReportHelper.reportEvent(context, "clientSource", String.valueOf(source), packageName, String.valueOf(type));
    }

    public static void report(Context context, int source, StabilityInfo info) {
        // A null info is sent as the text null.
        ReportHelper.reportEvent(context, "clientLoad", String.valueOf(source), String.valueOf(info));
    }

    public static void recordPluginVersion(Context context, String version) {
        ReportHelper.reportEvent(context, "pluginVersion", version);
    }

    public static void reportDownloadResult(Context context, int result, int code, String version) {
        // Result, code and version are sent as three separate string values.
        ReportHelper.reportEvent(context, "pluginDownload", String.valueOf(result), String.valueOf(code), version);
    }
}
