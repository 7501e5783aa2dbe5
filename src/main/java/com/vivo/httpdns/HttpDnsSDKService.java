/*
 * Static facade over a single DnsManager2 shared by all callers: init wraps the account as the app
 * key of a new ConfigOptions, and both lookups forward account and host unchanged, so an account
 * is initialised before it is resolved with.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.dispatch.DnsManager2;
import com.vivo.httpdns.dispatch.DnsService;

/**
 * HttpDns入口：按账号初始化，按账号解析域名
 */
public final class HttpDnsSDKService {

    private static final DnsService service = new DnsManager2();

    public static boolean init(Context context, String account) {
        return service.init(context, new ConfigOptions.Builder().setAppKey(account).build());
    }

    /**
     * 同步解析；未初始化完成或没有结果时返回空数组
     */
    public static String[] getIpsByHostSync(String account, String host) {
        return service.resolveAll(account, host);
    }

    public static void getIpsByHostAsync(String account, String host, Callback callback) {
        service.resolveAsync(account, host, callback);
    }
}
