/*
 * FrameLayout for the S8View role with the standard three-step constructor chain, so it can be
 * created both in code and from XML layouts; it adds no behavior of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FrameAdView extends FrameLayout implements S8View {
    private String tag = StringDecoder.decode(new byte[]{91}, 106);
    private String marker = StringDecryptor.decode(new byte[]{}, 16);
    private String code = StringDecoder.decode(new byte[]{0}, 53);

    public FrameAdView(@NonNull Context context) {
        // Delegates with null attributes.
        this(context,null);
    }

    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with default style attribute 0.
        this(context, attrs,0);
    }

    /**
     * All construction ends here; the three private strings are set by their initializers just
     * after super returns.
     */
    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
