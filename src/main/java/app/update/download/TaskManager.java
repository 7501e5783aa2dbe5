package app.update.download;

import android.content.Context;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Starts downloads: each task is a DownloadWorker run by WorkManager, which posts its progress
 * as ProgressEvents and shows it in a notification.
 */
public class TaskManager {

    public static TaskManager instance;

    public Context context;
    /**
     * Seeded with the clock at start, so ids from one run are unlikely to repeat those of an
     * earlier run.
     */
    public long lastTaskId = System.currentTimeMillis();

    public TaskManager(Context context) {
        // The application context, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the same instance.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public static class TaskInfo {
        public String url;
        // the text the notification shows while downloading
        public String timestamp;
        // the name the file is saved under
        public String description;

        public TaskInfo(String url) {
            this.url = url;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /** Queues the download and returns its task id, which its ProgressEvents carry. */
    public synchronized long addTask(TaskInfo taskInfo) {
        // Under the method's lock, so two threads never get the same id.
        long taskId = ++lastTaskId;
        // This can be null when external storage is unavailable; File(null, name) then stands for
        // the bare name.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // the keys DownloadWorker reads; it shows the last two as the notification's title and text
        Data inputData = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 94), taskInfo.url)
                .putString(StringDecoder.decode(new byte[]{}, 132), new File(dir, taskInfo.description).getPath())
                .putBoolean(StringDecoder.decode(new byte[]{}, 178), true)
                .putInt(StringDecryptor.decrypt2(new byte[]{}, 33), 2)
                .putLong(StringDecoder.decode(new byte[]{}, 151), taskId)
                .putString(StringDecryptor.decrypt2(new byte[]{}, 178), taskInfo.description)
                .putString(StringDecryptor.decrypt2(new byte[]{}, 92), taskInfo.timestamp)
                .build();
        // The request has no constraints, so it runs as soon as WorkManager can.
        WorkManager.getInstance(context).enqueue(
                new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(inputData).build());
        return taskId;
    }
}
