/*
 * Buffers log entries in memory and writes them to one file in batches. Each write call queues a
 * WriteTask on a single-thread executor; the task checks that the file is usable, appends the
 * entry to a static list, then either flushes at once when the list reaches flushThreshold or
 * posts one delayed message to a main-looper handler. That handler later queues a FlushTask, which
 * writes every buffered entry as a stamped line and clears the list. Because writes, flushes and
 * clears for one writer share that executor, they run one at a time in submission order.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class LogFileWriter {
    /**
     * 5 × 1024 × 1024 bytes, the limit until setMaxFileBytes replaces it.
     */
    private static final long MAX_FILE_SIZE = 5242880L;
    private static final String decrypted231;
    private static final String decrypted241;
    private static final String decoded241;
    private long maxFileBytes = MAX_FILE_SIZE;
    /**
     * Number of buffered entries at which a write flushes at once instead of waiting for the
     * timer.
     */
    private int flushThreshold = 32;
    private long flushIntervalMs = 60000L;
    private static final String decoded39;
    private static final String decoded95;
    /**
     * Static and created lazily by the first write that stays below the threshold.
     */
    private static Handler mainHandler;
    private static LinkedList<LogEntry> pendingEntries;
    private static final int WHAT_FLUSH = 1;
    /**
     * Set false by WriteTask when the file cannot be used; nothing here sets it back, so later
     * writes are dropped in enqueue.
     */
    private boolean enabled = true;
    private File logFile;
    private String processName;
    private ExecutorService executor;

    static {
        decoded39 = StringDecoder.decode(new byte[]{}, 39);
        decrypted231 = StringDecryptor.decrypt2(new byte[]{}, 231);
        decoded95 = StringDecoder.decode(new byte[]{}, 95);
        decrypted241 = StringDecryptor.decrypt2(new byte[]{}, 241);
        decoded241 = StringDecoder.decode(new byte[]{}, 241);
        LogFileWriter.pendingEntries = new LinkedList<>();
    }

    public LogFileWriter(File logFile, String processName) {
        this.logFile = logFile;
        this.processName = processName;
        // One core and one maximum thread with an unbounded queue: enqueue never blocks, and tasks
        // run strictly in the order submitted.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void writeInfo(String tag, String msg) {
        enqueue(StringDecryptor.decrypt2(new byte[]{}, 147), tag, msg, null);
    }

    public void writeVerbose(String tag, String msg) {
        enqueue(StringDecryptor.decrypt2(new byte[]{}, 169), tag, msg, null);
    }

    public void writeWarn(String tag, String msg) {
        enqueue(StringDecoder.decode(new byte[]{}, 38), tag, msg, null);
    }

    public static LinkedList getPendingEntries() {
        return pendingEntries;
    }

    public void writeError(String tag, String msg) {
        enqueue(StringDecoder.decode(new byte[]{}, 198), tag, msg, null);
    }

    public void writeInfo(String tag, String msg, Throwable th) {
        enqueue(StringDecryptor.decrypt2(new byte[]{}, 75), tag, msg, th);
    }

    public void writeVerbose(String tag, String msg, Throwable th) {
        enqueue(StringDecryptor.decrypt2(new byte[]{}, 35), tag, msg, th);
    }

    public void writeWarn(String tag, String msg, Throwable th) {
        enqueue(StringDecoder.decode(new byte[]{}, 16), tag, msg, th);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler setMainHandler(Handler mainHandler) {
        LogFileWriter.mainHandler = mainHandler;
        return mainHandler;
    }

    public void writeError(String tag, String message, Throwable error) {
        enqueue(StringDecoder.decode(new byte[]{}, 148), tag, message, error);
    }

    /**
     * Queued behind any earlier writes and flushes, so it deletes the file only after they have
     * run.
     */
    public void clearLogFile() {
        executor.execute(new ClearTask());
    }

    public void flushPendingEntries() {
        executor.execute(new FlushTask());
    }

    public void writeDebug(String tag, String msg) {
        enqueue(StringDecoder.decode(new byte[]{}, 17), tag, msg, null);
    }

    public void setMaxFileBytes(long maxBytes) {
        this.maxFileBytes = maxBytes;
    }

    public void writeDebug(String tag, String msg, Throwable th) {
        enqueue(StringDecoder.decode(new byte[]{}, 175), tag, msg, th);
    }

    public void setFlushThreshold(int threshold) {
        this.flushThreshold = threshold;
    }

    public void setFlushIntervalMs(long intervalMs) {
        this.flushIntervalMs = intervalMs;
    }

    private void enqueue(String level, String tag, String message, Throwable throwable) {
        if (enabled) {
            executor.execute(new WriteTask(level, tag, message, throwable));
        }
    }

    public class ClearTask implements Runnable {
        private ClearTask() {
        }

        @Override
        public void run() {
            // Only an existing regular file is deleted; a failed delete prints a message, and
            // exceptions are ignored.
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    if (logFile.delete()) {
                        return;
                    }
                    System.out.println(StringDecoder.decode(new byte[]{}, 80));
                } catch (Exception e) {
                }
            }
        }
    }

    public class FlushTask implements Runnable {
        private FlushTask() {
        }

        @Override
        public void run() {
            // The count is taken once; the loop writes exactly these entries and clears the list
            // afterwards.
            int size = getPendingEntries().size();
            if (size > 0) {
                PrintWriter writer = null;
                try {
                    // Append while the file is under the size limit, otherwise start it over
                    writer = new PrintWriter(new FileOutputStream(logFile, logFile.length() < maxFileBytes));
                    // A fixed locale keeps the time stamp format independent of the device locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 212), Locale.CHINA);
                    for (int i = 0; i < size; i++) {
                        LogEntry entry = (LogEntry) getPendingEntries().get(i);
                        long timestamp = LogEntry.getTimestamp(entry);
                        writer.write(dateFormat.format(new Date(timestamp)) + StringDecryptor.decrypt2(new byte[]{}, 4) + android.os.Process.myPid() + StringDecryptor.decrypt2(new byte[]{}, 200) + processName + StringDecryptor.decrypt2(new byte[]{}, 153) + LogEntry.getLevel(entry) + StringDecryptor.decrypt2(new byte[]{}, 133) + LogEntry.getTag(entry) + StringDecryptor.decrypt2(new byte[]{}, 136) + LogEntry.getMessage(entry));
                        writer.write(StringDecoder.decode(new byte[]{}, 133));
                        if (LogEntry.getThrowable(entry) != null) {
                            LogEntry.getThrowable(entry).printStackTrace(writer);
                        }
                        // Flushed per entry so that if a later entry fails, those already written
                        // stay in the file.
                        writer.flush();
                    }
                    getPendingEntries().clear();
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Throwable th) {
                    if (writer != null) {
                        writer.close();
                    }
                    throw th;
                }
            }
        }
    }

    public static class LogEntry {
        /**
         * Stamped when WriteTask is built on the caller's thread, so the file shows the time of
         * the log call, not of the flush.
         */
        private long timestamp = System.currentTimeMillis();
        private String level;
        private String tag;
        private String message;
        private Throwable throwable;

        public LogEntry(String level, String tag, String message, Throwable throwable) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        public static String getLevel(LogEntry entry) {
            return entry.level;
        }

        public static String getTag(LogEntry entry) {
            return entry.tag;
        }

        public static String getMessage(LogEntry entry) {
            return entry.message;
        }

        public static Throwable getThrowable(LogEntry entry) {
            return entry.throwable;
        }

        public static long getTimestamp(LogEntry entry) {
            return entry.timestamp;
        }
    }

    public static class LogHandler extends Handler {
        private WeakReference<LogFileWriter> logger;

        public LogHandler(LogFileWriter logger) {
            // Bound to the main looper; the weak reference keeps the handler from holding the
            // writer alive, and a message for a collected writer is dropped.
            super(Looper.getMainLooper());
            this.logger = new WeakReference(logger);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LogFileWriter.WHAT_FLUSH) {
                LogFileWriter logger = this.logger.get();
                if (logger != null) {
                    // Only queues a FlushTask on the executor, so file I/O stays off the main
                    // thread.
                    logger.flushPendingEntries();
                    return;
                }
                return;
            }
            super.handleMessage(msg);
        }
    }

    public class WriteTask implements Runnable {
        private LogEntry entry;

        public WriteTask(String level, String tag, String message, Throwable throwable) {
            this.entry = new LogEntry(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // The writer is disabled when the file is null, is a directory, or is missing and
            // cannot be created.
            if (logFile == null) {
                enabled = false;
            } else if (!logFile.exists() || logFile.isFile()) {
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
            if (enabled) {
                getPendingEntries().add(this.entry);
                // Below the threshold, schedule a delayed flush; otherwise flush right away
                if (getPendingEntries().size() < flushThreshold) {
                    if (getMainHandler() == null) {
                        setMainHandler(new LogHandler(LogFileWriter.this));
                    }
                    if (!getMainHandler().hasMessages(LogFileWriter.WHAT_FLUSH)) {
                        getMainHandler().sendMessageDelayed(getMainHandler().obtainMessage(LogFileWriter.WHAT_FLUSH), flushIntervalMs);
                        return;
                    }
                    return;
                }
                if (getMainHandler() != null) {
                    getMainHandler().removeMessages(LogFileWriter.WHAT_FLUSH);
                }
                new FlushTask().run();
            }
        }
    }
}
