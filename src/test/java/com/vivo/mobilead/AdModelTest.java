/*
 * Tests the model side of the SDK: how AdSelector picks among loaded sources, how AdModelUtils
 * maps a position to its sources with and without a model, how AdItem3 and AdMaterial read fields
 * and fill defaults, how AdStatsHelper replaces report macros, and how UrlCheckTask ends for a
 * file on the local server and for a null address. The source helper builds weighted sources, and
 * choose feeds load results to a selector and returns what its success callback got. The test that
 * installs a model in AdModelManager clears it in finally.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.WeightedAdItem;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.model.AdLoadResult;
import com.vivo.mobilead.request.AdStatsHelper;
import com.vivo.mobilead.request.LoadListener;
import com.vivo.mobilead.request.UrlCheckTask;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.util.AdSelector;

import adserver.AdServer;
import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** The ad model and request jobs brought in so far: parsing, choosing, macros, the request's stop. */
@RunWith(RobolectricTestRunner.class)
public class AdModelTest {

    /**
     * id and sourceId both take the given id and rate is fixed at 1, so the tests vary only
     * priority and weight.
     */
    private static WeightedAdItem source(int id, int priority, float weight) {
        WeightedAdItem item = new WeightedAdItem();
        item.id = id;
        item.sourceId = id;
        item.priority = priority;
        item.weight = weight;
        item.rate = 1;
        return item;
    }

    /**
     * Sources are named "source" plus their id, only the success callback is kept, and the result
     * is null if the selector never reports success.
     */
    private static AdLoadResult choose(HashMap<Integer, WeightedAdItem> weighted, AdLoadItem... loaded) {
        HashMap<Integer, String> sources = new HashMap<>();
        for (Integer id : weighted.keySet()) {
            sources.put(id, "source" + id);
        }
        AdSelector<String> selector = new AdSelector<>(weighted, sources, "pos", "req");
        AtomicReference<AdLoadResult> result = new AtomicReference<>();
        selector.setCallback(new AdSelector.SelectCallback() {
            public void onError(int code, String message) { }
            public void onSelected(Integer id) { }
            public void onSuccess(AdLoadResult adLoadResult) { result.set(adLoadResult); }
        });
        // Items reach the selector in the order given, one onItemLoaded call each.
        for (AdLoadItem item : loaded) {
            selector.onItemLoaded(item);
        }
        return result.get();
    }

    @Test
    public void theSelectorTakesTheLoadedSourceOfTheBestPriorityThenByWeight() {
        HashMap<Integer, WeightedAdItem> weighted = new HashMap<>();
        weighted.put(2, source(2, 1, 1f));
        weighted.put(3, source(3, 1, 0f));
        weighted.put(4, source(4, 0, 1f));
        // source 4 has the best priority but failed: of the two left, only 2 has weight
        AdLoadResult result = choose(weighted, new AdLoadItem().setSdkVersion(2).setSuccess(true),
                new AdLoadItem().setSdkVersion(3).setSuccess(true),
                new AdLoadItem().setSdkVersion(4).setSuccess(false).setErrorCode(402130).setErrorMessage("no fill"));
        // With 4 failed, sources 2 and 3 share priority 1 and 3 has weight 0, so 2 wins; winnerId
        // carries the same id as a string.
        assertEquals(2, result.selectedId);
        assertEquals("2", result.winnerId);
        // The failed source's error code is kept in the result as text.
        assertTrue(result.codes.contains("402130"));
        // all failed: the first loaded is taken as selected, and the error reaches the callback as the winner fails
        weighted.remove(4);
        result = choose(weighted, new AdLoadItem().setSdkVersion(3).setSuccess(false).setErrorCode(1),
                new AdLoadItem().setSdkVersion(2).setSuccess(false).setErrorCode(2));
        // The result still comes through onSuccess, or result would be null and this field read
        // would throw; -1 marks the selected id.
        assertEquals(-1, result.selectedId);
    }

    @Test
    public void thePositionsSourcesComeFromTheAdModelOrTheSdksOwnByDefault() {
        AdModelManager.getInstance().setAdDetail(null);
        // With no model the map holds just source 1.
        assertEquals(Arrays.asList(1), Arrays.asList(AdModelUtils.getAdModelMap("pos").keySet().toArray()));
        AdDetail detail = new AdDetail();
        detail.status = 1;
        // One default AdChannel is added beside the slot's two sources.
        detail.channels = Arrays.asList(new com.vivo.ad.model.AdChannel());
        detail.slotItems = new HashMap<>();
        // In position pos, source 5 weighs 1 and source 6 weighs 0.
        detail.slotItems.put("pos", Arrays.asList(source(5, 0, 1f), source(6, 0, 0f)));
        AdModelManager.getInstance().setAdDetail(detail);
        try {
            // Only 5 is kept; 6, with weight 0, is left out.
            assertEquals(Arrays.asList(5), Arrays.asList(AdModelUtils.getAdModelMap("pos").keySet().toArray()));
            assertTrue(AdModelUtils.hasAvailableAd("pos"));
            detail.status = 0;  // closed: the SDK's own source only
            // Changing status on the object already installed is enough, so the map is read from
            // the model on each call.
            assertEquals(Arrays.asList(1), Arrays.asList(AdModelUtils.getAdModelMap("pos").keySet().toArray()));
        } finally {
            AdModelManager.getInstance().setAdDetail(null);
        }
    }

