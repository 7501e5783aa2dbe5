package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView2;
import com.vivo.mobilead.unified.base.view.reward.VideoControlView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** A reward video ad through its public class: load, play in its activity, countdown, reward, end card, close. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity game;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(game.getApplication());
        ImageCache.getInstance().openCaches(game);
        server = new AdServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UnifiedVivoRewardVideoAd ad(String position) {
        return new UnifiedVivoRewardVideoAd(game, new AdParams.Builder(position).build(), told(events));
    }

    /** A reward video listener that adds what it is told to events: "ready", "failed <code>", "show", "click", "close", "reward". */
    public static UnifiedVivoRewardVideoAdListener told(final List<String> events) {
        return new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
        };
    }

    /**
     * The ad the stand-in answers, as the loader would hand it on (the request stops at a hidden text): its video
     * (cached as the SDK's preload would, playable or not) and its config's seconds to the reward.
     */
    public static AdItem answered(Activity game, AdServer server, String video, boolean playable, int rewardSeconds) throws Exception {
        String url = server.address() + "/files/" + video;
        JSONObject guide = new JSONObject().put(StringDecoder.decode(new byte[]{}, 140), url);
        JSONObject config = new JSONObject().put(StringDecoder.decode(new byte[]{}, 144), rewardSeconds)
                .put(StringDecoder.decode(new byte[]{}, 130), 60);
        server.put("pos", new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), "Puzzle")
                .put(StringDecryptor.decode(new byte[]{}, 47), guide).put(StringDecoder.decode(new byte[]{}, 185), config));
        // where the preload puts it (its unzip stops at a hidden charset): the bundles' folder, by the URL's key
        File cached = new File(game.getCacheDir() + StringDecoder.decode(new byte[]{}, 181), ImageCache.getInstance().hashKey(url));
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        DataSource file = DataSource.toDataSource(ImageCache.getInstance().getPath(url));
        if (playable) {
            ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(30_000, 0));
        } else {
            ShadowMediaPlayer.addException(file, new IOException("bad"));
        }
        return AdSdkHost.served(server, "pos").get(0);
    }

    /** Shows the loaded ad: its activity, started as the game's showAd starts it. */
    private ActivityController<RewardVideoActivity> show(UnifiedVivoRewardVideoAd ad) {
        ad.showAd(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        ActivityController<RewardVideoActivity> activity = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        idle(0);
        return activity;
    }

    /** A reward view of an answered ad of the given seconds, bound and shown in the host, one second in. */
    private RewardVideoView2 shownView(Activity host, int seconds) throws Exception {
        AdItem item = answered(game, server, "a.mp4", true, seconds);
        RewardVideoView2 view = new RewardVideoView2(host);
        view.setRewardVideoAdListener(told(events));
        view.bindAdData(item, null, "pos", UnifiedVivoRewardVideoAd.AD_TYPE, 0);
        host.setContentView(view);
        idle(1);
        return view;
    }

    /** The ad's activity has finished: Android then pauses, stops and destroys it. */
    private static void assertClosed(ActivityController<RewardVideoActivity> activity) {
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(100));
    }

    /** The control layer's views: countdown, tip, close, mute, then the end card once shown. */
    public static VideoControlView controls(Activity activity) {
        ViewGroup reward = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < reward.getChildCount(); i++) {
            if (reward.getChildAt(i) instanceof VideoControlView) {
                return (VideoControlView) reward.getChildAt(i);
            }
        }
        throw new AssertionError("no control layer");
    }

    public static void back(Activity activity) {
        View focused = controls(activity);
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aRewardVideoPlaysCountsDownRewardsShowsItsEndCardAndCloses() throws Exception {
        UnifiedVivoRewardVideoAd ad = ad("pos");
        ad.loadAd(answered(game, server, "a.mp4", true, 3), System.currentTimeMillis());
        ActivityController<RewardVideoActivity> activity = show(ad);
        VideoControlView controls = controls(activity.get());
        idle(1);
        assertEquals("2", ((TextView) controls.getChildAt(0)).getText().toString());
        idle(2);
        assertEquals(View.GONE, controls.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, controls.getChildAt(2).getVisibility());
        assertEquals("Puzzle", ((TextView) ((ViewGroup) controls.getChildAt(4)).getChildAt(0)).getText().toString());
        ((ViewGroup) controls.getParent()).getChildAt(0).performClick();
        controls.getChildAt(2).performClick();
        assertClosed(activity);
        assertEquals(List.of("ready", "show", "reward", "click", "close"), events);
    }

    @Test
    public void theRewardWaitsForItsPlayTimeAndTheCloseButtonForTheRewardOrAClosingRequest() throws Exception {
        UnifiedVivoRewardVideoAd ad = ad("pos");
        ad.loadAd(answered(game, server, "a.mp4", true, 5), System.currentTimeMillis());
        ActivityController<RewardVideoActivity> activity = show(ad);
        View close = controls(activity.get()).getChildAt(2);
        idle(4);
        assertEquals(View.GONE, close.getVisibility());
        // back asks to close before the reward: the close button shows, and closes without the reward
        back(activity.get());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertClosed(activity);
        idle(5);
        assertEquals(List.of("ready", "show", "close"), events);
    }

    @Test
    public void noAdAndAVideoThatCannotPlayReachTheListenersErrorBeforeAnyReward() throws Exception {
        // a position left empty fails before any request; the request stops where its parameters' encryption failed
        ad("").loadAd();
        ad("pos").loadAd();
        for (int i = 0; i < 5000 && events.size() < 2; i++) {
            Thread.sleep(1);
            idle(0);
        }
        assertEquals(List.of("failed 40218", "failed 402127"), events);
        events.clear();
        UnifiedVivoRewardVideoAd ad = ad("pos");
        ad.loadAd(answered(game, server, "b.mp4", false, 3), System.currentTimeMillis());
        ActivityController<RewardVideoActivity> activity = show(ad);
        idle(5);
        // the error comes first and no reward follows; a closing request then closes at once
        back(activity.get());
        assertClosed(activity);
        assertEquals(List.of("ready", "failed 402135", "show", "close"), events);
    }

    @Test
    public void aReleasedRewardViewCountsNoFurtherAndGivesNoReward() throws Exception {
        shownView(Robolectric.buildActivity(Activity.class).setup().get(), 3).releaseResources();
        idle(5);
        assertFalse(events.toString(), events.contains("reward"));
    }

    @Test
    public void aRewardGivenThroughTheRetainDialogEndsTheCountdown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shownView(host, 30);
        Field retain = VideoControlView.class.getDeclaredField("retainClickListener");
        retain.setAccessible(true);
        ((InteractiveRetainClickListener) retain.get(controls(host))).onRetainClick(new AdRequest(), 505);
        idle(2);
        assertEquals(List.of("show", "reward"), events);
        // no countdown tick is left: nothing is due within the next second
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000);
    }
}
