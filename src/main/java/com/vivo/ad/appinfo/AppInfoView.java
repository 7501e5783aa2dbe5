/*
 * Builds, entirely in code, a vertically centred app card: an icon, a single-line title, a
 * two-line description, a hidden extra text line, and a horizontal row with a star rating,
 * download count and app size split by thin dividers. All child views are created once by the
 * constructor chain, so every setter only updates an existing view and can be called in any order
 * after construction. showExtraText swaps the description for the extra line. The score row is
 * hidden with INVISIBLE, so the card keeps its height either way.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.NativeAdClickView;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppInfoView extends LinearLayout {

    private NativeAdClickView iconView;
    private TextView titleView;
    private LinearLayout.LayoutParams titleParams;
    private TextView descView;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private StarRatingView ratingView;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout.LayoutParams actionParams;
    private TextView extraView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance and
     * every view field is non-null before any setter can be called.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        
        // The icon gets a fixed 60 by 60 dp box. The 16 dp value is passed to NativeAdClickView's
        // constructor as is.
        iconView = new NativeAdClickView(context, DisplayUtils.dpToPx(context, 16));
        LayoutParams iconParams = new LayoutParams(
                DisplayUtils.dpToPx(context, 60), DisplayUtils.dpToPx(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtils.dpToPx(context, 17);
        titleView.setLayoutParams(titleParams);
        // The title is capped at 181 dp wide on a single line, so a long name is cut with an
        // ellipsis at the end instead of wrapping.
        titleView.setMaxWidth(DisplayUtils.dpToPx(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecryptor.decrypt2(new byte[]{},252), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},156)));

        descView = new TextView(context);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DisplayUtils.dpToPx(context, 10);
        descView.setLayoutParams(descParams);
        // The size is given in raw pixels converted from 15 dp, so it is not scaled by the user's
        // font size setting. The download count and size labels use the same value.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DisplayUtils.dpToPx(context, 260));
        // An alpha of 0.7 dims the whole view, text included, relative to the title's colour.
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},169)));


        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DisplayUtils.dpToPx(context, 10);
        scoreLayout.setLayoutParams(scoreParams);

        ratingView = new StarRatingView(context);
        View verticalLine1 = new View(context);
        View verticalLine2 = new View(context);

        // One params object is shared by both dividers, so editing its margins or size changes
        // both at once. Each divider is 1 by 8 dp with 8 dp of space on each side.
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 8));
        verticalParams.leftMargin = DisplayUtils.dpToPx(context, 8);
        verticalParams.rightMargin = DisplayUtils.dpToPx(context, 8);
        verticalLine1.setLayoutParams(verticalParams);
        verticalLine1.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},158)));
        verticalLine2.setLayoutParams(verticalParams);
        verticalLine2.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},105)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},43)));
        Drawable drawable = DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{},187));
        if(drawable != null) {
            // The bounds pass the drawable's own reported width and height through dpToPx. For
            // example, a minimum width of 12 gives a bound width of dpToPx(12) pixels. Without
            // setBounds, setCompoundDrawables would not draw the icon.
            drawable.setBounds(0, 0, DisplayUtils.dpToPx(context, drawable.getMinimumWidth()), DisplayUtils.dpToPx(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},136)));

        // The order of addView calls sets the left-to-right order: rating, divider, download
        // count, divider, size.
        scoreLayout.addView(ratingView);
        scoreLayout.addView(verticalLine1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(verticalLine2);
        scoreLayout.addView(appSizeView);

        actionParams = new LayoutParams(DisplayUtils.dpToPx(context, 200), DisplayUtils.dpToPx(context, 41));
        actionParams.topMargin = DisplayUtils.dpToPx(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);
        // The extra line is inserted here so it sits between the description and the score row.
        // The add order decides the vertical order.
        addExtraView();
        addView(scoreLayout);
    }
    
    private void addExtraView() {
        extraView = new TextView(getContext());
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        textViewParams.topMargin = DisplayUtils.dpToPx(getContext(), 10);

        extraView.setLayoutParams(textViewParams);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        extraView.setLines(1);
        extraView.setEllipsize(TextUtils.TruncateAt.END);
        extraView.setTypeface(Typeface.DEFAULT_BOLD);
        extraView.setPadding(DisplayUtils.dpToPx(getContext(), 10), 0, DisplayUtils.dpToPx(getContext(), 10), 0);
        // Starts as GONE so it takes no space until showExtraText reveals it.
        extraView.setVisibility(View.GONE);
        addView(extraView, textViewParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public void setAppSize(long appSize) {
        try {
            // Integer division drops the remainder. For example, 5,242,880 gives 5120, and a
            // decoded suffix is appended. Any exception leaves the previous text in place.
            appSizeView.setText((appSize/1024) + StringDecoder.decode(new byte[]{},117));
        } catch (Exception e) {
            //防止出错
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }
    
    public void setIconClick(final AdWidgetClickListener listener) {
        // If the listener or icon is null, nothing is registered and any earlier listener stays
        // attached. Otherwise clicks are forwarded unchanged through a wrapper.
        if(listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdRequest e) {
                    listener.onClick(view, e);
                }
            });
        }
    }

    public void setLlScoreState(boolean isShow) {
        if(isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // the score is hidden.
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void showExtraText(SpannableStringBuilder spannableStringBuilder) {
        // The description is set to GONE while the extra text is shown. No method here makes it
        // visible again, so after this call the card stays in extra-text mode.
        extraView.setText(spannableStringBuilder);
        extraView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    public void saveIcon(byte[] iconBytes, File iconFile) {
        // The icon bytes and target file are passed straight to the icon view, which decides how
        // to display or store them.
        iconView.setImage(iconBytes, iconFile);
    }

    public void hideScoreLayout() {
        // Same effect as setLlScoreState(false): the row stays in the layout but is not drawn.
        scoreLayout.setVisibility(INVISIBLE);
    }
}
