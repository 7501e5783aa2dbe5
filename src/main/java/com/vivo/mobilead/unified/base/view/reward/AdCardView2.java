/*
 * Builds and drives a vertical ad card. Inside a rounded container with 15dp outer padding it
 * stacks an icon, a row of three small texts, a colored title line, a full-width download button
 * and, once data is bound, an AdAppInfoView. The constructor creates all the widgets empty, and
 * setAdData later fills them from an AdItem. Taps on the icon or the container reach the
 * listener's onAdClick with 4, and the button reaches onDownloadClick with 3. These clicks use the
 * release position that onInterceptTouchEvent stores. A pre-draw listener, registered on attach,
 * reports exposure before the first draw after each attach.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.ShapeDrawableUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.view.OnAdClickListener;
import com.vivo.ad.view.AdDetailDialog.DetailDialogListener;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdAppInfoView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickRelativeView;
import com.vivo.mobilead.unified.base.view.clickable.AdLinearView;
import com.vivo.mobilead.unified.base.view.clickable.NativeAdClickView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventSender;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdVisibilityUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 应用安装广告卡片样式。
 */
public class AdCardView2 extends LinearLayout {
    public AdCardView2(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Stays null until setAdData runs, so the listeners and updateDescription check it or work
     * with a null value before then.
     */
    private AdItem adData = null;
    private AdLinearView container = null;

    private NativeAdClickView iconView;

    private LinearLayout infoRow;

    private TextView publisherView;
    private TextView versionView;
    private TextView sizeView;

    private TextView titleView;
    /**
     * Text of the title. It is rebuilt by updateDescription, which appends suffix when it is
     * missing.
     */
    private String description = StringDecoder.decode(new byte[]{},76);

    private AdClickRelativeView downloadButton;
    /**
     * Accepted values are 0 (container fills the width, 18dp title) and 1 (233dp-wide container,
     * 16dp title); onLayout leaves the sizes unchanged for any other value.
     */
    private int orientation = 0;



    private OnAdClickListener clickListener;

    private AdAppInfoView adView;
    private String suffix = StringDecryptor.decrypt(new byte[]{},79);

    private DetailDialogListener permissionDialogListener;

    public AdCardView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // initView builds every child here, so titleView, downloadButton and adView exist before
        // any setter or layout pass uses them.
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates publisher, version and size texts in one centered horizontal row under the icon. The
     * first two get a 5dp right margin and are ellipsized at 5 and 9 ems, so a long publisher name
     * cannot push the size text out.
     */
    private void initInfoRow(Context context) {
        
        publisherView = new TextView(context);
        versionView = new TextView(context);
        sizeView = new TextView(context);

        publisherView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        publisherView.setMaxLines(1);
        publisherView.setMaxEms(5);
        publisherView.setEllipsize(TextUtils.TruncateAt.END);

        versionView.setMaxLines(1);
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);

        publisherView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},115)));
        versionView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{},69)));
        sizeView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{},202)));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.rightMargin = DisplayUtils.dpToPx(context, 5f);

        infoRow  = new LinearLayout(context);
        infoRow.addView(publisherView, param);
        infoRow.addView(versionView, param);
        infoRow.addView(sizeView);
        infoRow.setOrientation(HORIZONTAL);
        infoRow.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DisplayUtils.dpToPx(getContext(), 10);
        // container is assigned in initView before this runs, so the row is always attached when
        // called from there.
        if(container != null){
            container.addView(infoRow, lp);
        }
    }

    /**
     * Creates the one-line bold title and fills it through updateDescription. At this point adData
     * is still null, so only the suffix coloring applies.
     */
    private void initTitle() {

        titleView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DisplayUtils.dpToPx(getContext(), 10);
        titleView.setLayoutParams(lp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        titleView.setPadding(DisplayUtils.dpToPx(getContext(), 10), 0, DisplayUtils.dpToPx(getContext(), 10),
                0);
        updateDescription();
        container.addView(titleView, lp);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Guards the layout pass that the LinearLayout constructor can trigger before initView has
        // created container and titleView.
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            if (orientation == 0) {
                ((LayoutParams) layoutParams).width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation==1){
                ((LayoutParams) layoutParams).width = DisplayUtils.dpToPx(getContext(), 233);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener removes itself on its first pre-draw, so adding it on each attach gives one
        // exposure report per attach.
        this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removes the listener when the card is detached before it was ever drawn, so no
        // stale report fires later.
        this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    // Remember where the last touch was released, for click reporting.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, so the stored raw and local coordinates are the release
        // point of the latest gesture. super still decides interception, so children keep
        // receiving the events.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Touch coordinates from the latest release, read when the icon or container click builds its
     * AdRequest.
     */
    public int touchRawX;
    public int touchRawY;
    public int touchX;
    public int touchY;

    // Reports the card once, right before its first draw.
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Unregistering first keeps this to one report per attach even if several frames are
            // drawn.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            AdEventSender.reportExposure(getContext(), adData, publisherView, String.valueOf(publisherView.getText()), downloadButton, container);
            // Returning true lets the current draw proceed.
            return true;
        }
    };

    /**
     * Adds a 50dp square icon, 15dp below the container top, and routes its taps to the ad-click
     * path shared with the container.
     */
    private void initIcon() {
        int margin = DisplayUtils.dpToPx(getContext(), 12);
        iconView = new NativeAdClickView(getContext(),margin);

        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize = DisplayUtils.dpToPx(getContext(), 50);
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DisplayUtils.dpToPx(getContext(), 15);
        if(container != null){
            container.addView(iconView, lp);
        }
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The click is forwarded only when isTypeOneBlocked returns true for adData;
                    // otherwise the tap is dropped.
                    if (!AdVisibilityUtils.isTypeOneBlocked(adData)) {
                        return;
                    }
                    AdRequest adRequest = new AdRequest();
                    // If building the request throws, the plain AdRequest created just above is
                    // still sent, so the listener always receives a non-null request.
                    try {
                        adRequest = AdRequest.create(touchRawX, touchRawY, touchX, touchY, false, ApiEndpoints.ClickSource.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Exception e) {

                    }

                    clickListener.onAdClick(adData, adRequest, 4);

                }

            }
        });
    }

    /**
     * Child order in the container follows the init calls: icon, info row, title, download button.
     * adView is only created here and is appended later by setAdData.
     */
    private void initView() {
        setId(ViewUtils.generateId());

        container = new AdLinearView(getContext());
        DisplayUtils.dpToPx(getContext(), 199.33333f);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;

        LayoutParams param = new LayoutParams(width,height);
        param.gravity = Gravity.CENTER;
        
        int margin = DisplayUtils.dpToPx(getContext(), 15);
        setPadding(margin, margin, margin, margin);

        container.setLayoutParams(param);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 16, StringDecoder.decode(new byte[]{},107)));
        addView(container);

        initIcon();
        initInfoRow(getContext());
        initTitle();
        initDownloadButton();
        // Same gating and request building as the icon click. It covers taps on the container area
        // outside the children that handle their own clicks.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    if (!AdVisibilityUtils.isTypeOneBlocked(adData)) {
                        return;
                    }
                    AdRequest adRequest = new AdRequest();
                    try {
                        adRequest = AdRequest.create(touchRawX, touchRawY, touchX, touchY, false, ApiEndpoints.ClickSource.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Exception e) {

                    }
                    clickListener.onAdClick(adData, adRequest, 4);
                }
            }
        });

        adView = new AdAppInfoView(getContext());
    }

    /**
     * Rebuilds and colors the title from description. When adData's end-card package is installed,
     * description is replaced with a fixed text, and the first material of the ad params is
     * rewritten to type 10 with another fixed text, so later readers of that material see the
     * changed values.
     */
    private void updateDescription() {
        if(adData != null && adData.getEndCard() != null && adData.getAdParams() != null && JumpUtils2.isPackageInstalled(getContext(), adData.getEndCard().getPackageName())){
            description = StringDecryptor.decrypt(new byte[]{},248);
            List<AdMaterial2> adMaterials = adData.getAdParams().getItemList();
            if (adMaterials != null && adMaterials.size() > 0) {
                AdMaterial2 adMaterial2 = adMaterials.get(0);
                if (adMaterial2 != null) {
                    if(adMaterial2.getText() != null && !adMaterial2.getText().isEmpty()) {
                        adMaterial2.setType(10);
                        adMaterial2.setText(StringDecryptor.decrypt(new byte[]{},71));
                    }
                }
            }
            
        }
        // The contains check stops repeated calls from appending the suffix twice.
        if(!description.contains(suffix)){
            description = description + suffix;
        }
        SpannableStringBuilder spanText = new SpannableStringBuilder(description);
        int index = description.indexOf(suffix);

        // Text before the suffix, the first two characters of the suffix, and the rest each get their own color.
        if(index != -1) {
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{},243))), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},176))), index, index+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{},55))), index+2, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spanText);
        }

    }

    /**
     * Fills the card from item: icon image, info texts, download button style, title text and the
     * app info view. It also appends adView to the container, below the download button, with a
     * 13dp bottom margin.
     */
    public void setAdData(AdItem item) {

        this.adData = item;

        if (iconView != null) {
            // Image loading answers through callbacks that may arrive off the main thread, so each
            // callback posts its view update back through post().
            ImageLoader.getInstance().load(AdInfoHelper.getAdSummary(adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A null bitmap leaves the icon as it was.
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });

                }

                @Override
                public void onDataLoaded(String url, byte[] data, File file) {
                    super.onDataLoaded(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Animated data arrives either as bytes or as a file; either one is
                            // enough to switch the icon to GIF playback with a rounded overlay.
                            if (data != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{},173)));
                                iconView.setGifData(data, file);
                            }
                        }
                    });

                }
            });
        }

        // The three info texts are set only for an ad AdCheckUtil accepts that has an end card. An
        // exception here is swallowed and leaves whatever text was set before.
        if(AdCheckUtil.isAdValid(adData)) {
            try {
                AdItem3 adItem3 = adData.getEndCard();
                if(adItem3 != null) {
                    publisherView.setText(adItem3.getTitle());
                    versionView.setText(StringDecryptor.decrypt(new byte[]{},125) + adItem3.getToken());
                    // Integer division by 1024 drops the remainder, for example 2,048,000 becomes
                    // 2000, before the fixed text is appended.
                    sizeView.setText(adItem3.getTimestamp() / 1024L + StringDecryptor.decrypt(new byte[]{},20));
                }
            } catch (Exception e) {
                
            }

        }


        downloadButton.setText(adData);
        downloadButton.refreshStyle();
        downloadButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},192)));
        // Without a material URL the button gets a 30-radius drawable with two fixed colors;
        // otherwise the URL string is passed to createIconDrawable instead.
        if(TextUtils.isEmpty(AdInfoHelper.getMaterialUrl(adData))) {
            downloadButton.setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 30, StringDecoder.decode(new byte[]{},49), StringDecoder.decode(new byte[]{},238)));
        } else {
            downloadButton.setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 30, AdInfoHelper.getMaterialUrl(adData)));
        }

        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        downloadButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The title comes from the first material's non-empty text. Only this path, with such a
        // text present, lets updateDescription apply its installed-package replacement, because
        // adData is null when initTitle runs.
        if (item != null) {
            if (item.getAdParams() != null) {
                if (item.getAdParams().getItemList() != null) {
                    List<AdMaterial2> adMaterials = item.getAdParams().getItemList();
                    if (adMaterials != null && adMaterials.size() > 0) {
                        AdMaterial2 adMaterial2 = adMaterials.get(0);
                        if (adMaterial2 != null) {
                            if(adMaterial2.getText() != null && !adMaterial2.getText().isEmpty()) {
                                description = adMaterial2.getText();
                                updateDescription();
                            }

                        }
                    }
                }
            }
        }

        // The second bindData argument is true only when DisplayUtils reports orientation 1 for
        // the context.
        if (DisplayUtils.getOrientation(getContext()) == 1) {
            adView.bindData(adData, true, "");
        } else {
            adView.bindData(adData, false, "");
        }

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        
        lp.bottomMargin = DisplayUtils.dpToPx(getContext(), 13);
        container.addView(adView, lp);

    }

    /**
     * Adds the 41.33dp-high, full-width download button with 15dp side margins and 10dp above and
     * below, as the last child created in initView.
     */
    private void initDownloadButton() {
        downloadButton = new AdClickRelativeView(getContext());
        int height = DisplayUtils.dpToPxTyped(getContext(), 41.33f);
        LayoutParams downloadButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        int topMargin = DisplayUtils.dpToPx(getContext(), 10);
        int margin = DisplayUtils.dpToPx(getContext(), 15);
        downloadButtonParams.topMargin = topMargin;
        downloadButtonParams.leftMargin = margin;
        downloadButtonParams.rightMargin = margin;
        downloadButtonParams.bottomMargin = topMargin;
        container.addView(downloadButton, downloadButtonParams);

        downloadButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequest adRequest) {
                // Clicks before setAdData, or without a request from the button, are ignored
                // rather than forwarded.
                if (clickListener != null && adData != null && adRequest != null) {
                    clickListener.onDownloadClick(adData, adRequest, 3);
                }
            }
        });
    }

    /**
     * Single listener shared by the icon, container and download-button clicks; a null value
     * silences all three.
     */
    public void setBtnClick(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Re-laying out only on a real change avoids needless passes; the width and text-size switch
     * itself happens in onLayout.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * adView exists from construction, so the listener reaches it at once. The field copy stays
     * set while the view is in use.
     */
    public void setPermissionDialogListener(DetailDialogListener adDetailDialogListener) {
        this.permissionDialogListener = adDetailDialogListener;
        if(this.adView != null){
            this.adView.setPermissionDialogListener(permissionDialogListener);
        }

    }
}
