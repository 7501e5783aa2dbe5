package com.vivo.mobilead.unified.base.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The view a Kuaishou feed ad is shown in: the feed view its SDK made. */
public class FeedMediaView extends VivoNativeExpressView {

    public FeedMediaView(Context context, View feedView, IBidding bidding) {
        super(context, null, bidding);
        // Full width; the height follows the feed view's content.
        addView(feedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
