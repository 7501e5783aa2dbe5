package com.vivo.ic.dm;

/**
 * The download manager of the SDK's own download library; only whether it was initialised is asked
 * here, and nothing in this tree initialises it.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile boolean init;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }
}
