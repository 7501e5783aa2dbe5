package lib.sdk.common.util.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowInsets;

public class ActivityUtil {

    /** Whether the activity's window has a display cutout (a notch). */
    public static boolean hasNotch(Activity activity) {
        // Cutout insets exist only from API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the view is attached, which reads as no notch.
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** The part of the screen the activity's content can use. */
    public static Rect getContentRect(Activity activity) {
        Rect rect = new Rect();
        // Excludes screen areas taken by system decorations such as the status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
