package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.vivo.mobilead.AdSdkHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The engine calls the ad SDK's base answers: network, battery and OAID. */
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
        AdSdkHost.battery(app, 2, 80);
        assertEquals(2, AppActivity.getChargeStatus());
        assertEquals(80, AppActivity.getCurBatteryLev());
        AdSdkHost.battery(app, 3, 15);
        assertEquals(3, AppActivity.getChargeStatus());
        assertEquals(15, AppActivity.getCurBatteryLev());
    }

    @Test
    public void oaidIsTheDevicesIdOrEmptyWhereTheDeviceSupportsNone() {
        System.setProperty("mdid.supported", "false");
        assertEquals("", AppActivity.getOaid());
        System.clearProperty("mdid.supported");
        String oaid = AppActivity.getOaid();
        assertNotEquals("", oaid);
        assertEquals(oaid, AppActivity.getOaid());
    }
}
