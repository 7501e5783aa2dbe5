package com.vivo.mobilead.util.threading;

import com.vivo.mobilead.util.LogUtil;

/** A task whose failure is logged rather than thrown to the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        // Catches Throwable, errors included. run is final so no subclass can skip this.
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.logStackTrace(t);
        }
    }

    public abstract void safelyRun();
}
