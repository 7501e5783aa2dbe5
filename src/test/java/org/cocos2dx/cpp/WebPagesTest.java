/*
 * Checks the pages the game opens in WebViewActivity, and helpers around them, under Robolectric.
 * Each test builds a game activity; a page is built only from the intent that activity started,
 * read by openedPage() after the engine host settles. stop() destroys whatever page is open and
 * then the game. closePage() destroys the page and pauses and resumes the game before the next
 * page is opened. Other tests cover the URL builder, deep links, the exit dialog and the
 * notification settings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;
import com.peldanex.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.signing.RemoteSettings;
import app.dialog.ExitDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngine.class)
public class WebPagesTest {

    private ActivityController<AppActivity> game;
    /**
     * Null until a test opens a page, and reset to null by closePage(), so stop() destroys a page
     * only when one is open.
     */
    private ActivityController<WebViewActivity> page;

    @Before
    public void start() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        if (page != null) {
            page.destroy();
        }
        game.destroy();
    }

    /** The screen the last call started, opened as Android opens it. */
    private WebViewActivity openedPage() throws Exception {
        EngineHost.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the started intent names WebViewActivity, so a call that opens any other
        // screen is caught here.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page is created from that same intent, so the extras the game put in reach the
        // page's setup.
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return page.get();
    }

    /** Closes the page: the game is in front again. */
    private void closePage() {
        page.destroy();
        page = null;
        game.pause().resume();
    }

    private static String loaded(WebViewActivity activity) {
        // Reads the last URL loaded by the web view with id bub, as recorded by its Robolectric
        // shadow.
        return shadowOf((WebView) activity.findViewById(R.id.bub)).getLastLoadedUrl();
    }

    @Test
    public void openInnerUrlShowsTheGivenPage() throws Exception {
        AppActivity.openInnerUrl("file:///android_asset/agreement.html");
        assertEquals("file:///android_asset/agreement.html", loaded(openedPage()));
    }

    @Test
    public void privacyAndAgreementOpenTheirSettingsPages() throws Exception {
        AppActivity.openYszc();
        assertEquals("file:///android_asset/privacy.html", loaded(openedPage()));
        closePage();
        // no company's own agreement is set: the common one
        AppActivity.openUserAgreementNoCompany();
        assertEquals("file:///android_asset/agreement.html", loaded(openedPage()));
    }

    @Test
    public void aTitleGivenIsShownAndAPageWithoutAddressCloses() throws Exception {
        AppActivity.openActivityWeb("http://127.0.0.1:1/a", "Events");
        assertEquals("Events", ((TextView) openedPage().findViewById(R.id.dal)).getText().toString());
        closePage();
        // A null address still opens the page, but the page is already finishing after setup.
        AppActivity.openInnerUrl(null);
        assertTrue(openedPage().isFinishing());
    }

    @Test
    public void aPageOpenedWithoutItsModelLoadsItsAddress() {
        // Built straight from an intent holding only the address extra, without the game; the page
        // still loads that address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("StringDecryptor.decrypt2.182", "file:///android_asset/agreement.html");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals("file:///android_asset/agreement.html", loaded(page.get()));
    }

    @Test
    public void theBridgeAnswersThePagesOfTheOpenedHostOnly() throws Exception {
        AppActivity.openActivityPage();
        WebViewActivity activity = openedPage();
        WebView view = activity.findViewById(R.id.bub);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The bridge object is fetched under the name the web view registered it with.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("StringDecoder.decode.68");
        // While the page's own address is the one loading, giveReward sets the result code to 2.
        client.onPageStarted(view, loaded(activity), null);
        bridge.giveReward("10");
        assertEquals(2, shadowOf(activity).getResultCode());
        // a link takes the page to another host
        client.onPageStarted(view, "https://example.org/page.html", null);
        bridge.jumpTo("shop");
        bridge.openWeb("https://example.org/other.html");
        // Once another host has started loading, jumpTo and openWeb leave the result code at 2 and
        // start no activity.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDownloadPromptLeftWithTheBackKeyPromptsAgainForTheNextDownload() throws Exception {
        AppActivity.openInnerUrl("file:///android_asset/agreement.html");
        DownloadListener downloads = shadowOf((WebView) openedPage().findViewById(R.id.bub)).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/a.apk", null, null, null, 1);
        Dialog first = ShadowDialog.getLatestDialog();
        first.onBackPressed();
        // The main looper is idled so the back press has been handled before the second download
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://127.0.0.1:1/b.apk", null, null, null, 1);
        // The second download shows a new prompt rather than reusing the first one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSettingsPagesOpenWithTheirParameterInTheQuery() throws Exception {
        AppActivity.openActivityPage();
        assertEquals("file:///android_asset/activity_page.html", loaded(openedPage()));
        closePage();
        // The activity page has no parameter; feedback appends the given query, and the integral
        // page puts the user id under userId.
        AppActivity.openFeedback("from=menu");
        assertEquals("file:///android_asset/feedback.html?from=menu", loaded(openedPage()));
        closePage();
        AppActivity.openNewIntegralActivity("user1");
        assertEquals("file:///android_asset/integral.html?userId=user1", loaded(openedPage()));
    }

    @Test
    public void aParameterIsAddedToTheAddressOrTakesItsPlace() {
        // A parameter is appended with ? or &. A bare value with a space is encoded under param, a
        // full URL replaces the address, an empty parameter leaves the address as it is, and a
        // null address gives null.
        assertEquals("http://h/f?a=1", RemoteSettings.buildUrl("http://h/f", "a=1"));
        assertEquals("http://h/f?x=2&a=1", RemoteSettings.buildUrl("http://h/f?x=2", "a=1"));
        assertEquals("http://h/f?param=a%20b", RemoteSettings.buildUrl("http://h/f", "a b"));
        assertEquals("http://o/q", RemoteSettings.buildUrl("http://h/f", "http://o/q"));
        assertEquals("http://h/f", RemoteSettings.buildUrl("http://h/f", ""));
        assertNull(RemoteSettings.buildUrl(null, null));
    }

    @Test
    public void aDeepLinkOpensOnlyWhenAnAppTakesIt() throws Exception {
        // With no app taking the scheme, the call returns 0.
        assertEquals(0, AppActivity.openDeepLink("game://x"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("game");
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName handler = new ComponentName("other.app", "other.app.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
        // Once another app's activity is registered for views with both schemes, the call returns
        // 1 and starts a view of the given link.
        assertEquals(1, AppActivity.openDeepLink("game://x"));
        assertEquals(Uri.parse("game://x"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // the payment app's start link, from the asset dp.txt
        assertEquals(1, AppActivity.openZfbDp());
        assertEquals(Uri.parse("alipays://platformapi/startapp"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void theExitDialogRecordsTheExitAndCloses() {
        ExitDialog dialog = new ExitDialog(game.get(), 0);
        dialog.show();
        // Counts the analytics events sent so far, so the assert after the click proves at least
        // one more was sent.
        int sent = MobclickAgent.sent.size();

        // The button with id xkj records the exit and closes the dialog.
        dialog.findViewById(R.id.xkj).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(MobclickAgent.sent.size() > sent);
    }

    @Test
    public void notificationSettingsOpenForThisApp() {
        // Returns true and starts a settings intent whose data names this app's package.
        assertTrue(AppActivity.openNotificationSettings());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the pay agent's settings page of this app (its action is a hidden text)
        assertTrue(intent.getDataString().contains("com.ex.xmtg.bfxtg.vivo"));
    }
}
