package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a native ad's own layout is put in, which its NativeResponse registers (com.vivo.ad.nativead.NativeResponse.registerView). */
public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        // No children of its own; the game's ad layout goes inside.
        super(context);
    }
}
