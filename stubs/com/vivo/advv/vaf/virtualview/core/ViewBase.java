package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the VirtualView library (see VafContext): a template widget. It knows no attribute of its
 * own, so a widget takes each it is given (a responsive pixel is taken as a density pixel); it keeps the
 * size its content asks for, and the values bound from the ad's data in its cache.
 */
public class ViewBase {
    protected VafContext mContext;
    protected int mAutoDimX;
    protected int mAutoDimY;
    protected ViewCache mViewCache;
    protected int mGravity;
    protected float mScaleFactor = 1;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public int rp2px(double value) {
        return Utils.dp2px(value);
    }

    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        this.mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    public void setAutoDimX(int autoDimX) {
        this.mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        this.mAutoDimY = autoDimY;
    }

    /** Builds a widget of one kind. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
