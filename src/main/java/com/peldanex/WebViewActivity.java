/*
 * Shows one web page full-screen: either HTML text taken from bundled assets under a config key
 * chosen by the intent's model extra, or the address passed in the launching intent. onCreate
 * configures the WebView, picks the content and wires the retry view. Only when no bundled HTML is
 * shown does it attach the page client, chrome client, download listener and JsBridge. The page
 * client records each started address in pageUrl and drives errorState and the loading and error
 * views, and JsBridge compares pageUrl with startUrl before acting. File chooser requests wait in
 * filePathCallback until onActivityResult answers them, and downloads pass through a confirm
 * dialog into TaskManager.
 */
package com.peldanex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ex.xmtg.bfxtg.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.core.bridge.AppBridge;
import app.model.ShareInfo;
import app.update.download.TaskManager;
import app.util2.AssetBundleLoader;
import app.util2.Base64Strings;
import app.util2.LogUtils;
import app.config.access.ConfigAccessor;

public class WebViewActivity extends Activity
{

    /**
     * Bundled page text. It stays empty when the model matches no config key or the lookup yields
     * nothing, and then onCreate falls back to the URL extra and attaches the clients.
     */
    public String htmlData = "";

    // The address the screen was opened at and the page now shown: the bridge answers pages of the former's host only
    public String startUrl;
    /**
     * Written on the UI thread by onPageStarted and read by JsBridge methods, which WebView runs
     * on its own background thread, so the field is volatile to make the latest value visible
     * there.
     */
    public volatile String pageUrl;

    public WebView webView;
    /**
     * Error panel holding retryView. It starts hidden, is hidden again on every page start and
     * navigation, and is shown when errorState is 1.
     */
    public RelativeLayout loadingLayout;
    /**
     * Progress indicator shown while a page loads and hidden when it finishes or fails. Each use
     * is null-checked because the layout lookup may not find it.
     */
    public View loadingView = null;
    public TextView retryView;

    /**
     * Pending answer for a page's file input. onShowFileChooser stores it and onActivityResult
     * delivers to it and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Latest load percentage reported by onProgressChanged, from 0 to 100.
     */
    public int progress;

    // 1 after a page load error, 0 otherwise
    public int errorState = 0;

