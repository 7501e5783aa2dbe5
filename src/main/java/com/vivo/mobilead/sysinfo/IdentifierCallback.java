/*
 * Receives the OAID text, or the exception explaining why none came.
 */
package com.vivo.mobilead.sysinfo;

public interface IdentifierCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
