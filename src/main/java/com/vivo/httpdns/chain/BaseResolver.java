/*
 * Gathers what a lookup needs (the engine, the HTTP request, the config, the TLS socket factory,
 * the hostname verifier and the cache) and exposes it through the ResolveContext getters, while
 * the subclass's resolve does the actual work. The synchronous execute calls resolve and then
 * passes this resolver to dispatcher.a. The asynchronous enqueue wraps a callback in CallbackTask
 * and passes that task to dispatcher.a instead. The cache is fetched from the engine once, in the
 * constructor.
 */
package com.vivo.httpdns.chain;

import androidx.annotation.NonNull;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.core.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsEngine;
import com.vivo.httpdns.dispatch.DnsTask;
import com.vivo.httpdns.http.HttpRequest;

import java.io.IOException;

import app.crypto.StringDecoder;

public abstract class BaseResolver<T> implements ResolveContext<T> {

    public final DnsEngine dispatcher;
    public final HttpRequest request;
    public Config config;
    private javax.net.ssl.SSLSocketFactory sslSocketFactory;
    private javax.net.ssl.HostnameVerifier hostnameVerifier;

    private DnsCache cache;
    private RequestChain<T> resultCallback;

    public BaseResolver(@NonNull DnsEngine engine, @NonNull HttpRequest request, @NonNull Config config,
            javax.net.ssl.SSLSocketFactory sslSocketFactory, javax.net.ssl.HostnameVerifier hostnameVerifier, RequestChain<T> resultCallback) {
        this.dispatcher = engine;
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // Fetched once here, so getTaskDispatcher hands back this same DnsCache for the resolver's
        // whole lifetime.
        this.cache = engine.a();
        this.resultCallback = resultCallback;
    }

    public void enqueue(ResultCallback<T> callback) {
        dispatcher.a(new CallbackTask(callback));
    }

    @Override
    public javax.net.ssl.SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public RequestChain<T> getRequestChain() {
        return resultCallback;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public HttpRequest getHttpEngine() {
        return request;
    }

    @Override
    public javax.net.ssl.HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * If resolve throws, the exception propagates before dispatcher.a(this), so that call happens
     * only after a successful resolve.
     */
    public T execute() throws IOException {
        T result = this.resolve();
        dispatcher.a(this);
        return result;
    }

    public abstract T resolve() throws IOException;

    /**
     * Despite the method name, returns the DnsCache captured in the constructor.
     */
    @Override
    public DnsCache getTaskDispatcher() {
        return cache;
    }

    public final class CallbackTask extends DnsTask {

        private final ResultCallback<T> callback;

        public CallbackTask(ResultCallback<T> callback) {
            super(StringDecoder.decode(new byte[]{}, 216), "");
            this.callback = callback;
        }

        @Override
        public void run() {
            // An IOException from resolve reaches the callback as code 500 with the exception's
            // toString text; other exception types are not caught here.
            try {
                T result = BaseResolver.this.resolve();
                callback.succeed(result);
            } catch (IOException error) {
                callback.failed(500, error.toString());
            }
            // Reached after either callback call, but only when resolve returned normally or threw
            // IOException.
            dispatcher.b(this);
        }
    }
}
