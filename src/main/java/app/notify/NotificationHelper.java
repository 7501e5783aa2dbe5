/*
 * Posts and updates keyed progress notifications: each string key is hashed to an int that serves
 * as notification id, channel id and PendingIntent request code. showNotification builds either a
 * custom RemoteViews progress layout (style 2) or a standard notification, and style 3 reuses the
 * current builder. updateProgress and completeProgress then edit that builder or layout and repost
 * under the id stored for the key. Only one builder and one layout are held, so edits apply to the
 * most recently built notification whichever key is passed.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ex.xmtg.bfxtg.vivo.R;
import com.filetask.FileActionReceiver;

import java.io.File;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NotificationHelper {

    /**
     * Replaced by each showNotification except style 3; while null, the update methods do nothing.
     */
    public NotificationCompat.Builder builder;
    public Notification notification;

    public int iconRes = R.drawable.zao;
    public NotificationManager notificationManager;
    public Context context;
    /**
     * Key to notification id as decimal text; written by showNotification, read when reposting or
     * cancelling by key.
     */
    public HashMap<String, String> idMap;
    /**
     * Key to file, set by completeProgress, read by getFile, cleared by cancelByKey.
     */
    public HashMap<String, File> files;
    /**
     * Set only by buildProgressNotification and cleared for standard builds; whether it is null
     * decides if updates edit the custom layout or the standard progress fields.
     */
    public RemoteViews remoteViews;

    public static NotificationHelper instance;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, 17));
        this.context = context;
        this.idMap = new HashMap<>();
        this.files = new HashMap<>();
    }
    
    /**
     * Creates one shared helper on the first call and keeps that first Context; later Context
     * arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    
    public File getFile(String key) {
        return files.get(key);
    }

    public void cancelNotification(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            idMap.remove(String.valueOf(notificationId));
        }
    }

    /**
     * progress is measured against a maximum of 100. Nothing is reposted when the key has no
     * stored id, though the shared builder or layout is still changed.
     */
    public void updateProgress(int progress, String key) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.wmv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ci9, View.GONE);
                remoteViews.setProgressBar(R.id.wmv, 100, progress, false);
            } else {
                builder.setContentText(progress + StringDecryptor.decrypt2(new byte[]{}, 136));
                builder.setProgress(100, progress, false);
                // At 100 or more, the percentage text is replaced by a fixed StringDecoder
                // message.
                if (progress >= 100) {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 14));
                }
            }
            String notifyId = idMap.get(key);
            if (!TextUtils.isEmpty(notifyId)) {
                notificationManager.notify(Integer.parseInt(notifyId), builder.build());
            }
        }
    }

    
    public void showNotification(String title, String content, String key, int style, int process) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Example: key "a" hashes to 97 and "ab" to 1650, so the same key always maps to the same
        // id and a repeated call replaces that notification.
        int notificationId = hashId(key);
        idMap.put(key, String.valueOf(notificationId));
        if (style == 2) {
            builder = buildProgressNotification(this.context,
                    notificationId, title, content, key, this.iconRes, process);
        } else if (style == 3 && builder != null) {
            // style 3 reuses the current builder, when there is one
        } else {
            // Clearing the layout makes later updates use the standard text and progress bar.
            remoteViews = null;
            builder = buildSimpleNotification(this.context,
                    notificationId, title, content, key, this.iconRes, process);
        }
        notification = builder.build();
        // The notification with this id is cancelled first so it is posted anew rather than edited
        // in place.
        cancelNotification(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    
    public final NotificationCompat.Builder buildProgressNotification(Context context, int notificationId, String title, String text, String key, int iconRes, int process) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.jtf, iconRes);
        remoteViews.setTextViewText(R.id.lpr, title);
        remoteViews.setTextViewText(R.id.ci9, text);
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 106));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 148), process);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 149), notificationId);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 230), key);
        // The request code is the notification id, so FLAG_UPDATE_CURRENT replaces extras only on
        // the PendingIntent for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android 8.0: one minimum-importance channel per id, without
        // sound or vibration, named after the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
    
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * The stored file is dropped even when no id is stored for the key.
     */
    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String notifyId = idMap.get(key);
            if (!TextUtils.isEmpty(notifyId)) {
                notificationManager.cancel(Integer.parseInt(notifyId));
                idMap.remove(key);
            }
            files.remove(key);
        }
    }

    public void completeProgress(File file, String key) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.wmv, View.GONE);
                remoteViews.setTextViewText(R.id.lpr, StringDecoder.decode(new byte[]{}, 123));
                remoteViews.setViewVisibility(R.id.ci9, View.VISIBLE);
                remoteViews.setProgressBar(R.id.wmv, 100, 100, false);
            } else {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 101));
                builder.setProgress(100, 100,false);
            }
            // Fallback id for keys without an idMap entry; when non-empty it must parse as an int.
            String notifyId = StringDecoder.decode(new byte[]{}, 74);

            if (idMap != null && !TextUtils.isEmpty(key) && idMap.containsKey(key)) {
                notifyId = idMap.get(key);
            }

            if (!TextUtils.isEmpty(notifyId)) {
                notificationManager.notify(Integer.parseInt(notifyId), builder.build());
            }
            // Recorded whether or not a repost happened, so getFile works for the key afterwards;
            // a null builder skips this as well.
            files.put(key, file);
        }
    }

    public final NotificationCompat.Builder buildSimpleNotification(Context context, int notificationId, String title, String text, String key, int iconRes, int process) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecryptor.decrypt2(new byte[]{}, 187));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 62), process);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 119), notificationId);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 42), key);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        // Ongoing with only-alert-once, so reposts from the update methods, which don't cancel
        // first, don't alert again.
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * computeHash stays below 2^28, so the mask and cast give a non-negative id; getBytes uses the
     * platform default charset.
     */
    public final int hashId(String key) {
        long hash = computeHash(key.getBytes());
        return (int) (hash & 0xFFFFFFFFL);
    }

    /** PJW/ELF-style hash of the bytes */
    public long computeHash(byte[] data) {
        long h = 0;
        int i;
        long j;
        for (i = 0; i < data.length; i++) {
            // Each byte is added as unsigned 0–255 after the running value is shifted left by 4.
            h = (h << 4) + (data[i] & 0xFF);
            // Bits 28 and up are folded into the low bits by the shift of 24, then cleared by the
            // second XOR, which keeps h under 2^28 after every byte.
            j = h & ~0xFFFFFFFL;
            if (j != 0) {
                h ^= j >> 24;
                h ^= j;
            }
        }
        return h;
    }
}
