package app.auth;

import java.util.concurrent.ScheduledFuture;

/**
 * A task run again and again on its schedule until a stop is requested: the next run after that
 * ends its schedule and tells its listener, once.
 */
public class RetryTask implements Runnable {
    public interface Listener {
        void onFinished();
    }

    private volatile boolean stopRequested;
    private volatile ScheduledFuture<?> future;
    private volatile Listener listener;
    private boolean finished;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nothing happens until a stop is requested and the future and listener are both set.
        // finished keeps a later run from telling the listener again.
        if (finished || !stopRequested || future == null || listener == null) {
            return;
        }
        finished = true;
        // cancel(false) does not interrupt a run already under way. It only stops the runs to
        // come.
        future.cancel(false);
        listener.onFinished();
    }
}
