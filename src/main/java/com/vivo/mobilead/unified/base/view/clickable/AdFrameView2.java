/*
 * A FrameLayout marked with the S1View interface that adds no click handling. Its three
 * constructors cover the standard View creation paths, from code and from layout inflation.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdFrameView2 extends FrameLayout implements S1View {

    private String primaryText = StringDecoder.decode(new byte[]{-62}, 243);
    private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 43);
    private String labelText = StringDecoder.decode(new byte[]{126}, 74);

    /**
     * Chains to the two-argument form with null attributes, which in turn passes defStyleAttr 0,
     * so every path ends in the same FrameLayout constructor.
     */
    public AdFrameView2(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
