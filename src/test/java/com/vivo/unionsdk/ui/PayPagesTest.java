/*
 * Each test opens one page class inside DialogHostActivity, passing the class name and a string
 * map through the intent, and then inspects what the host shows. The pay tips are chosen by the
 * single map entry that tipType builds: a known value puts up a matching dialog, and an unknown
 * one finishes the host. The web-page tests reach the WebView as the first child of the page's
 * root view and call its WebViewClient directly through the Robolectric shadow.
 */
package com.vivo.unionsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.sdkplugin.dialog.PayDialogUi;
import com.vivo.sdkplugin.dialog.TipDialogUi;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.open.UnionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import app.crypto.StringDecryptor;

/** The pay pages and the web page, opened in their host as the SDK names them. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {

    /**
     * A UnionHost is constructed before the intent is built, and its instance is discarded.
     * setup() takes the host through create, start and resume, so the page is already up when the
     * activity is returned.
     */
    private static Activity open(Class<? extends BaseDialog> page, HashMap<String, String> params) {
        new UnionHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogHostActivity.class)
                .putExtra(DialogHostActivity.EXTRA_DIALOG, page.getName())
                .putExtra(DialogHostActivity.EXTRA_PARAMS, params);
        return Robolectric.buildActivity(DialogHostActivity.class, intent).setup().get();
    }

    /**
     * Builds a one-entry map. The key comes from decrypt2 with 191 and the value from decrypt2
     * with the given type, so tipType(78) and tipType(19) differ only in the value.
     */
    private static HashMap<String, String> tipType(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 191), StringDecryptor.decrypt2(new byte[]{}, type));
        return params;
    }

    @Test
    public void thePayConfirmTipOpensAndItsCancelClosesThePage() {
        Activity host = open(PayDialogUi.class, tipType(78));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PayDialogUi.PayConfirmDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());

        ((PayDialogUi.PayConfirmDialog) dialog).layout.getLeftButton().performClick();
        // UnionHost.settle runs between the click on the left button and the isFinishing check.
        UnionHost.settle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theLinkTipOpensAndAnUnknownTipClosesThePage() {
        open(PayDialogUi.class, tipType(19));
        assertEquals(PayDialogUi.LinkTipDialog.class, ShadowDialog.getLatestDialog().getClass());
        // Type 1 opens a second host in the same test, and that host is already finishing right
        // after setup.
        assertTrue(open(PayDialogUi.class, tipType(1)).isFinishing());
    }

    @Test
    public void theBlockingTipOpens() {
        open(TipDialogUi.class, new HashMap<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(TipDialogUi.TipDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theWebPageOpensWithItsWebView() {
        Activity host = open(WebDialog.class, new HashMap<>());
        // Under android.R.id.content the first child is the page's root view, and that root's
        // first child is the WebView.
        ViewGroup page = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof WebView);
    }

    @Test
    public void theWebPageDoesNotLoadALinkToAHostOffItsList() {
        Activity host = open(WebDialog.class, new HashMap<>());
        ViewGroup page = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView view = (WebView) page.getChildAt(0);
        // true: the WebView does not load it (the page it shows keeps its own address and bridge)
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/page.html"));
    }

    @Test
    public void aPartOfTheWebPageThatFailsLeavesThePageShown() {
        Activity host = open(WebDialog.class, new HashMap<>());
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The URL loaded at setup is recorded so it can be compared after the error. The proxy
        // answers false to isForMainFrame and null to every other method, so the request reads as
        // a sub-resource. The error object itself is passed as null.
        String shown = shadowOf(view).getLastLoadedUrl();
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(view).getWebViewClient().onReceivedError(view, image, null);
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
    }
}
