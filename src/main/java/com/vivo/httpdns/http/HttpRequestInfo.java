/*
 * Domain lookup request: the path is "/" + host, and the query is the provider's params for this
 * request plus any extras added. The server list comes from the config at construction.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名解析请求：路径为域名，参数由ParamProvider按provider给出
 */
public class HttpRequestInfo extends HttpRequest {

    private final Map<String, String> extraParams = new HashMap<>();
    private int resolveType;
    /**
     * Starts at 1, so canRetry is true until consumeRetry has run once.
     */
    private int retries = 1;

    public HttpRequestInfo(String host, Config config, ParamProvider params) {
        super(host, config, params, config.getServerIps());
    }

    @Override
    public String getPath() {
        return "/" + host;
    }

    @Override
    protected Map<String, String> getQuery() {
        // Copies the provider's map, then extras overwrite any keys with the same name.
        Map<String, String> query = new HashMap<>(params.getParams(this));
        query.putAll(extraParams);
        return query;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void setResolveType(int resolveType) {
        this.resolveType = resolveType;
    }

    public boolean canRetry() {
        return retries > 0;
    }

    public void consumeRetry() {
        retries--;
    }

    public String getIp() {
        return getServerInfo();
    }

    public boolean isCached() {
        return false;
    }
}
