/*
 * Defines an interceptor chain for resolution: each holder's intercept gets a Chain exposing the
 * shared ResolveContext and the next holder, and either calls proceed to pass control onward or
 * returns its own result. The default methods are aliases of getName, context and next.
 */
package com.vivo.httpdns.chain;

import java.io.IOException;

/**
 * 请求链上的一个节点
 */
public interface HttpRequestHolder<T> {

    T intercept(Chain<T> chain) throws IOException;

    String getName();

    default String name() {
        return getName();
    }

    default String getMessage() {
        return getName();
    }

    /**
     * 节点之后的链：上下文、下一个节点，proceed() 交给下一个节点
     */
    interface Chain<T> {

        ResolveContext<T> context();

        HttpRequestHolder<T> next();

        T proceed() throws IOException;

        default ResolveContext<T> getContext() {
            return context();
        }

        default ResolveContext<T> getTask() {
            return context();
        }

        default ResolveContext<T> holder() {
            return context();
        }

        default HttpRequestHolder<T> nextFetcher() {
            return next();
        }

        default HttpRequestHolder<T> lastResult() {
            return next();
        }
    }
}
