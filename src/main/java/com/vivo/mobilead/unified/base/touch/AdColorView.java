/*
 * Renders a solid, optionally rounded colour block through a NativeBackground installed as the
 * native view. setAttribute stores a colour for one integer key and applies it at once, and
 * onParseValueFinished applies the stored colour again after parsing, so the background gets a
 * colour even when that attribute never arrives.
 */
package com.vivo.mobilead.unified.base.touch;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.crypto.StringDecoder;

public class AdColorView extends NativeViewBase {
    private NativeBackground nativeBackground;
    /**
     * Starting colour, which setAttribute overwrites and onParseValueFinished applies.
     */
    private int color = Color.parseColor(StringDecoder.decode(new byte[]{},16));

    public AdColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeBackground = new NativeBackground(context.forViewConstruction());
        this.__mNative = nativeBackground;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        // Only keys the base class rejects are checked here, and any key other than 94842723 still
        // returns false.
        if (!ret) {
            if (94842723 == key) {
                color = value;
                nativeBackground.setColor(value);
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        nativeBackground.setColor(color);
    }

    @Override
    public void reset() {
        super.reset();
    }

    public void setCornerRadius(float cornerRadius) {
        nativeBackground.setCornerRadius(cornerRadius);
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdColorView(context, viewCache);
        }
    }
}
