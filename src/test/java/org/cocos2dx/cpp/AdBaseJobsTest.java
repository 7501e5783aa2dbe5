/*
 * Tests AppActivity's static getters for network state, battery and OAID, each read right after an
 * AdSdkHost helper changes the simulated device. Before each test the activity is built and the ad
 * SDK host started. The OAID test also resets the DeviceIdManager singleton under a system
 * property, which the teardown clears.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.vivo.mobilead.AdSdkHost;
import com.vivo.mobilead.antifraud.thread.ThreadDispatcher;
import com.vivo.mobilead.deviceid.DeviceIdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The engine calls the ad SDK's base answers: network, battery and OAID, from the app's start, with no ad config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class AdBaseJobsTest {

    private ActivityController<AppActivity> controller;
    private Application app;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get().getApplication();
        AdSdkHost.start(app);
    }

    @After
    public void stop() {
        controller.destroy();
        // Clearing the property after each test keeps the "false" set by the OAID test from
        // reaching later tests in the same JVM.
        System.clearProperty("mdid.supported");
    }

    @Test
    public void netStateIsWifiMobileGenerationOrOffline() {
        AdSdkHost.network(app, "wifi");
        assertEquals(100, AppActivity.getNetState());
        AdSdkHost.network(app, "mobile");
        assertEquals(4, AppActivity.getNetState());
        AdSdkHost.network(app, "none");
        assertEquals(0, AppActivity.getNetState());
    }

    @Test
    public void chargeStatusAndBatteryLevelComeFromTheBatteryBroadcast() {
        // Each battery broadcast replaces the last one, so the getters echo the latest status and
        // level unchanged.
        AdSdkHost.battery(app, 2, 80);
        assertEquals(2, AppActivity.getChargeStatus());
        assertEquals(80, AppActivity.getCurBatteryLev());
        AdSdkHost.battery(app, 3, 15);
        assertEquals(3, AppActivity.getChargeStatus());
        assertEquals(15, AppActivity.getCurBatteryLev());
    }

    @Test
    public void oaidIsTheDevicesIdOrEmptyWhereTheDeviceSupportsNone() throws Exception {
        String oaid = AppActivity.getOaid();
        assertNotEquals("", oaid);
        // A second read returns the same id, so the value is stable across calls.
        assertEquals(oaid, AppActivity.getOaid());
        // a device that supports none has never given an id: the SDK's start (its anti-fraud request, on
        // thread 1) may have asked one already
        for (int i = 0; i < 2; i++) {
            // Posting a latch release on dispatcher thread 1 and waiting up to five seconds, done
            // twice, drains tasks queued there before it. Nothing still running on that thread
            // then uses the old manager when it is replaced.
            CountDownLatch idle = new CountDownLatch(1);
            ThreadDispatcher.getInstance().post(idle::countDown, 1);
            idle.await(5, TimeUnit.SECONDS);
        }
        System.setProperty("mdid.supported", "false");
        // Nulling the private static instance by reflection makes getInstance build a new manager,
        // so the property set above can take effect. setAppContext follows to give that new
        // manager a context.
        Field instance = DeviceIdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeviceIdManager.getInstance().setAppContext(app);
        assertEquals("", AppActivity.getOaid());
    }
}
