package ad.loader;

import android.view.View;

/**
 * Helps the native ad views with the SDK's own media view.
 */
public class AdViewHelper {

    /** A media view added before its size is known is laid out again once it is on the screen. */
    public static void waitForLayout(final View view) {
        // The posted requestLayout runs on the view's UI thread once the current work is done.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
            }
        });
    }
}
