/*
 * Tests RewardVideoAdView inside a Robolectric activity, using a template built by hand rather
 * than by a renderer. Each test registers named widgets under the Layout root, and Template hands
 * that root back as its virtual view. It then binds an ad parsed from the AdServer's answer and
 * moves the main looper's clock forward in whole seconds. The reward listener and the media
 * listener both append to one events list, so each final assertion checks which callbacks fired
 * and in what order. Every test adds its widgets before show binds the ad.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.touch.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;

/**
 * The template reward view (RewardVideoAdView) in an activity, on a template built as the VirtualView renderer would
 * (its widgets named by the stand-in texts of their hidden names) and an ad parsed from the ad server stand-in's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateRewardVideoTest {
    /**
     * Filled by RewardVideoTest.told and by the media listener in show, in the order the callbacks
     * arrive.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private AdServer server;
    private VafContext vaf;
    /**
     * Tied to container: Template.getVirtualView returns this root, so the widgets added here are
     * the tree the reward view sees through the container.
     */
    private Layout root;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        ImageCache.getInstance().openCaches(activity);
        server = new AdServer();
        // Created before root and before every widget, because each ViewBase constructor takes it.
        vaf = new VafContext(activity);
        root = new Layout(vaf);
        container = new Template(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The template's root, a layout widget as the renderer builds one: it holds the template's widgets. */
    private static class Layout extends ViewBase {
        Layout(VafContext context) {
            super(context, null);
        }

        /**
         * Appends straight to the superclass's child list, which puts the widget in root's tree
         * without any parsing step.
         */
        void add(ViewBase view) {
            mSubViews.add(view);
        }
    }

    /** The view a template is built into. */
    private class Template extends FrameLayout implements IContainer {
        Template(Activity activity) {
            super(activity);
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    private <T extends ViewBase> T widget(T view, String name, String action) {
        // The second argument is the widget's action; the tests pass null for widgets that only
        // display something.
        view.setName(name, action, null);
        root.add(view);
        // Only widgets that own a native view are attached to the container; a widget without one
        // exists only in root's tree.
        if (view.getNativeView() != null) {
            container.addView(view.getNativeView());
        }
        return view;
    }

    /** The ad the stand-in answers: its video (5 s, playable or not), its seconds to the reward, its app's name. */
    private AdItem answered(boolean playable) throws Exception {
        String url = server.address() + "/files/t.mp4";
        // MediaInfo(5_000, 0) gives the player a 5000 ms video and no preparation delay. In the
        // other branch, addException makes setting this data source throw, which is the "cannot
        // play" case.
        if (playable) {
            // Unlike RewardVideoTest.answered, the player's source is keyed by the URL itself
            // rather than by a cached file path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("bad"));
        }
        server.put("pos", new JSONObject()
                .put(StringDecryptor.decode(new byte[]{}, 162), new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 58), url))
                .put(StringDecoder.decode(new byte[]{}, 185), new JSONObject().put(StringDecoder.decode(new byte[]{}, 144), 3))
                .put(StringDecoder.decode(new byte[]{}, 223), new JSONObject().put(PrimaryStringDecoder.decode(new byte[]{}, 134), "Puzzle")));
        // Three seconds to the reward and a five-second video, so the reward falls before the
        // video ends.
        return AdSdkHost.served(server, "pos").get(0);
    }

    private RewardVideoAdView show(AdItem ad) {
        // The 9 given here is the same value bindAdData receives as its type below.
        RewardVideoAdView view = new RewardVideoAdView(activity, new AdContainer(container, vaf), 9);
        view.setRewardVideoAdListener(RewardVideoTest.told(events));
        // Start and pause are ignored; completion and errors go into events as "end" and "error
        // <code>".
        view.setMediaListener(new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoCompletion() { events.add("end"); }
            public void onVideoError(VivoAdError error) { events.add("error " + error.getCode()); }
        });
        view.bindAdData(ad, null, "req", 9, 0);
        activity.setContentView(view);
        return view;
    }

    private static void idle(int seconds) {
        // The extra 100 ms lets a tick due exactly on a second boundary run. For example, idle(1)
        // advances 1100 ms, and three calls of idle(1), idle(2), idle(2) reach 5.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(100));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The DOWN and UP events share one timestamp at point (1,1) with meta state 0; the pair is
        // needed for the view to register a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theTemplateVideoPlaysCountsDownRewardsShowsItsEndCardAndItsCloseCloses() throws Exception {
        widget(new VideoPlayerView(vaf, null), StringDecryptor.decrypt2(new byte[]{}, 201), null);
        NativeText time = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 181), null);
        NativeText close = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 169), null);
        NativeText panel = widget(new NativeText(vaf, null), StringDecryptor.decrypt2(new byte[]{}, 98), null);
        NativeText title = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 33), null);
        NativeText skip = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 162), "skip");
        show(answered(true));
        idle(1);
        // At 1.1 s the countdown shows 3 − 1 = 2 between its prefix and suffix texts.
        assertEquals(StringDecoder.decode(new byte[]{}, 194) + 2 + StringDecryptor.decrypt2(new byte[]{}, 1), time.getText());
        assertEquals(1, close.getVisibility());
        assertEquals(0, panel.getVisibility());
        // The clock now reads 3.2 s, past the three seconds to the reward.
        idle(2);
        // the reward after its 3 seconds; the countdown goes
        assertEquals(List.of("show", "reward"), events);
        assertEquals(2, time.getVisibility());
        // The clock now reads 5.3 s, past the 5000 ms video, so completion has been reported.
        idle(2);
        // at the video's end: the overlay's end card (the app's name) in place of the close view
        assertEquals(1, panel.getVisibility());
        assertEquals(2, close.getVisibility());
        assertEquals("Puzzle" + StringDecoder.decode(new byte[]{}, 211), title.getText());
        // The widget whose action is "skip" is the one whose tap finishes the activity.
        tap(skip.getNativeView());
        assertTrue(activity.isFinishing());
        assertEquals(List.of("show", "reward", "end", "close"), events);
    }

    @Test
    public void aTapOnTheTemplatesClickableWidgetIsToldAsOneClick() throws Exception {
        widget(new VideoPlayerView(vaf, null), StringDecryptor.decrypt2(new byte[]{}, 201), null);
        NativeText button = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 33),
                StringDecryptor.decrypt2(new byte[]{}, 206));
        RewardVideoAdView view = show(answered(true));
        idle(1);
        // The event goes straight to the view's process with the button as its target, without a
        // touch; exactly one "click" must follow "show".
        view.process(new EventData(button, (IContainer) container, button.getNativeView(), 1, 1, 1, 1));
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void aVideoThatCannotPlayReachesTheMediaListenerAndItsCloseAsksByThePopupWithoutReward() throws Exception {
        widget(new VideoPlayerView(vaf, null), StringDecryptor.decrypt2(new byte[]{}, 201), null);
        NativeText close = widget(new NativeText(vaf, null), StringDecoder.decode(new byte[]{}, 169),
                StringDecoder.decode(new byte[]{}, 229));
        RewardVideoAdView view = show(answered(false));
        idle(1);
        // the close view's action: before the reward and after an error it asks by the popup
        view.process(new EventData(close, (IContainer) container, close.getNativeView(), 0, 0, 0, 0));
        ViewGroup popup = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) popup.getChildAt(0);
        // Clicks the third child of the popup's first layout; the activity finishes and "close"
        // follows with no "reward".
        buttons.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("error 402135", "close"), events);
    }
}
