/*
 * Shows one ongoing download notification under a fixed id, so each progress update replaces the
 * last one and cancel removes it. Nothing happens while there is no application context.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.ActivityTracker;

/** The notification that shows an ad's app download going (one at a time). */
public class DownloadNotifier {

    private static final DownloadNotifier INSTANCE = new DownloadNotifier();
    private static final int ID = 0x5d1;
    private static final String CHANNEL = "ad_download";

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * progress is drawn against a maximum of 100, so 42 fills the bar to 42 percent; appId becomes
     * the title.
     */
    public void updateProgress(long progress, String appId) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = ActivityTracker.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel, and creating one that already exists
            // with the same values does nothing, so repeating it on each update changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing keeps the user from swiping the notification away until cancel is called.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(appId)
                .setProgress(100, (int) progress, false).setOngoing(true);
        manager.notify(ID, builder.build());
    }

    public void cancel() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }

    private NotificationManager manager() {
        Context context = ActivityTracker.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
