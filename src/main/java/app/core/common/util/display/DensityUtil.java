package app.core.common.util.display;

import android.content.Context;

/**
 * Converts display sizes.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
