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

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdImpl;

import ad.loader2.AdLoader;
import app.ads.banner.BannerView;
import app.ads.splash.SplashAdLoader;

/** The third ad platform's clients and the SDK's native express ad of it: each load reaches its listener, answered by the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformAdTest {

    @Test
    public void eachLoadMadeBeforeTheAdIsMadeEndsInNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new BannerView(activity, "banner", e -> codes.add(e.getCode())).loadAd();
        new SplashAdLoader(activity, "splash", e -> codes.add(e.getCode())).requestAd();
        new AdLoader(activity, "video", e -> codes.add(e.getCode()), false).loadAd();
        expressAd(activity, "express", codes).loadAd();
        assertEquals(List.of(), codes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5004, 5004, 5004, 5004), codes);
    }

    @Test
    public void aSplashWithoutAContainerAndAnExpressAdWithoutAPositionFailAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new SplashAdLoader(activity, "splash", e -> codes.add(e.getCode())).showInContainer(null);
        expressAd(activity, "", codes).loadAd();
        assertEquals(List.of(4001, 402116), codes);
    }

    private static NativeExpressAdImpl expressAd(Activity activity, String posId, List<Integer> codes) {
        NativeExpressAdImpl ad = new NativeExpressAdImpl(activity, new AdParams.Builder(posId).build());
        ad.setAdListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { codes.add(0); }
            public void onAdFailed(VivoAdError error) { codes.add(error.getCode()); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
        });
        return ad;
    }
}
