/*
 * Every endpoint is the server base, a slash and a path, and all of them are fixed when the class
 * loads, so setting unionsdk.server later changes nothing.
 */
package com.vivo.unionsdk;

import java.net.URLEncoder;

/**
 * 服务地址。服务器由设置 unionsdk.server 指定，未设置时指向本机。
 */
public class ApiUrls {

    private static final String SERVER = System.getProperty("unionsdk.server", "http://127.0.0.1");

    public static final String configUrl = getUrl("config");
    public static final String reportUrl = getUrl("report");
    public static final String accountUrl = getUrl("account");
    public static final String PLUGIN_INFO = getUrl("plugin");
    public static final String ORDER_REPORT = getUrl("order/report");
    public static final String MISS_ORDER_REPORT = getUrl("order/miss");

    public static String getUrl(String path) {
        return SERVER + "/" + path;
    }

    public static String encode(String value) {
        try {
            // A null value becomes an empty string, and an encoding error also yields an empty
            // string instead of throwing.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