    /**
     * Starts the system chooser for the decoded action, category and MIME type. Request code
     * 0x9001 (36865) is the value onActivityResult matches before it answers the page.
     */
    public final void launchFileChooser()
    {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 166));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 145));
        intent.setType(StringDecryptor.decrypt2(new byte[]{}, 0));
        startActivityForResult(
                Intent.createChooser(intent, StringDecryptor.decrypt2(new byte[]{}, 91)), 0x9001);
    }

    /**
     * Handles three cases. On OK for request 0x9001 with a callback waiting, it delivers a
     * one-element array. On cancel it delivers null so the page sees the picker closed. Any other
     * result code returns without touching the callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String msg = StringDecryptor.decrypt2(new byte[]{}, 91) + requestCode + StringDecryptor.decrypt2(new byte[]{}, 231);
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 98), msg);

        if (resultCode == RESULT_OK)
        {
            // An OK result for another request code, or with no callback waiting, returns early
            // and leaves filePathCallback as it is.
            if (requestCode != 0x9001 || filePathCallback == null)
            {
                return;
            }
            // When the picker returns no intent or no URI, the page receives an array holding a
            // single null entry.
            Uri result = (data == null ? null : data.getData());
            filePathCallback.onReceiveValue(new Uri[]{result});
        }
        else
        {
            if (resultCode != RESULT_CANCELED)
            {
                return;
            }
            if (filePathCallback == null)
            {
                return;
            }
            filePathCallback.onReceiveValue(null);
        }

        // Reached only after a value has been delivered. Clearing the field keeps a later result
        // from answering the same callback a second time.
        filePathCallback = null;
    }

    /**
     * Closes the screen at once instead of stepping back through WebView history. The Back key,
     * the close button and the bridge's goback all come here.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    public void onCloseButtonClick(View v)
    {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.yv0);
        this.loadingView = this.findViewById(R.id.rv4);
        this.loadingLayout = (RelativeLayout) this.findViewById(R.id.l6t);
        this.retryView = (TextView) this.findViewById(R.id.zki);
        this.loadingLayout.setVisibility(View.GONE);

        // The loading text is replaced only when the device language differs from the decoded
        // language code.
        TextView loadingText = (TextView) findViewById(R.id.loading_text_id);
        if (loadingText != null)
        {
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 230)))
            {
                loadingText.setText(StringDecoder.decode(new byte[]{}, 25));
            }
        }

        webView = (WebView) findViewById(R.id.bub);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the hosted pages. File and content access
        // stay on, while cross-origin access from file URLs stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);
        // The settings calls are gated by API level. Mixed content mode 0 is
        // MIXED_CONTENT_ALWAYS_ALLOW (API 21+), and Safe Browsing exists from API 26.
        int osVer = Build.VERSION.SDK_INT;
        if (osVer >= 21)
        {
            webSettings.setMixedContentMode(0);
        }
        if (osVer >= 26)
        {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 182));
        String model = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 151));
        String title = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 33));
        // startUrl keeps the URL extra even when bundled HTML is shown instead, and JsBridge
        // measures every page against it.
        this.startUrl = url;

        // Locks portrait for one decoded model value. Any exception from the request is ignored,
        // so creation continues.
        if (TextUtils.equals(model, StringDecoder.decode(new byte[]{}, 139)))
        {
            try
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            catch (Exception ignore)
            {
            }
        }

        // Built-in zoom is turned on only for two decoded title values and off for every other
        // title, including a missing one.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder.decode(new byte[]{}, 194)) ||
                title.equals(StringDecryptor.decrypt2(new byte[]{}, 209))))
        {
            webSettings.setBuiltInZoomControls(true);
        }
        else
        {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {

        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Worked example: a width of 1080px gives 1080/860 = 1.2558, which rounds to 1.26 and
            // is capped to 1.0, so the zoom is 230. A width of 720px gives 0.8372, which rounds to
            // 0.84, and 230 × 0.84 = 193.2 is truncated to 193.
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 30)))
            {
                // Scale text relative to an 860px reference width, capped at 1.0
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float widthRatio = metrics.widthPixels / 860f;

                // A BigDecimal built from a float carries the float's exact binary value, and
                // setScale then rounds it half-up to two decimals.
                double fx = new BigDecimal(widthRatio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                fx = Math.min(fx, 1.0);
                webSettings.setTextZoom((int) (230 * fx));
            }
        }

        this.htmlData = "";
        try
        {
            String prefKey = "";
            // Only two decoded model values map to a config key. Any other model, or none, leaves
            // prefKey empty, so no asset lookup happens and the URL path is used.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 203), model))
            {
                prefKey = StringDecoder.decode(new byte[]{}, 137);
            }
            else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 48), model))
            {
                prefKey = StringDecoder.decode(new byte[]{}, 221);
            }
            LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 36) + prefKey);

            if (!TextUtils.isEmpty(prefKey))
            {
                // The config text names the load type passed to AssetBundleLoader, and only the
                // first returned string is used.
                String loadType = ConfigAccessor.shared().getText(prefKey);
                LogUtils.logD(StringDecoder.decode(new byte[]{}, 16), StringDecryptor.decrypt2(new byte[]{}, 229) + loadType);
                List<String> xxx = AssetBundleLoader.loadStringsForMode(AppBridge.getInstance().getContextOrApp(), "", loadType);
                if (xxx != null && xxx.size() > 0)
                {
                    htmlData = xxx.get(0); 
                    // Outside load mode 3 the first entry is Base64-decoded twice. In mode 3 it is
                    // used as stored. If decoding throws, htmlData keeps the raw entry assigned
                    // just above, because the catch does not reset it.
                    if(AssetBundleLoader.getLoadMode() != 3) {
                        
						htmlData = Base64Strings.decodeString(Base64Strings.decodeString(xxx.get(0)));
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Catching Throwable covers failures from the config, the loader and the decoder
            // alike, so they all end in the same fallback.
            e.printStackTrace();
        }

        String xxxMsg = StringDecryptor.decrypt2(new byte[]{}, 230) + htmlData.length();
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 189), xxxMsg);
        // Bundled HTML takes precedence over the URL extra
        if (!TextUtils.isEmpty(htmlData))
        {
            // No page client is attached in this branch, so onPageFinished will not run to hide
            // the loading view, and it is hidden here instead.
            if (this.loadingView != null)
            {
                this.loadingView.setVisibility(View.GONE);
            }
            // Loads with an empty base URL, a decoded MIME type and encoding, and no history URL.
            webView.loadDataWithBaseURL("", htmlData, StringDecryptor.decrypt2(new byte[]{}, 71),
                    StringDecryptor.decrypt2(new byte[]{}, 213), null);
        }
        else
        {
            if (url != null)
            {
                webView.loadUrl(url);
            }
            else
            {
                // With neither HTML nor a URL, a toast is shown in one of two decoded languages
                // and the screen finishes. finish() does not return early, so the rest of onCreate
                // still runs.
                Toast.makeText(
                        this,
                        (getResources().getConfiguration().locale.getLanguage()
                                .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 238)) ?
                                StringDecoder.decode(new byte[]{}, 24) :
                                StringDecoder.decode(new byte[]{}, 176)),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        String msgUrl = StringDecoder.decode(new byte[]{}, 74) + url;
        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 97), msgUrl);

        // Retry fades the view in over 300 ms and hides the error panel. With a non-empty url it
        // also shows the loading view, clears errorState and reloads the original url rather than
        // pageUrl. Clearing errorState first keeps onPageFinished from reopening the panel after a
        // good reload.
        this.retryView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (null != WebViewActivity.this.webView)
                {
                    WebViewActivity.this.loadingLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url))
                    {
                        if (WebViewActivity.this.loadingView != null)
                        {
                            WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
                        }
                        WebViewActivity.this.errorState = 0;
                        WebViewActivity.this.webView.loadUrl(url);
                    }
                }
            }
        });

        // Bundled HTML runs without these, so it has no bridge, download prompt, file chooser,
        // alert dialog or errorState tracking.
        if (TextUtils.isEmpty(htmlData))
        {
            webView.setWebViewClient(new WebViewPageClient());
            webView.setWebChromeClient(new WebViewChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // The bridge is exposed to page scripts under a decoded object name.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 68));
        }

        // The title extra is shown here. onReceivedTitle replaces it with the page title only when
        // the extra is null or empty.
        if (title != null)
        {
            TextView titleTxtView = (TextView) findViewById(R.id.dal);
            titleTxtView.setText(title);
        }
        // When any model is given, the button is removed from its parent. The WebView is then laid
        // out to fill the space below the vjo view with zero margins.
        if (model != null)
        {
            ImageButton ibtnvipset = (ImageButton) this.findViewById(R.id.q8o);
            if (ibtnvipset != null)
            {
                ViewGroup parent = (ViewGroup) ibtnvipset.getParent();
                if (parent != null)
                {
                    parent.removeView(ibtnvipset);
                }
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                p.addRule(RelativeLayout.BELOW, R.id.vjo);
                p.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(p);
            }
        }
    }

    /**
     * Finishes with result code 2 and no extras. giveReward uses the same code but adds the reward
     * string.
     */
    public void onFreegetButtonClick(View v)
    {
        setResult(2);
        finish();
    }

    /**
     * The Back key is consumed and routed to onBackPressed, and every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class WebViewChromeClient extends WebChromeClient
    {

        public WebViewChromeClient()
        {
        }

        /**
         * Shows page alerts in a dialog whose title and button label depend on the device
         * language. result.confirm() runs right after show(), so the script continues without
         * waiting for the user. Returning true stops WebView from showing its own alert.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            String txt = StringDecoder.decode(new byte[]{}, 103) + message;
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 228), txt);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecryptor.decrypt2(new byte[]{}, 189);
            String okLabel = StringDecryptor.decrypt2(new byte[]{}, 2);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 151)))
            {
                title = StringDecryptor.decrypt2(new byte[]{}, 65);
                okLabel = StringDecryptor.decrypt2(new byte[]{}, 174);
            }
            builder.setTitle(title).
                    setMessage(message).
                    setPositiveButton(okLabel, null);

            // The key listener returns true for every key, so Back cannot close the dialog.
            // Together with setCancelable(false), only the positive button, whose null listener
            // just dismisses, closes it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener()
            {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    String txt = StringDecoder.decode(new byte[]{}, 156) + keyCode + StringDecoder.decode(new byte[]{}, 157) + event;
                    LogUtils.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 118), txt);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            String msg = StringDecoder.decode(new byte[]{}, 131) + newProgress;
			LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 165), msg);

            WebViewActivity.this.progress = newProgress;
        }

        /**
         * The title extra is re-read on each call, so an empty extra lets every new page title
         * replace the header text.
         */
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            String msg = StringDecoder.decode(new byte[]{}, 97) + title;
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 149), msg);
            String titleMsg = WebViewActivity.this.getIntent().
                    getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 33));
            TextView titleTxtView = (TextView) findViewById(R.id.dal);
            if (titleMsg == null || titleMsg.length() == 0)
            {
                titleTxtView.setText(title);
            }
        }

        /**
         * Stores the callback and opens the chooser, ignoring fileChooserParams, so accept types
         * and multiple selection are not passed on. Returning true tells WebView the callback will
         * be answered later.
         */
        @SuppressLint(value = "NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams)
        {

            String txt = StringDecoder.decode(new byte[]{}, 42);
            String tipMessage = StringDecryptor.decrypt2(new byte[]{}, 190);
			LogUtils.logDebugTraced(txt, tipMessage);

            WebViewActivity.this.filePathCallback = filePathCallback;

            launchFileChooser();
            return true;
        }
    }

    public class WebViewPageClient extends WebViewClient
    {

        public WebViewPageClient()
        {
        }

        // Logs the error; the page load is then cancelled, as WebViewClient does
        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handle, SslError error)
        {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 9) + error;
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 209), msg);
            super.onReceivedSslError(webview, handle, error);
        }

        /**
         * Addresses starting with either decoded prefix stay in the WebView by returning false.
         * Any other address is sent to an external activity with a decoded action. The error panel
         * is hidden on every navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 46) + url;
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 138), msg);
            WebViewActivity.this.loadingLayout.setVisibility(View.GONE);

            if (url.startsWith(StringDecryptor.decrypt2(new byte[]{}, 144)) ||
                    url.startsWith(StringDecoder.decode(new byte[]{}, 161)))
            {
                return false;
            }

            // Other schemes are handed to an external activity
            Uri uri;
            try
            {
                uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 246), uri);
                WebViewActivity.this.startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                // If parsing or starting the activity throws, for example when nothing handles the
                // intent, returning false lets the WebView try the address itself.
                return false;
            }
        }


        /**
         * The error panel is shown again when errorState is 1. The follow-up loads in
         * onReceivedError fire onPageStarted, which hides the panel, and this restores it once
         * they finish.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decrypt2(new byte[]{}, 116));
            if (WebViewActivity.this.loadingView != null)
            {
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (WebViewActivity.this.errorState == 1 && WebViewActivity.this.loadingLayout != null)
            {
                WebViewActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * pageUrl is updated before anything else, so bridge calls from the new page are checked
         * against its own address. The error panel is hidden and the loading view is shown for the
         * new load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            WebViewActivity.this.pageUrl = url;
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 153));
            WebViewActivity.this.loadingLayout.setVisibility(View.GONE);

            if (WebViewActivity.this.loadingView != null)
            {
                WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This older overload marks the failure. errorState is set before the two replacement
         * loads so that their onPageFinished calls put the error panel back. It then loads one
         * decoded address through view and one built from two decoded parts through the webView
         * field, and shows the panel right away.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 23) + description;
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 209), msg);

            String urlMsg = StringDecryptor.decrypt2(new byte[]{}, 107) + failingUrl;
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 202), urlMsg);

            WebViewActivity.this.errorState = 1;
            if (WebViewActivity.this.loadingView != null)
            {
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
            }

            if (view != null)
            {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 6));
                WebViewActivity.this.webView.loadUrl(StringDecryptor.decrypt2(new byte[]{}, 24) + StringDecoder.decode(new byte[]{}, 149));
            }
            if (WebViewActivity.this.loadingLayout != null)
            {
                WebViewActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This API 23+ overload only logs the error and the request, including each header. It
         * leaves errorState and the views alone.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            if (error != null)
            {
                String msg = StringDecryptor.decrypt2(new byte[]{}, 160) + error.getErrorCode() + StringDecryptor.decrypt2(new byte[]{}, 175) + error.getDescription();
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 99), msg);
            }
            if (request != null)
            {
                String urlMsg = StringDecoder.decode(new byte[]{}, 247) + request.getUrl();
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 233), urlMsg);
                String methodMsg = StringDecoder.decode(new byte[]{}, 48) + request.getMethod();
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 1), methodMsg);
                Map<String, String> requestHeaders = request.getRequestHeaders();
                for (Map.Entry<String, String> entry : requestHeaders.entrySet())
                {
                    String headerMsg = StringDecryptor.decrypt2(new byte[]{}, 53) + entry.getKey() + StringDecoder.decode(new byte[]{}, 117) + entry.getValue();
                    LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 155), headerMsg);
                }
            }
        }

        /**
         * HTTP error responses are only logged, along with the status, reason and URL when
         * present. The page keeps whatever it received.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response)
        {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 104), StringDecryptor.decrypt2(new byte[]{}, 214));

            if (response != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                String statusMsg = StringDecoder.decode(new byte[]{}, 217) + response.getStatusCode();

                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 200), statusMsg);
                String reasonMsg = StringDecryptor.decrypt2(new byte[]{}, 139) + response.getReasonPhrase();

                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 59), reasonMsg);
            }
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                String urlMsg = StringDecoder.decode(new byte[]{}, 120) + request.getUrl();
                LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 224), urlMsg);
            }
            super.onReceivedHttpError(view, request, response);
        }
    }

    /**
     * Script-callable methods. jumpTo, openWeb and giveReward act only while the current page
     * shares the start page's scheme and authority, and goback has no such check.
     */
    public final class JsBridge
    {
        private boolean isOpenedHost()
        {
            String page = WebViewActivity.this.pageUrl;
            String start = WebViewActivity.this.startUrl;
            return page != null && start != null && TextUtils.equals(Uri.parse(page).getScheme(), Uri.parse(start).getScheme())
                    && TextUtils.equals(Uri.parse(page).getAuthority(), Uri.parse(start).getAuthority());
        }

        /**
         * Sets result code 3 with the target under a decoded extra key, without finishing. The
         * result reaches the caller when the screen later closes, and a later setResult call
         * replaces it.
         */
        @JavascriptInterface
        public void jumpTo(String target)
        {
            if (!isOpenedHost())
            {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 24), target);
            WebViewActivity.this.setResult(3, intent);
        }

        /**
         * Opens the given address with a decoded action. Parse and launch failures are swallowed,
         * so the page gets no signal either way.
         */
        @JavascriptInterface
        public void openWeb(String url)
        {
            Uri uri;
            String action = StringDecoder.decode(new byte[]{}, 138);
            if (!isOpenedHost())
            {
                return;
            }
            try
            {
                uri = Uri.parse(url);
                Intent intent = new Intent(action, uri);
                WebViewActivity.this.startActivity(intent);
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Runs on the bridge thread and is not host-checked, so any loaded page can close the
         * screen.
         */
        @JavascriptInterface
        public void goback()
        {
            WebViewActivity.this.onBackPressed();
        }

        /**
         * Sets result code 2 with the reward string under a decoded key. Like jumpTo, it does not
         * finish, and whichever setResult call runs last before the screen closes is what the
         * caller receives.
         */
        @JavascriptInterface
        public void giveReward(String reward)
        {
            if (!isOpenedHost())
            {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 228), reward);
            WebViewActivity.this.setResult(2, intent);
        }
    }

    /**
     * Allows at most one confirm dialog at a time. downloadDialog is non-null while a dialog is
     * open, and downloadUrl holds the address to hand to TaskManager.
     */
    public class DownloadHandler implements DownloadListener
    {
       
        public Dialog downloadDialog;
        public String downloadUrl;

        public DownloadHandler()
        {
        }

        /**
         * Builds a ShareInfo with fixed counters and a message chosen by device language. It then
         * registers a TaskManager task keyed by the URL, with that message as its timestamp field
         * and a decoded prefix plus the current millisecond time as its description.
         */
        public final void confirmDownload(String url)
        {
            ShareInfo vPage = new ShareInfo();
            vPage.level = 0;
            vPage.count = 0;
            vPage.step = 1;
            String message = (WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
                    StringDecryptor.decrypt2(new byte[]{}, 51))) ? StringDecryptor.decrypt2(new byte[]{}, 148) : StringDecryptor.decrypt2(new byte[]{}, 142);
            vPage.subtitle = message;
            vPage.imageUrl = url;
            vPage.priority = 0;

            TaskManager taskManager = TaskManager.getInstance(WebViewActivity.this);
            TaskManager.TaskInfo taskInfo = new TaskManager.TaskInfo(vPage.imageUrl);

            taskInfo.setTimestamp(vPage.subtitle);
            taskInfo.setDescription(StringDecoder.decode(new byte[]{}, 175) + System.currentTimeMillis());
            taskManager.addTask(taskInfo);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            // The user agent, content disposition, MIME type and length are ignored, and only the
            // URL is passed on.
            this.promptDownload(url);
        }

        /**
         * downloadUrl is overwritten on every call, even while a dialog is already open.
         * Confirming that dialog therefore queues the most recent URL, and earlier ones are
         * dropped.
         */
        public final void promptDownload(String url)
        {
            this.downloadUrl = url;
            if (this.downloadDialog == null)
            {
                String title = StringDecryptor.decrypt2(new byte[]{}, 130);
                String content = StringDecryptor.decrypt2(new byte[]{}, 43);
                String okLabel = StringDecoder.decode(new byte[]{}, 128);
                String cancelLabel = StringDecoder.decode(new byte[]{}, 171);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 221)))
                {
                    title = StringDecoder.decode(new byte[]{}, 201);
                    content = StringDecoder.decode(new byte[]{}, 124);
                    okLabel = StringDecryptor.decrypt2(new byte[]{}, 252);
                    cancelLabel = StringDecoder.decode(new byte[]{}, 20);
                }

                this.downloadDialog = new AlertDialog.Builder(
                        WebViewActivity.this).setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(okLabel,
                                new OkOnClickHandler()).
                        setNegativeButton(cancelLabel,
                                new CancelOnClickHandler()).
                        setOnCancelListener(dialog -> DownloadHandler.this.downloadDialog = null).
                        show();
                // Outside taps do not dismiss the dialog. Back cancels it, and the cancel listener
                // then clears downloadDialog so the next download can prompt again.
                this.downloadDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Declining only clears the dialog reference, and no task is created.
         */
        private class CancelOnClickHandler implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DownloadHandler.this.downloadDialog = null;
            }
        }

        /**
         * Confirming queues the stored URL before clearing the reference, so a new download event
         * can open a fresh dialog.
         */
        private class OkOnClickHandler implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                confirmDownload(DownloadHandler.this.downloadUrl);
                DownloadHandler.this.downloadDialog = null;
            }
        }

    }

}
