package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldarel.LoadingLayout;
import com.ralnonix.GifView;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.AdSdkHost;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.AdLoadListener;
import ad.model.AdInfo;
import ad.model.AdManager;
import adserver.AdServer;
import app.ads.nativeview.AdPopupView;
import app.ads.nativeview.BannerAdView;
import app.ads.nativeview.NativeAdBanner;
import app.ads.nativeview.NativeAdCard;
import app.ads.nativeview.NativeMsgView;
import app.core.common.util.display.DensityUtil;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.sdk.ad.nativead.NativeAdData;

/**
 * The game's native ad views, opened by the engine through AppActivity: each shows the native ad
 * loaded for its ad (here the ad server stand-in's answer, as the SDK hands it to the game's
 * loader), its picture, title and button, and its click and close reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class NativeAdViewsTest {

    private static final String PICTURE = "http://127.0.0.1/picture.png";
    // the config's entries the views read under hidden names: sizes, places, offsets
    private static final String PLACE = "'StringDecryptor.decrypt.44': 0, 'StringDecoder.decode.65': 0, 'StringDecoder.decode.159': 0,"
            + "'StringDecryptor.decrypt.95': 0, 'StringDecryptor.decrypt.28': 300, 'StringDecryptor.decrypt.170': 10,"
            + "'StringDecryptor.decrypt.21': 20, 'StringDecoder.decode.2': 300, 'StringDecoder.decode.216': 200,"
            + "'StringDecryptor.decrypt2.140': 0, 'StringDecoder.decode.193': 0, 'renderType': 'StringDecryptor.decrypt2.175'";
    private static final String CONFIG = "{'StringDecoder.decode.86': ["
            + "{'id': 1, 'name': 'msg1', 'type': 'StringDecryptor.decrypt2.20', 'positionId': 'm-1', " + PLACE + "},"
            + "{'id': 2, 'name': 'popup1', 'type': 'StringDecryptor.decrypt2.219', 'positionId': 'p-1', " + PLACE + "},"
            + "{'id': 3, 'name': 'card1', 'type': 'StringDecoder.decode.198', 'styleId': 7, 'positionId': 'c-1', " + PLACE + "},"
            + "{'id': 4, 'name': 'banner1', 'type': 'StringDecoder.decode.198', 'styleId': 5, 'positionId': 'b-1', " + PLACE + "},"
            // the scene shown at once, not 200 ms later (the SDK-side view reports a second show as an error)
            + "{'id': 5, 'name': 'StringDecoder.decode.209', 'type': 'StringDecoder.decode.198', 'positionId': 'n-1', " + PLACE + "},"
            + "{'id': 6, 'name': 'embedded1', 'type': 'StringDecoder.decode.198', 'positionId': 'e-1'},"
            // a type the native loader (ad/banner) requests
            + "{'id': 7, 'name': 'native2', 'type': 'StringDecoder.decode.224', 'positionId': 'n-2'},"
            // a style whose ad draws its own media view (a video)
            + "{'id': 8, 'name': 'media9', 'type': 'StringDecoder.decode.198', 'styleId': 9, 'positionId': 'v-1'}],"
            + "'StringDecoder.decode.31': '105000001'}";

    private ActivityController<AppActivity> controller;
    private Activity activity;
    private AdServer server;

    @Before
    public void start() throws Exception {
        NativeEngine.received.clear();
        server = new AdServer();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        AdSdkHost.start(activity.getApplication());
        // the picture's request stops at the requester's hidden method: it comes from the disk cache
        AdSdkHost.cachePicture(activity, PICTURE);
        assertTrue(AdManager.getInstance().loadConfig(CONFIG));
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void aMessageAdShowsItsPictureTitleAndButtonAndItsClickReachesTheEngine() throws Exception {
        load("msg1");
        AppActivity.showMsgAD("msg1", "{'StringDecryptor.decrypt.28': 400}");
        NativeMsgView view = shown(NativeMsgView.class);
        assertEquals("Ad title", view.titleView.getText().toString());
        assertEquals(StringDecoder.decode(new byte[]{}, 230), view.actionButton.getText().toString());
        assertEquals(400, view.width);
        click(view);
        assertEquals("VideoCallBack: msg1", NativeEngine.next());
    }

    @Test
    public void closeMSGADClosesTheShownAdAndTheEngineIsToldItEnded() throws Exception {
        load("msg1");
        AppActivity.showMsgAD("msg1", "{}");
        NativeMsgView view = shown(NativeMsgView.class);
        // the manager shows (and keeps) the view 200 ms after the call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppActivity.closeMSGAD("msg1");
        assertNull(view.getParent());
        assertEquals("VideoCallBack: msg1#true#0#msg1###m-1", callback());
    }

    /** openYsAd shows each kind of view the config names (ad type and style) with the ad's picture and reports its click. */
    @Test
    public void openYsAdShowsThePopupCardBannerAndNativeViewsEachReportingItsClick() throws Exception {
        Object[][] kinds = {{"popup1", AdPopupView.class}, {"card1", NativeAdCard.class}, {"banner1", BannerAdView.class},
                {StringDecoder.decode(new byte[]{}, 209), adsdk.core.ads.nativead.view.NativeAdView.class}};
        for (Object[] kind : kinds) {
            String name = (String) kind[0];
            load(name);
            AppActivity.openYsAd(name, 0, 0, 300, 200);
            View view = shown((Class<? extends View>) kind[1]);
            click(view);
            assertEquals("VideoCallBack: " + name, NativeEngine.next());
        }
        BannerAdView banner = shown(BannerAdView.class);
        assertEquals("Ad title", ((TextView) banner.findViewById(com.ex.xmtg.bfxtg.vivo.R.id.title_text)).getText().toString());
        assertEquals(StringDecoder.decode(new byte[]{}, 230), banner.buttonView.getText().toString());
    }

    /** openYsAd hands the ad the engine's x, width and height (not its y) under openAd(name, x, y, w, h)'s entries; openYsAdLimitSize its y too. */
    @Test
    public void openYsAdHandsOnThePlaceAndSize() throws Exception {
        load("card1");
        AdInfo adInfo = AdManager.getInstance().getAdInfo("card1");
        String[] keys = {StringDecoder.decode(new byte[]{}, 87), StringDecryptor.decode(new byte[]{}, 66),
                StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decode(new byte[]{}, 61)};
        AppActivity.openYsAd("card1", 30, 40, 320, 180);
        assertEquals(List.of("30", "", "320", "180"), List.of(adInfo.getParam(keys[0]), adInfo.getParam(keys[1]),
                adInfo.getParam(keys[2]), adInfo.getParam(keys[3])));
        AppActivity.openYsAd("card1", 31, 41, 321, 181, 1);
        assertEquals(List.of("31", "41", "321", "181"), List.of(adInfo.getParam(keys[0]), adInfo.getParam(keys[1]),
                adInfo.getParam(keys[2]), adInfo.getParam(keys[3])));
    }

    @Test
    public void theEmbeddedAdIsDrawnAtTheEnginesPlaceAndSize() throws Exception {
        load("embedded1");
        AppActivity.openAd("embedded1", 30, 40, 320, 180);
        NativeAdBanner view = shown(NativeAdBanner.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(List.of(30, 40, 320, 180), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        // its picture's frame: the ad's width, a height 6/5 of it, centred
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) view.contentView.getLayoutParams();
        assertEquals(List.of(320, 384, Gravity.CENTER), List.of(content.width, content.height, content.gravity));
        click(view);
        assertEquals("VideoCallBack: embedded1", NativeEngine.next());
    }

    /** An ad of style 9 to 11 draws the media view its loader gave over the ad, inset by half its close button. */
    @Test
    public void aMediaStyleAdDrawsItsMediaViewOverTheAd() {
        NativeAdData data = new NativeAdData(activity, AdManager.getInstance().getAdInfo("media9"));
        View media = new View(activity);
        data.setMediaView(media);
        View view = new adsdk.core.ads.nativead.view.NativeAdView(activity, data);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        int inset = DensityUtil.dpToPx(activity, 18f) / 2;
        assertEquals(List.of(300 - inset, 200 - inset), List.of(media.getWidth(), media.getHeight()));
    }

    /** The splash's button (its layout's LoadingLayout) has a 9dp label on a screen of any density (here twice the base one). */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theSplashButtonsLabelIsNineDpHigh() {
        View splash = LayoutInflater.from(activity).inflate(com.ex.xmtg.bfxtg.vivo.R.layout.splash_ad_default, null);
        TextView label = ((LoadingLayout) splash.findViewById(com.ex.xmtg.bfxtg.vivo.R.id.action_button)).getLabel();
        assertEquals(DensityUtil.dpToPx(activity, 9f), label.getTextSize(), 0.01f);
    }

    /** A GIF wider and taller than the space its parent offers is shrunk to that space, not enlarged. */
    @Test
    @Config(shadows = LargeMovie.class)
    public void aGifLargerThanItsSpaceIsShrunkToFitIt() throws Exception {
        GifView view = new GifView(activity);
        view.movie = largeMovie();
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        assertEquals(List.of(100, 50), List.of(view.getMeasuredWidth(), view.getMeasuredHeight()));
    }

    /** A running GIF is drawn and asks for its next frame. */
    @Test
    @Config(shadows = LargeMovie.class)
    public void aRunningGifIsDrawnAndAsksForItsNextFrame() throws Exception {
        GifView view = new GifView(activity);
        view.movie = largeMovie();
        view.running = true;
        view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    private static Movie largeMovie() throws Exception {
        Constructor<Movie> movie = Movie.class.getDeclaredConstructor(long.class);
        movie.setAccessible(true);
        return movie.newInstance(1L);
    }

    /** A decoded GIF of 200 x 100 (the graphics library, which decodes GIFs, is not loaded here). */
    @Implements(Movie.class)
    public static class LargeMovie {
        @Implementation
        protected int width() {
            return 200;
        }

        @Implementation
        protected int height() {
            return 100;
        }
    }

    /**
     * An ad with nothing loaded is asked for: the native loader's request stops where the SDK's does (its
     * parameters' encryption fails at a hidden charset) and the engine gets that failure; a name the config lacks fails at once.
     */
    @Test
    public void anAdWithNothingLoadedIsRequestedAndItsFailureReachesTheEngine() throws Exception {
        AppActivity.openYsAd("native2", 0, 0, 300, 200, 1);
        // the loader's first request waits until three seconds after the SDK's init
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String failed = callback();
        assertTrue(failed, failed.startsWith("VideoCallBack: native2#false#402127#native2#"));
        AppActivity.showMsgAD("nosuch", "{}");
        assertEquals("VideoCallBack: nosuch#false#0#nosuch#no such ad in the ad config##", callback());
    }

    /** The SDK hands the game's native loader (ad/banner's AdLoadListener) the stand-in's ad, which it keeps for the ad's name. */
    private void load(String name) throws Exception {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        new VivoNativeAd(activity, new NativeAdParams.Builder(adInfo.getPositionId()).build(),
                new AdLoadListener(new ad.banner.NativeAdManager(), adInfo)).onAdsLoaded(served(adInfo.getPositionId()));
        assertNotNull(AdManager.getInstance().getAdSlot(name));
    }

    private List<AdItem> served(String pos) throws Exception {
        JSONObject ad = new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1)
                .put(StringDecoder.decode(new byte[]{}, 122), "Ad title")
                .put(StringDecryptor.decode(new byte[]{}, 114), "adapp://open/page")
                .put(StringDecryptor.decode(new byte[]{}, 176), new JSONObject()
                        .put(StringDecoder.decrypt(new byte[]{}, 206), new JSONArray().put(PICTURE)));
        server.put(pos, ad);
        return AdSdkHost.served(server, pos);
    }

    /** The view of that kind in the activity's content once its picture is in (the image loader's threads). */
    private <T extends View> T shown(Class<T> kind) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ViewGroup content = activity.findViewById(android.R.id.content);
            for (int c = 0; c < content.getChildCount(); c++) {
                View child = content.getChildAt(c);
                if (kind.isInstance(child) && picture(child) != null) {
                    return kind.cast(child);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " with its picture shown");
    }

    private static Bitmap picture(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            return bitmap.getWidth() == 4 ? bitmap : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap bitmap = picture(((ViewGroup) view).getChildAt(i));
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /** Taps the ad's registered container, as a player would. */
    private static void click(View view) {
        VivoNativeAdContainer container = container(view);
        assertNotNull(container);
        container.performClick();
    }

    private static VivoNativeAdContainer container(View view) {
        if (view instanceof VivoNativeAdContainer) {
            return (VivoNativeAdContainer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VivoNativeAdContainer found = container(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next engine callback, the main thread running (its clock still) while the SDK's request runs. */
    private static String callback() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = NativeEngine.received.poll(50, TimeUnit.MILLISECONDS);
            if (s != null) return s;
        }
        return null;
    }
}
