/*
 * Robolectric tests for native express ads: the SDK's in-house ad class, the loader that picks a
 * source class from the installed ad model, and the classes of two other sources. The helpers
 * attach a listener that records 0 on ready, or the code and message of a failure, start a load,
 * and poll the main looper until something is told. One test feeds a parsed server answer straight
 * into the loader and drives the rendered view through show, click and a dislike close. The others
 * route positions through a temporary ad model, or load without a position, and expect each
 * source's code and message.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.InHouseNativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.KsFeedNativeAd;
import com.vivo.mobilead.unified.nativeexpress.ToutiaoNativeExpressAd;
import com.vivo.mobilead.web.VivoADSDKWebView;

import adserver.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/** A native express ad's load, through its source's class, told to its listener. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    /** A listener keeping the codes it is told (0: ready) and the messages of the failures. */
    private static UnifiedVivoNativeExpressAdListener listener(List<Integer> codes, List<String> messages) {
        return new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { codes.add(0); }
            // The message is added before the code, so once waitFor sees a code, the matching
            // message is already at the same index.
            public void onAdFailed(VivoAdError error) { messages.add(error.getMsg()); codes.add(error.getCode()); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
        };
    }

    /** The codes the ad's listener is told (0: ready). */
    private static List<Integer> load(InHouseNativeExpressAd ad) throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        ad.setAdListener(listener(codes, new CopyOnWriteArrayList<>()));
        ad.onAdRequestTimeout(5000);
        ad.loadAd();
        // The list comes back as waitFor leaves it: empty if nothing is told within the polling
        // budget.
        return waitFor(codes);
    }

    /**
     * Runs up to 5000 rounds of a 1 ms sleep and a main-looper drain, about 5 s, and stops at the
     * first code; it returns the same list it was given.
     */
    private static List<Integer> waitFor(List<Integer> codes) throws Exception {
        for (int i = 0; i < 5000 && codes.isEmpty(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return codes;
    }

    @Test
    public void theSdksOwnAdFailsWhereItsRequestStopsAndWithoutAPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each load below gets its own list, so 40218 and 402127 are checked separately on the
        // same activity.
        AdSdkHost.start(activity.getApplication());
        // a position left empty fails before any request
        assertEquals(List.of(40218), load(new InHouseNativeExpressAd(activity, new AdParams.Builder("").build())));
        // the request refuses its parameters, whose encryption failed (a hidden charset): the requester's code
        assertEquals(List.of(402127), load(new InHouseNativeExpressAd(activity, new AdParams.Builder("pos").build())));
    }

    /**
     * The SDK's own ad of the ad server stand-in's answer (its picture in the disk cache, two dislike reasons), handed
     * in where the request hands its result on (it stops at a hidden charset): shown, clicked, closed by a reason.
     */
    @Test
    public void theSdksOwnAdRendersOpensItsPageOnAClickAndItsDislikeReasonClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        AdSdkHost.cachePicture(activity, "http://127.0.0.1/picture.png");
        AdServer server = new AdServer();
        server.put("pos", new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1)
                .put(StringDecryptor.decode(new byte[]{}, 114), "adapp://open/page")
                .put(StringDecryptor.decode(new byte[]{}, 176), new JSONObject()
                        .put(StringDecoder.decrypt(new byte[]{}, 206), new JSONArray().put("http://127.0.0.1/picture.png")))
                .put(StringDecryptor.decode(new byte[]{}, 115), new JSONArray()
                        .put(new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), "boring"))));
        List<AdItem> items;
        // The server is stopped in finally as soon as the answer is read, since the rest of the
        // test needs only the parsed items.
        try {
            items = AdSdkHost.served(server, "pos");
        } finally {
            server.stop();
        }
        List<String> events = new CopyOnWriteArrayList<>();
        List<VivoNativeExpressView> views = new CopyOnWriteArrayList<>();
        NativeExpressAdLoader loader = new NativeExpressAdLoader(activity, new AdParams.Builder("pos").build(),
                new UnifiedVivoNativeExpressAdListener() {
                    public void onAdReady(VivoNativeExpressView view) { views.add(view); events.add("ready"); }
                    public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
                    public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
                    public void onAdClose(VivoNativeExpressView view) { events.add("close"); }
                    public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
                });
        // The parsed item goes straight to loadAd; views.get(0) just below relies on onAdReady
        // having been told during this call, with no wait in between.
        loader.loadAd(items.get(0), System.currentTimeMillis());
        FrameLayout container = new FrameLayout(activity);
        // The view is attached inside a content container, so show is told and the close can later
        // remove it; the last check expects the container empty.
        activity.setContentView(container);
        container.addView(views.get(0));
        ViewGroup view = views.get(0);
        // its picture, from the loader's thread
        for (int i = 0; i < 5000 && ((ImageView) view.getChildAt(0)).getDrawable() == null; i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        // Clicking the picture starts the SDK's web view activity, read from the shadow activity's
        // next started intent.
        view.getChildAt(0).performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second child opens the dislike dialog; the reason list sits two levels below the
        // dialog's content frame, and clicking item 0 closes the ad.
        view.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).performItemClick(null, 0, 0);
        // Expected order: ready at load, show once attached, click on the picture, close on the
        // reason; the close also removes the view from its container.
        assertEquals(List.of("ready", "show", "click", "close"), events);
        assertEquals(0, container.getChildCount());
    }

    /** The failure a position's ad tells its listener (code, message), loaded as the game's manager loads it. */
    private static List<Object> loadPosition(Activity activity, String position) throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        List<String> messages = new CopyOnWriteArrayList<>();
        NativeExpressAdLoader loader = new NativeExpressAdLoader(activity, new AdParams.Builder(position).build(),
                listener(codes, messages));
        // Follows the manager's path: an unsuccessful item's error message goes to
        // onAdFailedCallback, which tells the express listener.
        loader.setLoadListener(item -> {
            if (!item.isSuccess()) loader.onAdFailedCallback(item.getErrorMessage());
        });
        loader.loadAd();
        waitFor(codes);
        // Index 0 assumes a failure was told; if nothing is told, codes.get(0) throws
        // IndexOutOfBoundsException.
        return List.of(codes.get(0), messages.get(0));
    }

    @Test
    public void theKuaishouAndPangleSourcesTheAdModelNamesAnswerNoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // the ad model names the Kuaishou source (3) for one position and the Pangle source (4) for another
        JSONObject data = new JSONObject("{'status':1,'channels':[{'id':3,'name':'ks'},{'id':4,'name':'tt'}],"
                + "'slots':{'1001':[{'id':3,'weight':1}],'1002':[{'id':4,'weight':1}]}}");
        // The model in the shared AdModelManager routes 1001 to source 3 and 1002 to source 4,
        // each with weight 1; finally resets it to null so that other tests see no model.
        AdModelManager.getInstance().setAdDetail((AdDetail) new SingleAdParser().parse(new JSONObject().put("code", 0).put("data", data)));
        try {
            // each SDK's stand-in answers no ad: the source's code with its no-ad message
            assertEquals(List.of(402130, StringDecoder.decode(new byte[]{}, 14)), loadPosition(activity, "1001"));
            assertEquals(List.of(402114, StringDecoder.decode(new byte[]{}, 173)), loadPosition(activity, "1002"));
        } finally {
            AdModelManager.getInstance().setAdDetail(null);
        }
    }

    @Test
    public void anotherPlatformsAdWithoutAPositionFailsAtOnceNotAskingItsSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // failure reads the lists right after loadAd without polling, so only a failure told
        // during the call is seen; a later one would give an empty list and fail the check.
        AdParams noPosition = new AdParams.Builder("").build();
        // told at once (nothing posted to an SDK's answer), with the branch's own message, not the no-ad one
        assertEquals(List.of(402130, StringDecoder.decode(new byte[]{}, 200)), failure(new KsFeedNativeAd(activity, noPosition)));
        assertEquals(List.of(402114, StringDecryptor.decrypt(new byte[]{}, 60)), failure(new ToutiaoNativeExpressAd(activity, noPosition)));
    }

    /**
     * Returns the first code and message told during loadAd, or an empty list if none was told.
     */
    private static List<Object> failure(BaseNativeExpressAd ad) {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        List<String> messages = new CopyOnWriteArrayList<>();
        ad.setAdListener(listener(codes, messages));
        ad.loadAd();
        return codes.isEmpty() ? List.of() : List.of(codes.get(0), messages.get(0));
    }
}
