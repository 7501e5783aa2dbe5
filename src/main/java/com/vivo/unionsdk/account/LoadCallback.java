/*
 * Signals that an asynchronous load has finished, without passing any result.
 */
package com.vivo.unionsdk.account;

public interface LoadCallback {
    void onComplete();
}
