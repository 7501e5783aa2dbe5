/*
 * Builds lookup requests and resolve chains from one Config and one ParamProvider.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.chain.ResolveChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsEngine;
import com.vivo.httpdns.params.ParamProvider;

/**
 * HttpDns执行引擎：建解析请求，按配置建解析链
 */
public class DnsHttpClient {

    private final Config config;
    private final ParamProvider paramProvider;

    public DnsHttpClient(Config config, ParamProvider paramProvider) {
        this.config = config;
        this.paramProvider = paramProvider;
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public HttpRequest createRequest(String host) {
        // Each request reads the config's server list when it is created, so later config changes
        // do not reach it.
        return new HttpRequestInfo(host, config, paramProvider);
    }

    @SuppressWarnings("unchecked")
    public ResolveChain execute(DnsEngine engine, HttpRequest request, RequestChain chain) {
        // Only builds the chain, passing the RequestChain listener through; nothing is sent here.
        return new ResolveChain(engine, request, config, null, null, chain);
    }
}
