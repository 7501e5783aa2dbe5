/*
 * Downloads a file in the background under WorkManager, adding to any part of the target file that
 * is already on disk. startWork wraps runDownload in a future. runDownload reads the job's input
 * Data and hands it to startDownload, which queues an OkHttp call and streams a 206 response into
 * a RandomAccessFile, starting at the offset of the bytes already saved. Progress, completion and
 * failure are posted as ProgressEvent objects on the default EventBus, with optional notifications
 * and an optional auto-open when the download finishes. onStopped cancels the shared call field,
 * so a transfer in flight ends through the failure path.
 */
package app.update.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.notify.NotificationHelper;
import app.util2.FileOpener;
import app.util2.LogUtils;
import app.util2.PrefsStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * Opened in startDownload when a partial file exists, otherwise in the response handler, and
     * closed in that handler's finally block.
     */
    public RandomAccessFile file;
    /**
     * Length of the partial file found at start, used both as the write offset and inside the
     * request header; 0 when no file exists.
     */
    public long downloadedBytes;
    public OkHttpClient client;
    /**
     * Set by startDownload and read by onStopped, so a stop before the call is created has nothing
     * to cancel.
     */
    public Call call;
    /**
     * Only ever raised, so each percentage is reported at most once per worker, even if later
     * chunks compute the same value.
     */
    public int lastProgress; // 上次上报的下载进度

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        StringDecoder.decode(new byte[]{}, 128);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 59));
        // Cancelling makes the pending request or the body read fail with an IOException, which
        // reaches the outer callback and completes the future with that exception.
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // The future completes only when the inner callback calls set or setException on the
        // Completer, not when runDownload returns.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    public void postEvent(ProgressEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The inner Callback is the only link to the future: onResponse yields Result.success and
     * onFailure fails the future with the given exception.
     */
    private Object runDownload(CallbackToFutureAdapter.Completer completer) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(ListenableWorker.Result.success());
            }

        };

        final Data inputData = getInputData();
        String downloadUrl = inputData.getString(StringDecoder.decode(new byte[]{}, 94));
        String path = inputData.getString(StringDecoder.decode(new byte[]{}, 132));
        // Missing keys fall back to defaults: no notification, both notification ids 1, task id
        // -1, and auto-open on.
        boolean isShowNotification = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 178), false);
        int downloadNotificationId = inputData.getInt(StringDecryptor.decrypt2(new byte[]{}, 33), 1);
        int completedNotificationId = inputData.getInt(StringDecoder.decode(new byte[]{}, 33), 1);
        long taskId = inputData.getLong(StringDecoder.decode(new byte[]{}, 151), -1);
        boolean autoOpenFile = inputData.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 175), true);
        final String broadcastAction = inputData.getString(StringDecryptor.decrypt2(new byte[]{}, 178));
        final String fileAuthority = inputData.getString(StringDecryptor.decrypt2(new byte[]{}, 92));

        // 检查文件是否存在，如果存在则继续下载
        startDownload(downloadUrl, path, taskId, broadcastAction, fileAuthority, isShowNotification, autoOpenFile, downloadNotificationId, completedNotificationId, callback);

        // The returned object only labels the future for debugging; completion comes from the
        // callback.
        return callback;

    }

    public void startDownload(String downloadUrl, String downloadPath, long taskId, String broadcastAction, String fileAuthority, boolean isShowNotification, boolean autoOpenFile, int downloadNotificationId, int completedNotificationId, final Callback callback) {
        // The resume offset is the size of the file at downloadPath plus a fixed suffix, and that
        // same path receives the bytes.
        File destinationFile = new File(downloadPath + StringDecoder.decode(new byte[]{}, 2));
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 63) + destinationFile.getPath());

        // A directory at that path is treated like a missing file, so the download starts from
        // byte 0.
        if (destinationFile.exists() && !destinationFile.isDirectory()) {
            try {
                file = new RandomAccessFile(destinationFile, StringDecryptor.decrypt2(new byte[]{}, 23));
                downloadedBytes = file.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException ioException) {
                callback.onFailure(null, ioException);
            }
        } else {
            downloadedBytes = 0;
        }

        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 56) + downloadedBytes);

        client = new OkHttpClient();
        // The header value joins two fixed strings around downloadedBytes, so the server is told
        // how much is already stored.
        Request request = new Request.Builder()
                .url(downloadUrl)
                .header(StringDecryptor.decrypt2(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 115) + downloadedBytes + StringDecryptor.decrypt2(new byte[]{}, 60))
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failure before any response posts status 3 with the task id and message, then
                // fails the future.
                postEvent(new ProgressEvent(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int responseCode = response.code();
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 199) + responseCode);

                // Any other code, a full 200 reply included, is logged and turned into an
                // IOException carrying the response message.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    byte[] buffer = new byte[2048];
                    InputStream inputStream = null;
                    try {
                        // This is the size of the part still to come, which is why the total below
                        // adds the starting offset.
                        long totalBytes = response.body().contentLength();
                        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 204), StringDecryptor.decrypt2(new byte[]{}, 170) + totalBytes);
                        saveDownloadInfo(isShowNotification, broadcastAction, fileAuthority, downloadNotificationId, completedNotificationId, downloadUrl);
                        postEvent(new ProgressEvent(taskId, 0, 0, (int) (1f * totalBytes / totalBytes * 100)));

                        inputStream = response.body().byteStream();
                        // Only reached when no partial file existed, since otherwise startDownload
                        // already opened it.
                        if (file == null) {
                            file = new RandomAccessFile(destinationFile, StringDecoder.decode(new byte[]{}, 117));
                        }
                        long startAt = downloadedBytes;
                        // Example: with 1000 bytes on disk and a content length of 3000, length is
                        // 4000; after 1000 new bytes, startAt is 2000 and progress is 50.
                        long length = totalBytes + startAt;
                        file.seek(startAt);

                        for (int len; (len = inputStream.read(buffer)) != -1; ) {
                            startAt += len;
                            file.write(buffer, 0, len);
                            // Multiplying by 1f forces float division; integer division would give
                            // 0 until the last chunk.
                            int progress = (int) (startAt * 1f / length * 100);
                                // 进度变化时输出进度变化日志
                                if (progress > lastProgress) {
                                    lastProgress = progress;
                                    LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 250), StringDecryptor.decrypt2(new byte[]{}, 87) + progress);
                                    LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 101) + file.getFilePointer());
                                    saveProgress(progress, downloadUrl, isShowNotification);
                                    postEvent(new ProgressEvent(taskId, 1, progress, file.getFilePointer()));

                            }

                        }
                        // Runs only once the stream reaches end of data; the notification, the
                        // stored path and the optional open all happen before the status 2 event
                        // and the success result.
                        finishDownloadFile(destinationFile.getPath(), downloadUrl, isShowNotification, autoOpenFile);
                        postEvent(new ProgressEvent(taskId, 2, destinationFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new ProgressEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Errors while closing are swallowed so they cannot replace the result
                        // already sent.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (file != null) {
                                file.close();
                            }
                        } catch (IOException ioException) {
                        }
                    }
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 123), StringDecryptor.decrypt2(new byte[]{}, 26) + responseBody.toString());
                    }
                    IOException exception = new IOException(response.message());
                    postEvent(new ProgressEvent(taskId, 3, (int)taskId, exception.getMessage()));
                    callback.onFailure(call, exception);
                }
            }
        });
    }

    /**
     * Shows completion when enabled, stores filePath in PrefsStore with downloadUrl as its second
     * argument, then opens the file with FileOpener when autoOpenFile is true.
     */
    public final void finishDownloadFile(String filePath, String downloadUrl, boolean showNotification,boolean autoOpenFile) {
        File file1 = new File(filePath);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).completeProgress(file1, downloadUrl);
        }
        PrefsStore.setString(StringDecryptor.decrypt2(new byte[]{}, 227), downloadUrl, filePath);

        // Open the downloaded file
        if (autoOpenFile) {
            FileOpener.openFile(getApplicationContext(), file1);
        }

    }
    /**
     * Stores nothing; it only moves the notification's progress, and only when notifications are
     * on.
     */
    public final void saveProgress(int progress, String downloadUrl, boolean showNotification) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, downloadUrl);
        }
    }

    /**
     * Called once per 206 response before any bytes are read, so the notification exists before
     * saveProgress updates it.
     */
    public final void saveDownloadInfo(boolean isShowNotification, String broadcastAction, String title, int downloadNotificationId, int completedNotificationId, String downloadUrl) {
        if (isShowNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(broadcastAction, title, downloadUrl, downloadNotificationId, completedNotificationId);
        }
    }
}
