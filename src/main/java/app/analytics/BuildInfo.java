package app.analytics;

import android.app.Application;

/**
 * A class named in the analytics configuration that only needs the application to set itself up.
 */
public interface BuildInfo {

    /**
     * Only the application is passed, so the implementation reads all it needs from it.
     */
    void init(Application application);
}
