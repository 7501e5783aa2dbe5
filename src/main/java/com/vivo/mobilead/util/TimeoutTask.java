/*
 * Checks one ad URL on a worker thread and turns a failed or overdue check into a single
 * load-failure callback. safelyRun submits a UrlCheckTask and waits on its Future for at most
 * timeout milliseconds; any exception from that wait posts onLoadFailed through HandlerHolder's
 * handler. The reported flag stops a second failure from being posted, and the static accessors
 * let code outside the class read and set it.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.request.LoadListener;
import com.vivo.mobilead.request.UrlCheckTask;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class TimeoutTask extends SafeRunnable {
    public final AdItem item;
    public final String url;
    public final LoadListener listener;
    public final long timeout;

    public TimeoutTask(AdItem item, String url, LoadListener listener, long timeout) {
        this.item = item;
        this.url = url;
        this.listener = listener;
        this.timeout = timeout;
    }

    // 确保失败回调只通知一次
    private boolean reported = false;

    /**
     * Static accessor so code holding the task can tell whether the failure callback has already
     * been sent.
     */
    public static boolean isReported(TimeoutTask task) {
        return task.reported;
    }

    @Override
    public void safelyRun() {
        // A null item sends an empty string as the check's first argument; the callback object
        // gets a reference to this task, so it can reach the task's fields and flag.
        final Future<Integer> task = ThreadUtils2.submitTask(new UrlCheckTask(
                item != null ? item.getUrl() : "", url, new TimeoutTaskCallback(this)));
        try {
            // Blocks this pool thread for up to timeout ms and ignores the returned code; only a
            // thrown timeout, interruption or execution failure reaches the failure branch.
            task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 208));
            // The flag is set before posting, so a second run of this task does not queue another
            // failure.
            if (!reported) {
                reported = true;
                HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String dspId = "";
                        int[] sequence = null;
                        if (item != null) {
                            dspId = item.getRequestId();
                            sequence = item.getSequence();
                        }
                        // listener is dereferenced without a check; reportWithTimeout returns
                        // early on a null listener before it creates this task.
                        listener.onLoadFailed(new AdError(402110,
                                StringDecryptor.decrypt(new byte[]{}, 9),
                                dspId,
                                item != null ? item.getLogoUrl() : "",
                                sequence));
                    }
                });
            }
        }
    }

    /**
     * Returns the value it stores, not the previous value of the flag.
     */
    public static boolean setReported(TimeoutTask task, boolean reported) {
        task.reported = reported;
        return reported;
    }
}
