/*
 * Listener told when each holder starts, yields its result and ends, with the chain it ran in.
 */
package com.vivo.httpdns.chain;

/**
 * 请求链各节点的开始、结果与结束
 */
public interface RequestChain<T> {

    void onSpanStart(HttpRequestHolder.Chain<T> chain, HttpRequestHolder<T> holder);

    void onSpanResult(HttpRequestHolder.Chain<T> chain, HttpRequestHolder<T> holder, T result);

    void onSpanEnd(HttpRequestHolder.Chain<T> chain, HttpRequestHolder<T> holder);
}
