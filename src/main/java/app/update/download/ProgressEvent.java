package app.update.download;

/**
 * A download task's state, posted on EventBus by DownloadWorker.
 */
public class ProgressEvent {

    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;

    public final long taskId;
    public final int state;
    // percent done (for FAILED: the task id)
    public int progress;
    // for STARTED: the percent of the file that the response holds
    public int total;
    public long bytes;
    // for FINISHED: the file's path; for FAILED: the error
    public String message;

    /**
     * Sets only the message; progress, total and bytes stay 0.
     */
    public ProgressEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }

    public ProgressEvent(long taskId, int state, int progress, String message) {
        this(taskId, state, message);
        this.progress = progress;
    }

    public ProgressEvent(long taskId, int state, int progress, int total) {
        this(taskId, state, null);
        this.progress = progress;
        this.total = total;
    }

    /**
     * Told apart from the int-total constructor only by the type of the last argument: two int
     * literals pick that one, a long picks this one.
     */
    public ProgressEvent(long taskId, int state, int progress, long bytes) {
        this(taskId, state, null);
        this.progress = progress;
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return "ProgressEvent{task=" + taskId + ", state=" + state + ", progress=" + progress + ", bytes=" + bytes
                + ", message=" + message + "}";
    }
}
