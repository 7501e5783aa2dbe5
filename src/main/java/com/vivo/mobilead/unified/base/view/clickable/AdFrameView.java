/*
 * Plain FrameLayout that takes on the S14View role and adds no behavior beyond three private
 * strings set when it is built.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdFrameView extends FrameLayout implements S14View {
    private String tag = StringDecoder.decode(new byte[]{30}, 47);
    private String marker = StringDecoder.decode(new byte[]{5}, 54);
    private String hint = StringDecryptor.decode(new byte[]{}, 32);

    /**
     * Only the context constructor exists, so LayoutInflater cannot create this view from an XML
     * layout.
     */
    public AdFrameView(@NonNull Context context) {
        super(context);
    }
}
