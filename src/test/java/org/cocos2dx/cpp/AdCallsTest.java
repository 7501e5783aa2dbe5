/*
 * Every test sets up AppActivity with NativeEngine shadowed and starts AdSdkHost on its
 * application. It then loads an ad config through config, calls AppActivity's static ad methods
 * and reads the strings the engine receives from the static queue NativeEngine.received. A
 * callback reads "VideoCallBack: name#success#code#name#…". It is matched by prefix in
 * assertFailed, or in full where its tail is known. playVideo and the float-icon test reach the
 * SDK ad under load by reflection, wait for its request to end, clear the SDK handler's queue and
 * answer the load from an AdServer.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.vivo.mobilead.AdSdkHost;
import com.vivo.mobilead.PublicAdTest;
import com.vivo.mobilead.RewardVideoTest;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ad.banner.IconAdManager;
import ad.banner.RewardVideoController;
import ad.banner.VivoAdManager2;
import ad.model.AdController;
import ad.model.AdInfo;
import ad.model.AdManager;
import adserver.AdServer;
import app.ads.init.AdInitializer;
import app.ads.splash3.AdLauncher;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The game's ad calls through AppActivity: each ad is loaded by its manager (ad.banner) over the SDK's
 * public class; the SDK's request stops at the hidden charset of its parameters' encryption, so each
 * load fails with 402127, which reaches the engine as the ad's failed end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class AdCallsTest {

    /**
     * The AppActivity that every ad call runs against; it is destroyed in stop.
     */
    private ActivityController<AppActivity> controller;
    /**
     * Set only by the tests that answer a load from an AdServer, so stop checks it for null.
     */
    private AdServer server;

    @Before
    public void start() throws Exception {
        // received is static, so callbacks left by an earlier test are dropped before this test's
        // activity starts.
        NativeEngine.received.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AdSdkHost.start(controller.get().getApplication());
    }

    @After
    public void stop() {
        controller.destroy();
        if (server != null) server.stop();
    }

    /** The ad config: each ad of the type its manager loads under (VivoAdManager2.loadAD), and the app id. */
    private static void config(String appId) throws Exception {
        // The names here are the ones the tests pass to openAd and getAdInfo, and ids 1 to 6 give
        // positions pos1 to pos6.
        JSONArray ads = new JSONArray()
                .put(ad(1, "video", StringDecryptor.decode(new byte[]{}, 9)))
                .put(ad(2, "banner1", StringDecoder.decode(new byte[]{}, 74)))
                .put(ad(3, "plaque", StringDecryptor.decode(new byte[]{}, 69)))
                .put(ad(4, "icon", StringDecryptor.decode(new byte[]{}, 112)))
                .put(ad(5, "load_msg", StringDecoder.decode(new byte[]{}, 210)))
                .put(ad(6, "splash", StringDecryptor.decode(new byte[]{}, 216)));
        // The ad array and the app id go under keys from StringDecoder, and the object is handed
        // to loadConfig as JSON text. The timeout test passes an empty app id.
        AdManager.getInstance().loadConfig(new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 86), ads)
                .put(StringDecoder.decode(new byte[]{}, 31), appId).toString());
    }

    private static JSONObject ad(int id, String name, String type) throws Exception {
        // positionId is "pos" plus the id, so the video (id 1) gets pos1, the value that ends the
        // timeout callback in the last test.
        return new JSONObject().put("id", id).put("name", name).put("type", type).put("positionId", "pos" + id);
    }

    /** The next engine callback, the main thread and the SDK's request running. */
    private static String callback() throws InterruptedException {
        // Runs up to 100 rounds, each settling EngineHost and then waiting up to 50 ms on the
        // queue. That makes about five seconds in all before null is returned.
        for (int i = 0; i < 100; i++) {
            EngineHost.settle();
            String s = NativeEngine.received.poll(50, TimeUnit.MILLISECONDS);
            if (s != null) return s;
        }
        return null;
    }

    private static void assertFailed(String name, int code) throws InterruptedException {
        String got = callback();
        // For name video and code 402127 the expected prefix is "VideoCallBack:
        // video#false#402127#video#". The received string is used as the assertion message.
        assertTrue(got, got.startsWith("VideoCallBack: " + name + "#false#" + code + "#" + name + "#"));
    }

    @Test
    public void aRewardVideoIsReadyOnlyOnceLoadedAndItsFailedLoadEndsTheCall() throws Exception {
        config("app");
        assertFalse(AppActivity.isAdReady("video"));
        AppActivity.openAd("video");
        assertFailed("video", 402127);
        // The failed load leaves the video not ready. The close afterwards adds no callback, as
        // the empty poll after settling shows.
        assertFalse(AppActivity.isAdReady("video"));
        AppActivity.closeAd("video");
        EngineHost.settle();
        assertNull(NativeEngine.received.poll());
    }

    /**
     * The engine's openAd of the reward video, its load finished with the ad server stand-in's ad in place of the
     * request's failure (402127, taken off the SDK's handler): its activity, started as the game opens it. The texts a
     * reward video loads and opens under are hidden and differ here: the ad takes the one it opens under once asked for.
     */
    @SuppressWarnings("unchecked")
    private ActivityController<RewardVideoActivity> playVideo(int rewardSeconds) throws Exception {
        config("app");
        AppActivity.openAd("video");
        AdInfo ad = AdManager.getInstance().getAdInfo("video");
        // The type entry of the ad's params is replaced before the load is answered.
        ad.putParam("type", StringDecryptor.decode(new byte[]{}, 5));
        Field agent = VivoAdManager2.class.getDeclaredField("mVivoVideoAgent");
        Field ads = RewardVideoController.class.getDeclaredField("videoAdArray");
        agent.setAccessible(true);
        ads.setAccessible(true);
        // The SDK ad is read from the controller's SparseArray of reward ads, keyed by the ad id
        // from the config.
        UnifiedVivoRewardVideoAd loading = ((SparseArray<UnifiedVivoRewardVideoAd>) ads.get(agent.get(VivoAdManager2.getInstance()))).get(ad.getId());
        ThreadPoolExecutor requests = ThreadUtils2.LargePoolHolder.getPool();
        // Waits up to 100 times 50 ms until the SDK handler holds a message with what 0 and every
        // task given to the large pool has completed. Clearing the handler then drops the pending
        // failure before it reaches the engine.
        for (int i = 0; i < 100 && !(HandlerHolder.getInstance().getHandler().hasMessages(0)
                && requests.getCompletedTaskCount() == requests.getTaskCount()); i++) Thread.sleep(50);
        HandlerHolder.getInstance().getHandler().removeCallbacksAndMessages(null);
        // The image caches are opened on the game activity before the answered ad loads.
        ImageCache.getInstance().openCaches(controller.get());
        server = new AdServer();
        // The answer comes from RewardVideoTest.answered with the server, the video file name and
        // the reward seconds. The settle after it lets the start of RewardVideoActivity be
        // recorded, and that intent builds the returned controller.
        loading.loadAd(RewardVideoTest.answered(controller.get(), server, "v.mp4", true, rewardSeconds), System.currentTimeMillis());
        EngineHost.settle();
        return Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void aRewardVideoPlayedToItsRewardAndClosedIsDone() throws Exception {
        ActivityController<RewardVideoActivity> video = playVideo(3);
        // With a 3-second reward, idling the main looper for 4 seconds passes the reward time
        // before the third control is clicked. The callback is then a success with code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        RewardVideoTest.controls(video.get()).getChildAt(2).performClick();
        assertTrue(callback().startsWith("VideoCallBack: video#true#0#video#"));
    }

    @Test
    public void aRewardVideoClosedBeforeItsRewardIsNotDone() throws Exception {
        ActivityController<RewardVideoActivity> video = playVideo(30);
        // With a 30-second reward, back and the third control come at once, so the callback is a
        // failure with code 0 instead of 402127.
        RewardVideoTest.back(video.get());
        RewardVideoTest.controls(video.get()).getChildAt(2).performClick();
        assertFailed("video", 0);
    }

    @Test
    public void aBannerThatDidNotLoadHasNoHeight() throws Exception {
        config("app");
        AppActivity.openAd("banner1");
        assertFailed("banner1", 402127);
        // A banner whose load failed reports height 0, and closing it sends nothing more.
        assertEquals(0, AppActivity.getBannerHeight("banner1"));
        AppActivity.closeAd("banner1");
        EngineHost.settle();
        assertNull(NativeEngine.received.poll());
    }

    @Test
    public void anInterstitialEndsWhereTheRequestStops() throws Exception {
        config("app");
        AppActivity.openAd("plaque");
        assertFailed("plaque", 402127);
    }

    @Test
    public void theLauncherOpensTheConfigsInterstitialAndSplash() throws Exception {
        config("app");
        // requestInterstitial(true) ends in the plaque ad's callback. The splash needs the main
        // looper idled for 3 seconds before its callback arrives.
        AdLauncher.getInstance().requestInterstitial(true);
        assertFailed("plaque", 402127);
        AdLauncher.getInstance().showSplashDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFailed("splash", 402127);
    }

    @Test
    public void aSplashOpenedAfterTheSdksInitIsLoadedAndEndsWhereTheRequestStops() throws Exception {
        config("app");
        // The SDK's init runs before openSplash, and the empty second argument is passed as it
        // stands.
        AdController.getController().init();
        VivoAdManager2.getInstance().openSplash(AdManager.getInstance().getAdInfo("splash"), "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFailed("splash", 402127);
    }

    @Test
    public void theFloatIconEndsWhereTheRequestStops() throws Exception {
        config("app");
        AppActivity.openAd("icon");
        assertFailed("icon", 402127);
    }

    /**
     * The float icon's load answered with the ad server stand-in's ad in place of the request's failure (taken off the
     * SDK's handler), then closed: the game's next request of it is loaded anew and ends where the request stops.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aFloatIconLoadedAndClosedIsLoadedAgainWhenAskedFor() throws Exception {
        config("app");
        AppActivity.openAd("icon");
        AdInfo ad = AdManager.getInstance().getAdInfo("icon");
        Field agent = VivoAdManager2.class.getDeclaredField("mVivoIconAgent");
        Field ads = IconAdManager.class.getDeclaredField("iconAdArray");
        agent.setAccessible(true);
        ads.setAccessible(true);
        IconAdManager icons = (IconAdManager) agent.get(VivoAdManager2.getInstance());
        // The icon under load is read from the icon manager's SparseArray, keyed by the config's
        // ad id, in the same way as the reward video.
        UnifiedVivoFloatIconAd loading = ((SparseArray<UnifiedVivoFloatIconAd>) ads.get(icons)).get(ad.getId());
        ThreadPoolExecutor requests = ThreadUtils2.LargePoolHolder.getPool();
        for (int i = 0; i < 100 && !(HandlerHolder.getInstance().getHandler().hasMessages(0)
                && requests.getCompletedTaskCount() == requests.getTaskCount()); i++) Thread.sleep(50);
        HandlerHolder.getInstance().getHandler().removeCallbacksAndMessages(null);
        server = new AdServer();
        // The picture is a path on the AdServer. It is put into the SDK's picture cache before the
        // served ad is handed to onAdsLoaded.
        String picture = server.address() + "/files/icon.png";
        AdSdkHost.cachePicture(controller.get(), picture);
        loading.onAdsLoaded(PublicAdTest.served(server, picture));
        // Settles up to 100 times, stopping once the ad's status is STATUS_LOADED.
        for (int i = 0; i < 100 && ad.getStatus() != AdInfo.STATUS_LOADED; i++) EngineHost.settle();
        // Closing the loaded icon reports success with code 0. The next openAd starts a new load,
        // which fails with 402127 like the first.
        icons.closeIconAd(ad);
        assertTrue(callback().startsWith("VideoCallBack: icon#true#0#icon#"));
        AppActivity.openAd("icon");
        assertFailed("icon", 402127);
    }

    @Test
    public void theOriginAdIsTheMessageAdOfTheScreensSize() throws Exception {
        config("app");
        // The four empty strings are passed as they stand and open load_msg. Its width extra is 90
        // percent of widthk cut to an int, so a widthk of 1080 gives "972".
        AppActivity.openOriginAd("", "", "", "");
        assertFailed("load_msg", 402127);
        AdInfo ad = AdManager.getInstance().getAdInfo("load_msg");
        assertEquals(String.valueOf((int) (AppActivity.widthk * 0.9)), ad.getExtraValue("width"));
    }

    @Test
    public void anAdTheConfigDoesNotHoldFailsAtOnce() throws Exception {
        config("app");
        AppActivity.openAd("nope");
        // An unknown name gives one callback at once, with code 0, the reason text and empty last
        // fields, and it leaves the ad not ready.
        assertEquals("VideoCallBack: nope#false#0#nope#no such ad in the ad config##", callback());
        assertFalse(AppActivity.isAdReady("nope"));
    }

    @Test
    public void anAdAskedForBeforeTheSdksInitIsClearedAfterTheTimeout() throws Exception {
        // initSuccess on the AdInitializer singleton is set false through reflection, and the
        // config then carries an empty app id.
        Field started = AdInitializer.class.getDeclaredField("initSuccess");
        started.setAccessible(true);
        started.set(AdInitializer.getInstance(), false);
        config("");
        AppActivity.openAd("video");
        EngineHost.settle();
        // No callback arrives while the request waits.
        assertNull(NativeEngine.received.poll());
        // Idling the main looper for LOAD_TIMEOUT ends the waiting request with a timeout callback
        // that carries position pos1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdController.LOAD_TIMEOUT));
        assertEquals("VideoCallBack: video#false#0#video#timeout##pos1", callback());
        // the SDK started later does not load it
        config("app");
        EngineHost.settle();
        // The one-second poll is the window in which a late load would have reported.
        assertNull(NativeEngine.received.poll(1, TimeUnit.SECONDS));
    }
}
