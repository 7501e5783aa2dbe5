package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The app package that a link scheme must open in, where one is registered; as a page's client, a
 * link of another scheme than http(s) is opened in that app (or any that takes it) instead of the page.
 */
public class SchemeRegistry extends WebViewClient {
    /**
     * Keyed by scheme. A scheme with no entry sets a null package, so any app that handles it may
     * open it.
     */
    public static final Map<String, String> schemePackages = new HashMap<>();

    private Context context;

    public SchemeRegistry(Context context, WebView webView, WebView host, boolean rewardTemplate, boolean inDialog, AdItem adItem) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Keeps http and https in the page; any other scheme starting with "http" also stays.
        if (scheme == null || scheme.startsWith("http")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(schemePackages.get(scheme));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
        // A non-http link never loads in the page, even when no app could open it.
        return true;
    }
}
