package app.common.toast;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the game's ad views. */
public class ViewUtils {

    /** Takes the view out of its parent; a view without one (or none) stays as it is. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
