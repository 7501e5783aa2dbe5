/*
 * Tests how AppActivity's analytics calls fan out to the MobclickAgent and Tracking adapters,
 * whose static sent lists record each call, and to the game's own EventTracker, whose JSON records
 * are read back from Robolectric's captured log. The sent lists are cleared before each test, and
 * the main looper is settled where calls may be queued. The tests cover which events reach which
 * adapter, a level's status field, and how common parameters and the scene name join each record.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.analytics.bridge.tracking.core.EventTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class AnalyticsTest {

    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Both sent lists are static, so clearing them per test keeps earlier tests' calls out.
        MobclickAgent.sent.clear();
        Tracking.sent.clear();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    /** The game's own tracker's records of the event, as it logged them. */
    private static List<JSONObject> records(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Matches by tag suffix and parses every such message as JSON. A non-JSON message under
        // that tag would throw here.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith(EventTracker.TAG)) {
                JSONObject record = new JSONObject(item.msg);
                if (record.getString("event").equals(event)) found.add(record);
            }
        }
        return found;
    }

    @Test
    public void anEventAPurchaseAndALevelReachTheAdaptersWithTheirValues() throws Exception {
        AppActivity.TJCustomEvent("hello", "world");
        AppActivity.TJBuy("gem", 2, 3.5);
        AppActivity.finishLevel("L1", "won");
        // Settling lets any adapter calls queued on the main thread run before the checks.
        EngineHost.settle();

        assertTrue(MobclickAgent.sent.contains("MobclickAgent.onEventObject[hello, {hello=world}]"));
        assertTrue(MobclickAgent.sent.contains("UMGameAgent.buy[gem, 2, 3.5]"));
        assertTrue(MobclickAgent.sent.contains("UMGameAgent.finishLevel[L1]"));
        // Tracking gets only the event name, with null as its second argument; the value is not
        // passed.
        assertTrue(Tracking.sent.contains("Tracking.setEvent[hello, null]"));
        assertEquals("world", records("hello").get(0).getJSONObject("params").getString("hello"));
        JSONObject level = records("level").get(0).getJSONObject("params");
        // finishLevel logs a level record with status 1, while startLevel in the next test logs 0.
        assertEquals("L1 1 won", level.getString("level") + " " + level.getInt("status") + " " + level.getString("detail"));
    }

    @Test
    public void aPurchaseReachesUmengAloneWhileAKeyBehaviourReachesReyunToo() throws Exception {
        AppActivity.TJBuy("sword", 1, 9.0);
        // A purchase adds nothing to Tracking's list and logs no level record.
        assertEquals("[]", Tracking.sent.toString());
        assertTrue(records("level").isEmpty());

        AppActivity.startLevel("L2");
        EngineHost.settle();
        assertTrue(MobclickAgent.sent.contains("UMGameAgent.startLevel[L2]"));
        // The Tracking event name ends with the level id, and the regex allows any prefix. The
        // failure message shows the actual entry.
        assertTrue(Tracking.sent.get(0), Tracking.sent.get(0).matches("Tracking.setEvent\\[.*L2, null]"));
        assertEquals(0, records("level").get(0).getJSONObject("params").getInt("status"));
    }

    @Test
    public void commonParametersComeFromTheJsonAndAMalformedOneAddsNone() throws Exception {
        AppActivity.setCommonParameter("{\"vip\":3,\"server\":\"s1\"}");
        // The malformed text adds nothing, so vip keeps 3 from the first call.
        AppActivity.setCommonParameter("{\"vip\":9,");
        AppActivity.setSceneName("shop");
        AppActivity.TJCustomEvent("opened");

        // The record's common block holds the parameters and the scene name that were set before
        // the event.
        JSONObject common = records("opened").get(0).getJSONObject("common");
        assertEquals(3, common.getInt("vip"));
        assertEquals("s1", common.getString("server"));
        assertEquals("shop", common.getString("sceneName"));
    }
}
