/*
 * Base for requests sent to the DNS servers. The server list is fixed at construction, a cursor
 * moves through it with switchServer, and getUrl builds scheme + current server + path + query on
 * every call. flags holds the channels wanted and doneFlags the ones already covered;
 * shouldRequest is true while any wanted channel is not done. Subclasses give the path and the
 * query.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.util.NetUtils;

import java.util.Map;

/**
 * 发往HttpDns服务器的请求：服务器节点列表、解析通道标志和各解析选项。
 * 服务器由设置 httpdns.server 指定（host:port，多个以逗号分隔），未设置时指向本机。
 */
public abstract class HttpRequest {

    /**
     * Read as a Java system property.
     */
    public static final String SERVER_SETTING = "httpdns.server";

    protected final String host;
    protected final Config config;
    protected final ParamProvider params;
    private final String[] servers;
    /**
     * Index into servers; it starts at 0 and only goes up.
     */
    private int server;
    /** 要走的解析通道（2 本地dns，4 httpdns）与已走过的 */
    private int flags;
    /**
     * Channels already covered, either tried (markFlag) or served from cache (setFlags).
     */
    private int doneFlags;
    private boolean outsideWhiteList;
    private boolean useLocalIps;
    private boolean httpOnly;
    private boolean success;
    private String[] localIps;

    protected HttpRequest(String host, Config config, ParamProvider params, String serverIps) {
        this.host = host;
        this.config = config;
        this.params = params;
        if (TextUtils.isEmpty(serverIps)) {
            // An empty or null list falls back to the system property, and then to 127.0.0.1.
            serverIps = System.getProperty(SERVER_SETTING, "127.0.0.1");
        }
        this.servers = serverIps.split(",");
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getQuery();

    public String getUrl() {
        Uri.Builder builder = Uri.parse((config.isHttps() ? "https://" : "http://") + getServerInfo() + getPath()).buildUpon();
        for (Map.Entry<String, String> entry : getQuery().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public String url() {
        return getUrl();
    }

    public String getServerInfo() {
        return servers[server].trim();
    }

    /**
     * 换到下一个服务器节点，没有时返回false
     */
    public boolean switchServer() {
        // With two servers the first call moves from 0 to 1 and returns true, and later calls
        // return false; it never wraps.
        if (server + 1 >= servers.length) {
            return false;
        }
        server++;
        return true;
    }

    /**
     * 重连：还有服务器节点时换到下一个
     */
    public boolean hasRetriesLeft() {
        // Each call uses up one server; with a single server it is always false.
        return switchServer();
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return host;
    }

    public String domain() {
        return host;
    }

    public IpType getIpType() {
        // Always IPV4 here, so the cache key is built for IPv4.
        return IpType.IPV4;
    }

    public String getCacheKey() {
        return NetUtils.buildUrl(host, getIpType());
    }

    public String getRequestKey() {
        return getCacheKey();
    }

    public int getRequestSource() {
        return 0;
    }

    public boolean isEncodeEnabled() {
        return false;
    }

    public void setRequestFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasFlags() {
        return flags != 0;
    }

    /**
     * Checks the wanted channels, not the done ones.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void markFlag(int flag) {
        doneFlags |= flag;
    }

    /**
     * 缓存记录来自的通道，视为已走过
     */
    public void setFlags(int flags) {
        // ORs into doneFlags, unlike setRequestFlags, which replaces the wanted flags.
        doneFlags |= flags;
    }

    /**
     * 还有没走过的通道
     */
    public boolean shouldRequest() {
        // For example, flags 6 (2|4) with doneFlags 2 leaves 4, so true; after markFlag(4) it is
        // false.
        return (flags & ~doneFlags) != 0;
    }

    public void setOutsideWhiteList(boolean outsideWhiteList) {
        this.outsideWhiteList = outsideWhiteList;
    }

    public void setUseLocalIps(boolean useLocalIps) {
        this.useLocalIps = useLocalIps;
    }

    public void setLocalIps(String[] localIps) {
        this.localIps = localIps;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    /** 使用调用方给的ip */
    public boolean isUseLocalIps() {
        return useLocalIps;
    }

    /** 不在白名单：只走本地dns */
    public boolean isOutsideWhiteList() {
        return outsideWhiteList;
    }

    /** 只走httpdns */
    public boolean isHttpOnly() {
        return httpOnly;
    }

    /** 调用方给的ip，从结果中排除 */
    public String[] excludedHosts() {
        return localIps;
    }

    public void onResponseReceived() {
        // Only ever set to true; nothing here clears it.
        success = true;
    }

    public boolean isSuccess() {
        return success;
    }
}
