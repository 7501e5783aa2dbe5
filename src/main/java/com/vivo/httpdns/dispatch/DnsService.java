/*
 * Entry points of the service, where each call names a package that picks the resolver instance to
 * use. Most lookups come as a pair, one returning the result directly and one taking a callback;
 * the per-package setters install a collector, degradation filter, options or debug interface.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * HttpDns服务：按包名（账号）选择解析实例
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions options);

    /**
     * The pkg argument chooses the instance; host is the domain to resolve.
     */
    DnsResult resolve(String pkg, String host);

    void setCollector(String pkg, BaseCollector collector);

    String[] resolveAll(String pkg, String host);

    void resolveAsync(String pkg, String host, Callback callback);

    String[] resolveWithTtl(String pkg, String host, int type);

    void resolveWithTtlAsync(String pkg, String host, int type, Callback callback);

    void resolveCallback(String pkg, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithHosts(String pkg, String host, String[] hosts);

    void resolveWithHostsAsync(String pkg, String host, String[] hosts, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String pkg, DegradationFilter filter);

    void setOptions(String pkg, ConfigOptions options);

    void setApiInterface(String pkg, ApiInterface apiInterface);
}
