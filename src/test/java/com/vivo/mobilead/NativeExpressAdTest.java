package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.InHouseNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A native express ad's load, through its source's class, told to its listener. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    /** The codes the ad's listener is told (0: ready). */
    private static List<Integer> load(InHouseNativeExpressAd ad) throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        ad.setAdListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { codes.add(0); }
            public void onAdFailed(VivoAdError error) { codes.add(error.getCode()); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
        });
        ad.onAdRequestTimeout(5000);
        ad.loadAd();
        for (int i = 0; i < 5000 && codes.isEmpty(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return codes;
    }

    @Test
    public void theSdksOwnAdFailsWhereItsRequestStopsAndWithoutAPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // a position left empty fails before any request
        assertEquals(List.of(40218), load(new InHouseNativeExpressAd(activity, new AdParams.Builder("").build())));
        // the request refuses its parameters, whose encryption failed (a hidden charset): the requester's code
        assertEquals(List.of(402127), load(new InHouseNativeExpressAd(activity, new AdParams.Builder("pos").build())));
    }
}
