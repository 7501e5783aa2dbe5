package com.vivo.mobilead.antifraud.thread;

/** A task that submit() posts to one of ThreadDispatcher's threads, or runs at once where it is not async. */
public abstract class ScheduledTask implements Runnable {

    private final boolean async;
    private final int threadKey;
    private final boolean top;
    private final long delay;
    private final boolean clear;

    public ScheduledTask(boolean async, int threadKey) {
        this(async, threadKey, false, 0, false);
    }

    /**
     * top, delay and clear only reach postWithOptions; a task that is not async ignores them.
     */
    public ScheduledTask(boolean async, int threadKey, boolean top, long delay, boolean clear) {
        this.async = async;
        this.threadKey = threadKey;
        this.top = top;
        this.delay = delay;
        this.clear = clear;
    }

    public final void submit() {
        if (async) {
            ThreadDispatcher.getInstance().postWithOptions(this, threadKey, top, delay, clear);
        } else {
            // Not async: runs on the caller's thread before submit returns.
            run();
        }
    }
}
