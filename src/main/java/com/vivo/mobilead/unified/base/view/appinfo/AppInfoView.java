/*
 * Horizontal ad widget pairing an icon image with a text panel. Construction builds both children
 * at fixed dp sizes with bitmap backgrounds, and bindAd then decides from the ad item whether the
 * panel shows a string or is hidden. Clicks anywhere on the view become a click report that
 * carries the coordinates recorded by onTouchEvent at the last touch release. The report goes to
 * the listener stored by setDownloadListener, and while none is stored clicks do nothing.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdText;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.JumpUtils2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppInfoView extends LinearLayout implements S4View {
    private String firstDecodedString = StringDecoder.decode(new byte[]{}, 51);
    private String secondDecodedString = StringDecoder.decode(new byte[]{}, 185);
    private String thirdDecodedString = StringDecoder.decode(new byte[]{}, 37);
    private ImageView iconView;
    private ViewGroup textContainer;
    private TextView titleView;
    private AdWidgetClickListener downloadListener;
    private float touchRawX;
    private float touchRawY;
    private float touchX;
    private float touchY;
    /**
     * Delegates through the two-argument constructor, so this path also gets the child views.
     */
    public AppInfoView(Context context) {
        this(context, null);
    }
    /**
     * Child views are built here, after the three-argument constructor has already installed the
     * click listener.
     */
    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        setOrientation(HORIZONTAL);

        // The icon is 52 by 60 dp and shows its loaded bitmap as a background.
        iconView = new ImageView(context);
        Bitmap bg =
                DrawableLoader.loadBitmap(
                        context, StringDecryptor.decrypt2(new byte[]{}, 15));
        iconView.setBackground(new BitmapDrawable(context.getResources(), bg));
        LayoutParams lp =
                new LayoutParams(
                        DisplayUtils.dpToPxTyped(context, 52), DisplayUtils.dpToPxTyped(context, 60));
        addView(iconView, lp);

        // The text panel wraps its content in width and is 60 dp tall to match the icon, with 6 dp
        // of right padding. It is kept in textContainer so bindAd can hide it.
        FrameLayout layout = new FrameLayout(context);
        layout.setPadding(0, 0, DisplayUtils.dpToPx(context, 6), 0);
        textContainer = layout;
        Bitmap background =
                DrawableLoader.loadBitmap(context, StringDecoder.decode(new byte[]{}, 158));
        layout.setBackground(new BitmapDrawable(context.getResources(), background));
        LayoutParams textContainerParams =
                new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPxTyped(context, 60));
        addView(layout, textContainerParams);

        titleView = new TextView(context);
        String color = StringDecoder.decode(new byte[]{}, 219);
        titleView.setTextColor(ColorUtils.parseColor(color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp maximum width with exactly two lines fixes the title box size, so longer text
        // wraps within it.
        titleView.setMaxWidth(DisplayUtils.dpToPx(context, 36));
        titleView.setLines(2);
        FrameLayout.LayoutParams titleParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        layout.addView(titleView, titleParams);
    }

    /**
     * The text is shown only when the device is a vivo phone, the item is non-null, the item's
     * package is not installed, and the extra string is non-empty. Every other path hides both the
     * panel and the title.
     */
    public void bindAd(AdItem vivoAdItem, Context context) {
        boolean vivoPhone = SystemUtils.isVivoPhone();
        if (vivoPhone) {
            if (vivoAdItem != null) {
                // Stays false for split or native items, so only other item types can suppress the
                // string through the installed-package check.
                boolean enableAppHome = false;

                boolean splitType = vivoAdItem.isSplitType();
                if (!splitType && !vivoAdItem.isNativeType()) {
                    AdText endCard = vivoAdItem.getEndCard();
                    // A missing end card passes an empty package name to the installed check.
                    String pkgName = endCard == null ? "" : endCard.getSummary();
                    enableAppHome = JumpUtils2.isPackageInstalled(context, pkgName);
                }

                String vivoVersion = "";
                // Repeats the split and native checks and adds feed, so only items of none of
                // these three types can get a string.
                if (!enableAppHome
                        && !vivoAdItem.isSplitType()
                        && !vivoAdItem.isNativeType()
                        && !vivoAdItem.isFeedType()) {
                    AdConfig config = vivoAdItem.getAdParams();
                    boolean vivoPhoneSupported = AdInfoHelper.isVivoPhoneSupported(config);
                    // Config is checked for null before getExtraString is read from it.
                    if (vivoPhoneSupported && config != null) {
                        vivoVersion = config.getExtraString();
                    }
                }
                // TextUtils.isEmpty treats null and "" alike, so a null extra string also hides
                // the panel.
                if (!TextUtils.isEmpty(vivoVersion)) {
                    titleView.setText(vivoVersion);
                } else {
                    textContainer.setVisibility(GONE);
                    titleView.setVisibility(GONE);
                }
            } else {
                textContainer.setVisibility(GONE);
                titleView.setVisibility(GONE);
            }
        } else {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed here so every constructor path has it. Float coordinates are cast to int,
        // truncating toward zero, so 120.7 becomes 120.
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downloadListener != null) {
                            com.vivo.mobilead.model.AdRequest adRequest =
                                    com.vivo.mobilead.model.AdRequest.create(
                                            (int) touchRawX,
                                            (int) touchRawY,
                                            (int) touchX,
                                            (int) touchY,
                                            true,
                                            com.vivo.mobilead.model.ApiEndpoints.ClickSource.CLICK)
                                            .setView(view);
                            downloadListener.onWidgetClick(view, adRequest);
                        }
                    }
                });
    }

    // Remembers where the last touch ended so the click report can carry its coordinates.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded. Raw values are screen coordinates, and getX and getY are
        // relative to this view. They are stored before calling super, where the release is turned
        // into a click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passing null makes later clicks do nothing.
     */
    public void setDownloadListener(AdWidgetClickListener listener) {
        downloadListener = listener;
    }

    /**
     * Scale type governs only the icon's image content. The bitmap loaded in the constructor is
     * its background, which scale type does not affect.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }
}
