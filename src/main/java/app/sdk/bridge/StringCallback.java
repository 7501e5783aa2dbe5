/*
 * Single-method callback that hands back a result as a plain string.
 */
package app.sdk.bridge;

public interface StringCallback {
    void onResult(String data);
}
