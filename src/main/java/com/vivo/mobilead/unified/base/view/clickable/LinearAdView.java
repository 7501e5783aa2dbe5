/*
 * Plain LinearLayout for the S3View role, with only a context constructor and no added behavior.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;

public class LinearAdView  extends LinearLayout implements S3View {
    private String marker = StringDecoder.decode(new byte[]{-100}, 175);
    private String hint = StringDecoder.decode(new byte[]{-115}, 185);
    private String code = StringDecoder.decode(new byte[]{86}, 99);

    public LinearAdView(Context context) {
        super(context);
    }
}
