/*
 * RelativeLayout for the S8View role whose constructors chain in the usual way so it works both
 * from code and from XML inflation; it adds no behavior.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;

public class RelativeAdView  extends RelativeLayout implements S8View {
    private String tag = StringDecoder.decode(new byte[]{-97}, 174);
    private String marker = StringDecoder.decode(new byte[]{-17}, 220);
    private String code = StringDecoder.decode(new byte[]{3}, 54);

    public RelativeAdView(Context context) {
        // Chains with null attributes, then style 0 via the two-argument form.
        this(context, null);
    }

    public RelativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Final step; all three constructors end here.
        super(context, attrs, defStyleAttr);
    }
}
