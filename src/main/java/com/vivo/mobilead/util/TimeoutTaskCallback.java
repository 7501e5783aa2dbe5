package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.request.LoadListener;

/** Hands a resource check's result on to its timeout task's listener, unless the timeout has reported first. */
public class TimeoutTaskCallback implements LoadListener {
    private final TimeoutTask task;

    public TimeoutTaskCallback(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void onLoadSuccess() {
        // The reported flag is shared with the timeout, so the listener hears only the first of
        // success, failure or timeout.
        if (!TimeoutTask.isReported(task)) {
            TimeoutTask.setReported(task, true);
            task.listener.onLoadSuccess();
        }
    }

    @Override
    public void onLoadFailed(AdError error) {
        if (!TimeoutTask.isReported(task)) {
            TimeoutTask.setReported(task, true);
            task.listener.onLoadFailed(error);
        }
    }
}
