/*
 * Drives AdClickHandler.handleAdClick with ads served by a local AdServer and parsed through
 * AdSdkHost.served, then checks the return code and what the activity started: the landing page
 * web view, the installed app's launcher screen or the apk download. It also checks ActionManager:
 * its background state from activity lifecycle callbacks, and its awaited app entries, which live
 * on its worker thread and are reached through onWorker. Each test gets a fresh server and a
 * set-up activity, and the server is stopped after it.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.download.DownloadHelper;
import com.vivo.mobilead.lifecycle.ActionManager;
import com.vivo.mobilead.lifecycle.CacheEntry;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.web.VivoADSDKWebView;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import obfuscation.runtime.strings.codec.decode.PrimaryStringDecoder;
import obfuscation.runtime.strings.codec.decode.SecondaryStringDecoder;

/** A click through AdClickHandler on an ad of the ad server stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    private static final String PACKAGE = "com.example.adapp";
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first ad the stand-in answers for this ad (as the SDK's request receives it, then parses it). */
    private AdItem served(JSONObject ad) throws Exception {
        // Serves ad for position pos; served returns the parsed ads, of which the first is taken.
        server.put("pos", ad);
        return AdSdkHost.served(server, "pos").get(0);
    }

    /** An app ad (template 2): its app's package, and where its apk is served. */
    private AdItem appAd() throws Exception {
        // An app object with the package under two keys and an apk URL on this server's /files
        // path, put in an ad with template 2.
        JSONObject app = new JSONObject().put(SecondaryStringDecoder.decode(new byte[]{}, 95), PACKAGE)
                .put(SecondaryStringDecoder.decode(new byte[]{}, 149), PACKAGE)
                .put(PrimaryStringDecoder.decode(new byte[]{}, 134), server.address() + "/files/app.apk");
        return served(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 2)
                .put(StringDecoder.decode(new byte[]{}, 223), app));
    }

    @Test
    public void aDeepLinkThatNothingResolvesFallsBackToTheLandingPage() throws Exception {
        AdItem ad = served(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1)
                .put(StringDecryptor.decode(new byte[]{}, 114), "adapp://open/page"));
        // Returns 0 and opens VivoADSDKWebView, the same result as an ad with no deep link in the
        // next test.
        assertEquals(0, AdClickHandler.handleAdClick(activity, ad, new AdRequest()));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void anAdWithoutADeepLinkOpensTheLandingPage() throws Exception {
        AdItem ad = served(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 1)
                .put(StringDecryptor.decode(new byte[]{}, 18), new JSONObject().put(StringDecoder.decode(new byte[]{}, 161), 1))
                .put(StringDecoder.decode(new byte[]{}, 252), 1));
        assertEquals(0, AdClickHandler.handleAdClick(activity, ad, new AdRequest()));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void anAppsLinkThatCannotBeMadeFallsBackToTheJump() throws Exception {
        AdItem ad = served(new JSONObject().put(StringDecryptor.decode(new byte[]{}, 203), 10)
                .put(StringDecryptor.decode(new byte[]{}, 80), PACKAGE));
        // the package is put in the link under a hidden charset name, which this run does not know
        assertEquals(0, AdClickHandler.handleAdClick(activity, ad, new AdRequest()));
    }

    @Test
    public void anInstalledAppIsOpened() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // Installs the package and a launcher activity for its main intent, so the click can find
        // the app and start it.
        shadowOf(activity.getPackageManager()).installPackage(info);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = PACKAGE;
        launcher.activityInfo.name = PACKAGE + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);
        // Returns 1, and the next started activity belongs to the package.
        assertEquals(1, AdClickHandler.handleAdClick(activity, appAd(), new AdRequest()));
        assertEquals(PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void anAppAdStartsItsDownload() throws Exception {
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        // The server answers /files/app.apk, the URL in appAd, with these bytes.
        server.files.put("app.apk", apk);
        // Code 5 comes back while the file is written on another thread.
        assertEquals(5, AdClickHandler.handleAdClick(activity, appAd(), new AdRequest()));
        File file = new File(DownloadHelper.getApkPath(activity, PACKAGE));
        // Waits up to 50 times 100 ms, 5 seconds, for the file to reach the apk's length, then
        // idles the main looper so posted work runs.
        for (int i = 0; i < 50 && file.length() < apk.length; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(server.requests.contains("/files/app.apk"));
    }

    /** Another screen of the app. */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void aScreenOpenedAgainAboveAnotherIsTheTopOneSoLeavingItGoesToTheBackground() {
        ActionManager manager = ActionManager.getInstance();
        // Callbacks go on the application, so each activity built after this is tracked.
        manager.registerLifecycleCallbacks(activity.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(OtherActivity.class).setup();
        // A plain Activity, an OtherActivity and another Activity; pausing the last, the top
        // screen, must leave the manager in the background.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(manager.isBackground());
    }

    /** Runs task on ActionManager's worker thread with the apps it awaits, and waits for it. */
    private static void onWorker(ActionManager manager, Consumer<Map<String, CacheEntry>> task) throws Exception {
        // Private fields reached by reflection: the handler of the worker thread and the map of
        // awaited apps.
        Field worker = ActionManager.class.getDeclaredField("workerHandler");
        Field entries = ActionManager.class.getDeclaredField("cacheEntries");
        worker.setAccessible(true);
        entries.setAccessible(true);
        Map<String, CacheEntry> awaited = (Map<String, CacheEntry>) entries.get(manager);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) worker.get(manager)).post(() -> {
            task.accept(awaited);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void anInstalledAppIsTakenUpThoughAnExpiredAwaitedAppComesFirst() throws Exception {
        ActionManager manager = ActionManager.getInstance();
        // Empties what earlier tests left, as the manager is a singleton.
        onWorker(manager, Map::clear);
        manager.addCacheEntry("com.example.expired");
        manager.addCacheEntry(PACKAGE);
        // Backdates the expired entry's create time by 11 minutes.
        onWorker(manager, awaited -> awaited.get("com.example.expired").setCreateTime(System.currentTimeMillis() - 11 * 60 * 1000));
        // the app installs while the user is busy; then the expired one's broadcast comes when idle
        manager.setIdleTimeoutMs(Long.MAX_VALUE);
        manager.onPackageBroadcast(PACKAGE);
        // An empty task waits until the worker has handled the first broadcast before the timeout
        // changes.
        onWorker(manager, awaited -> { });
        manager.setIdleTimeoutMs(0);
        manager.onPackageBroadcast("com.example.expired");
        int[] left = new int[1];
        onWorker(manager, awaited -> left[0] = awaited.size());
        // Leaves the shared manager with a five-minute timeout instead of 0.
        manager.setIdleTimeoutMs(5 * 60 * 1000);
        // the installed app was taken up (its page shown), not left awaited
        assertEquals(0, left[0]);
    }
}
