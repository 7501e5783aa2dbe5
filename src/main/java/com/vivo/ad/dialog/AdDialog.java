/*
 * Builds a transparent, title-less ad dialog around a vertical content column inside a
 * RelativeLayout root, with an optional column of three tappable options on its left, a corner
 * close control, a centered close button and an ad view placed in anchorView. The constructor runs
 * initContent (root, options, corner close, the subclass's initBody, center close), then the
 * subclass's initHeader, then loadAdView, so each step can rely on the views built before it.
 * Tapping an option records selectedOption, reports the ad and opens an AdDetailDialog whose show
 * and dismiss events reach onPanelVisibilityChanged. setLayoutMode picks which close control is
 * visible for the current orientation, and setPositionListener makes showing the dialog report
 * anchorView's on-screen rectangle.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dislike.AdView;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchAdClickView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.video.VideoInfo;

import app.ads.init.ViewTreeHelper;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {
    public AdView adView;
    /**
     * Holds cornerCloseIcon; updateCloseButtons toggles the visibility of this container rather
     * than the icon itself.
     */
    private FrameLayout cornerCloseContainer;
    public Button centerCloseButton;
    private Button cornerCloseIcon;

    /**
     * Show and dismiss callbacks are handed to the AdView builder in loadAdView, not registered on
     * this dialog.
     */
    private DialogInterface.OnShowListener showCallback;
    private DialogInterface.OnDismissListener dismissCallback;
    /**
     * Only 0 and 1 are acted on by updateCloseButtons; any other value leaves both close controls
     * as they were.
     */
    private int layoutMode = 0;

    public AdParams2 actionHandler;
    public AdItem adModel;
    public AdItem3 adData;
    public LinearLayout contentLayout;
    public TouchAdClickView anchorView;
    public RelativeLayout rootLayout;
    /**
     * Shared by the corner close container and the center close button, so both close the dialog
     * the same way.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        public void onClick(View v) {
            AdDialog.this.dismiss();
        }
    };

    /**
     * Options column top margins in dp: 20 when the center button shows, 45 when the corner close
     * shows in landscape under mode 0.
     */
    private float topMarginNormal = 20.0f;
    private float topMarginCompact = 45.0f;
    private LinearLayout optionsLayout;
    public TextView titleText;
    public TextView descText;
    public TextView brandText;
    public TextView ctaText;
    public TextView warningText;
    public TextView tipText;
    public TextView sloganText;
    public TextView noteText;
    public AdWidgetClickListener adListener;
    /**
     * Set to 0, 1 or 2 by the option click handlers and passed to the detail dialog's show call.
     */
    public int selectedOption;
    public OnPositionListener positionListener;
    public String posId;
    public int index;
    public VideoInfo extraInfo;
    public TextView adLabel;
    public TextView titleView;

    public interface OnPositionListener {
        void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }

    /**
     * loadAdView runs last and adds the ad view into anchorView, so a subclass is expected to
     * assign anchorView in initBody or initHeader, which both run earlier in this constructor.
     */
    public AdDialog(Context context, AdItem adModel, AdItem3 adData, AdParams2 actionHandler, String posId, AdWidgetClickListener listener, VideoInfo videoInfo, int index){
        super(context, android.R.style.Theme_Dialog);
        this.index = index;
        this.extraInfo = videoInfo;
        this.adModel = adModel;
        this.posId = posId;
        this.adData = adData;
        this.actionHandler = actionHandler;
        this.adListener = listener;
        // 禁止点击dialog外部时直接关闭
        setCanceledOnTouchOutside(false);
        // The owner activity is later reused as the context for loadAdView by setShowListener and
        // setDismissListener.
        if(context instanceof Activity){
            setOwnerActivity((Activity)context);
        }
        // A transparent window background means only the views built here are drawn; the title
        // feature must be requested before any content is set.
        Window activityWindow = getWindow();
        activityWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContent();
        initHeader();
        loadAdView(adModel, context);
    }

    /**
     * Every option click handler opens the feedback panel through this method.
     */
    public static void openDialog(AdDialog dialog) {
        dialog.showFeedbackDialog();
    }

    public abstract void initBody();

    public abstract void initHeader();

    /**
     * Default is a no-op; subclasses may override.
     */
    public void onCloseAllowedChanged(boolean closeAllowed) {
    }

    /**
     * Called with true when the detail dialog shows and false when it is dismissed; the default
     * does nothing.
     */
    public void onPanelVisibilityChanged(boolean panelShowing){
    }

    /**
     * Builds a 16dp-wide vertical column of three options, top margin 20dp or 10dp in landscape,
     * each padded 3dp with 4dp between them, adds it to rootLayout and returns it so initContent
     * can place the content column to its right by its id.
     */
    private View createOptionsLayout(){
        int topMargin = DisplayUtils.dpToPxTyped(getContext(), 20.0F);
        if (Configuration.ORIENTATION_LANDSCAPE == DisplayUtils.getOrientation(getContext())) {
            topMargin = DisplayUtils.dpToPxTyped(getContext(), 10.0F);
        }
        optionsLayout = new LinearLayout(getContext());
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(getContext(), 16.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        optionsLayout.setLayoutParams(params);
        optionsLayout.setId(ViewUtils.generateId());
        // The 3dp radius fills the x and y values of the top-left and bottom-left pairs only, so
        // each option has a rounded left edge and a square right edge.
        float cornerRadius = DisplayUtils.dpToPxTyped(getContext(), 3.0F);
        // 左上/右上/右下/左下角
        float[] cornerRadii = new float[]{cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F, cornerRadius, cornerRadius};
        int padding = DisplayUtils.dpToPxTyped(getContext(), 3.0F);
        TextView firstOption = new TextView(getContext());
        firstOption.setText(StringDecoder.decode(new byte[]{}, 64));
        firstOption.setId(ViewUtils.generateId());
        firstOption.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 191)));
        firstOption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        firstOption.setPadding(padding, padding, padding, padding);
        firstOption.setBackground(createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 175)), cornerRadii));
        LinearLayout.LayoutParams firstOptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView secondOption = new TextView(getContext());
        secondOption.setText(StringDecryptor.decrypt2(new byte[]{}, 68));
        secondOption.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));
        secondOption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        secondOption.setPadding(padding, padding, padding, padding);
        secondOption.setBackground(createBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 200)), cornerRadii));
        LinearLayout.LayoutParams secondOptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondOptionParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 4.0F);
        TextView thirdOption = new TextView(getContext());
        thirdOption.setText(StringDecryptor.decrypt2(new byte[]{}, 101));
        thirdOption.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 33)));
        thirdOption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        thirdOption.setPadding(padding, padding, padding, padding);
        thirdOption.setBackground(createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 169)), cornerRadii));
        LinearLayout.LayoutParams thirdOptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        thirdOptionParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 4.0F);
        optionsLayout.addView(firstOption, firstOptionParams);
        optionsLayout.addView(secondOption, secondOptionParams);
        optionsLayout.addView(thirdOption, thirdOptionParams);
        // Attaches straight to rootLayout, so rootLayout must already exist; initContent creates
        // it before calling here.
        rootLayout.addView(optionsLayout);
        // each option remembers its index, reports and opens the feedback dialog
        firstOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdDialog.this.selectedOption = 0;
                AdReporter.reportAdDisplay(adModel, posId);
                AdDialog.openDialog(AdDialog.this);
            }
        });
        secondOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdDialog.this.selectedOption = 1;
                AdReporter.reportAdDisplay(adModel, posId);
                AdDialog.openDialog(AdDialog.this);
            }
        });
        thirdOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdDialog.this.selectedOption = 2;
                AdReporter.reportAdDisplay(adModel, posId);
                AdDialog.openDialog(AdDialog.this);
            }
        });
        return optionsLayout;
    }

    /**
     * The content column is 266.67dp wide; its children end up in the order corner close, subclass
     * body, center close because they are appended in that order.
     */
    private void initContent() {
        rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(getContext(), 266.67F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The options column exists only for eligible ads; otherwise optionsLayout stays null and
        // setOptionsTopMargin returns early.
        if (AdCheckUtil.isEligible(adModel)){
            // The content is tied to the options column's generated id so it sits to the right of
            // it, aligned with the top.
            final View optionsLayout = createOptionsLayout();
            rootParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            rootParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            rootParams.addRule(RelativeLayout.RIGHT_OF, optionsLayout.getId());
        }
        rootLayout.addView(contentLayout, rootParams);
        initCornerCloseButton();
        initBody();
        initCenterCloseButton();
    }

    /**
     * Opens the detail panel for the option index last stored in selectedOption, and forwards its
     * show and dismiss to onPanelVisibilityChanged.
     */
    private void showFeedbackDialog(){
        AdDetailDialog detailDialog = new AdDetailDialog(getContext(), adModel, posId);
        detailDialog.setListener(new AdDetailDialog.DetailDialogListener() {
            public void dismiss() {
                AdDialog.this.onPanelVisibilityChanged(false);
            }
            public void onShow(){
                AdDialog.this.onPanelVisibilityChanged(true);
            }
        });
        detailDialog.show(selectedOption);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reports left/top as anchorView's screen position and right/bottom as that position plus
        // its visible bottom-right extent; e.g. location (40, 300) and extent (200, 120) give (40,
        // 300, 240, 420). Nothing is reported if either array is null or has fewer than two
        // entries.
        if (positionListener != null && anchorView != null){
            int[] screenLocation = DeviceUtils2.getViewScreenLocation(anchorView);
            int[] visibleBR = DeviceUtils2.getViewVisibleBottomRight(anchorView);
            if (screenLocation != null && screenLocation.length > 1 && visibleBR != null && visibleBR.length > 1){
                positionListener.onPositionChanged(dialog, screenLocation[0], screenLocation[1], visibleBR[0] + screenLocation[0], visibleBR[1] + screenLocation[1]);
            }
        }
    }

    /**
     * The first call builds the ad view, gives it a fresh id and adds it aligned to anchorView's
     * right edge; later calls keep that view and pass it a new builder carrying the current show
     * and dismiss callbacks.
     */
    public void loadAdView(AdItem adItem, Context context) {
        AdView.AdViewBuilder builder = new AdView.AdViewBuilder(context, adItem, posId);
        builder.setShowListener(showCallback);
        builder.setDismissListener(dismissCallback);
        if (adView == null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            adView = builder.build();
            adView.setId(ViewUtils.generateId());
            anchorView.addView(adView, params);
        } else {
            adView.update(builder);
        }
    }

    /**
     * Creates a 33dp square button centered 27dp below the content and appended as the last child
     * of the column, so it must run after initBody.
     */
    public void initCenterCloseButton() {
        centerCloseButton = new Button(getContext());
        centerCloseButton.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), StringDecryptor.decrypt2(new byte[]{}, 203)));
        int buttonSize = DisplayUtils.dpToPxTyped(getContext(), 33.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params.topMargin = DisplayUtils.dpToPxTyped(getContext(), 27.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        centerCloseButton.setLayoutParams(params);
        contentLayout.addView(centerCloseButton);
        ViewTreeHelper.initAdViews(centerCloseButton, AdDialog.this);
        centerCloseButton.setOnClickListener(dismissListener);
    }

    /**
     * The 15.33dp icon sits centered-right in a 25dp container; the icon is made non-clickable so
     * taps reach the container, which carries dismissListener.
     */
    public void initCornerCloseButton() {
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPxTyped(getContext(), 15.33F), DisplayUtils.dpToPxTyped(getContext(), 15.33F));
        iconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        cornerCloseIcon = new Button(getContext());
        cornerCloseIcon.setClickable(false);
        cornerCloseIcon.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), StringDecryptor.decrypt2(new byte[]{}, 153)));
        cornerCloseIcon.setLayoutParams(iconParams);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPxTyped(getContext(), 25F), DisplayUtils.dpToPxTyped(getContext(), 25F));
        containerParams.gravity = Gravity.RIGHT;
        cornerCloseContainer = new FrameLayout(getContext());
        cornerCloseContainer.setLayoutParams(containerParams);
        cornerCloseContainer.addView(cornerCloseIcon);
        contentLayout.addView(cornerCloseContainer);
        cornerCloseContainer.setOnClickListener(dismissListener);
    }

    // Shows either the centered or the corner close button, depending on the layout mode and orientation
    public void updateCloseButtons(){
        int buttonSize = DisplayUtils.dpToPxTyped(getContext(), 33.0F);
        LinearLayout.LayoutParams centerBtnParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        // An orientation value of 1 is portrait; anything else is handled as landscape.
        int currentOrientation = DisplayUtils.getOrientation(getContext());
        // Mode 0: portrait shows the center button with a 27dp top margin and keeps the options at
        // 20dp; landscape shows the corner close instead and pushes the options down to 45dp.
        if (layoutMode == 0){
            if (currentOrientation == 1){  // portrait
                centerBtnParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 27.0F);
                centerBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
                centerCloseButton.setLayoutParams(centerBtnParams);
                centerCloseButton.setVisibility(View.VISIBLE);
                cornerCloseContainer.setVisibility(View.GONE);
                setOptionsTopMargin(topMarginNormal);
            } else {  // landscape
                cornerCloseContainer.setVisibility(View.VISIBLE);
                centerCloseButton.setVisibility(View.GONE);
                setOptionsTopMargin(topMarginCompact);
            }
        } else if (layoutMode == 1){
            centerCloseButton.setVisibility(View.VISIBLE);
            cornerCloseContainer.setVisibility(View.GONE);
            if (currentOrientation == 1){
                centerBtnParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 27.0F);
            }else {
                centerBtnParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 13.0F);
            }
            centerBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
            centerCloseButton.setLayoutParams(centerBtnParams);
            setOptionsTopMargin(topMarginNormal);
        }
    }

    /**
     * Storing the callback and calling loadAdView again passes it to the existing ad view through
     * update.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissCallback = listener;
        loadAdView(adModel, getOwnerActivity());
    }

    /**
     * Same path as setDismissListener: the new callback reaches the ad view via loadAdView.
     */
    public void setShowListener(DialogInterface.OnShowListener listener) {
        showCallback = listener;
        loadAdView(adModel, getOwnerActivity());
    }
    
    /**
     * Applies the new mode immediately, which needs both close controls to exist, as they do after
     * the constructor.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        updateCloseButtons();
    }

    /**
     * Registers a ShowListenerWrapper around this dialog as its show listener; onShow reports only
     * while both positionListener and anchorView are set.
     */
    public void setPositionListener(OnPositionListener listener) {
        positionListener = listener;
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * cornerRadii takes four x/y pairs in top-left, top-right, bottom-right, bottom-left order.
     */
    public Drawable createBackground(int color, float[] cornerRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }

    /**
     * Does nothing for ads without the options column; the dp value is converted to pixels on each
     * call.
     */
    public void setOptionsTopMargin(float marginDp){
        if (!AdCheckUtil.isEligible(adModel)) return;
        if (optionsLayout != null){
            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams)optionsLayout.getLayoutParams();
            optionsParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), marginDp);
            optionsLayout.setLayoutParams(optionsParams);
        }
    }
}
