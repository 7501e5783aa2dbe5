package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view a native express ad is shown in, handed to its listener. */
public class VivoNativeExpressView extends FrameLayout {
    /** Told of the ad's video, where the view plays one. */
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, AdItem adItem, IBidding bidding) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void destroy() {
    }
}
