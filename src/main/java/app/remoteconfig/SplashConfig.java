package app.remoteconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import app.api.signing.RemoteSettings;
import app.config.access.ConfigAccessor;
import app.core.bridge.AppBridge;
import app.util2.SystemUtils2;

/**
 * Settings of the start screen, and the links that its texts carry.
 */
public class SplashConfig {

    /**
     * One shared instance, created with the class.
     */
    private static final SplashConfig instance = new SplashConfig();

    public static SplashConfig getInstance() {
        return instance;
    }

    /** The game's orientation as a screen orientation: 1 portrait, 0 landscape. */
    public int getDisplayMode() {
        int orientation = AppBridge.getInstance().getContext().getResources().getConfiguration().orientation;
        // Anything but portrait (landscape, square, undefined) counts as 0.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    /** Hides the status and navigation bars over the activity. */
    public void applyImmersiveMode(Activity activity) {
        SystemUtils2.setImmersiveStatusBar(activity);
    }

    /** Lays the activity's window over the whole screen, the status bar's place included. */
    public void applyFullScreen(Activity activity) {
        // The mask is the flag itself, so only the fullscreen bit changes.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The agreement screen's notes, one a line (setting "agreement_lines", comma-separated), or null. */
    public String[] getLines() {
        String lines = ConfigAccessor.shared().getText("agreement_lines");
        // Empty gives null, not an empty array. Example: "a, b," gives "a" and " b": split drops
        // the trailing empty part but trims nothing.
        return TextUtils.isEmpty(lines) ? null : lines.split(",");
    }

    /** The children's privacy page's address, when set: the agreement's text then links to it too. */
    public String getHintText() {
        return ConfigAccessor.shared().getText(RemoteSettings.CHILD_PRIVACY_URL);
    }

    /** The age rating the agreement screen shows (setting "age_tip": 1, 2 or 3), 0 for none. */
    public int resolveDisplayMode() {
        try {
            // Trimmed first, so " 2 " reads as 2. Empty or non-numeric text gives 0. Numbers
            // outside 1 to 3 come back as they are.
            return Integer.parseInt(ConfigAccessor.shared().getText("age_tip").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text that explains the age rating shown (setting "age_tip_text"). */
    public String getButtonLabel(Activity activity, int ageTip) {
        return ConfigAccessor.shared().getText("age_tip_text");
    }

    public void showDialog(Activity activity, String text) {
        // A null listener still closes the dialog on OK.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Opens a link of the start screen's texts. */
    public static void openUrl(Activity activity, String url) {
        try {
            // A null url, or one no app can open, is logged and dropped; the caller is not told.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A value of the remote config; "" while it is not loaded or has no such key. */
    public String getConfigValue(String key) {
        XmlKeyValues config = AppBridge.getInstance().getConfigState();
        // The "" default goes to getValue for a key it lacks.
        return config == null ? "" : config.getValue(key, "");
    }

    /** The class name of the activity the start screen opens: the app's launcher activity. */
    public String getImageUrl() {
        Context context = AppBridge.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // "" when the package has no launcher activity or the intent names no component.
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
