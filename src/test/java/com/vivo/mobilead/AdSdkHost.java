package com.vivo.mobilead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.parser.AdListParser;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import adserver.AdServer;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The ad SDK's host in the tests and the start (the SDK itself starts with the app, AdInitializer.start).
 * It plays the device's state where the SDK asks Android for it by hidden names: the host answers at
 * the names' stand-in texts.
 */
public final class AdSdkHost {

    /**
     * Registers the real services under the other names, so a lookup by either name gets the same
     * object, and shadow state set on it, as in network(), shows through both.
     */
    public static void start(Application app) {
        // NetUtils looks the connectivity and phone services up by hidden names
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService(StringDecryptor.decode(new byte[]{}, 238), app.getSystemService(Context.CONNECTIVITY_SERVICE));
        base.setSystemService(StringDecoder.decode(new byte[]{}, 97), app.getSystemService(Context.TELEPHONY_SERVICE));
        // the game's message ad view (app.ads.nativeview.NativeMsgView) looks the window service up by a hidden name
        base.setSystemService(StringDecoder.decode(new byte[]{}, 202), app.getSystemService(Context.WINDOW_SERVICE));
    }

    /** The ads the ad server stand-in answers for the position, as the SDK's request receives and parses them. */
    @SuppressWarnings("unchecked")
    public static List<AdItem> served(AdServer server, String position) throws Exception {
        // openStream makes a plain GET; the body is read whole as UTF-8 before parsing.
        try (InputStream in = new URL(server.address() + "/ad?pos=" + position).openStream()) {
            // parse returns a general type, hence the unchecked cast to the list.
            return (List<AdItem>) new AdListParser(1, 0).parse(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** A small picture in the image cache under url: a picture's own request stops at the hidden request method. */
    public static void cachePicture(Context context, String url) {
        // The caches must be open before a resource is put.
        ImageCache.getInstance().openCaches(context);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG; PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageCache.getInstance().putResource(url, new ByteArrayInputStream(png.toByteArray()));
    }

    /** The network the device is on: "wifi", "mobile" (LTE) or "none". */
    public static void network(Context context, String kind) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        boolean wifi = kind.equals("wifi");
        // "none" leaves no active network, a null NetworkInfo; any kind other than "wifi" and
        // "none" counts as mobile.
        shadowOf(connectivity).setActiveNetworkInfo(kind.equals("none") ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The phone's network type is LTE for every kind, "wifi" and "none" included.
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    }

    /**
     * The battery's sticky broadcast, which BatteryStatusCollector asks for by a hidden action and
     * reads by hidden keys: its status (Android's: 2 charging, 3 discharging) and level.
     */
    public static void battery(Context context, int status, int level) {
        // Sticky, so a later registration, even one without a receiver, still gets this last
        // battery intent.
        context.sendStickyBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 178))
                .putExtra(StringDecryptor.decrypt2(new byte[]{}, 247), status)
                .putExtra(StringDecryptor.decrypt2(new byte[]{}, 11), level));
    }
}
