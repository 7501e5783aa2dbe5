/*
 * A callback with one method, onFinish, which takes no value.
 */
package app.registry.components.callbacks;

public interface Finishable {

    void onFinish();
}
