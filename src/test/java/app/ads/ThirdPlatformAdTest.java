package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.loader2.AdLoader;
import app.ads.banner.BannerView;
import app.ads.splash.SplashAdLoader;

/** The third ad platform's clients: each load reaches its listener, answered by the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformAdTest {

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
    public void aSplashWithoutAContainerFailsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new SplashAdLoader(activity, "splash", e -> codes.add(e.getCode())).showInContainer(null);
        assertEquals(List.of(4001), codes);
    }
}
