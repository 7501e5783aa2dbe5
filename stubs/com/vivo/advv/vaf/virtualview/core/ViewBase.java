package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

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
    /** 0 invisible, 1 visible, 2 gone, as templates write it. */
    protected int mVisibility = 1;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    /** Names the widget as its template does and gives it its action (a tap's) and that action's parameter. */
    public ViewBase setName(String name, String action, String actionParam) {
        mName = name;
        mAction = action;
        mActionParam = actionParam;
        return this;
    }

    /** This widget or the first under it of that name. */
    public ViewBase findViewBaseByName(String name) {
        if (name != null && name.equals(mName)) {
            return this;
        }
        for (ViewBase view : mSubViews) {
            ViewBase found = view.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public View getNativeView() {
        return null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public int decideFinalVisibility() {
        return mVisibility;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** A widget with a tap action takes taps. */
    public boolean isClickable() {
        return mAction != null;
    }

    public boolean isClick2() {
        return false;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public void setShaderPaint(Paint paint) {
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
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

    /**
     * Every key gives false here, unlike the library's ViewBase, which handles shared attributes
     * itself, such as padding, background and visibility.
     */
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
