/*
 * Text element for ad templates that draws through a TextNative view and picks its text from the
 * ad's current status. The attribute setters collect layout and style values into fields,
 * converting dimension keys to pixels. String values that are expressions are handed to the view
 * cache instead of being stored. onParseValueFinished then pushes every collected value onto the
 * native text view in one pass. Later, bindAdModel picks one of four state texts, colours the
 * background or loads a background image, and shows the text through setRealText.
 */
package com.vivo.mobilead.unified.base.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdTextView extends NativeViewBase {

    /**
     * For this id only expression values are cached; a plain value is accepted but not stored
     * anywhere.
     */
    private int bindAttrId;
    private TextNative nativeText;
    private String text;
    /**
     * Builder reused for a fixed line height, created lazily by setRealText the first time it is
     * needed.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;
    private int textColor = 0xff000000;
    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no line height was given, and setRealText checks for it to choose between plain
     * text and lineHeightText.
     */
    private float lineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE marks an unset limit; onParseValueFinished applies only values that differ
     * from it.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxLines;
    /**
     * -1 leaves ellipsizing off. Any other value indexes TextUtils.TruncateAt.values() in
     * declaration order, so 0 is START and 2 is END, and an index past the end throws.
     */
    private int ellipsizeIndex = -1;
    private int styleFlags;
    /**
     * -1 means no ems limit. When set, it replaces the max width and max height limits entirely.
     */
    private int maxEms = -1;
    private int backgroundUrlAttrId;
    private String backgroundUrl;
    private int backgroundColorAttrId;
    /**
     * Zero means no colour was given, and bindAdModel then falls back to a parsed default colour.
     */
    private int backgroundColor;
    private int borderRadius;
    private int cacheOnlyAttrId;
    private int stateOneTextAttrId;
    private int stateTwoTextAttrId;
    private int stateFourTextAttrId;
    private String stateOneText;
    private String stateTwoText;
    private String stateThreeText;
    private String stateFourText;
    private int stateThreeTextAttrId;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, applied to the native view when parsing finishes.
     */
    public int scaleType = 1;

    /**
     * Static accessor that the anonymous image callback in bindAdModel uses to reach the enclosing
     * instance's native view.
     */
    public static TextNative getNativeText(AdTextView view) {
        return view.nativeText;
    }

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new TextNative(context.forViewConstruction());
        this.__mNative = nativeText;
        // The custom attribute ids are resolved once from the string loader so the setters can
        // compare keys as ints.
        StringLoader stringLoader = context.getStringLoader();
        backgroundUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 157), false);

        bindAttrId = stringLoader.getStringId(StringDecryptor.decrypt(new byte[]{}, 68), false);

        backgroundColorAttrId = stringLoader.getStringId(StringDecryptor.decrypt(new byte[]{}, 164), false);

        cacheOnlyAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 240), false);

        stateOneTextAttrId = stringLoader.getStringId(StringDecryptor.decrypt(new byte[]{}, 93), false);

        stateTwoTextAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 21), false);

        stateThreeTextAttrId = stringLoader.getStringId(StringDecryptor.decrypt(new byte[]{}, 27), false);

        stateFourTextAttrId = stringLoader.getStringId(StringDecryptor.decrypt(new byte[]{}, 165), false);
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        // Border radius is rounded before Utils.dp2px, so 2.6 becomes 3 first. Line height goes
        // through Utils.dp2px unrounded, any positive value turns HTML on, and the two spacing
        // values are stored raw. An unhandled key returns false.
        if (!ret) {
            switch (key) {
                case -1003668786:
                    borderRadius = Utils.dp2px(Math.round(value));
                    break;
                case 506010071:
                    htmlEnabled = value > 0;
                    break;
                case -667362093:
                    lineSpacingMultiplier = value;
                    break;
                case -1118334530:
                    lineSpacingExtra = value;
                    break;
                case -515807685:
                    lineHeight = Utils.dp2px(value);
                    break;
                default:
                    return false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            // Same border-radius and line-height keys as the dp setter, but converted with rp2px
            // and without rounding.
            switch (key) {
                case -1003668786:
                    borderRadius = rp2px(value);
                    break;
                case -515807685:
                    lineHeight = rp2px(value);
                    break;
                default:
                    return false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            // Besides border radius and line height, the int rp form also sets the max height and
            // max width limits, all through rp2px.
            switch (key) {
                case -1003668786:
                    borderRadius = rp2px(value);
                    break;
                case -906066005:
                    maxHeight = rp2px(value);
                    break;
                case -515807685:
                    lineHeight = rp2px(value);
                    break;
                case 400381634:
                    maxWidth = rp2px(value);
                    break;
                default:
                    return false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Most keys only store a value for onParseValueFinished to apply; key 390232059 is the
            // exception handled below.
            if (-1003668786 == key) {
                borderRadius = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // This key goes straight to the native view. Unlike maxLines, which is applied
                // later through setLines, it does not wait for parsing to finish.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (key == backgroundColorAttrId) {
                backgroundColor = value;
            } else if (key == cacheOnlyAttrId) {
                ret = true;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // A string value is either plain or an expression, as judged by Utils.isEL.
            // Expressions go into mViewCache with a numeric type code for later evaluation, and
            // plain values are kept in fields.
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
                ret = true;
            } else if (-675792745 == key) {
                ret = true;
            } else if (-1003668786 == key) {
                mViewCache.put(this, -1003668786, value, 1);
                ret = true;
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
                ret = true;
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
                ret = true;
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
                ret = true;
            } else if (key == backgroundUrlAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    backgroundUrl = value;
                }
                ret = true;
            } else if (key == bindAttrId) {
                // A plain value for the bind id is accepted and dropped.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
                ret = true;
            } else if (key == backgroundColorAttrId) {
                mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (key == cacheOnlyAttrId) {
                mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (key == stateOneTextAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    stateOneText = value;
                }
                ret = true;
            } else if (key == stateTwoTextAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    stateTwoText = value;
                }
                ret = true;
            } else if (key == stateThreeTextAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    stateThreeText = value;
                }
                ret = true;
            } else if (key == stateFourTextAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    stateFourText = value;
                }
                ret = true;
            }
        }
        // When no branch matches, ret is still false from the base call, so an unknown key reports
        // failure.
        return ret;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // In right-to-left layouts the gravity bits are mirrored by RtlHelper before they are
        // translated further down.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms takes precedence, so max width and max height are never applied while it is set,
        // even when given.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                // Limits are scaled by mScaleFactor here, after the dp or rp conversion done in
                // the setters.
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // Each radius is scaled by mScaleFactor; the four corner radii are truncated to int.
        nativeText.setBorderRadius(0, borderRadius * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (this.mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (this.mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (this.mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (this.mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);
        // style bits: 1 bold, 8 strike-through, 4 underline, 2 handled below
        int flags = Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 1) != 0) {
            flags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((styleFlags & 8) != 0) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 4) != 0) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        // setPaintFlags replaces the flags wholesale. For example, styleFlags 5 gives anti-alias,
        // fake bold and underline.
        nativeText.setPaintFlags(flags);
        // Bit 2 is not a paint flag; instead it calls setTextStyle with a null typeface and style
        // 3.
        if ((styleFlags & 2) != 0) {
            nativeText.setTextStyle(null, 3);
        }
        // A maxLines of zero or less leaves the line count as it is.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }
        // Within each axis the bits are checked in a fixed order and only the first set bit
        // counts. For example, mGravity 1|4|16 gives LEFT|BOTTOM.
        int gravity = 0;
        if ((mGravity & 1) != 0) {//left
            gravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {//right
            gravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) { // horizontal center
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        if ((mGravity & 8) != 0) {//top
            gravity |= Gravity.TOP;
        } else if ((mGravity & 16) != 0) {//bottom
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 32) != 0) { // vertical center
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);
        nativeText.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // Null or empty text is shown as an empty string, which clears earlier content and keeps
        // null out of setRealText.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    /**
     * Parses HTML only when htmlEnabled is on. When a line height is set, the content goes into
     * the shared lineHeightText builder with the height scaled by mScaleFactor, so a lineHeight of
     * 40 at scale 1.5 gives 60.
     */
    public void setRealText(String text) {
        CharSequence newText;
        if (htmlEnabled) {
            newText = Html.fromHtml(text);
        } else {
            newText = text;
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightText.setContent(newText, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightText);
        } else {
            nativeText.setText(newText);
        }
    }

    /**
     * Returns without changing anything when the ad, the context wrapper or the Android context is
     * missing.
     */
    public void bindAdModel(AdItem ad) {
        if (ad == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // pick the text configured for the ad's current state
        int status = AdInfoHelper.getAdStatusCode(context, ad);
        String text = "";
        if (status == 1) {
            text = stateOneText;
        } else if (status == 2) {
            text = stateTwoText;
        } else if (status == 3) {
            // Status 3 prefers the config's extra string when the support check passes and that
            // string is non-empty. Otherwise it falls back to stateThreeText.
            AdConfig adConfig = ad.getAdParams();
            if (AdInfoHelper.isVivoPhoneSupported(adConfig)) {
                if (adConfig != null) {
                    String newText = adConfig.getExtraString();
                    if (!TextUtils.isEmpty(newText)) {
                        text = newText;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = stateThreeText;
            }
        } else if (status == 4) {
            text = stateFourText;
        }
        // Stored as well, so a later onParseValueFinished shows the same text.
        this.text = text;
        final String bgUrl = backgroundUrl;
        int tempColor;
        // Zero counts as unset, so a fully transparent colour given explicitly also gets the
        // default.
        if (backgroundColor != 0) {
            tempColor = backgroundColor;
        } else {
            tempColor = ColorUtils.parseColor(StringDecryptor.decrypt(new byte[]{}, 155));
        }
        final int defaultBg = tempColor;
        // With no background URL the colour is applied at once. Otherwise the image loads
        // asynchronously, and the colour is used only if loading fails.
        if (com.vivo.advv.TextUtils.isEmpty(bgUrl)) {
            nativeText.setTvBg(defaultBg);
        } else {
            ImageLoader.getInstance().load(bgUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    super.onSuccess(url, bitmap);
                    // The colour background is cleared first so the loaded picture shows; the
                    // byte-array callback below does the same with raw data and a file.
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onSuccess(String url, byte[] bytes, File file) {
                    super.onSuccess(url, bytes, file);
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setPicBgData(bytes, file);
                }

                @Override
                public void onFail(VivoAdError error) {
                    getNativeText(AdTextView.this).setTvBg(defaultBg);
                }
            });
        }

        // The text is set at once, whether or not the background load has finished.
        setRealText(text);
    }

    /**
     * Factory through which IBuilder users create this element for a given context and cache.
     */
    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }
}
