package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import app.crypto.StringDecryptor;
import app.init.InitManager;
import app.sdk.channel.ChannelResolver;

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
        assertTrue(InitManager.getDefault().initialized);
    }

    @Test
    public void appInfoComesFromThePackageAndItsMetaData() {
        assertEquals("com.ex.xmtg.bfxtg.vivo", AppActivity.getPkgName());
        assertEquals("Game", AppActivity.getAppName());
        assertEquals("1.0", AppActivity.getVerName());
        assertEquals("ch01", AppActivity.getChannel());
        assertEquals("ch01_app", AppActivity.getSubChannel());
        assertEquals("app-1", AppActivity.getAppid());
        assertEquals("cp-key-1", AppActivity.getAppKey());
        String uuid = AppActivity.getUuid();
        assertEquals(36, uuid.length());
        assertEquals(uuid, AppActivity.getUuid());
    }

    @Test
    public void serverValuesComeFromTheSavedConfigAndAMissingKeyGivesMinusOne() throws Exception {
        String tag = StringDecryptor.decrypt(new byte[]{}, 142);
        String xml = "<r><" + tag + ">&lt;c&gt;&lt;level&gt;7&lt;/level&gt;&lt;audit&gt;0&lt;/audit&gt;&lt;/c&gt;</" + tag + "></r>";
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), StringDecryptor.decrypt(new byte[]{}, 234)))) {
            out.write(xml.getBytes("UTF-8"));
        }

        assertEquals(7, AppActivity.getServerValue("level"));
        assertEquals(-1, AppActivity.getServerValue("missing"));
        assertFalse(AppActivity.getAudit());
        assertTrue(AppActivity.getVideoLogo());
    }

    @Test
    public void switchesAreStoredAndReadBack() throws Exception {
        AppActivity.setHideAdFlag(3);
        AppActivity.setConsumeOrderSwitch(true);
        AppActivity.setKeyEnable(false);
        EngineHost.settle();

        assertEquals(3, AppActivity.getHideAdFlag());
        assertTrue(AppActivity.getConsumeOrderSwitch());
        assertFalse(AppActivity.getKeyEnable());
    }

    @Test
    public void theApkChannelDropsANumberSuffixAndRejectsLongNames() throws Exception {
        assertEquals("ch", ChannelResolver.getShared().readChannelFromFile(apkWithComment("ch_12")));
        assertEquals("ch_12", ChannelResolver.getShared().channelName);
        assertEquals("", ChannelResolver.getShared().readChannelFromFile(apkWithComment("averylongname")));
    }

    private static File apkWithComment(String comment) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("a"));
            zip.setComment(comment);
        }
        return apk;
    }
}
