/*
 * A FrameLayout marked with the S9View interface; apart from three string fields set on each new
 * instance, it adds no behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdFrameLayout extends FrameLayout implements S9View {

    private String secondaryText = StringDecoder.decode(new byte[]{68}, 118);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 177);
    private String tertiaryText = StringDecoder.decode(new byte[]{-18}, 219);

    public AdFrameLayout(@NonNull Context context) {
        super(context);
    }

}
