/*
 * Single-method callback that receives a payload holding a code and data.
 */
package app.sdk.bridge;

public interface ResultCallback {
    void onResult(ResultPayload payload);
}
