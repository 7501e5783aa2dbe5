package app.common.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the game's ad views: their screen, settings and parents. */
public class ViewUtils {

    /** Takes the view out of its parent; a view without one (or none) stays as it is. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isLandscape(Context context) {
        // Square or undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A setting's switch: "1" or "true" is on. */
    public static boolean isEnabled(String value) {
        // The value is trimmed first, so " 1 " is on. parseBoolean ignores case, so "TRUE" is on,
        // while "yes", "0" and null are off.
        return !TextUtils.isEmpty(value) && ("1".equals(value.trim()) || Boolean.parseBoolean(value.trim()));
    }
}
