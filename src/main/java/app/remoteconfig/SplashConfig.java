package app.remoteconfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Settings of the start screen, and the links that its texts carry.
 */
public class SplashConfig {

    /** Opens a link of the start screen's texts. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
