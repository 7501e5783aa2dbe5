/*
 * Checks, in a Robolectric runtime, the SDK's ad-side jobs: the load timeout and its race with a
 * URL check, blocking views by type flags, click and show reports, the file cache's expiry and
 * size limit, parsing served ads, failing requests and model fetches, the services started with
 * the app, and the source map built from a parsed ad model. Tests that need HTTP start a local
 * AdServer and stop it in finally, and each test that installs a global model through
 * AdModelManager clears it in finally. Callbacks may arrive on worker threads, so codes go into a
 * CopyOnWriteArrayList, and the main looper is drained with shadowOf(...).idle() before each
 * check.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.data.RecordStore;
import com.vivo.mobilead.manager.CacheManager;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.request.AdListener;
import com.vivo.mobilead.request.AdRequest;
import com.vivo.mobilead.request.ModelFetchTask;
import com.vivo.mobilead.request.ResultListener;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.LoadListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdVisibilityUtils;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.TimeoutTask;

import adserver.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** The jobs that read an ad of the answer: reports, visibility, the load timeout. */
@RunWith(RobolectricTestRunner.class)
public class AdLogicTest {

    /** An ad as the parser reads it from the answer, with its config's type flags. */
    private static AdItem ad(int typeFlags, JSONArray tracking) throws Exception {
        // The flags sit in a nested config object stored under its own key beside the tracking
        // array; every ad in this file goes through this helper, so the visibility and report
        // tests both depend on this layout.
        JSONObject config = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 59), typeFlags);
        return new AdItem(new JSONObject().put(StringDecoder.decode(new byte[]{}, 185), config)
                .put(StringDecoder.decode(new byte[]{}, 46), tracking));
    }

    @Test
    public void theTimeoutFiresBeforeTheAnswerAndTheAnswerIsThenDropped() throws Exception {
        // Stopping the server in finally means a failing assertion never leaves its port bound for
        // the next test.
        AdServer server = new AdServer();
        try {
            List<Integer> codes = new CopyOnWriteArrayList<>();
            LoadListener listener = new LoadListener() {
                public void onLoadSuccess() { codes.add(0); }
                public void onLoadFailed(AdError error) { codes.add(error.getErrorCode()); }
            };
            // A path under /files on the local server, so any request that does go out lands here
            // rather than on the network.
            String url = server.address() + "/files/a.mp4";
            // no time at all: the timeout fires before the check answers (the check, on another thread, may
            // now and then be first); either way the listener hears once
            for (int i = 0; i < 10 && !codes.contains(402110); i++) {
                // Cleared each round so the size check below counts only this round's callback.
                codes.clear();
                // A timeout of 0 ms starts the race between the timer and the URL check at once.
                new TimeoutTask(null, url, listener, 0).run();
                // The sleep gives the check's worker thread time to finish, and idling the main
                // looper then runs whatever either side posted, so both outcomes are visible
                // before counting.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // Whichever side wins, the listener must hear exactly once; a second callback from
                // the loser would make this 2.
                assertEquals(1, codes.size());
            }
            // The loop stops early once 402110 is seen; if all ten rounds went to the check, codes
            // holds its other code and this fails.
            assertEquals("[402110]", codes.toString());
            // time enough: the check's own answer arrives (its request stops at the hidden request method)
            codes.clear();
            // With a 5000 ms timeout the check's own answer comes first, so the single code must
            // be something other than the timeout's 402110.
            new TimeoutTask(null, url, listener, 5000).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, codes.size());
            assertFalse(codes.get(0) == 402110);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aViewOfATypeWhoseFlagTheConfigClearsIsBlocked() throws Exception {
        // 0b10000001 is 129, with only bits 0 and 7 set; the view's tag is the type the check
        // reads.
        AdItem item = ad(0b10000001, new JSONArray());
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag(1);
        // Type 1 passes under these flags, while type 3 below is blocked.
        assertFalse(AdVisibilityUtils.isViewTypeBlocked(view, item));
        view.setTag(3);
        assertTrue(AdVisibilityUtils.isViewTypeBlocked(view, item));
        view.setTag(2);  // not a checked type
        assertFalse(AdVisibilityUtils.isViewTypeBlocked(view, item));
        // no config: every type shows
        view.setTag(3);
        // An item built from an empty object has no config at all, and then even type 3, blocked
        // above, passes.
        assertFalse(AdVisibilityUtils.isViewTypeBlocked(view, new AdItem(new JSONObject())));
    }

    @Test
    public void aClickIsReportedOnceAndItsTrackingUrlStopsAtTheHiddenRequestMethod() throws Exception {
        AdServer server = new AdServer();
        try {
            // One tracking entry of the click event type whose URL points at the local server, so
            // any request sent would show up in server.requests.
            JSONObject click = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 34), ApiEndpoints.AdModel.CLICK.getValue())
                    .put(StringDecryptor.decrypt(new byte[]{}, 199), server.address() + "/track?ts=" + StringDecryptor.decode(new byte[]{}, 89));
            AdItem item = ad(0, new JSONArray().put(click));
            // A fresh item starts with its click unreported; the report call must flip the flag on
            // the item's own settings.
            assertFalse(item.getSettings().isClickReported());
            AdReportUtil.reportAdEvent(item, ApiEndpoints.AdModel.CLICK, "");
            assertTrue(item.getSettings().isClickReported());
            // A show report sets its own separate flag in the same way.
            AdReportUtil.reportAdEvent(item, ApiEndpoints.AdModel.SHOW, "");
            assertTrue(item.getSettings().isShowReported());
            // a click reported with flag 2 leaves the ad's own click report to come
            AdItem flagged = ad(0, new JSONArray().put(click));
            // Coordinates 1 to 4, four -999 values, a null and an empty string come before the
            // final flag argument of 2.
            AdReportUtil.reportClickEvent(flagged, ApiEndpoints.AdModel.CLICK, 1, 2, 3, 4, -999, -999, -999, -999, null, "", 2);
            assertFalse(flagged.getSettings().isClickReported());
            // The wait gives any background send 300 ms to reach the server before its request
            // list is checked.
            Thread.sleep(300);
            assertTrue(server.requests.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCachedEntryExpiresAfterItsTimeAndTheOldestGoesPastTheMostEntries() {
        ShadowEnvironment.addExternalDir("sdcard");  // the device's shared storage, which the cache asks about
        CacheManager cache = CacheManager.getInstance();
        // The rest of the test shows what the two numbers mean: an entry older than 60 seconds
        // reads as gone, and a third live entry pushes one out when the limit is 2.
        cache.init(RuntimeEnvironment.getApplication(), 2, 60);
        cache.put("a", new CacheRecord(new byte[]{1}));
        String path = cache.getCachedPath("a");
        assertTrue(new File(path).exists());
        // Moving the file's modification time back 61 seconds puts it one second past the
        // 60-second limit.
        new File(path).setLastModified(System.currentTimeMillis() - 61_000);
        // An expired entry reads as null and its path as the empty string, not as the path of the
        // stale file.
        assertNull(cache.getEntry("a"));
        assertEquals("", cache.getCachedPath("a"));
        cache.put("b", new CacheRecord(new byte[]{2}));
        // Ten seconds older than c and d, b is the oldest entry once they are stored.
        new File(cache.getCachedPath("b")).setLastModified(System.currentTimeMillis() - 10_000);
        cache.put("c", new CacheRecord(new byte[]{3}));
        cache.put("d", new CacheRecord(new byte[]{4}));
        // After d, entries b, c and d make three live entries against a limit of 2, and b, the
        // oldest by modification time, is the one removed.
        assertNull(cache.getEntry("b"));
        assertTrue(cache.getEntry("c") != null && cache.getEntry("d") != null);
    }

    @Test
    public void theAnswerIsParsedIntoItsAdsAndAPositionWithoutAdsFails() throws Exception {
        AdServer server = new AdServer();
        try {
            String title = StringDecoder.decode(new byte[]{}, 122);
            // Two ads for position pos, told apart only by their title field.
            server.put("pos", new JSONObject().put(title, "first"), new JSONObject().put(title, "second"));
            // The ads come back in the order the server stored them, so the second title lands at
            // index 1.
            List<AdItem> ads = AdSdkHost.served(server, "pos");
            assertEquals(2, ads.size());
            assertEquals("second", ads.get(1).getTitle());
            try {
                // A position with nothing stored makes the request throw; reaching fail() means it
                // returned instead.
                AdSdkHost.served(server, "other");
                fail();
            } catch (RequestException e) {
                // The exception carries code 1 for a position without ads.
                assertEquals(1, e.getErrorCode());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAdRequestAndTheModelFetchEndInTheirFailureAtTheHiddenRequestMethod() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        AdListener ads = new AdListener() {
            public void onAdsLoaded(List<AdItem> items) { codes.add(0); }
            public void onError(int code, String message) { codes.add(code); }
        };
        new AdRequest("pos", "", 1, 0, 0, 1, 0, "token", null, null, ads, 0, -1, "1", "", 0, 0).call();
        ResultListener model = new ResultListener() {
            public void notifyResult(AdDetail detail) { codes.add(0); }
            public void notifyResult(int code, String message) { codes.add(code); }
        };
        new ModelFetchTask("pos", model).call();
        // The assertions follow without any wait or looper idle, so both calls must have told
        // their listeners before returning.
        assertEquals(2, codes.size());
        // Both listeners record 0 only on success, so no 0 in the list means each ended in its
        // error callback.
        assertFalse(codes.contains(0));
    }

    @Test
    public void theAppsStartStartsThePartsTheRequestsAndReportsUse() {
        Application app = RuntimeEnvironment.getApplication();
        // the package name and the screen's PPI the requests send
        assertEquals(app.getPackageName(), DeviceUtils2.getPackageName());
        assertTrue(DeviceUtils2.getScreenPpi() > 0);
        // the reports' store opens its database (its table is a hidden text)
        RecordStore.getInstance().loadAll();
        // Loading all records is enough to create the database file under the app's database path.
        assertTrue(app.getDatabasePath(StringDecoder.decode(new byte[]{}, 180)).exists());
        // HttpDNS runs under the accounts the requester and the pinger resolve by: a second init is refused
        assertFalse(HttpDnsSDKService.init(app, StringDecryptor.decrypt2(new byte[]{}, 60)));
        assertFalse(HttpDnsSDKService.init(app, StringDecryptor.decrypt2(new byte[]{}, 201)));
    }

    @Test
    public void theAdModelAnswerGivesThePositionsSources() throws Exception {
        // Source 7 has a channel and weight 1; source 8 has neither, and only 7 is expected in the
        // map.
        JSONObject data = new JSONObject().put("status", 1)
                .put("channels", new JSONArray().put(new JSONObject().put("id", 7).put("name", "seven")))
                .put("slots", new JSONObject().put("pos", new JSONArray()
                        .put(new JSONObject().put("id", 7).put("weight", 1)).put(new JSONObject().put("id", 8))));
        // The data is wrapped beside code 0 for the parser, and its result becomes the global
        // model that the lookup below reads.
        AdModelManager.getInstance().setAdDetail((AdDetail) new SingleAdParser().parse(new JSONObject().put("code", 0).put("data", data)));
        try {
            assertEquals(Arrays.asList(7), Arrays.asList(AdModelUtils.getAdModelMap("pos").keySet().toArray()));
        } finally {
            // Clearing the global model keeps it from reaching other tests that read the same
            // manager instance.
            AdModelManager.getInstance().setAdDetail(null);
        }
    }

    @Test
    public void anOpenAdModelWithoutSourcesNamesNoSource() {
        // Status 1 marks the model open, but no channels or slots are set, so there is no source
        // to name.
        AdDetail detail = new AdDetail();
        detail.status = 1;
        AdModelManager.getInstance().setAdDetail(detail);
        try {
            assertTrue(AdModelUtils.getAdSourceNames().isEmpty());
        } finally {
            AdModelManager.getInstance().setAdDetail(null);
        }
    }

    /** Runs a load of position "pos" with the timeout given; the codes its listener heard (0 for ads). */
    private static List<Integer> load(long timeout) throws Exception {
        // Each load gets its own list, since codes may be added from a worker thread.
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Position pos with app id app and ad type 1, set through the builder; run() starts the
        // load.
        AdLoadTask.create().setAppId("app").setUnitId("pos").setAdType(1).setTimeout(timeout)
                .setListener(new AdLoadTask.AdLoadListener() {
                    public void onAdsLoaded(List<AdItem> adItems) { codes.add(0); }
                    public void onError(AdError error) { codes.add(error.getErrorCode()); }
                }).run();
        // the main thread runs what the load posts as soon as it is posted
        for (int i = 0; i < 5000 && codes.isEmpty(); i++) {
            // Polls up to 5000 times at 1 ms each, about five seconds, draining the main looper
            // until the first code arrives.
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 200 ms and another drain catch any second callback, so the caller can assert
        // there was exactly one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }

    @Test
    public void aLoadWithTimeEnoughEndsInTheRequestsOwnFailureOnce() throws Exception {
        // (the timeout firing before an answer is TimeoutTask's test: here the request fails at once)
        List<Integer> codes = load(5000);
        // Only one callback reaches the listener.
        assertEquals(1, codes.size());
        // Any code but 40213 passes, which is what lets the single failure count as the request's
        // own.
        assertFalse(codes.get(0) == 40213);
    }
}
