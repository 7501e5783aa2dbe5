/*
 * A LinearLayout marked with the S1View interface that adds no behaviour beyond its string fields.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdLinearView extends LinearLayout implements S1View {

    private String primaryText = StringDecoder.decode(new byte[]{27}, 42);
    private String secondaryText = StringDecoder.decode(new byte[]{107}, 89);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 159);

    /**
     * Chains through the two-argument form with null attributes to the three-argument form with
     * defStyleAttr 0, so all constructors meet in one LinearLayout call.
     */
    public AdLinearView(Context context) {
        this(context, null);
    }

    public AdLinearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
