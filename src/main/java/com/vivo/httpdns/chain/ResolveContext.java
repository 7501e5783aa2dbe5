/*
 * State that one resolution chain hands to its holders: SSL factory, hostname verifier, config,
 * HTTP request, the DnsCache and the RequestChain listener. Implementations supply only the six
 * abstract getters; every default method is an alias, with request, getRequest, getHttpRequest and
 * getRequestInfo returning getHttpEngine, and cache and getCache returning getTaskDispatcher.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次请求链的上下文：请求、配置、缓存与https设置
 */
public interface ResolveContext<T> {

    SSLSocketFactory getSslSocketFactory();

    RequestChain<T> getRequestChain();

    Config getConfig();

    HttpRequest getHttpEngine();

    HostnameVerifier getHostnameVerifier();

    DnsCache getTaskDispatcher();

    default HttpRequest request() {
        return getHttpEngine();
    }

    default HttpRequest getRequest() {
        return getHttpEngine();
    }

    default HttpRequest getHttpRequest() {
        return getHttpEngine();
    }

    default HttpRequest getRequestInfo() {
        return getHttpEngine();
    }

    default DnsCache cache() {
        return getTaskDispatcher();
    }

    default DnsCache getCache() {
        return getTaskDispatcher();
    }

    default Config config() {
        return getConfig();
    }

    default SSLSocketFactory getSocketFactory() {
        return getSslSocketFactory();
    }
}
