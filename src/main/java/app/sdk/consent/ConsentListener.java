/*
 * Callback for the two outcomes of a consent request.
 */
package app.sdk.consent;

public interface ConsentListener {
    void onGranted();
    void onDenied();
}
