/*
 * Walks a fixed list of HttpRequestHolder steps. proceed() runs the step at index and passes it a
 * new chain that starts at index+1, so each step decides whether to go on by calling proceed on
 * that chain. A RequestChain taken from the context, if there is one, is told when each step
 * starts, what it returned and when it ended.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.chain.HttpRequestHolder;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.chain.ResolveContext;

import java.io.IOException;
import java.util.List;

/**
 * 从index开始的请求链：proceed() 把后面的链交给第index个节点，并通知RequestChain
 */
public class InterceptorChain<T> implements HttpRequestHolder.Chain<T> {

    private final List<HttpRequestHolder<T>> holders;
    private final int index;
    private final ResolveContext<T> context;

    public InterceptorChain(List<HttpRequestHolder<T>> holders, int index, ResolveContext<T> context) {
        this.holders = holders;
        this.index = index;
        this.context = context;
    }

    @Override
    public ResolveContext<T> context() {
        return context;
    }

    @Override
    public HttpRequestHolder<T> next() {
        // Null once the index is past the end of the list.
        return index < holders.size() ? holders.get(index) : null;
    }

    @Override
    public T proceed() throws IOException {
        HttpRequestHolder<T> holder = next();
        if (holder == null) {
            // Running off the end throws an IOException whose message is the index; with two
            // steps, a second step that calls proceed gives the message "2".
            throw new IOException(String.valueOf(index));
        }
        // A new chain object is made instead of moving this one, so this chain's index never
        // changes.
        InterceptorChain<T> rest = new InterceptorChain<>(holders, index + 1, context);
        RequestChain<T> listener = context.getRequestChain();
        if (listener != null) {
            // Listeners get the remaining chain (index+1), not this one.
            listener.onSpanStart(rest, holder);
        }
        T result = holder.intercept(rest);
        if (listener != null) {
            // These listener calls happen only after intercept returns normally; if it throws,
            // neither is called.
            listener.onSpanResult(rest, holder, result);
            listener.onSpanEnd(rest, holder);
        }
        return result;
    }
}
