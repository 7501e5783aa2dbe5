package com.vivo.mobilead.model;

/**
 * 广告服务地址。服务器由设置 vivoad.server 指定，未设置时指向本机。
 */
public class ApiEndpoints {

    private static final String SERVER = System.getProperty("vivoad.server", "http://127.0.0.1");

    public static final String AD_URL = SERVER + "/ad";
    public static final String MODEL_URL = SERVER + "/model";
    public static final String REPORT_URL = SERVER + "/report";
}
