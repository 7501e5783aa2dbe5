package app.remoteconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import app.core.bridge.AppBridge;
import app.util2.SystemUtils2;

/**
 * Settings of the start screen, and the links that its texts carry.
 */
public class SplashConfig {

    private static final SplashConfig instance = new SplashConfig();

    public static SplashConfig getInstance() {
        return instance;
    }

    /** The game's orientation as a screen orientation: 1 portrait, 0 landscape. */
    public int getDisplayMode() {
        int orientation = AppBridge.getInstance().getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    /** Hides the status and navigation bars over the activity. */
    public void applyImmersiveMode(Activity activity) {
        SystemUtils2.setImmersiveStatusBar(activity);
    }

    /** Opens a link of the start screen's texts. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A value of the remote config; "" while it is not loaded or has no such key. */
    public String getConfigValue(String key) {
        XmlKeyValues config = AppBridge.getInstance().getConfigState();
        return config == null ? "" : config.getValue(key, "");
    }

    /** The class name of the activity the start screen opens: the app's launcher activity. */
    public String getImageUrl() {
        Context context = AppBridge.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
