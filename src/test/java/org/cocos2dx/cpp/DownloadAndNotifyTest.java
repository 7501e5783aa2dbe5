/*
 * Exercises, under Robolectric, the game activity's static entry points for downloading an app
 * file and posting notifications, plus the notification helper and the handler-thread manager
 * behind them. Downloads fetch from a LoopbackServer on the local machine. Their progress comes
 * back as ProgressEvents that EventBus delivers to this instance's list, which the tests poll
 * while idling the main looper. Posted notifications are read back through the shadow of the
 * system NotificationManager. Each test starts from cleared singletons and a freshly set-up
 * activity, and tears both down again in stop().
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.ex.xmtg.bfxtg.vivo.R;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.notify.NotificationHelper;
import app.update.download.ProgressEvent;
import app.update.download.TaskManager;

/**
 * NativeEngine is installed as a shadow, so the engine calls made by the activity land in that
 * class instead of native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class DownloadAndNotifyTest {

    /**
     * Copy-on-write because the subscriber may add events on whichever thread posts them while the
     * test thread reads the list in firstEvent().
     */
    private final List<ProgressEvent> events = new CopyOnWriteArrayList<>();
    private ActivityController<AppActivity> game;
    private LoopbackServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * EventBus calls this for every ProgressEvent posted between register in start() and
     * unregister in stop().
     */
    @Subscribe
    public void onProgress(ProgressEvent event) {
        events.add(event);
    }

    /**
     * The singletons are cleared before the activity is built, so that building the activity
     * creates them anew. The helper's manager is replaced only after getInstance has created the
     * helper.
     */
    @Before
    public void start() throws Exception {
        // singletons of an earlier test's app
        WorkManagerImpl.setDelegate(null);
        TaskManager.instance = null;
        NotificationHelper.instance = null;
        server = new LoopbackServer();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        EventBus.getDefault().register(this);
        // NotificationHelper looks its service up by a hidden name: the test gives it the service
        NotificationHelper.getInstance(app).notificationManager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void stop() {
        // The default EventBus outlives the test, so the subscriber is removed before a later
        // test's events could reach this list.
        EventBus.getDefault().unregister(this);
        game.destroy();
        server.close();
    }

    /** The download's first event. */
    private ProgressEvent firstEvent() throws Exception {
        // Tries up to 100 times, about 10 seconds, running main-looper work between sleeps. If
        // nothing arrives, get(0) throws and the test fails.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return events.get(0);
    }

    /**
     * This is the same NotificationManager that start() handed to the helper, so its shadow holds
     * everything the helper posted.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void downloadAppStartsTheWorkWithItsNotification() throws Exception {
        server.pages.put("/game.apk", new byte[100_000]);
        AppActivity.downloadApp(server.url("/game.apk"));

        // The first event for the 100,000-byte page must be STARTED with a total of 100.
        ProgressEvent started = firstEvent();
        assertEquals(ProgressEvent.STARTED, started.state);
        assertEquals(100, started.total);
        // shown with the progress layout, keyed by the address
        Notification notification = notifications().get(0);
        assertEquals(R.layout.notification_style, notification.contentView.getLayoutId());
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).endsWith("/game.apk"));
        // (the file is then opened for writing in a mode the code names by a hidden string: it stops there)
    }

    @Test
    public void aMissingFileEndsTheDownloadAsFailed() throws Exception {
        // No page is put under this path, so the server has nothing to serve for it.
        AppActivity.downloadApp(server.url("/none.apk"));
        assertEquals(ProgressEvent.FAILED, firstEvent().state);
    }

    @Test
    public void aNotificationIsPostedAndItsTapBringsTheGameBack() throws Exception {
        AppActivity.notifyNotification(7, "Come back", 0, 0, new HashMap<>());
        EngineHost.settle();

        Notification notification = notifications().get(0);
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
        // Sending the tap's PendingIntent starts an activity, which Robolectric records for
        // getNextStartedActivity.
        notification.contentIntent.send();
        EngineHost.settle();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void aNotificationReusingTheLastOneIsBuiltWhenNoneWasShownBefore() {
        // Nothing has been posted yet in this test, so the helper has no earlier notification to
        // reuse.
        NotificationHelper.getInstance(app).showNotification("Title", "Text", "k", 3, 0);
        assertEquals("Text", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPlainNotificationAfterADownloadsOneShowsItsOwnProgress() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.showNotification("Download", "a.apk", "a", 2, 0);
        helper.showNotification("Title", "Text", "b", 1, 0);
        helper.updateProgress(40, "b");
        // The lookup uses hashId of key "b", so the progress of 40 is checked on b's notification,
        // not on a's.
        Notification shown = shadowOf(helper.notificationManager).getNotification(helper.hashId("b"));
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void aNotificationCancelledByItsKeyIsNotPostedAgainByItsProgress() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.showNotification("Download", "a.apk", "a", 2, 0);
        helper.cancelByKey("a");
        // A progress update for the cancelled key must not post anything.
        helper.updateProgress(40, "a");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTaskPostedAsItsIdleThreadQuitsStillRuns() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        // The first task proves the thread is running; the test then finds that thread by the name
        // given here.
        manager.post2(first::countDown, "idle-quit");
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // get() throws if no live thread has that name.
        Thread thread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("idle-quit")).findFirst().get();
        synchronized (manager) {
            // the idle quit comes due, and its thread waits for the manager while a task is posted
            ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
            // Polls for up to 5 seconds (250 × 20 ms) until the thread blocks on the manager's
            // monitor, which this thread holds.
            for (int i = 0; i < 250 && thread.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(20);
            }
            manager.post2(second::countDown, "idle-quit");
        }
        // The second task must still run even though it was posted while the thread was quitting.
        assertTrue(second.await(5, TimeUnit.SECONDS));
    }
}
