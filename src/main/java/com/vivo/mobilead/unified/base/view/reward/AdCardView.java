/*
 * Builds an ad card: a vertical container holding an app-info header (icon, title, description,
 * score), then a click-reporting button view, then one optional download-info section. The
 * download-info section is added by initLayoutB, initLayoutC or initLayoutD. One of those methods
 * has to run before bindData, because bindData binds only the download-info view a layout method
 * created. dispatchTouchEvent records the ACTION_UP coordinates in fields, and onClick later packs
 * them into the AdRequest it passes to the background listener. After each attach, an exposure
 * report goes out on the first pre-draw, with the card style chosen from layoutType.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.appinfo.AppInfoView;
import com.vivo.ad.appinfo.ShapeDrawableUtils;
import com.vivo.ad.view.AdDetailDialog.DetailDialogListener;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.BottomDownloadView;
import com.vivo.mobilead.unified.base.view.TopDownloadView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickRelativeView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventSender;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The card is its own click listener, so taps on the card body end up in onClick below.
 */
public class AdCardView extends LinearLayout implements View.OnClickListener, S1View {
    private String titleText;
    private AppInfoView adIconView;
    private AdWidgetClickListener bgClickListener;
    private AdClickRelativeView scrollView;
    /**
     * Y of the last ACTION_DOWN on this view; onTouchEvent compares it with the release point to
     * tell a drag from a tap.
     */
    private float touchDownY;
    private LinearLayout container;
    private TopDownloadView firstInfoView;
    private BottomDownloadView secondInfoView;
    private AdItem adModel;
    /**
     * Coordinates of the most recent ACTION_UP seen by dispatchTouchEvent, both view-relative
     * (touchX/touchY) and screen (raw); all stay 0 until the first release.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    /**
     * 1 selects the BOTTOM card style for the exposure report and 2 selects SIDE. initLayoutB sets
     * 2, initLayoutC and initLayoutD set 1, and it stays 1 when no layout method runs.
     */
    private int layoutType = 1;

    /**
     * Marker that bindDescription searches for to split the description into separately colored
     * segments.
     */
    private String separator = StringDecryptor.decrypt2(new byte[]{}, 128);
    private String tagA = StringDecoder.decode(new byte[]{}, 19);
    private String tagB = StringDecoder.decode(new byte[]{}, 225);
    private String tagD = StringDecryptor.decrypt2(new byte[]{}, 35);

    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from the three-argument constructor, which both shorter constructors delegate to, so
     * every instance has its container, header and button before a layout method adds to them.
     */
    private void initView() {
        // A generated id lets sibling RelativeLayout rules point at the card; RewardLandingView
        // replaces it with its own fixed id afterwards.
        setId(ViewUtils.generateId());
        setOnClickListener(this);
        container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        LayoutParams containerLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(containerLayoutParams);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container);