    @Test
    public void anAnswerWithTwoAdsIsParsedAndAFieldMissingTakesItsDefault() throws Exception {
        // Keys for the app name and the max count.
        String appName = PrimaryStringDecoder.decode(new byte[]{}, 134);
        String maxCount = PrimaryStringDecoder.decode(new byte[]{}, 192);
        JSONArray answer = new JSONArray()
                .put(new JSONObject().put(appName, "first").put(maxCount, 3))
                .put(new JSONObject().put(appName, "second"));
        // The second argument is the seat type, on which the default for a missing field depends.
        AdItem3 first = new AdItem3(answer.getJSONObject(0), 1);
        assertEquals("first", first.getAppName());
        assertEquals(3, first.getMaxCount());
        // the second lacks its max count: the default of its seat type
        assertEquals("second", new AdItem3(answer.getJSONObject(1), 1).getAppName());
        // Without a max count, seat type 1 gives 511 and seat type 2 gives 127.
        assertEquals(511, new AdItem3(answer.getJSONObject(1), 1).getMaxCount());
        assertEquals(127, new AdItem3(answer.getJSONObject(1), 2).getMaxCount());
    }

    @Test
    public void aMaterialsSizeKeepsItsWidthAndHeightApart() throws Exception {
        // the material's width, height, width dp and height dp under their hidden keys
        JSONObject material = new JSONObject().put("StringDecoder.decode.63", 300).put("StringDecoder.decode.128", 100)
                .put("StringDecryptor.decrypt.100", 150).put("StringDecryptor.decrypt.79", 50);
        // computeSize(200, 200) keeps width 300 and the dp values 150 and 50, but reports height
        // 200, the second argument, instead of the material's 100.
        assertArrayEquals(new int[]{300, 200, 150, 50}, new AdMaterial(material).computeSize(200, 200));
    }

    @Test
    public void aMaterialWithoutASizeTakesTheDefaultWidthAsItsWidthAndTheDefaultHeightAsItsHeight() {
        AdMaterial material = new AdMaterial(new JSONObject());
        // Defaults of 300 by 100 are applied to a material with no size of its own.
        material.applyDefaults(300, 100, 1f, "picture");
        // With zero arguments the defaults come back as width and height, and both dp values stay
        // 0.
        assertArrayEquals(new int[]{300, 100, 0, 0}, material.computeSize(0, 0));
    }

    @Test
    public void reportMacrosAreReplacedByTheClickValues() {
        // the check and the replacement name two hidden texts: a URL holding both has the second replaced
        String url = "http://r/?" + StringDecoder.decode(new byte[]{}, 121) + "&ts=" + StringDecryptor.decode(new byte[]{}, 89)
                + "&x=" + StringDecoder.decode(new byte[]{}, 22) + StringDecoder.decode(new byte[]{}, 189);
        // 1234 fills the timestamp macro and the first float, 5, fills the x parameter's macro;
        // the remaining values go to macros this URL does not hold.
        String replaced = AdStatsHelper.replaceMacros(url, 1234L, 0, 5f, 6f, 7f, 8f, 0f, 0f, 0f, 0f,
                null, 1, "", "", "", "", "");
        assertTrue(replaced, replaced.contains("ts=1234"));
        // A float goes in as Java prints it, so 5f becomes 5.0.
        assertTrue(replaced, replaced.contains("x=5.0"));
        // The macro text itself is gone after replacement.
        assertFalse(replaced.contains(StringDecryptor.decode(new byte[]{}, 89)));
    }

    @Test
    public void aResourceCheckRequestStopsAtTheHiddenRequestMethodAndEndsInItsFailureBranch() throws Exception {
        AdServer server = new AdServer();
        try {
            // The local server holds a three-byte a.png for the check to find.
            server.files.put("a.png", new byte[]{1, 2, 3});
            AtomicReference<AdError> failed = new AtomicReference<>();
            LoadListener listener = new LoadListener() {
                public void onLoadSuccess() { }
                public void onLoadFailed(AdError error) { failed.set(error); }
            };
            // call() returns 1 on this path while the listener is told of a failure.
            assertEquals(Integer.valueOf(1), new UrlCheckTask("t", server.address() + "/files/a.png", listener).call());
            assertTrue(failed.get().getErrorCode() != 0);
            // The server saw no request at all.
            assertTrue(server.requests.isEmpty());
            // no address at all: its own failure, with its own code
            new UrlCheckTask("t", null, listener).call();
            // A null address fails with 402122, a code of its own.
            assertEquals(402122, failed.get().getErrorCode());
        } finally {
            server.stop();
        }
    }
}
