package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the VirtualView library (see VafContext): a template widget. It knows no attribute of its
 * own, so a widget takes each it is given; it keeps the size its content asks for.
 */
public class ViewBase {
    protected VafContext mContext;
    protected int mAutoDimX;
    protected int mAutoDimY;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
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
