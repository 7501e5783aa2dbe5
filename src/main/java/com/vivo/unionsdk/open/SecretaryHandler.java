/*
 * Reports an enabled flag plus an int code; registered through
 * ISdkClient.registerSecretaryHandler.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int code);
}
