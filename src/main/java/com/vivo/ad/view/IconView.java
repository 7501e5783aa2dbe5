package com.vivo.ad.view;

import android.content.Context;

/** An ad's icon: a container that shows a material's picture (setDataToView). */
public class IconView extends AdContainerView {

    public IconView(Context context) {
        // Built with no attributes and no default style.
        super(context, null, 0);
    }
}
