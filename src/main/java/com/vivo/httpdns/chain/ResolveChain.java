/*
 * Builds an ordered list of interceptors for the current request and runs it through an
 * InterceptorChain that starts at index 0 with this resolver as its context. The list depends on
 * three things, checked in order: request.isUseLocalIps, then the request's whitelist and
 * HTTP-only flags, then config.getStrategy with values 0, 1 or 2. Strategy 0 never adds the HTTP
 * DNS interceptor. Strategy 1 puts local DNS before HTTP DNS, and strategy 2 puts HTTP DNS before
 * local DNS. Each HttpDnsResolveInterceptor gets a parser chosen from config.getProvider.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsEngine;
import com.vivo.httpdns.guarantee.CacheResolveHandler;
import com.vivo.httpdns.guarantee.GuaranteedIpHandler;
import com.vivo.httpdns.guarantee.HttpDnsResolveInterceptor;
import com.vivo.httpdns.guarantee.LocalDnsInterceptor;
import com.vivo.httpdns.guarantee.ReconnectInterceptor;
import com.vivo.httpdns.guarantee.RetryInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.DnsInterceptor;
import com.vivo.httpdns.core.InterceptorChain;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.FallbackParser;
import com.vivo.httpdns.parse.IpProvider;
import com.vivo.httpdns.parse.NestedIpParser;
import com.vivo.httpdns.parse.SimpleIpParser;
import com.vivo.httpdns.parse.SplitIpParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class ResolveChain extends BaseResolver<DnsResult2> {

    private static final String TAG = null;

    public ResolveChain(DnsEngine engine, HttpRequest request, Config config, 
            javax.net.ssl.SSLSocketFactory sslSocketFactory, javax.net.ssl.HostnameVerifier hostnameVerifier, RequestChain<DnsResult2> resultCallback) {
        super(engine, request, config, sslSocketFactory, hostnameVerifier, resultCallback);
    }

    // picks the IP parser for the configured provider
    private IpProvider createProvider() {
        // Provider 1 and any value outside 2–4 both give FallbackParser, so provider 0 or 7 also
        // gets FallbackParser. A new parser is built on each call, so every
        // HttpDnsResolveInterceptor gets its own instance.
        switch (config.getProvider()) {
            case 1:
                return new FallbackParser();
            case 2:
                return new SimpleIpParser();
            case 3:
                return new SplitIpParser();
            case 4:
                return new NestedIpParser();
            default:
                return new FallbackParser();
        }
    }

    @Override
    public DnsResult2 resolve() throws IOException {
        // The order of the add calls is the order the chain walks the interceptors, starting at
        // index 0.
        List interceptors = new ArrayList<>();
        // the interceptor order depends on the request flags and the configured strategy
        if (!request.isUseLocalIps()) {
            // This check comes before isHttpOnly, so a request that is both outside the whitelist
            // and HTTP-only gets only retry, cache and local DNS, with no HTTP DNS step.
            if (request.isOutsideWhiteList()) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 42));
                }
                // 构建请求链表
                interceptors.add(new RetryInterceptor());
                // 命中缓存则直接通道
                interceptors.add(new CacheResolveHandler());
                // 本地dns通道
                interceptors.add(new LocalDnsInterceptor());
            } else if (request.isHttpOnly()) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 64), StringDecryptor.decrypt2(new byte[]{}, 63));
                }
                // 构建请求链表
                interceptors.add(new RetryInterceptor());
                // 命中缓存则直接通道
                interceptors.add(new CacheResolveHandler());
                // 重连通道
                interceptors.add(new ReconnectInterceptor());
                // httpdns 解析通道
                interceptors.add(new HttpDnsResolveInterceptor(createProvider()));
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 138), StringDecryptor.decrypt2(new byte[]{}, 130));
                }
                // 构建请求链表
                interceptors.add(new RetryInterceptor());
                // 命中缓存则直接通道
                interceptors.add(new CacheResolveHandler());
                // 本地dns通道
                interceptors.add(new LocalDnsInterceptor());
                // 保底ip通道
                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 66), StringDecryptor.decrypt2(new byte[]{}, 58));
                }
                // 构建请求链表
                interceptors.add(new RetryInterceptor());
                // 命中缓存则直接通道
                interceptors.add(new CacheResolveHandler());
                // 本地dns通道
                interceptors.add(new LocalDnsInterceptor());
                // 重连通道
                interceptors.add(new ReconnectInterceptor());
                // httpdns 解析通道
                interceptors.add(new HttpDnsResolveInterceptor(createProvider()));
                // 保底ip通道
                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 110));
                }
                // 构建请求链表
                interceptors.add(new RetryInterceptor());
                // 命中缓存则直接通道
                interceptors.add(new CacheResolveHandler());
                // 重连通道
                interceptors.add(new ReconnectInterceptor());
                // httpdns 解析通道
                interceptors.add(new HttpDnsResolveInterceptor(createProvider()));
                // 本地dns通道
                interceptors.add(new LocalDnsInterceptor());
                // 保底ip通道
                interceptors.add(new GuaranteedIpHandler());
            }
        } else if (request.isOutsideWhiteList()) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 60));
            }
            // The flags are set on the shared request object before the chain runs. Value 2 is
            // used in the two branches that add no HTTP DNS interceptor, and value 6 in strategies
            // 1 and 2, which do add one.
            request.setRequestFlags(2);
            // 构建请求链表
            interceptors.add(new RetryInterceptor());
            interceptors.add(new DnsInterceptor());
            // 本地dns通道
            interceptors.add(new LocalDnsInterceptor());
        } else if (config.getStrategy() == 0) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 153));
            }
            request.setRequestFlags(2);
            // 构建请求链表
            interceptors.add(new RetryInterceptor());
            interceptors.add(new DnsInterceptor());
            // 本地dns通道
            interceptors.add(new LocalDnsInterceptor());
            // 保底ip通道
            interceptors.add(new GuaranteedIpHandler());
        } else if (config.getStrategy() == 1) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 204), StringDecryptor.decrypt2(new byte[]{}, 159));
            }
            request.setRequestFlags(6);
            // 构建请求链表
            interceptors.add(new RetryInterceptor());
            interceptors.add(new DnsInterceptor());
            // 本地dns通道
            interceptors.add(new LocalDnsInterceptor());
            // 重连通道
            interceptors.add(new ReconnectInterceptor());
            // httpdns 解析通道
            interceptors.add(new HttpDnsResolveInterceptor(createProvider()));
            // 保底ip通道
            interceptors.add(new GuaranteedIpHandler());
        } else if (config.getStrategy() == 2) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 202));
            }
            request.setRequestFlags(6);
            // 构建请求链表
            interceptors.add(new RetryInterceptor());
            interceptors.add(new DnsInterceptor());
            // 重连通道
            interceptors.add(new ReconnectInterceptor());
            // httpdns 解析通道
            interceptors.add(new HttpDnsResolveInterceptor(createProvider()));
            // 本地dns通道
            interceptors.add(new LocalDnsInterceptor());
            // 保底ip通道
            interceptors.add(new GuaranteedIpHandler());
        }

        // Passing this resolver as the context gives every interceptor the config, request, TLS
        // objects and cache through the getters, and the raw result is cast to DnsResult2.
        return (DnsResult2) new InterceptorChain<>(interceptors, 0, this).proceed();
    }

}
