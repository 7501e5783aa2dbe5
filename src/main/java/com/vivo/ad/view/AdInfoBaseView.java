package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** The base of an ad's info bar (icon, title, description, action button). */
public class AdInfoBaseView extends RelativeLayout {
    /** The bar's layout style; 103 is the narrow landscape one, which nothing in the build sets. */
    private static int layoutStyle;

    public AdInfoBaseView(Context context) {
        super(context);
    }

    /**
     * The field is static, so one value is shared by every bar. It reads 0 unless assigned.
     */
    public static int getLayoutStyle() {
        return layoutStyle;
    }
}
