/*
 * Runs the SDK's views inside Robolectric activities and checks what they report: a reward video
 * view timed by its config, the dislike dialog and AdDialog's show listener, click views that pass
 * a tap's position and area to their listener, the landing web view's handling of links, view
 * visibility, template text and animation widgets, a native video over MediaPlayer, and an info
 * view's privacy bar. Each test builds its own activity; callbacks posted to the main thread run
 * only when the main looper is drained, so play, tap and the video tests idle it before asserting.
 * Event lists are CopyOnWriteArrayList since some callbacks may come from other threads.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.ad.dialog.AdDialog;
import com.vivo.ad.dislike.DislikeDialog;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.touch.AdTextView;
import com.vivo.mobilead.unified.base.touch.LottieAdView;
import com.vivo.mobilead.unified.base.view.clickable.AdActionView;
import com.vivo.mobilead.unified.base.view.clickable.AdBaseActionView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickRelativeView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.TouchAdClickView;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.web.SchemeRegistry;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.video.ExoPlayerView;
import com.vivo.mobilead.video.VideoEventListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.media.AdInfoView;
import com.vivo.mobilead.unified.base.view.media.NativeVideoView2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.video.player.core.view.VideoPlayerView;
import app.crypto.StringDecryptor;
import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;
import obfuscation.runtime.strings.codec.decode.SecondaryStringDecoder;

/** The ad SDK's views in an activity. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /** The video view of a reward ad (its cover in place of the video, for the config's play time) and what it tells. */
    private static List<String> play(String cover, int seconds) throws Exception {
        // Each run builds its own activity and starts the SDK host on its application before the
        // view is made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.start(activity.getApplication());
        // The image caches open on the activity before the cover is stored in them.
        ImageCache.getInstance().openCaches(activity);
        // A 4 by 4 ARGB bitmap is compressed to PNG so the cache holds real image bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The cover is stored under a loopback URL; a URL not stored here, such as missing.png,
        // has no picture to load.
        ImageCache.getInstance().putResource("http://127.0.0.1/cover.png", new ByteArrayInputStream(png.toByteArray()));
        // The reward object lists the cover URL in an array under its key.
        JSONObject reward = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 108), new JSONArray().put(cover));
        // The seconds go in the config object, the item's second part beside the reward.
        JSONObject config = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 5), seconds);
        AdItem item = new AdItem(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 176), reward)
                .put(StringDecoder.decode(new byte[]{}, 185), config));
        List<String> events = new CopyOnWriteArrayList<>();
        // The view becomes the activity's content before the callback is set and the ad is bound.
        ExoPlayerView view = new ExoPlayerView(activity);
        activity.setContentView(view);
        // Each callback adds a short name; progress is written as position/duration in
        // milliseconds.
        view.setMediaCallback(new VideoEventListener() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoError(int what, int extra, String msg) { events.add("error " + what); }
            public void onVideoProgress(int position, int duration) { events.add(position + "/" + duration); }
        });
        // Binding the ad sets the run going; the loop below waits for its end.
        view.bindAd(item);
        // Up to 200 polls of 25 ms, five seconds in all, ending early on completion or on any
        // error.
        for (int i = 0; i < 200 && !events.contains("completion") && !events.toString().contains("error"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void theVideoViewPlaysTheConfigsTimeSecondBySecondToItsEnd() throws Exception {
        List<String> events = play("http://127.0.0.1/cover.png", 2);
        // the start is posted to the main thread while the first second ticks
        assertTrue(events.remove("start"));
        // For 2 seconds the duration reads 2000 and progress ticks at 0 and 1000 before
        // completion, with no 2000/2000 tick.
        assertEquals("[prepared, 0/2000, 1000/2000, completion]", events.toString());
    }

    @Test
    public void aVideoWhosePictureCannotLoadEndsInAnErrorBeforeAnyPlay() throws Exception {
        // The missing cover yields only the error, with no prepared, start or progress event.
        assertEquals("[error 40214]", play("http://127.0.0.1/missing.png", 2).toString());
    }

    @Test
    public void aReasonChosenInTheDislikeDialogClosesItAndIsNotAskedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two reasons, each an object with its text under one key.
        JSONArray reasons = new JSONArray()
                .put(new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), "boring"))
                .put(new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), "seen often"));
        AdItem item = new AdItem(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 115), reasons));
        List<String> chosen = new CopyOnWriteArrayList<>();
        // The listener receives the chosen reason's text.
        DislikeDialog.Builder builder = new DislikeDialog.Builder(activity).setAdModel(item).setSource("pos")
                .setDislikeListener(chosen::add);
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list is the first child of the first child of the dialog's content view, so a layout
        // change there breaks this lookup.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Position 1 is the second reason, seen often.
        list.performItemClick(null, 1, 1);
        // Choosing a reason both dismisses the dialog and passes its text on.
        assertEquals(false, dialog.isShowing());
        assertEquals("[seen often]", chosen.toString());
        builder.show();
        // No new dialog was made, so the latest is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Instead a toast shows a fixed text.
        assertEquals(StringDecoder.decode(new byte[]{}, 85), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdDialogsDislikeMarkTellsTheShowListenerSetAfterTheDialogWasMade() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray reasons = new JSONArray().put(new JSONObject().put(StringDecoder.decode(new byte[]{}, 122), "boring"));
        AdItem item = new AdItem(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 115), reasons));
        // The anonymous subclass skips the body and gives the header a TouchAdClickView as its
        // anchor; the other constructor arguments are null or 0.
        AdDialog dialog = new AdDialog(activity, item, null, null, "pos", null, null, 0) {
            public void initBody() { }
            public void initHeader() { anchorView = new TouchAdClickView(getContext()); }
        };
        List<String> told = new CopyOnWriteArrayList<>();
        DialogInterface.OnShowListener listener = d -> told.add("show");
        // The show listener is set only after the dialog exists, the case the test name covers.
        dialog.setShowListener(listener);
        // Clicking the dialog's ad view opens the dislike dialog, which the next lines find as the
        // latest dialog.
        dialog.adView.performClick();
        // the dislike dialog's show message, as its showing sends it (its list's layout stops at a hidden colour)
        Dialog dislike = ShadowDialog.getLatestDialog();
        ((DialogInterface.OnShowListener) ((Message) ReflectionHelpers.getField(dislike, "mShowMessage")).obj).onShow(dislike);
        // The listener heard exactly one show.
        assertEquals(List.of("show"), told);
    }

    /** A tap at (x, y) in the view. */
    private static void tap(View view, float x, float y) {
        // Down and up at the same point, 50 ms apart, then the main looper drains so the click
        // handlers run before the caller checks.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickOnAnAdsViewTellsItsListenerWhereItWasMadeAndWhichAreaOfTheAdItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        AdNativeClickView cover = new AdNativeClickView(activity);
        AdActionView button = new AdActionView(activity);
        // The cover is 200 by 100 and the button 200 by 50, side by side in the default horizontal
        // LinearLayout.
        root.addView(cover, 200, 100);
        root.addView(button, 200, 50);
        activity.setContentView(root);
        List<AdRequest> clicks = new CopyOnWriteArrayList<>();
        AdWidgetClickListener listener = new AdWidgetClickListener() {
            public void onClick(View view, AdRequest request) { clicks.add(request); }
        };
        cover.setOnADWidgetClickListener(listener);
        button.setOnADWidgetClickListener(listener);
        // Tap coordinates are local to the view tapped.
        tap(cover, 30, 40);
        tap(button, 5, 6);
        assertEquals(2, clicks.size());
        AdRequest onCover = clicks.get(0);
        // The request records the tap in the view's own coordinates, 30 and 40.
        assertEquals(30, onCover.localX);
        assertEquals(40, onCover.localY);
        // The cover reports click source CLICK, area 8 and handlerJump set.
        assertEquals(ApiEndpoints.ClickSource.CLICK, onCover.clickSource);
        assertEquals(8, onCover.area);
        assertTrue(onCover.handlerJump);
        AdRequest onButton = clicks.get(1);
        assertEquals(6, onButton.localY);
        // The button marks the click as a button click, with source VIEW and area 9.
        assertTrue(onButton.buttonClick);
        assertEquals(ApiEndpoints.ClickSource.VIEW, onButton.clickSource);
        assertEquals(9, onButton.area);
    }

    @Test
    public void aClickOnTheDownloadButtonTellsItsListenerWhereItWasMadeUnderEitherNameOfThePlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        AdBaseActionView button = new AdBaseActionView(activity);
        AdClickRelativeView card = new AdClickRelativeView(activity);
        root.addView(button, 200, 50);
        root.addView(card, 200, 50);
        activity.setContentView(root);
        List<AdRequest> clicks = new CopyOnWriteArrayList<>();
        AdWidgetClickListener listener = new AdWidgetClickListener() {
            public void onClick(View view, AdRequest request) { clicks.add(request); }
        };
        // These views take their listener through setOnAWClickListener rather than
        // setOnADWidgetClickListener.
        button.setOnAWClickListener(listener);
        card.setOnAWClickListener(listener);
        tap(button, 7, 8);
        tap(card, 11, 12);
        assertEquals(2, clicks.size());
        assertEquals(7, clicks.get(0).localX);
        assertEquals(8, clicks.get(0).localY);
        assertEquals(ApiEndpoints.ClickSource.VIEW, clicks.get(0).clickSource);
        // The base action view reports area 9 with source VIEW, while the relative card reports
        // area 2.
        assertEquals(9, clicks.get(0).area);
        assertEquals(11, clicks.get(1).localX);
        assertEquals(12, clicks.get(1).localY);
        assertEquals(2, clicks.get(1).area);
    }

    @Test
    public void theLandingPageOpensALinkOfAnotherSchemeInItsAppAndKeepsWebLinks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The web view is made for a landing URL with an item built from an empty object and a
        // null last argument.
        WebView page = ViewUtils.createWebView(activity, new AdItem(new JSONObject()), "http://127.0.0.1/land", "pos", null);
        // Maps the scheme shop to a package for the link handling below.
        SchemeRegistry.schemePackages.put("shop", "com.example.shop");
        // An http link returns false, so the web view loads it itself.
        assertEquals(false, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/next"));
        // A shop link returns true and is handed to an intent instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "shop://item/7"));
        // The started intent carries the link as its data and is aimed at the mapped package.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("shop://item/7", opened.getDataString());
        assertEquals("com.example.shop", opened.getPackage());
        // The page's last load is still the landing URL, so the shop link was never loaded in it.
        assertEquals("http://127.0.0.1/land", shadowOf(page).getLastLoadedUrl());
    }

    /** A view counts as visible only attached, shown and with at least the given percent of it on the screen. */
    @Test
    public void aViewIsVisibleOnlyWhenShownWithTheGivenPartOfItOnTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        // A 100 px view shifted 80 px left leaves 20 px, 20 percent, inside the root.
        params.leftMargin = -80;
        root.addView(view, params);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // 20 percent meets a threshold of 20 but not one of 50.
        assertTrue(ViewUtils.checkVisibility(view, 20));
        assertFalse(ViewUtils.checkVisibility(view, 50));
        // At -300 the view lies wholly outside the root.
        params.leftMargin = -300;
        // Setting the params again requests a new layout, which the idle below runs.
        view.setLayoutParams(params);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewUtils.checkVisibility(view, 50));
        view.setVisibility(View.INVISIBLE);
        // An invisible view fails even with a threshold of 0.
        assertFalse(ViewUtils.checkVisibility(view, 0));
        // A view never attached to the window fails too.
        assertFalse(ViewUtils.checkVisibility(new View(activity), 0));
    }

    @Test
    public void aTemplatesActionTextNamesWhatATapWillDoForTheAppsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context's string loader hands out the ids under which attributes are set.
        VafContext context = new VafContext(activity);
        StringLoader names = context.getStringLoader();
        // Ids for the open and install text attributes, looked up by name.
        int openId = names.getStringId(StringDecoder.decode(new byte[]{}, 21), true);
        int installId = names.getStringId(StringDecryptor.decrypt(new byte[]{}, 165), true);
        AdTextView view = (AdTextView) new AdTextView.Builder().build(context, new ViewCache());
        view.setAttribute(openId, "Open");
        view.setAttribute(installId, "Install");
        // The attribute values are set before parsing is marked finished.
        view.onParseValueFinished(1);
        // The app object names the package that the installed check looks up.
        JSONObject app = new JSONObject().put(SecondaryStringDecoder.decode(new byte[]{}, 95), "com.example.game");
        // The feed item holds 9 under one key and the app object under another.
        AdItem feed = new AdItem(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 9)
                .put(StringDecoder.decode(new byte[]{}, 223), app));
        view.bindAdModel(feed);
        // With the package not installed, the view shows the install text.
        assertEquals("Install", AdTextView.getNativeText(view).getText().toString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        // Installing the package through the shadow package manager changes what the next bind
        // shows.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // The text is chosen at bind time, so the item is bound again after the install.
        view.bindAdModel(feed);
        assertEquals("Open", AdTextView.getNativeText(view).getText().toString());
    }

    /** A template's animation widget takes its scale attribute, a float, as its gestures' touch slop. */
    @Test
    public void aTemplatesAnimationTakesItsScaleAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext context = new VafContext(activity);
        // The id of the scale attribute, looked up by name.
        int scaleId = context.getStringLoader().getStringId(StringDecryptor.decrypt(new byte[]{}, 34), true);
        LottieAdView view = (LottieAdView) new LottieAdView.LottieAdViewBuilder().build(context, new ViewCache());
        // setAttribute returns true when the widget takes the attribute.
        assertTrue(view.setAttribute(scaleId, 20f));
        view.onParseValueFinished(1);
        // After parsing finishes, the scale value of 20 is the gesture config's touch slop,
        // compared exactly.
        assertEquals(20f, LottieAdView.getAdInteraction(view).getGestureConfig().getTouchSlop(), 0f);
    }

    /** A native ad's video plays through MediaPlayer to its end; one that cannot load reaches the error with its code. */
    @Test
    public void aNativeVideoPlaysToItsEndAndOneThatCannotLoadEndsInItsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // good.mp4 plays for 3000 ms with no preparation delay; bad.mp4 throws an IOException when
        // set as the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/ad/good.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/ad/bad.mp4"), new IOException("bad"));
        List<String> events = new CopyOnWriteArrayList<>();
        // The same steps run for each URL in turn, adding to one event list.
        for (String url : new String[]{"/ad/good.mp4", "/ad/bad.mp4"}) {
            VideoPlayerView player = new VideoPlayerView(activity, url);
            // The view wraps the player with request, material and trace ids and a null last
            // argument.
            NativeVideoView2 view = new NativeVideoView2(activity, player, "req", "mat", "trace", null);
            view.setMediaListener(new MediaListener() {
                public void onVideoStart() { events.add("start"); }
                public void onVideoPause() { events.add("pause"); }
                public void onVideoCompletion() { events.add("completion"); }
                public void onVideoError(VivoAdError error) { events.add("error " + error.getCode()); }
            });
            activity.setContentView(view);
            player.preload(); // the view's own call waits for Wi-Fi, which a hidden service name hides
            // Four seconds of main-looper time pass, more than good.mp4's 3000 ms, so it reaches
            // its end.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            // Each view is destroyed before the next one replaces it as content.
            view.destroy();
        }
        // The good file gives start then completion; the bad one gives only an error carrying
        // MEDIA_ERROR_IO, with no start.
        assertEquals(List.of("start", "completion", "error " + android.media.MediaPlayer.MEDIA_ERROR_IO), events);
    }

    /** An info view's privacy bar opens the app's detail dialog on its description link. */
    @Test
    public void thePrivacyBarsDescriptionLinkOpensTheAppsDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app object carries the description text the dialog should show.
        JSONObject app = new JSONObject().put(PrimaryStringDecoder.decode(new byte[]{}, 107), "A puzzle game");
        final AdItem item = new AdItem(new JSONObject().put(StringDecoder.decode(new byte[]{}, 223), app));
        // The instance initializer puts the item in the view's adItem field before any bar is
        // made.
        AdInfoView view = new AdInfoView(activity) {
            { adItem = item; }
        };
        // Arguments as given: the item, a false flag, source src, two sizes of 100, opaque white
        // and another false flag.
        LinearLayout bar = view.createPrivacyBar(item, false, "src", 100, 100, 0xFFFFFFFF, false);
        // The bar's first child is the description link.
        bar.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content holds a TextView as its first child, showing the app's description.
        View text = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("A puzzle game", ((TextView) text).getText().toString());
    }
}
