package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import app.sdk.consent.ConsentManager;

/**
 * A dialog in the middle of the screen, of the given layout and style, its width and height in dp
 * (a negative one as ViewGroup.LayoutParams takes it: -1 the whole, -2 its content's).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float width, float height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        // Centred on both axes, whatever the style's own gravity.
        window.setGravity(Gravity.CENTER);
        window.setLayout(size(context, width), size(context, height));
    }

    private static int size(Context context, float dp) {
        // A negative size passes through as the layout constant, so -2 stays -2. Any other value
        // is dp turned into pixels.
        return dp < 0 ? (int) dp : ConsentManager.dpToPx(context, dp);
    }
}
