package app.ads.init;

import android.app.Dialog;
import android.view.View;

/** Ties an ad's views to the dialog that holds them. */
public class ViewTreeHelper {

    /** The view keeps its dialog as its tag. */
    public static void initAdViews(View view, Dialog dialog) {
        // This replaces any tag the view had, so the tag is free for no other use.
        view.setTag(dialog);
    }

    /** The view is part of the ad's content: it takes clicks. */
    public static void setAdContent(View view) {
        view.setClickable(true);
    }
}
