/*
 * Each download runs as a Runnable on HandlerThreadManager. start registers it under a fresh id
 * from the shared counter and queues it. The listener then hears RUNNING once at the start and
 * once after each chunk, and finally one closing status. pause only sets a flag that the copy loop
 * checks between reads. resume clears that flag and queues the task again if its run has ended.
 * cancel removes the download and deletes its file, either at once or when the run ends. The
 * running and paused fields are read and written only under the Download's own lock.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download manager of the SDK's own download library: downloads a URL to the file its values name,
 * one download an id, on the library's threads, and tells its listener each state (Downloads.Impl)
 * with the bytes so far. Nothing in this tree initialises it, so its captive-portal check stays off.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile boolean init;
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();
    private volatile DownloadListener listener;

    public interface DownloadListener {
        void onStatusChanged(long id, String uri, int status, long currentBytes, long totalBytes);
    }

    private class Download implements Runnable {
        /**
         * The counter starts at 0 and is incremented before use, so the first download gets id 1.
         */
        final long id = ids.incrementAndGet();
        final String uri;
        final File file;
        volatile boolean stopped;
        volatile boolean cancelled;
        boolean running = true; // guarded by this; start runs it right away
        boolean paused; // guarded by this; its run ended before the file was whole

        Download(String uri, String path) {
            this.uri = uri;
            this.file = new File(path);
        }

        @Override
        public void run() {
            long current = 0;
            long total = -1;
            int status;
            try {
                HttpURLConnection conn = (HttpURLConnection) HttpConnectionFactory.getInstance()
                        .createConnection(new URL(uri), null, 0);
                status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // Stays -1 when the server gives no length, and also for any answer other than
                    // 200.
                    total = conn.getContentLength();
                    file.getParentFile().mkdirs();
                    int n = 0;
                    // FileOutputStream truncates the file, so each run, including one queued by
                    // resume, writes from byte 0.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        report(this, Downloads.Impl.STATUS_RUNNING, 0, total);
                        byte[] buffer = new byte[8192];
                        for (; !stopped && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            report(this, Downloads.Impl.STATUS_RUNNING, current, total);
                        }
                    }
                    // n keeps the size of the last chunk read when the loop stopped on the flag,
                    // so any value other than -1 means paused. For example, pausing after three
                    // 8192-byte chunks leaves n at 8192. Pausing before the first read leaves n at
                    // 0, which also counts as paused.
                    status = n != -1 ? Downloads.Impl.STATUS_PAUSED_BY_APP : Downloads.Impl.STATUS_SUCCESS;
                } else if (!Downloads.Impl.isStatusError(status)) {
                    // A non-200 answer outside 400 to 599, such as 206 or 302, is reported as 495.
                    // An answer like 404 is reported as it is.
                    status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                }
                conn.disconnect();
            } catch (Exception e) {
                // Any failure, from URL parsing to a failed write, ends as 495, with current
                // keeping the bytes written so far.
                status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            }
            synchronized (this) {
                // resume may clear stopped after the loop has already ended on it. Because the run
                // still counts as running, resume does not queue it, so the run queues itself
                // again here instead of reporting a pause.
                if (status == Downloads.Impl.STATUS_PAUSED_BY_APP && !stopped) {
                    HandlerThreadManager.getInstance().execute(this);
                    return;
                }
                running = false;
                paused = status == Downloads.Impl.STATUS_PAUSED_BY_APP;
                // After a cancel, the file is deleted and no final status is reported, whatever
                // the status was.
                if (cancelled) {
                    file.delete();
                    return;
                }
            }
            report(this, status, current, total);
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts downloading the values' URI to their file; the download's id. */
    public long start(ContentValues values) {
        Download download = new Download(values.getAsString(Downloads.Column.URI),
                values.getAsString(Downloads.Column.FILE_NAME));
        // Entries stay in the map after their run ends, until cancel removes them, so query also
        // finds finished downloads.
        downloads.put(download.id, download);
        HandlerThreadManager.getInstance().execute(download);
        return download.id;
    }

    /** The id of the download kept for this URI, -1 when there is none. */
    public long query(String uri) {
        // When several downloads share a URI, whichever the map iterates first wins, and
        // ConcurrentHashMap iteration has no set order.
        for (Download download : downloads.values()) {
            if (download.uri.equals(uri)) {
                return download.id;
            }
        }
        return -1;
    }

    public void pause(long id) {
        Download download = downloads.get(id);
        if (download != null) {
            // No lock is needed because the field is volatile. The pause takes effect after the
            // current read returns.
            download.stopped = true;
        }
    }

    /** Downloads a paused download again, from its start. */
    public void resume(long id) {
        Download download = downloads.get(id);
        if (download != null) {
            synchronized (download) {
                download.stopped = false;
                if (!download.running) {
                    download.running = true;
                    HandlerThreadManager.getInstance().execute(download);
                }
            }
        }
    }

    public void cancel(long id) {
        // The download is removed first, so query, pause and resume no longer see it.
        Download download = downloads.remove(id);
        if (download != null) {
            synchronized (download) {
                download.stopped = true;
                download.cancelled = true;
                // A run still in progress deletes the file itself when it sees cancelled. A
                // finished successful or failed download keeps its file.
                if (!download.running && download.paused) {
                    download.file.delete();
                }
            }
        }
    }

    private void report(Download download, int status, long current, long total) {
        // The listener is read once into a local, so a concurrent setListener(null) cannot land
        // between the check and the call. Calls come on the download's thread.
        DownloadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onStatusChanged(download.id, download.uri, status, current, total);
        }
    }
}
