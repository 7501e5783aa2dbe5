/*
 * Robolectric tests that start ad loads from the game's banner, splash and video loaders and from
 * the SDK's native express loader, collect each code the listeners receive in a list, and compare
 * the list with the expected sequence. Results that are posted or computed off the main thread are
 * drawn out by idling the main looper, so an assertion made before the idle sees nothing yet.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.AdSdkHost;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdImpl;

import ad.loader2.AdLoader;
import app.ads.banner.BannerView;
import app.ads.splash.SplashAdLoader;

/** The third ad platform's clients and the SDK's native express ad of it: each load reaches its listener, answered by the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformAdTest {

    /**
     * Each of the three loaders reports its failure through a posted callback: the list stays
     * empty until the main looper runs, then holds one 5004 per loader, in load order.
     */
    @Test
    public void eachLoadMadeBeforeTheAdIsMadeEndsInNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new BannerView(activity, "banner", e -> codes.add(e.getCode())).loadAd();
        new SplashAdLoader(activity, "splash", e -> codes.add(e.getCode())).requestAd();
        new AdLoader(activity, "video", e -> codes.add(e.getCode()), false).loadAd();
        assertEquals(List.of(), codes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5004, 5004, 5004), codes);
    }

    @Test
    public void theSourceTheAdModelNamesForAnExpressAdAnswersNoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // start registers the system services the SDK looks up, which must be in place before the
        // loader is made.
        AdSdkHost.start(activity.getApplication());
        // the ad model names the third platform's source (5) for the position
        JSONObject data = new JSONObject("{'status':1,'channels':[{'id':5,'name':'p3'}],'slots':{'1003':[{'id':5,'weight':1}]}}");
        // The parsed model goes into the shared AdModelManager singleton; the finally block resets
        // it to null so that later tests do not inherit this routing.
        AdModelManager.getInstance().setAdDetail((AdDetail) new SingleAdParser().parse(new JSONObject().put("code", 0).put("data", data)));
        try {
            List<Integer> codes = new ArrayList<>();
            NativeExpressAdLoader loader = new NativeExpressAdLoader(activity, new AdParams.Builder("1003").build(), listener(codes));
            // An unsuccessful item is handed on to onAdFailedCallback with its error message, so
            // the failure is reported through the express listener.
            loader.setLoadListener(item -> {
                if (!item.isSuccess()) loader.onAdFailedCallback(item.getErrorMessage());
            });
            loader.loadAd();
            // The answer comes from another thread: up to 5000 rounds of a 1 ms sleep and a
            // main-looper drain, stopping at the first code; on timeout the list stays empty and
            // the assertion fails.
            for (int i = 0; i < 5000 && codes.isEmpty(); i++) {
                Thread.sleep(1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(5004), codes);
        } finally {
            AdModelManager.getInstance().setAdDetail(null);
        }
    }

    @Test
    public void aSplashWithoutAContainerAndAnExpressAdWithoutAPositionFailAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        // Both calls fail at once without a looper idle, so the codes arrive in call order: 4001
        // for the splash without a container, then 402116 for the ad without a position.
        new SplashAdLoader(activity, "splash", e -> codes.add(e.getCode())).showInContainer(null);
        NativeExpressAdImpl noPosition = new NativeExpressAdImpl(activity, new AdParams.Builder("").build());
        noPosition.setAdListener(listener(codes));
        noPosition.loadAd();
        assertEquals(List.of(4001, 402116), codes);
    }

    /**
     * Records 0 on ready and the error code on failure, and ignores show, close and click.
     */
    private static UnifiedVivoNativeExpressAdListener listener(List<Integer> codes) {
        return new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { codes.add(0); }
            public void onAdFailed(VivoAdError error) { codes.add(error.getCode()); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
        };
    }
}
