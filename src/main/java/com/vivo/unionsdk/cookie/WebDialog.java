/*
 * Shows a web page as the whole content of the host activity and lets that page call back into
 * native login, payment, cookie and process code. onCreate builds the views, configures the
 * WebView, reads the mode and start URL from params, and hands the URL to loadPage, which exposes
 * JsBridge only when isAllowedUrl accepts the URL. Navigations pass through
 * shouldOverrideUrlLoading, which keeps currentUrl up to date, and every bridge method except
 * close checks currentUrl again before acting. On destroy, reportCloseResult tells LoginManager or
 * PayManager how the flow ended, based on loginMode and loggedIn.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class WebDialog extends BaseDialog {

    /**
     * Start URL after loadPage appended its extra parameter; onVivoAccountLogout reuses it to put
     * the device cookies back after cookies are cleared.
     */
    private String url;
    private WebView webView;
    /**
     * Set only by the bridge login callback; reportCloseResult reads it so that a finished login
     * is not reported as failed on close.
     */
    private boolean loggedIn;
    /**
     * Set by JsBridge.clearHistory when the flag is not 0, and consumed by the next
     * doUpdateVisitedHistory call.
     */
    private boolean clearHistoryPending;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Volatile because the WebView client writes it on the UI thread while JavascriptInterface
     * methods, which run on a WebView background thread, read it for their URL check.
     */
    private volatile String currentUrl;
    /**
     * Starts as -1 (all bits set), which makes reportCloseResult do nothing; only 0 and 1 trigger
     * a close report.
     */
    private int loginMode = 0xFFFFFFFF;
    /**
     * When true, pressing back with no page history ends the process instead of just closing the
     * dialog.
     */
    private boolean killOnExit = false;

    public WebDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    // Static accessors used by the listeners and the JS bridge.
    public static ProgressBar getProgressBar(WebDialog dialog) {
        return dialog.progressBar;
    }

    public static TextView getErrorText(WebDialog dialog) {
        return dialog.errorText;
    }

    public static WebView getWebView(WebDialog dialog) {
        return dialog.webView;
    }

    public static Activity getLoginActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static Activity getLogoutActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static Activity getWebActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static String getUrl2(WebDialog dialog) {
        return dialog.url;
    }

    public static Activity getRestartActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static Activity getPluginActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static String getCurrentUrl(WebDialog dialog) {
        return dialog.currentUrl;
    }

    public static Activity getBrowserActivity(WebDialog dialog) {
        return dialog.activity;
    }

    public static boolean isClearHistoryPending(WebDialog dialog) {
        return dialog.clearHistoryPending;
    }

    public static String getAppId(WebDialog dialog) {
        return dialog.appId;
    }

    public static Activity getDownloadActivity(WebDialog dialog) {
        return dialog.activity;
    }

    /**
     * The setters return the value they store, so callers can assign and test in one expression.
     */
    public static String setCurrentUrl(WebDialog dialog, String url) {
        dialog.currentUrl = url;
        return url;
    }

    public static boolean isAllowedUrl(WebDialog dialog, String url) {
        return dialog.isAllowedUrl(url);
    }

    public static boolean setClearHistoryPending(WebDialog dialog, boolean pending) {
        dialog.clearHistoryPending = pending;
        return pending;
    }

    public static boolean setLoggedIn(WebDialog dialog, boolean loggedIn) {
        dialog.loggedIn = loggedIn;
        return loggedIn;
    }

    @Override
    public void onCreate() {
        // requestWindowFeature must run before setupView calls setContentView, and setupView must
        // run before setupWebView because it creates the WebView; loadPage comes last so the mode
        // and views already exist.
        super.onCreate();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupView();
        setupWebView();
        // An absent, empty or non-numeric value leaves loginMode at -1; for example "1" gives 1,
        // so closing later finishes an open payment.
        setLoginMode(params.get(StringDecryptor.decrypt2(new byte[]{}, 104)));
        loadPage(params.get(StringDecoder.decode(new byte[]{}, 188)));
        //是否退出后杀死进程
        if (!TextUtils.isEmpty(params.get(StringDecryptor.decrypt2(new byte[]{}, 47)))) {
            killOnExit = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 85)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history; the dialog is only left when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The close result is reported before the WebView is torn down, while loggedIn and
        // loginMode still hold the flow's final state.
        reportCloseResult();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void lockPortrait() {
        // Any exception from the orientation request is logged with its message and not passed on,
        // so the dialog still opens.
        try {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String mesaage = StringDecoder.decode(new byte[]{}, 61) + e.getMessage();
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 147), mesaage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    private void setupView() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so input fields in the page
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The error text is a full-size white overlay above the WebView, centred and hidden until
        // a main-frame load fails.
        errorText = new TextView(activity);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(errorText, textParams);
        String error = StringDecryptor.decrypt2(new byte[]{}, 29);
        errorText.setText(error);
        errorText.setBackgroundColor(Color.WHITE);
        errorText.setGravity(Gravity.CENTER);
        errorText.setVisibility(View.GONE);
        // While the error overlay is visible, this listener takes every touch, and on ACTION_UP it
        // hides the overlay and reloads; with the overlay hidden it returns false so the WebView
        // handles touches as usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getErrorText(WebDialog.this).getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getErrorText(WebDialog.this).setVisibility(View.GONE);
                    if (null != getWebView(WebDialog.this)) {
                        getWebView(WebDialog.this).reload();
                    }
                }
                return true;
            }
        });
        // A horizontal bar 2 dp high, added last so it draws above the WebView; the web clients
        // show it, hide it and set its progress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        int height = DensityUtil.dip2px(activity, 2);
        layout.addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        activity.setContentView(layout);
    }

    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // setCacheMode is called again below with LOAD_NO_CACHE, and the later call is the setting
        // that stays in effect.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setLoadsImagesAutomatically(true);
        String encoding = StringDecryptor.decrypt2(new byte[]{}, 224);
        ws.setDefaultTextEncodingName(encoding);
        ws.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        ws.setDomStorageEnabled(true);
        ws.setSavePassword(false);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three JavaScript interface names are removed from the WebView before any client or
        // bridge is attached.
        webView.removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 142));
        webView.removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 57));
        webView.removeJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 204));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The clear waits until the new page's history entry has been recorded, so it does
                // not run in the middle of a navigation; the flag is reset first so it fires once.
                if (isClearHistoryPending(WebDialog.this)) {
                    if (null != getWebView(WebDialog.this)) {
                        setClearHistoryPending(WebDialog.this, false);
                        getWebView(WebDialog.this).clearHistory();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String prefix = StringDecryptor.decrypt2(new byte[]{}, 36);
                String tag = StringDecoder.decode(new byte[]{}, 139);
                String message = prefix + url;
                LOG.d(tag, message);
                // The bar stays hidden until the next onPageStarted.
                getProgressBar(WebDialog.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(WebDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed sub-resources such as images or scripts are ignored; only a failed main
                // document swaps in the error page and overlay.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl(StringDecoder.decode(new byte[]{}, 43));
                getErrorText(WebDialog.this).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to handle the load itself.
                if (url == null) {
                    return false;
                }

                String prefix = StringDecryptor.decrypt2(new byte[]{}, 253);
                String message = prefix + url;
                LOG.d(StringDecoder.decode(new byte[]{}, 39), message);
                // http and https links are loaded by the dialog itself; any other scheme is handed
                // to the system as an Intent.
                if (URLUtil.isNetworkUrl(url)) {
                    // The host check here is UrlHostChecker's, not this class's isAllowedUrl; a
                    // rejected link is logged and dropped by returning true without loading
                    // anything.
                    if (!UrlHostChecker.isAllowedUrl(url)) {
                        String error = StringDecryptor.decrypt2(new byte[]{}, 22);
                        LOG.e(StringDecoder.decode(new byte[]{}, 118), error);
                        return true;
                    }
                    // currentUrl is set before loading, so bridge calls from the new page are
                    // checked against the link the user followed.
                    currentUrl = url;
                    String pageUrl = view.getUrl();
                    String pageTag = StringDecryptor.decrypt2(new byte[]{}, 109);
                    String pagePrefix = StringDecoder.decode(new byte[]{}, 131);
                    String pageMessage = pagePrefix + pageUrl;
                    LOG.d(pageTag, pageMessage);
                    // With no current page (for example on the first load), there is no page URL
                    // to pass along, so the plain load is used.
                    if (TextUtils.isEmpty(pageUrl)) {
                        view.loadUrl(url);
                    } else {
                        // Otherwise the current page's URL, after UrlHelpers.getPureUrl, goes into
                        // an extra request header; if building that fails, the plain load below is
                        // used instead.
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        try {
                            String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            String headerName = StringDecoder.decode(new byte[]{}, 14);
                            extraHeaders.put(headerName, pureUrl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            String errorTag = StringDecoder.decode(new byte[]{}, 5);
                            String errorMessage = StringDecoder.decode(new byte[]{}, 181);
                            LOG.d(errorTag, errorMessage, e);
                            view.loadUrl(url);
                        }
                    }
                    // True tells the WebView not to load the URL again, since loadUrl was already
                    // called above.
                    return true;
                } else {
                    // The Intent is built from a decoded action and the parsed URI; an exception,
                    // such as no app handling the scheme, is only logged, and true is still
                    // returned so the WebView never tries to load that scheme.
                    String action = StringDecoder.decode(new byte[]{}, 11);
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(action, uri);
                        getBrowserActivity(WebDialog.this).startActivity(intent);
                    } catch (Exception e) {
                        String errorMessage = e.getMessage();
                        String errorTag = StringDecoder.decode(new byte[]{}, 109);
                        LOG.d(errorTag, errorMessage);
                    }
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from the chrome client go straight to the bar.
                getProgressBar(WebDialog.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are passed to Helpers.openByBrowser; if the download URL is the page
                // being shown, the WebView steps back to the previous page.
                Helpers.openByBrowser(getDownloadActivity(WebDialog.this), url);
                if (TextUtils.equals(url, getWebView(WebDialog.this).getUrl())) {
                    getWebView(WebDialog.this).goBack();
                }
            }
        });
    }

    private void reportCloseResult() {
        // Only modes 0 and 1 report anything. Mode 0 without a login sends notifyLoginResult with
        // code 1, no user info and -1; mode 1 finishes the payment only when PayManager says one
        // is still in progress.
        if (loginMode == 0) {
            if (!loggedIn) {
                LoginManager.getInstance().notifyLoginResult(1, null, 0xFFFFFFFF);
            }
        } else {
            if (loginMode == 1) {
                if (PayManager.getInstance().isPaying()) {
                    PayManager.getInstance().finishPay((Context) activity);
                }
            }
        }
    }

    private void setLoginMode(String value) {
        try {
            // Integer.valueOf throws NumberFormatException for text such as "abc"; that is logged
            // at info level and loginMode keeps its last value.
            if (!TextUtils.isEmpty(value)) {
                loginMode = Integer.valueOf(value);
            }
        } catch (NumberFormatException tr) {
            String message = tr.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 36),
                    message);
        }
    }

    public void loadPage(String url) {
        // An empty URL leaves the WebView blank and the bridge unregistered.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The bridge is added only for an accepted URL, and before loadUrl, so the page can see it
        // from its first script.
        if (isAllowedUrl(url)) {
            String bridgeName = StringDecryptor.decrypt2(new byte[]{}, 3);
            if (webView != null) {
                webView.addJavascriptInterface(new JsBridge(), bridgeName);
                HashMap<String, String> extraParams = new HashMap<>();
                String paramValue = StringDecoder.decode(new byte[]{}, 66);
                String paramName = StringDecryptor.decrypt2(new byte[]{}, 180);
                extraParams.put(paramName, paramValue);
                // The URL with one extra query parameter becomes both url and currentUrl, and
                // device cookies are written for that exact URL before the load starts.
                String fullUrl = this.url = UrlHelpers.appendParams(url, extraParams);
                CookieHelper.addDeviceCookies(activity, fullUrl);
                currentUrl = this.url;
                webView.loadUrl(this.url);
            }
        } else {
            // For a URL that is not accepted, a bridge name is removed and nothing is loaded.
            String bridgeName = StringDecryptor.decrypt2(new byte[]{}, 179);
            if (webView != null) {
                webView.removeJavascriptInterface(bridgeName);
            }
        }
    }

    private boolean isAllowedUrl(String url) {
        String host;

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // URLUtil.isNetworkUrl accepts only http and https, so file, javascript or custom schemes
        // fail here.
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] accessHosts = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }

        host = uri.getHost();
        String prefix = StringDecryptor.decrypt2(new byte[]{}, 80);
        String prefixedHost = prefix + host;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 75),
                prefixedHost);
        // A host containing the decoded substring is rejected before the suffix check.
        if (host.contains(StringDecoder.decode(new byte[]{}, 68))) {
            return false;
        }

        // The URL is accepted only if the host ends with an entry in accessHosts; for example,
        // host "pay.a.com" matches entry "a.com".
        for (int i = 0; i < accessHosts.length; i++) {
            if (host.endsWith(accessHosts[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Methods exposed to page scripts. Every method but close first checks currentUrl with
     * isAllowedUrl and silently does nothing when it fails; any Throwable goes to CrashReporter
     * instead of back into JavaScript.
     */
    public class JsBridge {

        @JavascriptInterface
        public void close() {
            // close has no URL check, so any page loaded in the WebView can dismiss the dialog.
            WebDialog.this.close();
        }

        @JavascriptInterface
        public void clearHistory(final int flag) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }

                // Flag 0 clears history right away, posted to the WebView's thread because bridge
                // calls do not run there; any other flag defers the clear to the next
                // doUpdateVisitedHistory.
                if (flag == 0) {
                    if (null != getWebView(WebDialog.this)) {
                        getWebView(WebDialog.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getWebView(WebDialog.this).clearHistory();
                            }
                        });
                    }
                } else {
                    setClearHistoryPending(WebDialog.this, true);
                }
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int result, String tips, String orderNumber) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                PayManager.getInstance().setPayResult(result, tips, orderNumber);
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String accountInfo) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }

                // loggedIn is set before the close queued below, so reportCloseResult in onDestroy
                // does not also send a failed login.
                loggedIn = true;
                final String cookie = CookieHelper.getCookie2(accountInfo);
                final PluginInfo pluginInfo = CookieHelper.parseUserInfo(accountInfo);
                LoginManager.getInstance().setLoginResult(pluginInfo);
                PluginManager.getInstance().register(appId, pluginInfo, null);
                // Notifying success, storing the pay config and closing run on the UI thread;
                // saving the cookie runs separately on a worker thread, so the two may finish in
                // either order.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        LoginManager.getInstance().notifyLoginResult(0, pluginInfo, 0xFFFFFFFF);
                        PayManager.getInstance().setConfig(accountInfo);
                        WebDialog.this.close();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(getLoginActivity(WebDialog.this)).saveCookie(pluginInfo, cookie);
                    }
                });
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int showTips) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // Only showTips 1 acts: cookies are cleared, and if the WebView still exists the
                // device cookies for url are written back; other values do nothing.
                if (showTips == 1) {
                    clearAllCookie();
                    if (null != getWebView(WebDialog.this)) {
                        CookieHelper.addDeviceCookies(getLogoutActivity(WebDialog.this), getUrl2(WebDialog.this));
                    }
                }
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // Passing the URL check is enough to end the whole process.
                Helpers.killCurrentProcess();
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String openId, String tradeNo) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                String tag = StringDecryptor.decrypt2(new byte[]{}, 103);
                LOG.d(tag, StringDecoder.decode(new byte[]{}, 46)
                        + openId + StringDecoder.decode(new byte[]{}, 54) + tradeNo);
                // openId and tradeNo are only logged; finishPay receives just the activity.
                PayManager.getInstance().finishPay(getRestartActivity(WebDialog.this));
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String uid) {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                CookieHelper.syncCookies(getWebActivity(WebDialog.this), uid);
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log line is written even when the URL check then rejects the call.
                String tag = StringDecoder.decode(new byte[]{}, 47);
                String message = StringDecryptor.decrypt2(new byte[]{}, 168);
                LOG.e(tag, message);
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String idNumber, boolean isAdult) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 113),
                    StringDecryptor.decrypt2(new byte[]{}, 223));
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // The application context is passed on, not the activity.
                AntiAddictionManager.getInstance().doAntiAddiction(getPluginActivity(WebDialog.this).getApplicationContext(), idNumber, isAdult);
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isAllowedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    // A rejected URL or any Throwable returns an empty string; otherwise the value
                    // comes from PayCenter.getOpenUid.
                    return "";
                }
                return PayCenter.getInstance().getOpenUid();
            } catch (Throwable tr) {
                CrashReporter.getInstance().report(tr, true);
                return "";
            }
        }
    }

}
