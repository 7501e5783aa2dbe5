/*
 * Checks rules of the ad SDK's helpers one by one: DiskLruCache's eviction and reopening,
 * ImageLoader and ImageCache loads reported on the main looper, AdRequestInfo's URL parameter
 * replacement, PrivacyController's switches over device values, LocationHelper's answers, the
 * SecBoxCipher round trip and the checks for other ad platforms. Asynchronous results are waited
 * for by polling with a main-looper idle between tries, since the listeners are called there.
 * Several helpers are singletons, so state a test leaves, such as a fix kept by LocationHelper, is
 * cleared by that test.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.mobilead.cache2.DiskLruCache;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.DeviceInfoCache;
import com.vivo.mobilead.util.LocationHelper;
import com.vivo.mobilead.util.PrivacyController;
import com.vivo.mobilead.util.ThirdPartySdkChecker;
import com.vivo.mobilead.util.envcheck.KsSdkCheck;
import com.vivo.mobilead.util.envcheck.TtSdkCheck;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.LoadRunnable;
import com.vivo.mobilead.util.imageload.ResourceLoadTask;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class AdBaseRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes size zero bytes as value 0 of key; the stream is closed before commit so the written
     * file is complete.
     */
    private static void put(DiskLruCache cache, String key, int size) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[size]);
        }
        editor.commit();
    }

    @Test
    public void diskCacheEvictsTheLeastRecentlyUsedPastItsSizeAndKeepsItsEntriesWhenReopened() throws Exception {
        File dir = folder.newFolder();
        // Version 1, one value per entry, a 100-byte limit: two 40-byte entries fit, and a third
        // would make 120, so the least recently used entry is evicted.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
        put(cache, "a", 40);
        put(cache, "b", 40);
        // Reading a makes it the most recently used, leaving b the oldest; the snapshot is closed
        // at once so it holds no file open.
        DiskLruCache.closeQuietly(cache.get("a"));
        put(cache, "c", 40);
        assertNull(cache.get("b"));
        // a and c remain, 40 + 40 = 80 bytes.
        assertEquals(80, cache.size());
        // An aborted edit leaves no entry, even after its stream was opened and closed.
        DiskLruCache.Editor aborted = cache.edit("d");
        aborted.newOutputStream(0).close();
        aborted.abort();
        assertNull(cache.get("d"));
        // A second open of the same directory reads the entries back, with a's length kept and
        // each value's file named key, a dot and the value index.
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 100);
        DiskLruCache.Snapshot a = reopened.get("a");
        assertEquals(40, a.getLength(0));
        a.close();
        assertEquals(new File(dir, "c.0"), reopened.getFile("c", 0));
    }

    /** What a load of ImageLoader tells its listener on the main thread: a picture's width, or an error code. */
    private static String load(String url) throws Exception {
        // A one-slot array the listener fills and awaited polls.
        String[] got = new String[1];
        ImageLoader.getInstance().load(url, into(got));
        return awaited(got);
    }

    /** A listener that keeps what it is told in got[0]. */
    private static ImageLoadListener into(String[] got) {
        return new ImageLoadListener() {
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                got[0] = "width " + bitmap.getWidth();
            }

            public void onDataLoaded(String u, byte[] data, File file) {
                got[0] = "data";
            }

            public void onFailed(VivoAdError error) {
                got[0] = "error " + error.getCode();
            }
        };
    }

    private static String awaited(String[] got) throws Exception {
        // Up to 400 tries of 25 ms, about 10 seconds; each idle runs what was posted to the main
        // looper, where the listener is called, and null comes back if nothing arrived in time.
        for (int i = 0; i < 400 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void aPictureLoadsFromTheDiskCacheAndAMissingOneOrAnEmptyUrlFails() throws Exception {
        // The caches must be open before putResource can store anything.
        ImageCache.getInstance().openCaches(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 picture saved as PNG, so a loaded width of 3 shows the picture came from the
        // cache.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertTrue(ImageCache.getInstance().putResource("http://127.0.0.1/pic.png", new ByteArrayInputStream(png.toByteArray())));
        assertEquals("width 3", load("http://127.0.0.1/pic.png"));
        // not kept: the requester asks for it with a hidden request method and fails
        assertEquals("error 40214", load("http://127.0.0.1/missing.png"));
        // An empty URL fails with its own code, 40219, not the missing picture's 40214.
        assertEquals("error 40219", load(""));
    }

    @Test
    public void anEmptyCachedResourceIsReadAsNoBytes() throws Exception {
        ImageCache.getInstance().openCaches(RuntimeEnvironment.getApplication());
        assertTrue(ImageCache.getInstance().putResource("http://127.0.0.1/empty", new ByteArrayInputStream(new byte[0])));
        byte[][] read = new byte[1][];
        // Read on another thread with a 2-second join, so a read that blocks fails the test
        // instead of hanging it; the daemon flag keeps a stuck thread from holding the JVM open.
        Thread reader = new Thread(() -> read[0] = ImageCache.getInstance().getBytes("http://127.0.0.1/empty"));
        reader.setDaemon(true);
        reader.start();
        reader.join(2000);
        assertFalse("still reading", reader.isAlive());
        // Zero bytes are read back as an empty array, not null.
        assertEquals(0, read[0].length);
    }

    @Test
    public void aLoadJoiningADownloadThatHasJustEndedIsStillAnswered() throws Exception {
        String url = "http://127.0.0.1/ended.png";
        ImageLoader loader = ImageLoader.getInstance();
        CountDownLatch held = new CountDownLatch(1);
        // Blocks the loader's handler until held counts down, so the steps below all happen before
        // the handler handles anything posted after this.
        ImageLoader.getHandler(loader).post(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ResourceLoadTask download = new ResourceLoadTask.Builder(url).build();
        // The download is put in the loader's cache as the one under way for url, so the
        // LoadRunnable joins it instead of starting its own.
        ImageLoader.getCache().put(url, download);
        String[] got = new String[1];
        new LoadRunnable(loader, url, into(got)).run();
        // the download ends before the join is handled, and its record goes after it
        download.notifyError(new VivoAdError("", 0));
        ImageLoader.getHandler(loader).post(() -> ImageLoader.getCache().remove(url));
        // Releases the handler; the joined load must report 40214, not the code 0 the download
        // ended with.
        held.countDown();
        assertEquals("error 40214", awaited(got));
    }

    @Test
    public void aPictureLoadWithAnEmptyUrlIsAnsweredOnce() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        // Each answer is recorded as url + bitmap, so "null" is the empty url with a null bitmap,
        // and one entry shows the listener was called once.
        ImageCache.getInstance().loadImage("", 1, (url, bitmap) -> answers.add(url + bitmap));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("null"), answers);
    }

    @Test
    public void urlParametersAreReplacedByTheNonEmptyValues() {
        Map<String, String> values = new LinkedHashMap<>();
        // ts has a value and replaces __TS__, x's empty value leaves __X__ as it was, and absent
        // has no placeholder in the URL so it changes nothing.
        values.put("ts", "123");
        values.put("x", "");
        values.put("absent", "1");
        assertEquals("http://h/r?ts=123&x=__X__", AdRequestInfo.replaceParams("http://h/r?ts=__TS__&x=__X__", values));
    }

    @Test
    public void thePrivacySwitchDecidesWhetherTheAndroidIdIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // DeviceInfoCache reads the Android id under a hidden settings name
        Settings.System.putString(app.getContentResolver(), StringDecryptor.decrypt2(new byte[]{}, 249), "a1b2c3");
        final boolean[] allowed = {false};
        // The controller reads allowed[0] on each call, so flipping it later changes the answer
        // without a new controller, which shows the id is checked on each call.
        PrivacyController.getInstance().setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseAndroidId() {
                return allowed[0];
            }
        });
        // Denied: an empty string, though the setting holds a value.
        assertEquals("", PrivacyController.getInstance().getAndroidIdValue());
        allowed[0] = true;
        assertEquals("a1b2c3", PrivacyController.getInstance().getAndroidIdValue());
    }

    @Test
    public void theMacAndLocationSlotsEachGiveTheirOwnValue() {
        Application app = RuntimeEnvironment.getApplication();
        // DeviceInfoCache asks for the location under a hidden permission name; with no fix it keeps a hidden text
        shadowOf(app).grantPermissions(StringDecoder.decode(new byte[]{}, 250));
        PrivacyController.getInstance().setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseMac() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }
        });
        // With no location fix the cache holds a fixed text; the location slot returns that same
        // text and the MAC slot something else, so neither slot gives the other's value.
        String location = DeviceInfoCache.getInstance().getLocation();
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 247), location);
        assertEquals(location, PrivacyController.getInstance().getLocationValue());
        assertNotEquals(location, PrivacyController.getInstance().getMacValue());
    }

    @Test
    public void aLocationRequestThatFailsStillAnswersWithNoLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // permission granted and location on, under hidden names; the location service's hidden name gives no service
        shadowOf(app).grantPermissions(StringDecryptor.decrypt2(new byte[0], 172));
        Settings.Secure.putInt(app.getContentResolver(), StringDecryptor.decrypt2(new byte[0], 249), 1);
        List<String> answers = new CopyOnWriteArrayList<>();
        // The listener is called before requestLocation returns, with no main-looper idle needed.
        LocationHelper.getInstance().requestLocation(app, location -> answers.add(String.valueOf(location)));
        assertEquals(Arrays.asList("null"), answers);
    }

    @Test
    public void twoLocationRequestsWaitingForTheSameFixAreBothAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StringDecryptor.decrypt2(new byte[0], 172));
        Settings.Secure.putInt(app.getContentResolver(), StringDecryptor.decrypt2(new byte[0], 249), 1);
        // the location service and a provider, under the hidden names the helper asks for
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The manager is registered on the base context under both names, so whichever name the
        // helper asks for gives the same shadowed manager.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[0], 125), manager);
        context.setSystemService(StringDecryptor.decrypt2(new byte[0], 140), manager);
        shadowOf(manager).setProviderEnabled(StringDecoder.decode(new byte[0], 198), true);
        shadowOf(manager).setProviderEnabled(StringDecoder.decode(new byte[0], 118), true);
        List<String> answers = new CopyOnWriteArrayList<>();
        // Both requests are made before any fix, so the one simulated fix, delivered by idling the
        // main looper, must answer both in order.
        LocationHelper.getInstance().requestLocation(app, location -> answers.add("first"));
        LocationHelper.getInstance().requestLocation(app, location -> answers.add("second"));
        shadowOf(manager).simulateLocation(new Location(StringDecoder.decode(new byte[0], 118)));
        shadowOf(Looper.getMainLooper()).idle();
        Field last = LocationHelper.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(LocationHelper.getInstance(), null); // the other cases have no fix kept
        assertEquals(Arrays.asList("first", "second"), answers);
    }

    @Test
    public void secboxPacksARequestAroundTheNativeCipherAndRefusesAMalformedPacket() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        // A fresh key packs and then unpacks the same JSON text, which must come back unchanged.
        byte[] key = cipher.generateKey();
        String packed = cipher.encryptStringToBase64("{\"a\":1}", key);
        assertEquals("{\"a\":1}", cipher.decryptString(packed, key));
        try {
            // Twenty zero bytes are not a packet the cipher made; the refusal carries error code
            // -21.
            cipher.decryptBytes(new byte[20], key);
            throw new AssertionError("a packet without its header was read");
        } catch (SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }

    @Test
    public void theOtherAdPlatformsAreNotTakenForTheOnesTheSdkWorksWith() {
        // In this run neither platform's version check matches and no splash SDK of the other
        // platform is found.
        assertFalse(KsSdkCheck.matchesVersion());
        assertFalse(TtSdkCheck.matchesVersion());
        assertFalse(ThirdPartySdkChecker.hasKsSplashSdk());
    }
}
