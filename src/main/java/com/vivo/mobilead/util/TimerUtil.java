package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The long exposure of a shown ad: its report runs once the ad has been shown for the seconds its
 * config gives, or at once on a click (resume); closing the ad cancels it. Tasks are kept by the
 * key the view is tagged with when it shows.
 */
public class TimerUtil {
    private static final TimerUtil INSTANCE = new TimerUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new ConcurrentHashMap<>();

    public static TimerUtil getInstance() {
        return INSTANCE;
    }

    public void schedule(View view, AdConfig config, final SafeRunnable task, AdItem adItem) {
        // A view not tagged with a Long under this id is never scheduled.
        Object tag = view.getTag(538120228);
        if (!(tag instanceof Long)) {
            return;
        }
        final long key = (Long) tag;
        Runnable pending = new Runnable() {
            @Override
            public void run() {
                // Removing before running makes the task run at most once, whether the delayed
                // post or resume gets here first.
                if (tasks.remove(key) != null) {
                    task.run();
                }
            }
        };
        tasks.put(key, pending);
        // The config's package type is read as seconds: a value of 5 gives a 5000 ms delay.
        handler.postDelayed(pending, config.getPackageType() * 1000L);
    }

    public void resume(long key) {
        Runnable pending = tasks.get(key);
        if (pending != null) {
            handler.removeCallbacks(pending);
            // Runs now on the caller's thread; the removal inside keeps the delayed copy from
            // running it again.
            pending.run();
        }
    }

    /**
     * Drops the task unrun; a later resume for this key then does nothing.
     */
    public void cancel(long key) {
        Runnable pending = tasks.remove(key);
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
    }
}
