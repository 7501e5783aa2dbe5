/*
 * Delivers an asynchronous outcome either as a result value or as a failure code with a message.
 */
package com.vivo.httpdns.core;

public interface ResultCallback<T> {

    void succeed(T result);

    void failed(int code, String message);
}
