/*
 * Caps a LinearLayout's height. A height spec that is unbounded, or larger than maxHeight, is
 * replaced by AT_MOST maxHeight, so the content may be shorter but never taller.
 */
package com.vivo.ad.dislike;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** The dislike dialog's box: a vertical list no higher than its maximum height. */
public class ListContainer extends LinearLayout {
    private final int maxHeight;

    public ListContainer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A maxHeight of 0 or less turns the cap off. With maxHeight 600, an EXACTLY 800 spec
        // becomes AT_MOST 600, while an EXACTLY 400 spec is kept.
        if (maxHeight > 0 && (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || height > maxHeight)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
