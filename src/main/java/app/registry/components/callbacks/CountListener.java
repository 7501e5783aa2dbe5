package app.registry.components.callbacks;

/**
 * Told the number an ad closed on time is kept under (LaunchController.scheduleExit).
 */
public interface CountListener {
    /**
     * value is the number itself; what it counts is LaunchController's.
     */
    void onCountChanged(int value);
}
