package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.ActivityTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads of ad clicks, one AdDownloadTask an app (by its package): a click starts, pauses or
 * resumes its app's download, the download engine's states reach its task, and a task's listener hears
 * when its app is installed.
 */
public class AdCacheManager implements DownloadManager.DownloadListener {

    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, AdDownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Holds the same tasks as tasks, keyed by the end card's app name, which is the uri the
     * download engine reports.
     */
    private final Map<String, AdDownloadTask> tasksByUri = new ConcurrentHashMap<>();
    private final Map<String, InstallListener> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public interface InstallListener {
        void onReceive(Context context, Intent intent);
    }

    private AdCacheManager() {
        // Done once, when the singleton is made, so the engine's states reach this manager from
        // first use.
        DownloadManager.getInstance().setListener(this);
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /** Whether there is a download task for this app. */
    public boolean isCached(String packageName) {
        return packageName != null && tasks.containsKey(packageName);
    }

    /** Whether this app's download is under way (not waiting to start). */
    public boolean isPending(String packageName) {
        AdDownloadTask task = packageName == null ? null : tasks.get(packageName);
        return task != null && !task.isWaiting();
    }

    /** A click on the ad's app: its download started, paused or resumed (stage 9, first attempt). */
    public void cache(AdItem adItem) {
        cacheAd(adItem, 9, 1);
    }

    /** A click on the ad's app from an ad of this type. */
    public void cacheAd(AdItem adItem, int adType, int attempt) {
        // Tasks are keyed by this value. A second click finds the same task, so its state carries
        // on.
        String packageName = adItem.getEndCard().getDownloadUrl();
        AdDownloadTask task = tasks.get(packageName);
        if (task == null) {
            task = new AdDownloadTask(adItem);
            tasks.put(packageName, task);
            tasksByUri.put(adItem.getEndCard().getAppName(), task);
        }
        task.handleStateChange(adType, attempt);
    }

    @Override
    public void onStatusChanged(long id, String uri, int status, long currentBytes, long totalBytes) {
        AdDownloadTask task = tasksByUri.get(uri);
        if (task == null) {
            return;
        }
        // Checked in order: success, error, pause. Anything else is running, and zero bytes means
        // nothing has been received yet.
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.applyStatus(status);
        } else if (Downloads.Impl.isStatusError(status)) {
            task.resetStatus(status);
        } else if (Downloads.Impl.isStatusPause(status)) {
            task.updateStatusText(status);
        } else if (currentBytes == 0) {
            task.updateStatus(status);
        } else {
            task.updateProgress(currentBytes, totalBytes);
        }
    }

    /** Watches installs, once. */
    public synchronized void register() {
        // Only one receiver is registered, however often this is called.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For a package: URI, the scheme-specific part is the package name.
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                InstallListener listener = packageName == null ? null : listeners.get(packageName);
                if (listener != null) {
                    listener.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Requires ActivityTracker.init first, since the context is null before it.
        ActivityTracker.getInstance().getContext().registerReceiver(receiver, filter);
    }

    public void addListener(String packageName, InstallListener listener) {
        // One listener per package; a later one replaces the earlier.
        listeners.put(packageName, listener);
    }

    /** Stops watching this app's install. */
    public void cancelWatch(String packageName) {
        listeners.remove(packageName);
    }

    /** This app's task is over: its install is no longer watched and a new click starts anew. */
    public void removeListener(String packageName) {
        listeners.remove(packageName);
        AdDownloadTask task = tasks.remove(packageName);
        // With no task for the package, nothing is removed here.
        tasksByUri.values().remove(task);
    }
}
