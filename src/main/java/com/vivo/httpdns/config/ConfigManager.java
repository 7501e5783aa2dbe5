/*
 * Owns the single Config of an engine: init loads the stored values, fetch runs a two-step request
 * chain, and refresh stamps the time and runs fetch on an engine task. fetch passes the chain an
 * anonymous BaseResolver whose resolve() starts an InterceptorChain at index 0 with itself as
 * context. An IOException from the chain is logged and not rethrown.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.BaseResolver;
import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.core.InterceptorChain;
import com.vivo.httpdns.dispatch.DnsEngine;
import com.vivo.httpdns.dispatch.DnsTask;
import com.vivo.httpdns.fallback.ConfigFetcher;
import com.vivo.httpdns.fallback.ShiftServerHandler;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 配置管理：读取保存的配置，向服务器请求配置，过期后刷新
 */
public class ConfigManager {

    private final DnsEngine engine;
    private Config config;

    public ConfigManager(DnsEngine engine) {
        this.engine = engine;
    }

    public void init(Context context, String appKey) {
        config = new Config(context, appKey);
        // Must run before any other method; until then config is null.
        config.readAll(true);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 请求配置：换服务器节点 -> 请求并解析配置
     */
    public void fetch() {
        // Reset so that this round counts as failed until success() is called again.
        config.fetched = false;
        // Order matters: the chain starts at index 0, so ShiftServerHandler runs first and then
        // hands on to ConfigFetcher.
        List<HttpRequestHolder<Config>> steps = Arrays.asList(new ShiftServerHandler(), new ConfigFetcher());
        DefaultHttpRequest request = new DefaultHttpRequest(config, engine.getHttpClient().getParamProvider());
        try {
            new BaseResolver<Config>(engine, request, config, null, null, null) {
                @Override
                public Config resolve() throws IOException {
                    return new InterceptorChain<>(steps, 0, this).proceed();
                }
            }.resolve();
        } catch (IOException e) {
            // Logs against the request URL; fetched stays false unless success() ran before the
            // failure.
            HttpDnsLogger.errorLogWithThrowable(ConfigManager.class.getSimpleName(), request.getUrl(), e);
        }
    }

    /**
     * 配置下发的有效期（秒）已过
     */
    public boolean shouldRefresh() {
        // For example, expireTime 600 means a refresh once more than 600000 ms have passed since
        // updateTime; 1000L keeps the product from overflowing int.
        return config.expireTime > 0 && System.currentTimeMillis() - config.updateTime > config.expireTime * 1000L;
    }

    public void refresh() {
        // Stamped before the task is queued, so shouldRefresh stays false while the fetch is
        // pending; a failed fetch still waits a full period before the next refresh.
        config.updateTime = System.currentTimeMillis();
        engine.submitTask(new DnsTask(ConfigManager.class.getSimpleName()) {
            @Override
            public void runTask() {
                fetch();
                // Tells the engine the task is done once fetch has returned.
                engine.onTaskFinished(this);
            }
        });
    }
}
