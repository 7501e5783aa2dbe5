/*
 * Tests the public splash, float icon and native ads from outside the SDK. served puts one JSON ad
 * under position "pos" in the AdServer and has AdSdkHost parse it into AdItems, which each test
 * passes straight to the ad's onAdsLoaded; only the last test goes through loadAd. Each ad's
 * listener appends its callbacks as short strings to events, and the tests compare that whole list
 * in order. Time on the main looper moves only through idle and await, so countdowns such as the
 * splash's show time run without real waiting. setUp starts the SDK host and caches the picture
 * before every test; tearDown stops the server.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.web.VivoADSDKWebView;

import adserver.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The public splash, float icon and native ads as the game's ad managers call them, on an ad of the ad server
 * stand-in's answer handed in where AdLoadTask hands its result on (the SDK's own request stops at a hidden text).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAdTest {
    /**
     * A loopback address that is never fetched; setUp puts its picture in the disk cache under
     * this exact string, so served must be given the same value.
     */
    private static final String PICTURE = "http://127.0.0.1/picture.png";
    private AdServer server;
    private Activity activity;
    /**
     * A copy-on-write list because callbacks may come from the loader's threads while the test
     * thread reads its size in await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // the picture's request stops at the requester's hidden method: it comes from the disk cache
        AdSdkHost.cachePicture(activity, PICTURE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<AdItem> served(String picture) throws Exception {
        return served(server, picture);
    }

    /** The stand-in's ad (a web ad whose deep link nothing resolves), with its picture or none, as the SDK parses it. */
    public static List<AdItem> served(AdServer server, String picture) throws Exception {
        // Keys are names decoded at runtime; the picture goes in as a one-element array, so
        // served("") still sends one entry, an empty one.
        JSONObject ad = new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1)
                .put(StringDecryptor.decode(new byte[]{}, 114), "adapp://open/page")
                .put(StringDecryptor.decode(new byte[]{}, 176), new JSONObject()
                        .put(StringDecoder.decrypt(new byte[]{}, 206), new JSONArray().put(picture)));
        server.put("pos", ad);
        // The answer is parsed by the SDK's own parser, so the AdItems carry what a real load
        // would hand on.
        return AdSdkHost.served(server, "pos");
    }

    private void idle(int seconds) {
        // idleFor runs the main-looper tasks falling due within that many seconds of the paused
        // clock, firing timers such as the splash's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the loader's threads until the listener has been told n things. */
    private void await(int n) throws Exception {
        // At most 5000 rounds of 1 ms sleep plus a main-looper idle, about five seconds; it stops
        // early once n events are in and does not fail by itself, leaving that to the assertions.
        for (int i = 0; i < 5000 && events.size() < n; i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private UnifiedVivoSplashAd splash(List<View> views) {
        return new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            public void onAdReady(View view) { views.add(view); events.add("ready"); }
            public void onAdClick() { events.add("click"); }
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
            public void onAdShow() { events.add("show"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("time over"); }
        }, new AdParams.Builder("pos").setFetchTimeout(3000).build());
    }

    private UnifiedVivoFloatIconAd icon() {
        return new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("pos").build(), new UnifiedVivoFloatIconAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
            public void onAdShow() { events.add("show"); }
        });
    }

    private VivoNativeAd nativeAd(List<NativeResponse> responses) {
        return new VivoNativeAd(activity, new NativeAdParams.Builder("pos").build(), new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) { responses.addAll(list); events.add("loaded"); }
            public void onAdShow(NativeResponse response) { events.add("show"); }
            public void onClick(NativeResponse response) { events.add("click"); }
            public void onNoAD(AdError adError) { events.add("failed " + adError.getErrorCode()); }
        });
    }

    @Test
    public void aSplashShowsItsPictureOpensTheLandingPageOnAClickAndIsSkipped() throws Exception {
        List<View> views = new CopyOnWriteArrayList<>();
        splash(views).onAdsLoaded(served(PICTURE));
        await(1);
        // The splash view is attached to the activity before any click, which is where its "show"
        // comes from.
        activity.setContentView(views.get(0));
        ViewGroup view = (ViewGroup) views.get(0);
        // Child 0 is the picture: its click tries the deep link, which nothing resolves, so the
        // landing page opens in VivoADSDKWebView.
        view.getChildAt(0).performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Child 1 is the skip button; the 10 s idle after it shows that no "time over" follows a
        // skip.
        view.getChildAt(1).performClick();
        idle(10);
        assertEquals(List.of("ready", "show", "click", "skip"), events);
    }

    /** Not skipped, the splash's time is over after its show time (five seconds with no config); a late tap is not told. */
    @Test
    public void aSplashNotSkippedIsOverAfterItsShowTime() throws Exception {
        List<View> views = new CopyOnWriteArrayList<>();
        splash(views).onAdsLoaded(served(PICTURE));
        await(1);
        activity.setContentView(views.get(0));
        // 4 s is short of the five-second show time, so only "ready" and "show" are in; two more
        // seconds pass it.
        idle(4);
        assertEquals(List.of("ready", "show"), events);
        idle(2);
        ((ViewGroup) views.get(0)).getChildAt(1).performClick();
        assertEquals(List.of("ready", "show", "time over"), events);
    }

    @Test
    public void aFloatIconShowsAtItsPlaceAndCloses() throws Exception {
        UnifiedVivoFloatIconAd ad = icon();
        ad.onAdsLoaded(served(PICTURE));
        await(1);
        // The icon is placed at x 10 and y 20; the assertion below checks the y as its top margin.
        ad.showAd(activity, 10, 20);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon is added on top of the content view, so it is the last child.
        ViewGroup view = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
        // Child 1 is the close button: it removes the icon from its parent and reports "close".
        view.getChildAt(1).performClick();
        assertNull(view.getParent());
        assertEquals(List.of("ready", "show", "close"), events);
    }

    @Test
    public void aNativeAdsResponseBoundToItsContainerIsShownAndItsClickOpensTheLandingPage() throws Exception {
        List<NativeResponse> responses = new CopyOnWriteArrayList<>();
        // No await: responses is read at once, so onADLoaded must have run inside onAdsLoaded on
        // this thread.
        nativeAd(responses).onAdsLoaded(served(PICTURE));
        NativeResponse response = responses.get(0);
        assertEquals(List.of(PICTURE), response.getImgUrl());
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity.getApplication());
        activity.setContentView(container);
        // The same container is given as both the ad's container and its click view, so a click
        // anywhere on it counts.
        response.registerView(container, container);
        container.performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("loaded", "show", "click"), events);
    }

    /** An ad without a picture fails a splash and a float icon with the image loader's code. */
    @Test
    public void anAdWithoutAPictureFailsASplashAndAFloatIcon() throws Exception {
        // An empty picture entry fails the splash with 40219.
        splash(new CopyOnWriteArrayList<>()).onAdsLoaded(served(""));
        await(1);
        icon().onAdsLoaded(served(""));
        // The count is cumulative because both ads share the events list: two means the icon has
        // answered too.
        await(2);
        assertEquals(List.of("failed 40219", "failed 40219"), events);
    }

    /** Each kind's own load ends where the request stops (its parameters' encryption failed): the requester's code. */
    @Test
    public void eachKindsLoadFailureReachesItsListenerWithItsCode() throws Exception {
        // loadAd sends the SDK's own request, which fails while its parameters are encrypted, so
        // each kind reports 402127.
        splash(new CopyOnWriteArrayList<>()).loadAd();
        await(1);
        icon().loadAd();
        await(2);
        nativeAd(new CopyOnWriteArrayList<>()).loadAd();
        // Each await waits for the running total, so the three failures are checked in the order
        // the ads were loaded.
        await(3);
        assertEquals(List.of("failed 402127", "failed 402127", "failed 402127"), events);
    }
}
