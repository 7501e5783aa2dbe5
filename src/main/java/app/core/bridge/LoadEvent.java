package app.core.bridge;

/** What made the remote config's state change, as AppBridge tells its state listeners. */
public enum LoadEvent {
    /**
     * The only value; sent with READY when a non-null config is set.
     */
    LOADED
}
