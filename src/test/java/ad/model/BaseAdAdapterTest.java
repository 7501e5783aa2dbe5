package ad.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An ad adapter's load: an ad of an adapter with a load delay is dispatched once the delay is over. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdAdapterTest {

    @Test
    public void anAdLoadedWithADelayIsDispatchedOnceTheDelayIsOver() {
        BaseAdAdapter adapter = new BaseAdAdapter() {
            @Override
            public void checkAD(AdParam adParam) {
            }

            @Override
            public String getName() {
                return "adapter";
            }
        };
        adapter.setDelayLoadAdTime(2);
        AdParam ad = new AdParam();
        ad.putParam("name", "banner1");
        ad.putParam("type", "banner");
        adapter.loadAD(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdInfo.STATUS_NEW, ad.getStatus());
        // dispatched, it ends at the adapter's own failure: the ad types it knows are hidden texts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdInfo.STATUS_FAILED, ad.getStatus());
    }
}
