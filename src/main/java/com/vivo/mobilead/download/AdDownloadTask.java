/*
 * Drives one advertised app's APK through download, install and cleanup, and mirrors each step on
 * the attached click views. Callers push download-manager status into updateStatusText,
 * updateStatus, updateProgress, applyStatus and resetStatus, while handleStateChange turns a view
 * click into start, pause, resume or install depending on the stored status. Once the file is
 * valid, beginDownload launches the system installer and then waits on an install listener or a
 * 15-minute timeout, both ending in finishInstall or resetToIdle. Status, installState and the
 * view list are shared between pool threads and main-thread tasks, and view text is always changed
 * on the main thread.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.StateManager;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdDownloadTask {

    private AdItem adModel;
    /**
     * Copy-on-write, so main-thread loops over the views are not disturbed by adds or removals
     * from other threads; addView keeps entries unique.
     */
    private final CopyOnWriteArrayList<AdBaseClickView> views = new CopyOnWriteArrayList<>();
    /**
     * Counts progressTimeout firings since the last cancelAll; up to four retries run before the
     * task gives up.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Last known download status; 190 is the idle value that canRestart and isWaiting test for and
     * that the timeout and install paths restore.
     */
    private int status = 190;
    /**
     * The four guards keep handleStateChange from repeating one action on quick repeated clicks;
     * the success guard is cleared right after install, the other three only by updateStatusText.
     */
    private final AtomicBoolean successGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean downloadingGuard = new AtomicBoolean(false);
    private final AtomicBoolean startGuard = new AtomicBoolean(false);
    /**
     * Set by DownloadManager.start or by queryDownloadId, where -1 means no existing record.
     */
    private long downloadId;
    private String iconUrl;
    private String downloadUrl;
    private String appName;
    private String appId;
    /**
     * Stage value sent with reports; handleStateChange replaces it when resuming or starting.
     */
    private int stage = 9;
    private int attempt = 1;
    /**
     * 0 means no install started, 1 means beginDownload launched the installer, 2 is set by
     * finishInstall; resetToIdle returns it to 0.
     */
    private int installState = 0;
    /**
     * Generated once per task and passed with every report call.
     */
    private String userAgent;
    /**
     * One-shot flags for reportStart, reportDownloadStarted and reportProgressStart respectively.
     */
    private volatile boolean reportedStart = false;
    private volatile boolean reportedInstall = false;
    private volatile boolean reportedEnd = false;

    /**
     * Scheduled by resetStatus 15 s after a failed file check. Firings one to four re-enqueue the
     * download; on the fifth (retryCount 5) views get a final text, the title toast shows, and the
     * task returns to idle and detaches.
     */
    private SafeRunnable progressTimeout = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int i = retryCount.incrementAndGet();
            if (i <= 4) {
                retryDownload();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdBaseClickView view : views) {
                            view.setInstallText(StringDecryptor.decode(new byte[]{}, 253));
                        }
                        showToast(iconUrl);
                    }
                });
                status = 190;
                // cancelAll also resets retryCount to 0, so a later resetStatus starts a fresh
                // series of four retries.
                cancelAll();
                views.clear();
                AdCacheManager.getInstance().removeListener(downloadUrl);
            }
        }
    };

    /**
     * Added in beginDownload; cancelling the timeout first keeps the 15-minute path from also
     * settling the install.
     */
    private AdCacheManager.InstallListener downloadReceiver = new AdCacheManager.InstallListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.cancelMainTask(timeoutRunnable);
            finishInstall();
        }
    };

    private Runnable timeoutRunnable = new SafeRunnable() {
        //等安装弹窗15分钟后重置状态
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.cancelMainTask(timeoutRunnable);
            AdCacheManager.getInstance().cancelWatch(downloadUrl);
            // The installed check decides between the success path (installState 2) and reverting
            // to idle (installState 0).
            if (JumpUtils2.isPackageInstalled(ActivityTracker.getInstance().getContext(), downloadUrl)) {
                finishInstall();
            } else {
                resetToIdle();
            }
        }
    };

    /**
     * With a null model every field stays null; without an end card the name, package, title and
     * URL stay null. iconUrl holds the end-card title.
     */
    public AdDownloadTask(AdItem adModel) {
        if (adModel == null)
            return;
        this.adModel = adModel;
        AdItem3 endCard = adModel.getEndCard();
        if (endCard != null) {
            this.appName = endCard.getAppName();
            this.appId = endCard.getPackageName();
            this.iconUrl = endCard.getTitle();
            this.downloadUrl = endCard.getDownloadUrl();
        }
        this.userAgent = HashUtils.generateUniqueId();
    }

    /**
     * Null and already-attached views are ignored.
     */
    public void addView(AdBaseClickView view) {
        if (view == null)
            return;
        if (views.contains(view))
            return;
        views.add(view);
    }

    public void removeView(AdBaseClickView view) {
        if (view == null)
            return;
        views.remove(view);
    }

    /**
     * True when idle, paused or succeeded.
     */
    public boolean canRestart() {
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Needs both a success status and an APK that DownloadHelper accepts for this URL and the
     * end-card timestamp; with no model or end card the result is false.
     */
    public boolean isDownloadComplete(int status) {
        return (this.adModel != null && this.adModel.getEndCard() != null ? DownloadHelper.isApkFileValid(ActivityTracker.getInstance().getContext(), downloadUrl, this.adModel.getEndCard().getTimestamp()) : false) && (Downloads.Impl.isStatusSuccess(status));

    }

    /**
     * Checked in order: success gives 7 (installState 2), 6 (installer open) or 4 (ready);
     * otherwise error 5, paused 2, downloading other than 190 gives 3. Everything else, including
     * idle, gives 1. Example: success with installState 1 returns 6.
     */
    public int getButtonState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            } else if (installState == 1) {
                return 6;
            } else if (installState == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(status)) {
                return 5;
            } else if (Downloads.Impl.isStatusPause(status)) {
                return 2;
            } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * On a pool thread, an existing record found by name and URL is resumed and marked running,
     * which also clears the click guards; with none, a new request is enqueued and the title toast
     * is shown.
     */
    public void prepareDownload() {
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.queryDownloadId(appName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatusText(Downloads.Impl.STATUS_RUNNING);
                } else {
                    startDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(iconUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the request values for DownloadManager.start; any exception is swallowed and
     * downloadId keeps its previous value.
     */
    private void startDownload() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(new byte[]{}, 225),
                    appName);
            contentValues.put(StringDecryptor.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 122));
            contentValues.put(StringDecryptor.decode(new byte[]{}, 100), DownloadHelper.getFileName(downloadUrl));
            contentValues.put(StringDecryptor.decode(new byte[]{}, 229), Integer.valueOf(3));
            contentValues.put(StringDecryptor.decode(new byte[]{}, 136), downloadUrl);
            downloadId = DownloadManager.getInstance().start(contentValues);
        } catch (Exception e) {

        }
    }

    /**
     * A ready file with no install launched starts the install; with installState 1 the install is
     * settled now as timeoutRunnable would, cancelling the pending timeout first. Other states do
     * nothing.
     */
    public void handleResume() {
        if (isDownloadComplete(status) && installState == 0) {
            beginDownload();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.cancelMainTask(timeoutRunnable);
            AdCacheManager.getInstance().cancelWatch(downloadUrl);
            if (JumpUtils2.isPackageInstalled(ActivityTracker.getInstance().getContext(), downloadUrl)) {
                finishInstall();
            } else {
                resetToIdle();
            }
        }
    }

    /**
     * Status is set to success first so isDownloadComplete and getButtonState treat the file as
     * done, and installState is set to 1 before the installer opens. An exception anywhere
     * silently skips the rest, e.g. a failed launch leaves no listener or timeout registered.
     */
    public void beginDownload() {
        try {

            status = Downloads.Impl.STATUS_SUCCESS;
            final String savePath = DownloadHelper.getApkPath(ActivityTracker.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdBaseClickView view : views) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 10));
                    }
                }
            });
            AdReporter.reportAdInfo(adModel);
            installState = 1;
            // From API 24 a file URI cannot be shared with another app, so a FileProvider content
            // URI is used; older versions go through openFileLink.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(ActivityTracker.getInstance().getContext(), savePath);
            } else {
                openFileLink(ActivityTracker.getInstance().getContext(), savePath);
            }
            AdCacheManager.getInstance().register();
            AdCacheManager.getInstance().addListener(downloadUrl, downloadReceiver);
            scheduleTimeout();
        } catch (Exception e) {

        }
    }

    private void scheduleTimeout() {
        // 15 * 60 * 1000 = 900000 ms.
        ThreadUtils2.postMainDelayed(timeoutRunnable, 15 * 60 * 1000);
    }

    public boolean isWaiting() {
        return status == 190;
    }

    /**
     * Does nothing once the file is complete; the pause itself runs on the pool.
     */
    public void pauseDownload() {
        if (isDownloadComplete(status))
            return;
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * The report is sent right after the resume is queued, without waiting for its outcome.
     */
    public void resumeDownload() {
        if (isDownloadComplete(status))
            return;
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReporter.reportAdExtra(adModel, stage, userAgent);
    }

    /**
     * Enqueues a fresh request instead of resuming downloadId.
     */
    public void retryDownload() {
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportStart() {
        if (!reportedStart) {
            reportedStart = true;
            AdReporter.reportAdProgress(adModel, stage, attempt, userAgent);
        }
    }

    public void reportProgressStart() {
        if (!reportedEnd) {
            reportedEnd = true;
            AdReporter.reportAdState(adModel, 1, -1, userAgent);
        }

    }

    public void reportDownloadStarted(int type) {
        if (!reportedInstall) {
            reportedInstall = true;
            AdReporter.reportAdState(adModel, 0, type, userAgent);
        }
    }

    /**
     * Dispatch by current status: success installs and frees its guard at once so a later click
     * can reinstall; paused resumes with the new stage; downloading pauses unless newStage is 14;
     * error only updates text; any other status records the stage, prepares the download, then
     * stores the attempt.
     */
    public void handleStateChange(int newStage, int newAttempt) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!successGuard.get()) {
                successGuard.set(true);
                beginDownload();
                successGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!pauseGuard.get()) {
                pauseGuard.set(true);
                stage = newStage;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (newStage != 14) {
                if (!downloadingGuard.get()) {
                    downloadingGuard.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (AdBaseClickView view : views) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 157));
                    }
                }
            });
        } else {
            if (!startGuard.get()) {
                startGuard.set(true);
                stage = newStage;
                prepareDownload();
                attempt = newAttempt;
            }
        }
    }

    /**
     * The field is written before the text task is posted, so the views and later getButtonState
     * calls see the new status.
     */
    public void updateStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView view : views) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 158));
                }
            }
        });
        AdReporter.reportAdTrack(adModel, userAgent);
    }

    /**
     * Clearing the three guards lets the next handleStateChange act again. The posted block
     * compares the parameter for the running case but reads the field for the pause case, so a
     * write to status before it runs changes the pause branch.
     */
    public void updateStatusText(int status) {
        startGuard.set(false);
        pauseGuard.set(false);
        downloadingGuard.set(false);
        this.status = status;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == Downloads.Impl.STATUS_RUNNING) {
                    for (AdBaseClickView view : views) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 195));
                    }
                } else if (Downloads.Impl.isStatusPause(AdDownloadTask.this.status)) {
                    for (AdBaseClickView view : views) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 244));
                    }
                }
            }
        });
    }

    /**
     * Each view's text is replaced unless it already equals one fixed string.
     */
    public void updateProgress(final long currentBytes, final long totalBytes) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView view : views) {
                    String text = view.getText().toString();
                    if (!StringDecryptor.decode(new byte[]{}, 25).equals(text)) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 112));
                    }
                }

                // A zero or unknown total skips the percentage and avoids dividing by zero.
                if (totalBytes <= 0)
                    return;
                // Integer percent, e.g. 512 of 2048 bytes gives 25.
                long progress = currentBytes * 100 / totalBytes;
                DownloadNotifier.getInstance().updateProgress(progress, appId);
            }
        });

    }

    /**
     * Failure path: drops the download record and APK, then schedules progressTimeout in 15 s to
     * retry.
     */
    public void resetStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView view : views) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 97));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.deleteApk(downloadUrl);
        ThreadUtils2.replaceWorkerDelayed(progressTimeout, 15000);
    }

    /**
     * An APK that fails the end-card timestamp check is sent to resetStatus with a data error
     * instead of being accepted.
     */
    public void applyStatus(int status) {
        if (adModel != null) {
            AdItem3 endCard = adModel.getEndCard();
            if (endCard != null && !DownloadHelper.isApkFileValid(ActivityTracker.getInstance().getContext(), downloadUrl, endCard.getTimestamp())) {
                resetStatus(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
        }
        DownloadHelper.cleanCache();
        this.status = status;
        if (StateManager.getInstance().isAutoInstall()) {
            beginDownload();
        }
        // Runs after the install launch too, resetting retries and clearing the download record
        // and notification.
        cancelAll();
    }

    public void cancelAll() {
        retryCount.set(0);
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }

    /**
     * Skipped when the title is empty or no context is available; the message is the title plus a
     * fixed suffix.
     */
    public void showToast(String iconUrl) {
        Context context = ActivityTracker.getInstance().getContext();
        if (TextUtils.isEmpty(iconUrl))
            return;
        if (context == null)
            return;
        Toast.makeText(context, iconUrl + StringDecryptor.decode(new byte[]{}, 93), Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the install done, deletes the APK on the pool, reports count 1, then detaches the
     * views and listener so later callbacks update nothing.
     */
    private void finishInstall(){
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView view : views) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 207));
                }
            }
        });
        ThreadUtils2.executeInPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.deleteApk(downloadUrl);
            }
        });

        AdReporter.reportAdCount(adModel, 1);
        views.clear();
        AdCacheManager.getInstance().removeListener(downloadUrl);
    }

    /**
     * Same checks as showToast, with a fixed prefix before the title.
     */
    public void showErrorToast(String iconUrl) {
        Context context = ActivityTracker.getInstance().getContext();
        if (TextUtils.isEmpty(iconUrl))
            return;
        if (context == null)
            return;

        Toast.makeText(context, StringDecoder.decode(new byte[]{}, 236) + iconUrl, Toast.LENGTH_SHORT).show();
    }

    public void installApk(Context context, String savePath) {
        // getUriForFile throws unless the manifest declares a FileProvider whose authority is the
        // package name plus this suffix.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 89), new File(savePath));
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 0));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, 81));
        context.startActivity(intent);
    }

    private void openFileLink(Context context, String path){
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 31));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 15) + path), StringDecryptor.decode(new byte[]{}, 169));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Reports count 0 and detaches the views and listener, so a later click must attach again.
     */
    private void resetToIdle() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView view : views) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 194));
                }
            }
        });
        AdReporter.reportAdCount(adModel, 0);
        views.clear();
        AdCacheManager.getInstance().removeListener(downloadUrl);
    }

    public void release(){

    }

}
