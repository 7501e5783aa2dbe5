/*
 * Tests how AppActivity answers the engine from an ad config that a local server publishes and
 * AppActivity fetches. Before each test the engine's received queue is cleared and the server URL
 * is set before the activity is built and the fetch starts. Then the test waits for the fetch to
 * land. The tests also cover how AdManager rejects a text that is no config, how an ad's outcome
 * reaches the engine as a '#'-joined callback, and how WeightedPicker draws a source.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import ad.model.AdManager;
import app.ads.init.AdInitializer;
import app.ads.weight.WeightedPicker;
import app.crypto.StringDecryptor;

/** The game's ad config, as the engine reads it through AppActivity, and the rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class AdConfigJobsTest {

    /**
     * JSON in single quotes, which org.json accepts: a video ad with openLevel 3, a banner 60
     * high, and a video open limit of 5.
     */
    private static final String CONFIG = "{'StringDecoder.decode.86': ["
            + "{'id': 1, 'name': 'video1', 'type': 'video', 'positionId': 'v-1', 'openLevel': 3},"
            + "{'id': 2, 'name': 'home_banner', 'type': 'banner', 'height': 60}],"
            + "'StringDecoder.decode.31': '105000001', 'videoLimitOpenNum': 5}";

    private ActivityController<AppActivity> controller;
    private GameServer server;

    @Before
    public void start() throws Exception {
        NativeEngine.received.clear();
        server = new GameServer();
        server.published.put("updateADCfg", new JSONObject(CONFIG));
        // Set before the fetch so the request goes to this server.
        AppActivity.setGameSystemUrl(server.url());
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.updateADCfg();
        // The fetch lands off the main thread, so the test polls up to 100 times at 50 ms, about
        // five seconds, until the video type appears.
        for (int i = 0; i < 100 && !AppActivity.isAdTypeExist("video"); i++) Thread.sleep(50);
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void theServersAdConfigAnswersTheEnginesQuestionsAndStartsTheAdSdk() {
        assertTrue(AdInitializer.getInstance().isInitSuccess());
        assertTrue(AppActivity.isAdTypeExist("banner"));
        assertFalse(AppActivity.isAdTypeExist("splash"));
        assertEquals("60", AppActivity.getAdPositionParam("home_banner", "height"));
        // An unknown position gives an empty string, not null.
        assertEquals("", AppActivity.getAdPositionParam("nosuch", "height"));
        assertEquals(5, AppActivity.getVideoLimitOpenNum());
        // an ad opens from its openLevel on, one without from the first; an unknown ad never
        assertFalse(AppActivity.isAdBeOpenInLevel("video1", 2));
        assertTrue(AppActivity.isAdBeOpenInLevel("video1", 3));
        assertTrue(AppActivity.isAdBeOpenInLevel("home_banner", 1));
        assertFalse(AppActivity.isAdBeOpenInLevel("nosuch", 9));
    }

    @Test
    public void aTextThatIsNoAdConfigLeavesTheLastOne() {
        // A text without the ad list is rejected with false, and the previous config stays: the
        // limit is still 5, not 9.
        assertFalse(AdManager.getInstance().loadConfig("{'videoLimitOpenNum': 9}"));
        assertEquals(5, AppActivity.getVideoLimitOpenNum());
        assertTrue(AppActivity.isAdBeOpenInLevel("video1", 3));
    }

    @Test
    public void anAdsOutcomeReachesTheEngine() throws Exception {
        AdManager.getInstance().getAdInfo("video1").markDone();
        // The callback joins name, success flag, code, name again, message, an empty field and
        // position id with '#'. A success carries code 0 and an empty message.
        assertEquals("VideoCallBack: video1#true#0#video1###v-1", callback());
        AdManager.getInstance().getAdInfo("video1").onLoadError("load", "", "40218", "no ad");
        assertEquals("VideoCallBack: video1#false#40218#video1#no ad##v-1", callback());
    }

    private static String callback() throws InterruptedException {
        // Each round settles the main looper, then waits up to 50 ms for a message, for at most 50
        // rounds. An empty string means nothing came, so the assertion shows the absence.
        for (int i = 0; i < 50; i++) {
            EngineHost.settle();
            String s = NativeEngine.received.poll(50, TimeUnit.MILLISECONDS);
            if (s != null) return s;
        }
        return "";
    }

    @Test
    public void theAdSourceIsPickedByItsWeight() throws Exception {
        // The keys are built from the decrypted texts so the JSON uses the names the picker reads.
        // The weights list is filled in per case through %s.
        String ids = StringDecryptor.decrypt2(new byte[]{}, 254);
        String weights = StringDecryptor.decrypt2(new byte[]{}, 47);
        String id = StringDecryptor.decrypt2(new byte[]{}, 112);
        String weight = StringDecryptor.decrypt2(new byte[]{}, 23);
        String two = "{'" + ids + "': [{'" + id + "': 7, '" + weight + "': 0}, {'" + id + "': 8, '" + weight + "': 5}],"
                + "'" + weights + "': [%s]}";
        // the first whose running total passes the draw: a weight of 0 is never drawn
        assertEquals(Pair.create(8, 5), WeightedPicker.pickWeighted(String.format(two, "0, 5")));
        // The draw uses the separate weights list, while the pair is the chosen entry's id and its
        // own weight field. With list "5, 0" the first entry wins and yields (7, 0), even though
        // its weight field is 0.
        assertEquals(Pair.create(7, 0), WeightedPicker.pickWeighted(String.format(two, "5, 0")));
        // weights that do not match the ids pick none
        assertEquals(Pair.create(-1, -1), WeightedPicker.pickWeighted(String.format(two, "5")));
    }
}
