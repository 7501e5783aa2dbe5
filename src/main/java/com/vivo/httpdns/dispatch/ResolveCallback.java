/*
 * Receives one result value.
 */
package com.vivo.httpdns.dispatch;

public interface ResolveCallback<T> {

    void onResult(T result);
}
