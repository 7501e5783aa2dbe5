/*
 * Receives an asynchronous lookup's addresses, or an error code and message.
 */
package com.vivo.httpdns;

/**
 * 异步解析回调
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
