package com.vivo.mobilead.util;

import android.net.Uri;

import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.request.UrlPinger;

/** Sends the SDK's own monitoring events to the ad server's report address. */
public class AdReporter {

    /** An address httpdns gave no IP for (a request's tracking values). */
    public static void reportHttpDnsFailure(String category, String action, String label, String value) {
        send("httpdns", category, action, label, value);
    }

    /** An address httpdns gave no IP for (a ping's app values). */
    public static void sendEvent(String pkgName, String appVersion, String channel, String extra) {
        send("httpdns", pkgName, appVersion, channel, extra);
    }

    private static void send(String event, String... values) {
        StringBuilder url = new StringBuilder(ApiEndpoints.REPORT_URL).append("?event=").append(event);
        for (int i = 0; i < values.length; i++) {
            url.append("&v").append(i).append('=').append(Uri.encode(values[i] == null ? "" : values[i]));
        }
        new UrlPinger(false, "", "", "", "").ping(url.toString());
    }
}
