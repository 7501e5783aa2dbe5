/*
 * Tests the static methods AppActivity offers the engine, each run against an AppActivity that is
 * set up before and destroyed after every test with NativeEngine shadowed. Where a value comes
 * from outside the manifest, the test first writes it where the code reads it. Those places are a
 * saved config file in the files dir, Settings.Secure, MmkvStore, and the shadow package manager's
 * package info or meta-data. Further tests drive ChannelResolver on a zip whose archive comment
 * holds the channel, and CommandRunner on shell commands whose output comes back as a string.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;

import app.crypto.StringDecryptor;
import app.device2.CommandRunner;
import app.init.InitManager;
import app.sdk.channel.ChannelResolver;
import app.crypto.StringDecoder;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class CoreJobsTest {

    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    @Test
    public void theAppStartHandsTheRegisteredServicesTheirLifecycle() {
        // Setting up AppActivity is enough for InitManager's default instance to be marked
        // initialized.
        assertTrue(InitManager.getDefault().initialized);
    }

    @Test
    public void appInfoComesFromThePackageAndItsMetaData() {
        // The expected values are those of the test package's manifest as AppActivity reads them.
        assertEquals("com.ex.xmtg.bfxtg.vivo", AppActivity.getPkgName());
        assertEquals("Game", AppActivity.getAppName());
        assertEquals("1.0", AppActivity.getVerName());
        assertEquals("ch01", AppActivity.getChannel());
        assertEquals("ch01_app", AppActivity.getSubChannel());
        assertEquals("app-1", AppActivity.getAppid());
        assertEquals("cp-key-1", AppActivity.getAppKey());
        assertEquals("prj01", AppActivity.getPrjid());
        String uuid = AppActivity.getUuid();
        // 36 characters is the length of a UUID in hyphenated text form, and the second call
        // returns the same value.
        assertEquals(36, uuid.length());
        assertEquals(uuid, AppActivity.getUuid());
    }

    @Test
    public void serverValuesComeFromTheSavedConfigAndAMissingKeyGivesMinusOne() throws Exception {
        String tag = StringDecryptor.decrypt(new byte[]{}, 142);
        // The inner config is escaped as entities inside the tag, so the tag's text is itself XML
        // holding level 7 and audit 0. The file name comes from decrypt with 234.
        String xml = "<r><" + tag + ">&lt;c&gt;&lt;level&gt;7&lt;/level&gt;&lt;audit&gt;0&lt;/audit&gt;&lt;/c&gt;</" + tag + "></r>";
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), StringDecryptor.decrypt(new byte[]{}, 234)))) {
            out.write(xml.getBytes("UTF-8"));
        }

        // level is read as the int 7 and as the string "7". A missing key gives -1 as a number and
        // "" as a switch. Audit 0 reads as false, and the video logo reads true though the config
        // holds no such key.
        assertEquals(7, AppActivity.getServerValue("level"));
        assertEquals(-1, AppActivity.getServerValue("missing"));
        assertEquals("7", AppActivity.getConfigValue("level"));
        assertEquals("", AppActivity.getCustomSwitch("missing"));
        assertFalse(AppActivity.getAudit());
        assertTrue(AppActivity.getVideoLogo());
    }

    @Test
    public void switchesAreStoredAndReadBack() throws Exception {
        AppActivity.setHideAdFlag(3);
        AppActivity.setConsumeOrderSwitch(true);
        AppActivity.setKeyEnable(false);
        // EngineHost.settle runs after the three setters and before any getter.
        EngineHost.settle();

        assertEquals(3, AppActivity.getHideAdFlag());
        assertTrue(AppActivity.getConsumeOrderSwitch());
        assertFalse(AppActivity.getKeyEnable());
    }

    @Test
    public void deviceIdsComeFromTheSystemAndTheAppsStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The Android id is written under a key from the core library's StringDecoder. The value
        // 12 goes to MmkvStore, and getLsn returns it as the text "12" while getCLsn gives "0".
        Settings.Secure.putString(context.getContentResolver(),
                lib.core.common.util.text.StringDecoder.decode(new byte[]{}, 197), "a1b2c3");
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 229), 12);
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // The package's signatures are replaced by a single two-byte signature, which is the input
        // of the MD5 checked below.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2})};

        assertEquals("a1b2c3", AppActivity.getAndroidId());
        // The device name begins with Build.MANUFACTURER and ends with Build.MODEL.
        assertTrue(AppActivity.getDnid().startsWith(Build.MANUFACTURER));
        assertTrue(AppActivity.getDnid().endsWith(Build.MODEL));
        assertEquals("12", AppActivity.getLsn());
        assertEquals("0", AppActivity.getCLsn());
        // MD5 of the signature bytes 01 02
        assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", AppActivity.getSignature());
        // the phone's ids are only read up to Android 9
        assertEquals("", AppActivity.getImsi());
        assertEquals("", AppActivity.getImei());
        assertEquals("", AppActivity.getCity());
        String ip = AppActivity.getIp();
        // The IP is either empty or an address that is not loopback.
        assertTrue(ip.isEmpty() || !java.net.InetAddress.getByName(ip).isLoopbackAddress());
        assertEquals(0, AppActivity.getIsHarmonyOs());
    }

    @Test
    public void manifestSettingsAndTheAssetConfigAreRead() {
        // The keys are passed as literal text. getHostUrl returns the given fallback for a key it
        // lacks, and a missing asset file gives "".
        assertEquals("ch01", AppActivity.getConfigVigameValue("StringDecryptor.decrypt.126"));
        assertEquals("http://fallback", AppActivity.getHostUrl("missing", "http://fallback"));
        assertEquals("ch01_app", AppActivity.getNativeData("StringDecryptor.decrypt.111"));
        assertTrue(AppActivity.nativeGetConfigString().startsWith("{"));
        assertTrue(AppActivity.getAssetsFileData("privacy.html").length() > 0);
        assertEquals("", AppActivity.getAssetsFileData("missing.txt"));
    }

    @Test
    public void screenAndSystemQueriesAnswerFromTheActivity() throws Exception {
        android.view.View decor = controller.get().getWindow().getDecorView();
        assertFalse(AppActivity.checkHasCutout());
        // Before any cutout the safe rect is the whole decor view, written as left, top, right,
        // bottom.
        assertEquals("0,0," + decor.getWidth() + "," + decor.getHeight(), AppActivity.getScreenSafeRect());
        // a cutout 80 pixels deep along the top moves the safe area's top down by as much
        decor.getViewRootImpl().getInsetsController().getState().setDisplayCutout(new android.view.DisplayCutout(
                android.graphics.Insets.of(0, 80, 0, 0), null, new android.graphics.Rect(100, 0, 200, 80), null, null));
        // Requesting insets and settling lets the new cutout reach the activity before the checks.
        decor.requestApplyInsets();
        EngineHost.settle();
        assertTrue(AppActivity.checkHasCutout());
        assertEquals("0,80," + decor.getWidth() + "," + decor.getHeight(), AppActivity.getScreenSafeRect());
        // The OpenGL version is two dot-separated numbers. Elapsed realtime is non-negative and
        // does not fall between two calls.
        assertTrue(AppActivity.getOpenGLVersion().matches("\\d+\\.\\d+"));
        long elapsed = AppActivity.getElapsedRealtime();
        assertTrue(elapsed >= 0 && elapsed <= AppActivity.getElapsedRealtime());
        assertEquals(RuntimeEnvironment.getApplication(), AppActivity.getContext().getApplicationContext());
    }

    @Test
    public void modulesPermissionsToastAndTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppActivity.isExistModule("org.cocos2dx.cpp.AppActivity"));
        assertFalse(AppActivity.isExistModule("no.such.Module"));
        // CAMERA is denied until the shadow application grants it.
        assertFalse(AppActivity.grantedPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AppActivity.grantedPermission(Manifest.permission.CAMERA));

        AppActivity.showToast("hello");
        EngineHost.settle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        AppActivity.openDB();
        // openDB creates a database file named after the package with ".db" appended.
        assertTrue(context.getDatabasePath(context.getPackageName() + ".db").exists());

        android.os.Bundle meta = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        // The meta-data names this test class and its openDebugDialog method. showYXDebugDialog
        // reaches that method through them, which sets the flag.
        meta.putString("ReflectionBridge.class", CoreJobsTest.class.getName());
        meta.putString("ReflectionBridge.method", "openDebugDialog");
        AppActivity.showYXDebugDialog();
        assertTrue(debugDialogOpened);
    }

    /**
     * Static and set only by openDebugDialog; no test resets it.
     */
    private static boolean debugDialogOpened;

    public static void openDebugDialog() {
        debugDialogOpened = true;
    }

    @Test
    public void logLinesAreWrittenOnlyWhileLoggingIsOn() {
        // With the flag off, the first line is dropped. setDebug(true) turns logging back on, so
        // only "shown" is logged, under the tag prefixed by a StringDecoder string.
        AppActivity.setLogFlag(false);
        AppActivity.d("GameTag", "hidden");
        AppActivity.setDebug(true);
        AppActivity.d("GameTag", "shown");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(StringDecoder.decode(new byte[]{}, 61) + "GameTag");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
    }

    @Test
    public void theApkChannelDropsANumberSuffixAndRejectsLongNames() throws Exception {
        // "ch_12" reads as "ch" while channelName keeps "ch_12". "averylongname", 13 characters,
        // gives "".
        assertEquals("ch", ChannelResolver.getShared().readChannelFromFile(apkWithComment("ch_12")));
        assertEquals("ch_12", ChannelResolver.getShared().channelName);
        assertEquals("", ChannelResolver.getShared().readChannelFromFile(apkWithComment("averylongname")));
    }

    @Test
    public void aCommandWritingMuchToItsOutputEndsAndGivesAllOfIt() throws Exception {
        // seq prints 9 one-digit, 90 two-digit, 900 three-digit, 9000 four-digit and 20001
        // five-digit numbers, each followed by a newline. That gives 18 + 270 + 3600 + 45000 +
        // 120006 = 168894 characters. Running it in a FutureTask with a 10-second limit turns a
        // hang into a failure.
        FutureTask<String> run = new FutureTask<>(() -> CommandRunner.INSTANCE.execute(new String[]{"seq", "1", "30000"}));
        new Thread(run).start();
        assertEquals(168894, run.get(10, TimeUnit.SECONDS).length());
    }

    @Test
    public void theDefaultRunRunsTheCommandItIsGiven() throws Exception {
        // pwd prints the test's working directory followed by a newline.
        assertEquals(new File("").getAbsolutePath() + "\n", CommandRunner.INSTANCE.executeDefault("pwd"));
    }

    private static File apkWithComment(String comment) throws Exception {
        // Creates a temp zip with one empty entry named "a" and the given text as its archive
        // comment.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("a"));
            zip.setComment(comment);
        }
        return apk;
    }
}
