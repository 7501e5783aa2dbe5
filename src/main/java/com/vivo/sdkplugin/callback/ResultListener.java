/*
 * Single-method callback that receives an integer result code.
 */
package com.vivo.sdkplugin.callback;

public interface ResultListener {
    void onResult(int resultCode);
}
