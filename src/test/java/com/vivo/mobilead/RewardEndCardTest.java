/*
 * Tests RewardVideoView as an end card reward view: its video plays, the reward follows the
 * required play time, the end card shows, a click opens the landing page and close finishes the
 * activity. answered writes the ad into the server (video URL, end card bundle URL, seconds to the
 * reward), writes the bundle file where the preload would cache it and registers ShadowMediaPlayer
 * info for both sources, a 10 s bundle and a 30 s or failing video. show binds the ad with both
 * listeners and makes the view the activity's content; the tests then move the paused main-looper
 * clock with idle and check events, the close button's visibility and whether the activity is
 * finishing. The reward listener comes from RewardVideoTest.told and writes into the same events
 * list as the media listener.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;
import com.vivo.mobilead.unified.base.view.reward.AbstractEndCardView;
import com.vivo.mobilead.unified.base.view.reward.RewardLandingView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.view.reward.VideoControlView;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The end card reward views (AbstractEndCardView), shown in an activity as nothing in the tree picks them: the
 * ad's video plays, the reward follows its required play time, the end card shows, a click opens the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardEndCardTest {
    /**
     * Shared by the reward listener and the media listener, so their events interleave in one
     * order.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // The image cache is opened before answered calls hashKey for the bundle's cached file
        // name.
        ImageCache.getInstance().openCaches(activity);
        server = new AdServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The ad the stand-in answers: its video (30 s, playable or not), its end card's bundle and its seconds to the reward. */
    private AdItem answered(boolean playable, int rewardSeconds) throws Exception {
        // Both URLs point at the local server; the video is never fetched, its playback comes from
        // ShadowMediaPlayer's registered info.
        String video = server.address() + "/files/v.mp4";
        String bundle = server.address() + "/files/card.zip";
        // The reward seconds go into the ad's config; 0 means no required play time.
        JSONObject config = new JSONObject().put(StringDecoder.decode(new byte[]{}, 144), rewardSeconds);
        server.put("pos", new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1)
                .put(StringDecryptor.decode(new byte[]{}, 114), "adapp://open/page")
                .put(StringDecryptor.decode(new byte[]{}, 162), new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 58), video))
                .put(StringDecryptor.decode(new byte[]{}, 47), new JSONObject().put(StringDecoder.decode(new byte[]{}, 140), bundle))
                .put(StringDecoder.decode(new byte[]{}, 185), config));
        // the end card's bundle where the preload puts it (its unzip stops at a hidden charset)
        File cached = new File(activity.getCacheDir() + StringDecoder.decode(new byte[]{}, 181), ImageCache.getInstance().hashKey(bundle));
        // Three bytes are enough: playback of this path is decided by the media info registered
        // next, not by the file's content.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        // MediaInfo(10_000, 0) gives the bundle a 10 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        if (playable) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        } else {
            // addException makes setting this data source throw, which the view reports as a video
            // error.
            ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("bad"));
        }
        // The freshly parsed first ad; tests that change the server's answer parse it again
        // themselves.
        return AdSdkHost.served(server, "pos").get(0);
    }

    /** The view bound to the ad and shown, with its listeners. */
    private <T extends AbstractEndCardView> T show(T view, AdItem ad) {
        view.setRewardVideoAdListener(RewardVideoTest.told(events));
        view.setMediaListener(new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoCompletion() { events.add("end"); }
            public void onVideoError(VivoAdError error) { events.add("video error " + error.getCode()); }
        });
        view.bindAdData(ad, null, "pos", 9, 0);
        activity.setContentView(view);
        // idle(0) still advances 100 ms, enough for the tasks posted while binding and attaching
        // to run.
        idle(0);
        return view;
    }

    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        // Fails the test with the missing type's name instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void idle(int seconds) {
        // The extra 100 ms makes tasks due exactly at the last whole second run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(100));
    }

    @Test
    public void theEndCardViewPlaysRewardsAfterItsPlayTimeShowsItsEndCardOpensTheLandingPageAndCloses() throws Exception {
        // Reward after 3 s: at 2.1 s only "show" and a hidden close, at 4.2 s "reward" and a
        // visible close.
        RewardVideoView view = show(new RewardVideoView(activity), answered(true, 3));
        // Child 2 of the control view is the close button used in every test.
        View close = child(view, VideoControlView.class).getChildAt(2);
        idle(2);
        assertEquals(List.of("show"), events);
        assertEquals(View.GONE, close.getVisibility());
        idle(2);
        assertEquals(List.of("show", "reward"), events);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The clock is now at about 31.3 s, past the 30 s video, so "end" is in and the end card
        // shows.
        idle(27);
        // the video's end: its end card, the app's card over the full view of the card's bundle
        child(view, AppInfoView.class).performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        close.performClick();
        // Closing after the reward finishes the activity with no question first.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("show", "reward", "end", "click", "close"), events);
    }

    @Test
    public void withoutAPlayTimeTheRewardWaitsForTheEndAndAVideoThatCannotPlayClosesWithoutIt() throws Exception {
        show(new RewardVideoView(activity), answered(true, 0));
        // With 0 reward seconds, at 29.1 s the video still plays and nothing but "show" is in.
        idle(29);
        assertEquals(List.of("show"), events);
        idle(2);
        // At 31.2 s the video has ended, and the reward comes only after "end".
        assertEquals(List.of("show", "end", "reward"), events);
        events.clear();
        // A second view in the same activity, with events cleared; its video fails, so there is no
        // "show".
        RewardVideoView broken = show(new RewardVideoView(activity), answered(false, 3));
        idle(5);
        // closing before the reward asks first (the retain popup), then closes without it
        child(broken, VideoControlView.class).getChildAt(2).performClick();
        // The positive button of the latest dialog confirms closing without the reward.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("video error 402135", "close"), events);
    }

    @Test
    public void closingTheEndCardBeforeTheRewardAsksFirst() throws Exception {
        // 40 s is longer than the 30 s video, so the reward is still not due when the video ends.
        AdItem ad = answered(true, 40);
        // the end card's bundle cannot play: its failure shows the close button
        File bundle = new File(activity.getCacheDir() + StringDecoder.decode(new byte[]{}, 181),
                ImageCache.getInstance().hashKey(server.address() + "/files/card.zip"));
        // Registered after answered's media info for the same path, and the expected 402140 shows
        // this exception is what the bundle's player gets.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bundle.getPath()), new IOException("bad"));
        RewardVideoView view = show(new RewardVideoView(activity), ad);
        idle(31);
        // At 31.1 s the video has ended and the bundle has failed, so the close button can be
        // clicked.
        child(view, VideoControlView.class).getChildAt(2).performClick();
        // The first click only opens the dialog, since the reward was never given.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("show", "end", "video error 402140", "close"), events);
    }

    @Test
    public void anAdWithoutAnEndCardBundlePlaysToItsEndAndCloses() throws Exception {
        answered(true, 3);
        // Removes the bundle field from the stored answer; the cached file and media info written
        // by answered stay.
        server.ads.get("pos").getJSONObject(0).remove(StringDecryptor.decode(new byte[]{}, 47));
        // Parsed again so the AdItem has no end card bundle.
        RewardVideoView view = show(new RewardVideoView(activity), AdSdkHost.served(server, "pos").get(0));
        idle(31);
        View close = child(view, VideoControlView.class).getChildAt(2);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        // without a bundle the end card's full view fails to load: its error comes before the close
        assertEquals(List.of("show", "reward", "end"), events.subList(0, 3));
        // Only the first three and the last event are checked, since the error's code in between
        // is not asserted.
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void theLandingViewStopsAtItsCardsHiddenColour() throws Exception {
        AdItem ad = answered(true, 3);
        // the card's app info colours its texts by hidden colour texts, which Color.parseColor refuses
        assertEquals("Unknown color", assertThrows(IllegalArgumentException.class,
                () -> new RewardLandingView(activity).bindAdData(ad, null, "pos", 9, 0)).getMessage());
    }
}
