/*
 * Base for chain steps that only adds a fixed name given at construction.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.HttpRequestHolder;

/**
 * 有名字的请求链节点
 */
public abstract class HttpFetcher<T> implements HttpRequestHolder<T> {

    private final String name;

    public HttpFetcher(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
