package com.vivo.httpdns.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class DnsManager2 implements DnsService {

    private static final String tag = null;
    private final DnsManager defaultClient = new DnsManager();
    private Context context;
    private final Map<String, DnsManager> clients = new ConcurrentHashMap<>();

    public DnsManager2() {
    }

    /**
     * Initializes the DNS manager with the provided context and options.
     * 
     * This method sets up a DnsManager instance associated with the specified package name
     * or the default package name if not provided. If a DnsManager for the given package
     * name already exists, an error is logged and the initialization fails.
     * 
     * @param context The Android context
     * @param options Configuration options for the DNS manager
     * @return true if initialization succeeded, false otherwise
     */
    @Override
    public boolean init(Context context, ConfigOptions options) {
        this.context = context;
        String pkgName = null != options && !TextUtils.isEmpty(options.getPackageName()) ? options.getPackageName() : context.getPackageName();

        boolean success = false;
        if (this.clients.containsKey(pkgName)) {
            String msg = StringDecoder.decode(new byte[]{}, 41) + pkgName;
            HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 89), msg);
        } else {
            DnsManager client = new DnsManager();
            success = client.init(context, options);
            if (success) {
                this.clients.put(pkgName, client);
            }
        }

        return success;
    }

    /**
     * Resolves DNS information for the given host using the specified client.
     * 
     * @param pkg The package name (used to select the appropriate DnsManager)
     * @param host The host to resolve
     * @return DnsResult containing IP addresses and other DNS information
     */
    @Override
    public DnsResult resolve(String pkg, String host) {
        return this.selectClient(pkg).resolveHost(host);
    }

    /**
     * Selects the appropriate DnsManager client based on the package name.
     * 
     * If context is null, returns a default client with an error logged.
     * If pkg is empty, tries to use the client for the context's package name.
     * If pkg is non-empty and exists in clients map, returns that client.
     * Falls back to defaultClient if no matching client is found.
     * 
     * @param pkg The package name to find a client for
     * @return The appropriate DnsManager instance to use
     */
    private DnsManager selectClient(String pkg) {
        if (this.context == null) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 124));
            return this.defaultClient;
        } else {
            DnsManager client = null;
            if (TextUtils.isEmpty(pkg)) {
                client = this.clients.get(this.context.getPackageName());
            } else {
                if (this.clients.containsKey(pkg)) {
                    client = this.clients.get(pkg);
                }
            }

            if (null == client) {
                client = this.defaultClient;
                String msg = StringDecoder.decode(new byte[]{}, 244) + pkg;
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 158), msg);
            }

            return client;
        }
    }

    /**
     * Sets a collector for the DNS manager associated with the specified package.
     * 
     * @param pkg The package name (used to select the appropriate DnsManager)
     * @param baseCollector The collector to set
     */
    @Override
    public void setCollector(String pkg, BaseCollector baseCollector) {
        this.selectClient(pkg).setCollector(baseCollector);
    }

    @Override
    public String[] resolveAll(String pkg, String host) {
        return this.selectClient(pkg).getHostIps(host);
    }

    @Override
    public void resolveAsync(String pkg, String host, Callback callback) {
        this.selectClient(pkg).resolveHostAsync(host, callback);
    }

    @Override
    public String[] resolveWithTtl(String pkg, String host, int ttl) {
        return this.selectClient(pkg).getHostIpsOfType(host, ttl);
    }

    @Override
    public void resolveWithTtlAsync(String pkg, String host, int ttl, Callback callback) {
        this.selectClient(pkg).resolveHostAsyncByType(host, ttl, callback);
    }

    @Override
    public void resolveCallback(String pkg, String host, DnsCallback<DnsResult> callback) {
        this.selectClient(pkg).resolveHostAsyncResult(host, callback);
    }

    @Override
    public DnsResult resolveWithHosts(String pkg, String host, String[] hosts) {
        return this.selectClient(pkg).resolveHostWithIps(host, hosts);
    }

    @Override
    public void resolveWithHostsAsync(String pkg, String host, String[] hosts, DnsCallback<DnsResult> callback) {
        this.selectClient(pkg).resolveHostAsyncWithIps(host, hosts, callback);
    }

    @Override
    public void setDegradationFilter(String pkg, DegradationFilter filter) {
        this.selectClient(pkg).setDegradationFilter(filter);
    }

    @Override
    public void setOptions(String pkg, ConfigOptions options) {
        this.selectClient(pkg).setConfigOptions(options);
    }

    @Override
    public void setApiInterface(String pkg, ApiInterface apiInterface) {
        this.selectClient(pkg).setApiInterface(apiInterface);
    }
}
