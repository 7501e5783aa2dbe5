/*
 * Robolectric tests for the SDK's interstitial and banner ads and for two interaction views. Most
 * tests build an ad item from the JSON that a local AdServer answers for position "pos", parse it
 * through AdSdkHost.served, and pass that item straight to loadAd. Listener events are appended to
 * the shared told list and awaited with waitTold. The touch tracker and shake view tests dispatch
 * synthetic motion and accelerometer events and check which gestures count as an open or a click.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.ShakeSensorView;
import com.vivo.ad.view.TouchTracker;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.ViewEventListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** The public interstitial and banner ads on ads of the ad server stand-in's answer, and the touch and shake rules of their views. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBannerAdTest {
    /**
     * setUp caches a 4x4 PNG under this URL, and the served ads point their picture at it.
     */
    private static final String PICTURE = "http://127.0.0.1/picture.png";
    private AdServer server;
    private Activity activity;
    /** What the ad's listener is told: "ready", "show", a failure's code. */
    private final List<String> told = new CopyOnWriteArrayList<>();

    /**
     * Each test gets a fresh AdServer, stopped in tearDown; start registers the SDK's system
     * services before any ad is made.
     */
    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // the picture's request stops at the hidden request method: it comes from the disk cache
        AdSdkHost.cachePicture(activity, PICTURE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in's ad for "pos" (its picture, and its config's refresh time in ms), as the SDK's request receives and parses it. */
    private AdItem served(String picture, int refreshTime) throws Exception {
        // The picture URL is nested inside one object and the refresh time inside a config object,
        // and both objects are attached to the ad; the first item of the parsed list is returned.
        JSONObject reward = new JSONObject().put(StringDecoder.decrypt(new byte[]{}, 233), picture);
        JSONObject config = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 98), refreshTime);
        server.put("pos", new JSONObject().put(StringDecryptor.decode(new byte[]{}, 176), reward)
                .put(StringDecoder.decode(new byte[]{}, 185), config));
        return AdSdkHost.served(server, "pos").get(0);
    }

    /**
     * Polls for at most 5000 rounds, about 5 s, of a 1 ms sleep and a main-looper drain, until
     * count events have been told; on timeout it returns without error and leaves the assertion to
     * show the shortfall.
     */
    private void waitTold(int count) throws InterruptedException {
        for (int i = 0; i < 5000 && told.size() < count; i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Either kind's listener, telling the list. */
    private class Listener implements UnifiedVivoInterstitialAdListener, UnifiedVivoBannerAdListener {
        /**
         * Each callback appends a fixed word, or the decimal code for a failure, so a test can
         * compare one ordered list of strings.
         */
        public void onAdReady() { told.add("ready"); }
        public void onAdFailed(VivoAdError error) { told.add(String.valueOf(error.getCode())); }
        public void onAdShow() { told.add("show"); }
        public void onAdClick() { told.add("click"); }
        public void onAdClose() { told.add("close"); }
    }

    /**
     * The served item and the current time go straight to loadAd; with its picture cached, the ad
     * tells ready.
     */
    @Test
    public void anInterstitialIsReadyWithItsPictureAndItsDialogStopsAtAHiddenColour() throws Exception {
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos").build(), new Listener());
        ad.loadAd(served(PICTURE, 0), System.currentTimeMillis());
        waitTold(1);
        assertEquals(List.of("ready"), told);
        // the dialog's body colours its parts by hidden colour texts, which Color.parseColor refuses
        assertEquals("Unknown color", assertThrows(IllegalArgumentException.class, ad::showAd).getMessage());
    }

    /**
     * The first two loads are awaited together, so their order in told is the order in which their
     * failures arrive; the banner is loaded only afterwards, with a served ad whose picture is
     * empty, so its 40219 comes third.
     */
    @Test
    public void eachKindsFailureReachesItsListenerWithItsCode() throws Exception {
        // no position, a request that stops where its parameters' encryption failed (a hidden charset), an ad without a picture
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("").build(), new Listener()).loadAd();
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos").build(), new Listener()).loadAd();
        waitTold(2);
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("pos").build(), new Listener()).loadAd(served("", 0), 0);
        waitTold(3);
        assertEquals(List.of("40218", "402127", "40219"), told);
    }

    /**
     * The refresh time is 30 000 ms: idling 29 s of looper time tells nothing new, and the 30th
     * second starts the next load, whose failure code is then awaited.
     */
    @Test
    public void aBannerLoadsItsNextAdAfterItsRefreshTimeAndItsViewStopsAtAHiddenColour() throws Exception {
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(activity, new AdParams.Builder("pos").build(), new Listener());
        ad.loadAd(served(PICTURE, 30_000), System.currentTimeMillis());
        waitTold(1);
        assertEquals(List.of("ready"), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(List.of("ready"), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitTold(2);
        // the next ad's request stops where the first's would (a hidden charset)
        assertEquals(List.of("ready", "402127"), told);
        // getAdView throws while building the view; checking the message makes any other
        // IllegalArgumentException fail the test.
        assertEquals("Unknown color", assertThrows(IllegalArgumentException.class, ad::getAdView).getMessage());
    }

    /**
     * destroy comes right after loadAd: the first ad still tells ready, but 31 s later, past the
     * 30 s refresh time, nothing more is told, so no next load follows a destroyed banner.
     */
    @Test
    public void aBannerClosedWhileItsPictureLoadsLoadsNoNextAd() throws Exception {
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(activity, new AdParams.Builder("pos").build(), new Listener());
        ad.loadAd(served(PICTURE, 30_000), System.currentTimeMillis());
        ad.destroy();
        waitTold(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitTold(2);
        assertEquals(List.of("ready"), told);
    }

    @Test
    public void aSwipeLongerThanTheRulesDistanceOpensTheAdAndAShortTouchClicksTheView() throws Exception {
        // The rule holds 20 and 5 under the keys the tracker reads. Moves are scaled by density
        // below, so the units are dp: 30 exceeds 20 and opens, 3 is under 5 and clicks, and 10
        // does neither.
        JSONObject rule = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 66), 20).put(StringDecoder.decrypt(new byte[]{}, 31), 5);
        AdItem ad = new AdItem(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 68), rule));
        List<String> events = new CopyOnWriteArrayList<>();
        TouchTracker tracker = new TouchTracker(activity, ad, null, new ViewEventListener() {
            public void openDialog(AdRequest request) { events.add("open " + Math.round(request.distance)); }
            public void handleViewClick(View view, AdRequest request) { events.add("click"); }
        });
        View view = tracker.getView();
        float density = activity.getResources().getDisplayMetrics().density;
        for (float moved : new float[]{30, 3, 10}) {  // dp: a swipe, a tap, neither
            long now = SystemClock.uptimeMillis();
            // Each gesture is a down at (0,0) and an up moved vertically by the given dp in
            // pixels, at the same event time, so only the distance tells the gestures apart.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, moved * density, 0));
        }
        assertEquals(List.of("open 30", "click"), events);
        // After the tap and the 10 dp touch, getDistance still reports 30, the opening swipe's
        // length; neither later touch overwrites it.
        assertEquals(30, tracker.getDistance(), 0.01);
        // an ad without a rule has no such view
        assertEquals(null, new TouchTracker(activity, new AdItem(new JSONObject()), null, null).getView());
    }

    /**
     * The accelerometer is added to the shadow manager first, so the view finds a default sensor
     * when setContentView attaches it.
     */
    @Test
    public void aShakeBeyondGravityByMoreThanTheThresholdClicksOnce() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeSensorView view = new ShakeSensorView(activity);
        view.setDistanceThreshold(10);
        List<Double> clicks = new CopyOnWriteArrayList<>();
        view.setOnADWidgetClickListener(new AdWidgetClickListener() {
            public void onClick(View v, AdRequest request) { clicks.add(request.distance); }
        });
        activity.setContentView(view);
        // {0,0,9.8} is gravity at rest and {15,0,9.8} stays under the threshold; {25,0,0} exceeds
        // gravity by 25 − 9.81 ≈ 15.19 > 10 and gives the one click, whose recorded distance
        // matches; {40,0,0} exceeds it too, yet no second click follows.
        for (float[] values : new float[][]{{0, 0, 9.8f}, {15, 0, 9.8f}, {25, 0, 0}, {40, 0, 0}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).build());
        }
        assertEquals(1, clicks.size());
        assertEquals(25 - SensorManager.GRAVITY_EARTH, clicks.get(0), 0.01);
        // After the click the view's distance stays above the threshold of 10.
        assertTrue(view.getDistance() > 10);
    }
}
