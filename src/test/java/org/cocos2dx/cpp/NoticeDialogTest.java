/*
 * Checks that AppActivity's notice entry points fetch a notice configuration from a local
 * GameServer and show it through NoticeDialog. Each notice is shown in turn, and a notice already
 * seen is not shown again. notices() builds the JSON that the server publishes under each entry
 * point's name. shownNotice() runs the main looper until a dialog is showing.
 * NoticeDialog.instance is cleared before each run, because a dialog instance takes only one
 * configuration.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.model.bean.NoticeDialog;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class NoticeDialogTest {

    private ActivityController<AppActivity> game;
    private GameServer gameServer;

    @Before
    public void start() throws Exception {
        NoticeDialog.instance = null;
        gameServer = new GameServer();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // Points the activity at the local server, so each entry point fetches the page published
        // under its own method name.
        AppActivity.setGameSystemUrl(gameServer.url());
    }

    @After
    public void stop() {
        game.destroy();
        gameServer.stop();
    }

    /** A notice configuration in the shape NoticeDialog reads (its keys are the decoders' stand-in texts); a row's id is its offset unless a sixth value gives it. */
    private static String notices(Object[]... rows) throws Exception {
        // Rows are added in the order given. row[0] is stored under two keys, and every row gets
        // the fixed value "2" under the last key.
        JSONArray list = new JSONArray();
        for (Object[] row : rows) {
            list.put(new JSONObject().put(StringDecryptor.decrypt2(new byte[]{}, 5), row[0])
                    .put(StringDecryptor.decrypt2(new byte[]{}, 130), row[0])
                    .put(StringDecoder.decode(new byte[]{}, 184), row[1])
                    .put(StringDecryptor.decrypt2(new byte[]{}, 70), row[2])
                    .put(StringDecryptor.decrypt2(new byte[]{}, 126), row[3]).put(StringDecoder.decode(new byte[]{}, 215), row.length > 5 ? row[5] : row[3])
                    .put(StringDecryptor.decrypt2(new byte[]{}, 204), row[4])
                    .put(StringDecoder.decode(new byte[]{}, 57), "2"));
        }
        // The outer object nests the list one level down and adds one more top-level entry, whose
        // key comes from decrypt2 applied to these bytes.
        byte[] marker = {82, 67, 116, 77, 74, 85, 115, 70, 97, 104, 53, 51, 70, 72, 69, 61, 10};
        return new JSONObject().put(StringDecoder.decode(new byte[]{}, 129), new JSONObject().put(StringDecoder.decode(new byte[]{}, 188), list))
                .put(StringDecryptor.decrypt2(marker, 40), StringDecryptor.decrypt2(new byte[]{}, 73)).toString();
    }

    /** The notice dialog shown within a few seconds, or null. */
    private static Dialog shownNotice() throws Exception {
        // Up to 30 rounds, each advancing the main looper by 500 ms and sleeping 100 ms so work on
        // other threads can finish. Null means no dialog was showing after about 15 seconds of
        // looper time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The latest dialog may already have been dismissed, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString();
    }

    @Test
    public void noticesShowFromTheHighestIdAndTheButtonGoesOn() throws Exception {
        // Two notices with offsets 1 and 2 and no sixth value, so their ids are 1 and 2.
        gameServer.published.put("openActivityNotice", new JSONObject(notices(new Object[]{"a", "First", "text a", "1", "1001"},
                new Object[]{"b", "Second", "text b", "2", "1002"})));
        AppActivity.openActivityNotice();

        Dialog dialog = shownNotice();
        // "Second" has the higher id (2), so it is shown before "First".
        assertEquals("Second", title(dialog));
        assertEquals("text b", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertEquals("First", title(shownNotice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_notice_confirm).performClick();
        // Resetting clears the latest dialog, so shownNotice cannot return the one just confirmed.
        ShadowDialog.reset();

        // shown again: the once-only notice and today's are not
        NoticeDialog.instance = null;
        AppActivity.openActivityNotice();
        assertNull(shownNotice());
    }

    @Test
    public void theGameServersLoginAndGameNoticesOpenTheDialog() throws Exception {
        gameServer.published.put("getLoginNoticeConfig", new JSONObject(notices(new Object[]{"l", "Login", "text l", "1", "1001"})));
        gameServer.published.put("getGameNoticeConfig", new JSONObject(notices(new Object[]{"g", "Game", "text g", "1", "1001"})));
        AppActivity.getLoginNoticeConfig();
        assertEquals("Login", title(shownNotice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_notice_confirm).performClick();
        ShadowDialog.reset();
        // the dialog takes one configuration a run: a new run's
        NoticeDialog.instance = null;
        AppActivity.getGameNoticeConfig();
        assertEquals("Game", title(shownNotice()));
    }

    @Test
    public void aListWhoseHighestIdIsNoNoticesOffsetShowsNothing() throws Exception {
        // The sixth value gives this notice id 2 while its offset is 1, so the highest id matches
        // no notice's offset.
        gameServer.published.put("openActivityNotice", new JSONObject(notices(new Object[]{"a", "First", "text a", "1", "1001", "2"})));
        AppActivity.openActivityNotice();
        assertNull(shownNotice());
    }

    @Test
    public void anEmptyOrUnknownConfigurationShowsNothing() throws Exception {
        gameServer.published.put("openActivityNotice", new JSONObject());
        AppActivity.openActivityNotice();
        assertNull(shownNotice());
        NoticeDialog.instance = null;
        // Feeds an empty string straight to a fresh dialog, bypassing the server.
        NoticeDialog.getInstance().processNotices("");
        assertNull(shownNotice());
    }
}
