/*
 * Real-name lookup result: a required flag and an int certification on success, or a failure with
 * no data.
 */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean required, int certification);

    void onGetRealNameInfoFailed();
}
