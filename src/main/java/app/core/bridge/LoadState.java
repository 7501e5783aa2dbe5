package app.core.bridge;

/** The remote config's state, as AppBridge tells its state listeners. */
public enum LoadState {
    /**
     * The only value; sent with LOADED when a non-null config is set.
     */
    READY
}
