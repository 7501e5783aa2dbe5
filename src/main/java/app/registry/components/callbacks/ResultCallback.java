/*
 * A callback that takes one string result; ServiceZ.addListener registers it.
 */
package app.registry.components.callbacks;

public interface ResultCallback {

    void onResult(String result);
}
