package app.ad.agent;

import ad.model.AdInfo;

/**
 * Lifecycle Task
 */
public abstract class LifecycleTask extends TaskBase {

    /**
     * Creation callback
     *
     * @param ad current AD
     */
    public abstract void onCreate(AdInfo ad);

    /**
     * Startup callback
     *
     * @param ad current AD
     */
    public abstract void onStart(AdInfo ad);

    /**
     * Resumable callback
     *
     * @param ad current AD
     */
    public abstract void onResume(AdInfo ad);

    /**
     * Pause callback
     *
     * @param ad current AD
     */
    public abstract void onPause(AdInfo ad);

    /**
     * Stop callback
     *
     * @param ad current AD
     */
    public abstract void onStop(AdInfo ad);

    /**
     * Release call back
     *
     * @param ad current AD
     */
    public abstract void onDestroy(AdInfo ad);
}