        // The header is added first so it sits at the top of the container, above the button that
        // addScrollView appends next.
        adIconView = new AppInfoView(getContext());
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(adIconView, infoLayoutParams);
        addScrollView(container);

    }

    /**
     * Removes itself before reporting, so only one report is sent per attach even though onPreDraw
     * fires for every frame; returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            AdEventSender.reportExposure(getContext(),
                    adModel,
                    adIconView.getTvTitle(),
                    titleText,
                    scrollView,
                    AdCardView.this,
                    layoutType == 1 ? ShapeDrawableUtils.CardStyle.BOTTOM : ShapeDrawableUtils.CardStyle.SIDE,
                    2
            );
            return true;
        }
    };

    /**
     * Side style: adds a TopDownloadView below the button with an 18dp gap and sets layoutType 2
     * so the exposure report says SIDE. It also limits the description to one ellipsized line at
     * most 247dp wide.
     */
    public void initLayoutB() {
        firstInfoView = new TopDownloadView(getContext());
        LinearLayout.LayoutParams topDownloadParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topDownloadParam.topMargin = DisplayUtils.dpToPx(getContext(), 18f);
        container.addView(firstInfoView, topDownloadParam);

        layoutType = 2;
        container.setGravity(Gravity.BOTTOM);
        setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 16f, StringDecryptor.decrypt2(new byte[]{}, 82)));
        int paddingHorizontal = DisplayUtils.dpToPx(getContext(), 23.3f);
        int paddingBottom = DisplayUtils.dpToPx(getContext(), 16f);
        container.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
        TextView textDesc = adIconView.getDescView();
        if (textDesc != null) {
            textDesc.setMaxWidth(DisplayUtils.dpToPx(getContext(), 247));
            textDesc.setEllipsize(TextUtils.TruncateAt.END);
            textDesc.setSingleLine();
        }

        firstInfoView.applySideStyle();

    }

    /**
     * Tall bottom style with a BottomDownloadView after the button. Unlike the other two layouts
     * it pads the top (29.6dp) and leaves the description view unchanged.
     */
    public void initLayoutC() {
        secondInfoView = new BottomDownloadView(getContext());
        LinearLayout.LayoutParams topDownloadParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(secondInfoView, topDownloadParam);

        layoutType = 1;
        container.setGravity(Gravity.BOTTOM);
        setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 16f,
                StringDecryptor.decrypt2(new byte[]{}, 248)));
        int paddingHorizontal = DisplayUtils.dpToPx(getContext(), 46.3f);
        int paddingTop = DisplayUtils.dpToPx(getContext(), 29.6f);
        int paddingBottom = DisplayUtils.dpToPx(getContext(), 16f);
        container.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
    }

    /**
     * Short bottom style: adds a TopDownloadView with no top margin and narrows the button margins
     * from addScrollView's 21.3dp/18dp to 17dp/14dp. It also clamps the description to one
     * ellipsized line.
     */
    public void initLayoutD() {
        firstInfoView = new TopDownloadView(getContext());
        LinearLayout.LayoutParams topDownloadParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(firstInfoView, topDownloadParam);
        layoutType = 1;
        container.setGravity(Gravity.BOTTOM);
        setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 16f, StringDecryptor.decrypt2(new byte[]{}, 254)));
        int paddingHorizontal = DisplayUtils.dpToPx(getContext(), 30f);
        int paddingBottom = DisplayUtils.dpToPx(getContext(), 18f);
        container.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);

        // The margins are written into the params object the button already holds, without calling
        // setLayoutParams, so they take effect on its next layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 17f);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 14f);

        TextView textDesc = adIconView.getDescView();
        if (textDesc != null) {
            textDesc.setMaxLines(1);
            textDesc.setEllipsize(TextUtils.TruncateAt.END);
            textDesc.setSingleLine();
        }

        firstInfoView.applyBottomStyle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release point is recorded. It is stored before the event reaches children or
        // the click handling, so onClick, which follows ACTION_UP, sees the coordinates of that
        // same tap.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The listener is registered on every attach and removed either after its first pre-draw or on
     * detach, so each attach yields at most one exposure report.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onClick(View v) {
        if (bgClickListener != null) {
            AdRequest req = AdRequest.create(rawTouchX, rawTouchY, touchX, touchY, false, ApiEndpoints.ClickSource.VIEW).setView(v);
            bgClickListener.onClick(v, req
            );
        }

    }

    /**
     * Creates the button view that setBtnClick and setDownloadBtn configure later; its
     * scroll-triggered click is switched off here.
     */
    private void addScrollView(LinearLayout parent) {
        scrollView = new AdClickRelativeView(getContext());
        scrollView.applyStyle();
        scrollView.setScrollClcikEnable(false);

        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 21.3f);
        scrollLayoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 18f);
        parent.addView(scrollView, scrollLayoutParams);
    }


    public void setDialogListener(DetailDialogListener listener) {

    }


    /**
     * The title starts as AdInfoHelper.getDeepLinkUrl(model). It is replaced by the end card title
     * only when the ad passes isAdValid and has an end card.
     */
    public void bindData(@NonNull AdItem model, String sourceAppendCode) {
        adModel = model;

        titleText = AdInfoHelper.getDeepLinkUrl(adModel);

        if (AdCheckUtil.isAdValid(adModel)) {
            AdItem3 item3 = adModel.getEndCard();
            if (item3 != null) {
                titleText = item3.getTitle();
            }
        }

        String appSource = AdInfoHelper.getAdSource(model);

        Bitmap iconBitmap = null;
        AdItem3 item3 = adModel.getEndCard();
        String iconURL = AdInfoHelper.getAdSummary(adModel);
        // URLs with the checked suffix are loaded asynchronously and saved into the header later.
        // Any other URL, including an empty one, is looked up synchronously in ImageCache. In the
        // async branch setIcon(null) runs first, so the icon stays blank until the callback
        // delivers it.
        if (!TextUtils.isEmpty(iconURL) && iconURL.endsWith(StringDecoder.decode(new byte[]{}, 226))) {
            ImageLoader.getInstance().load(iconURL, new ImageLoadCallback() {
                @Override
                public void onLoaded(String key, byte[] gif, File file) {
                    super.onLoaded(key, gif, file);
                    // Posting hands the saveIcon call to the view's message queue instead of
                    // running it inside the loader callback.
                    AdCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adIconView.saveIcon(gif, file);
                        }
                    });

                }
            });
        } else {
            iconBitmap = ImageCache.getInstance().getBitmap(iconURL);
        }
        adIconView.setIcon(iconBitmap);
        adIconView.setTitle(titleText);
        adIconView.setDesc(appSource);
        // Defaults for an ad without an end card. A score of -1 means no rating and hides the
        // score row of a valid ad.
        float score = -1f;
        String downloadCount = "";
        long appSize = 0l;

        if (item3 != null) {
            score = item3.getRating();
            downloadCount = item3.getDownloadUrl();
            appSize = item3.getTimestamp();
        }
        // A valid ad shows the score row only when a score other than -1 was supplied; an invalid
        // ad hides the whole score layout whatever the end card holds.
        if (AdCheckUtil.isAdValid(adModel)) {
            if (score == -1f) {
                adIconView.setLlScoreState(false);
            } else {
                adIconView.setLlScoreState(true);
                adIconView.setScore(score);
                adIconView.setDownloadCount(downloadCount);
                adIconView.setAppSize(appSize);
            }
        } else {
            adIconView.hideScoreLayout();
        }
        setDownloadBtn(model);
        // Only the download view created by the chosen layout method is bound. If no layout method
        // ran, both are null and this step does nothing.
        if (firstInfoView != null) {
            firstInfoView.bindAd(model, true, sourceAppendCode);
        }

        if (secondInfoView != null) {
            secondInfoView.bindAd(model, true, sourceAppendCode);
        }


    }

    /**
     * Shows the first material's text in the header as three-colored text. It returns with nothing
     * shown when the params, the item list, the first item or its text is missing or empty.
     */
    public void bindDescription(AdItem adModel) {
        if (adModel.getAdParams() == null || adModel.getAdParams().getItemList() == null) {
            return;
        }
        List<AdMaterial2> materials = adModel.getAdParams().getItemList();
        if (materials == null || materials.size() <= 0) {
            return;
        }
        AdMaterial2 material = materials.get(0);
        if (material == null || material.getText() == null || material.getText().isEmpty()) {
            return;
        }
        String realDesc = material.getText();
        // When the end card's package is installed, the shown text is replaced and the first
        // material itself is rewritten (type 10 and new text). That change persists in the ad
        // model for later readers.
        if (adModel.getEndCard() != null && adModel.getAdParams() != null) {
            if (JumpUtils2.isPackageInstalled(getContext(),
                    adModel.getEndCard().getPackageName())) {
                realDesc = StringDecryptor.decrypt2(new byte[]{}, 60);
                material.setType(10);
                material.setText(StringDecoder.decode(new byte[]{}, 12));
            }
        }


        // Appending the separator when it is absent means the indexOf below always finds it.
        if (!realDesc.contains(separator)) {
            realDesc = realDesc + separator;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(realDesc);

        // Three spans color the text before the separator, the two characters starting at the
        // separator, and the rest. For example, with the separator at index 5 in a 12-character
        // string the spans cover 0–5, 5–7 and 7–12.
        int separatorIndex = realDesc.indexOf(separator);
        if (separatorIndex != -1) {
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 17))),
                    0,
                    separatorIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 设置样式
            );
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 248))),
                    separatorIndex,
                    separatorIndex + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 设置样式
            );
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 191))),
                    separatorIndex + 2,
                    realDesc.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 设置样式
            );
            adIconView.showExtraText(spannableString);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                if (Math.abs(y - touchDownY) > 1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * One listener serves both the card body (through onClick) and the header icon.
     */
    public void setBgClick(AdWidgetClickListener listener) {
        bgClickListener = listener;
        if (adIconView != null) {
            adIconView.setIconClick(listener);
        }

    }

    public void setBtnClick(AdWidgetClickListener listener) {
        if (scrollView != null) {
            scrollView.setOnAWClickListener(listener);
        }
    }

    /**
     * bindData also calls this, so the button text follows each newly bound ad.
     */
    public void setDownloadBtn(AdItem adModel) {
        if (scrollView != null) {
            scrollView.setText(adModel);
        }
    }

    /**
     * Removing the listener here covers a detach that happens before the first pre-draw, when it
     * has not yet removed itself.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
}
