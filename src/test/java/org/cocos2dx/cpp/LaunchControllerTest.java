/*
 * Tests LaunchController, whose switch (enabled) and whose config read through
 * SplashAdManager.adConfig are both static. Each test sets that state directly or through the app,
 * and adConfig is reset after every test. The first test starts the app against a GameServer and
 * polls, settling the threads, until a loaded remote config turns the switch on. The others set a
 * ConfigData directly and check shouldLaunch, the stored launch counts, and a close timed on the
 * main looper's clock, together with the listeners it notifies.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.splash2.LaunchController;
import app.ads.splash2.SplashAdManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.remote.config.model.ConfigData;
import app.util2.MmkvStore;
import gameserver.GameServer;

/**
 * The launch ads' controller: started with the app, switched on by the remote config, and its limits
 * (launches, launches a day, the chance an entry gives) and timed close over the launch ads' config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class LaunchControllerTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty
     * ConfigData.
     */
    private final ConfigData config = new ConfigData();

    @After
    public void forget() {
        // adConfig is static; left set, it would change what shouldLaunch returns in the next
        // test.
        SplashAdManager.adConfig = null;
    }

    @Test
    public void theAppsStartReadsTheSwitchAgainOnceTheRemoteConfigIsLoaded() throws Exception {
        GameServer server = new GameServer();
        AppActivity.setGameSystemUrl(server.url());
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Right after start, before any remote config has loaded, the switch is off.
        assertFalse(LaunchController.enabled);
        String key = StringDecryptor.decrypt2(new byte[]{}, 6);
        // The published XML config holds one entry, whose name and value are taken from the app's
        // decoders.
        server.published.put("initGameConfig", "<config><" + key + ">" + StringDecoder.decode(new byte[]{}, 109) + "</" + key + "></config>");
        AppActivity.initGameConfig();
        // Polls up to 100 times, sleeping 50 ms and settling the threads each time, then asserts.
        for (int i = 0; i < 100 && !LaunchController.enabled; i++) {
            Thread.sleep(50);
            EngineHost.settle();
        }
        assertTrue(LaunchController.enabled);
        game.destroy();
        server.stop();
    }

    @Test
    public void anAdLaunchesWithinTheConfigsLaunchesADayAndItsEntrysChance() {
        LaunchController.enabled = true;
        // With no adConfig set, no launch is allowed even though the switch is on.
        assertFalse(LaunchController.shouldLaunch(true, "c", "item"));
        config.interval = 2;
        config.count = 1;
        SplashAdManager.adConfig = config;
        // With interval 2 and count 1, a launch with true as its first argument is allowed without
        // any entry for "c".
        assertTrue(LaunchController.shouldLaunch(true, "c", "item"));
        // an entry's start is its chance in 100; -1 leaves it to the item's weight (none here)
        ConfigData.Entry entry = new ConfigData.Entry();
        entry.start = 100;
        config.entries.put("c", entry);
        // With false as the first argument, the entry's chance decides: 100 in 100 allows the
        // launch, and -1 falls back to the item's weight, of which there is none.
        assertTrue(LaunchController.shouldLaunch(false, "c", "item"));
        entry.start = -1;
        assertFalse(LaunchController.shouldLaunch(false, "c", "item"));
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 132), 1);
        // Storing 1 under the first key makes isUnderDailyLimit false while hasQuota stays true;
        // hasQuota turns false only once 2 is stored under the second key.
        assertFalse(LaunchController.isUnderDailyLimit());
        assertTrue(LaunchController.hasQuota());
        MmkvStore.putInt(StringDecryptor.decrypt2(new byte[]{}, 48), 2);
        assertFalse(LaunchController.hasQuota());
    }

    @Test
    public void aLaunchedAdClosesAfterItsItemsDelayAndItsListenersAreTold() {
        ConfigData.ConfigItem item = new ConfigData.ConfigItem();
        // A delay of 3 should close the ad at 3000 ms on the looper's clock: it is still open at
        // 2900 ms and finishing after 100 ms more.
        item.secondaryDelay = 3;
        config.items = new ConfigData.Items();
        config.items.itemMap.put("item", item);
        SplashAdManager.adConfig = config;
        Activity ad = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> told = new ArrayList<>();
        LaunchController.setCallback(told::add);
        // The callback and the listener registered under 7 both record the id given to
        // scheduleExit, which gives [7, 7].
        LaunchController.registerListener(told::add, 7);
        LaunchController.scheduleExit(new WeakReference<>(ad), 7, "c", "item");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ad.isFinishing());
        assertEquals(List.of(7, 7), told);
    }
}
