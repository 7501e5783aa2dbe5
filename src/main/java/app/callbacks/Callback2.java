/*
 * Defines a callback contract with two no-argument hooks for start and stop.
 */
package app.callbacks;

public interface Callback2 {
    void onStart();
    void onStop();
}
