/*
 * Adds to Callback a success method that receives the full result object.
 */
package com.vivo.httpdns;

/**
 * 异步解析回调，返回完整结果
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);
}
