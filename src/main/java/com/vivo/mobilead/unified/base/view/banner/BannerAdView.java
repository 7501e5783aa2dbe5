/*
 * Builds a banner advertisement from an AdItem and fills it, using one of four layouts. bind()
 * first recreates the shared child views in initViews. For template, native and feed ads it then
 * picks buildTextLayout or buildBasicLayout, depending on AdCheckUtil.isEligible. For all other
 * ads it picks buildBackgroundLayout or buildRichLayout, depending on whether the reward carries
 * any click-track URLs. After that it adds the close icon, attaches an optional end-card widget
 * and icon view, and passes the view to bindAdToView. Every click (root, main image, action views,
 * close icon) goes to the inherited adCallback, which is checked for null on each click.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.ui.shape.RoundDrawables;
import com.vivo.ad.view.DownloadButton;
import com.vivo.ad.view.IconView;
import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdBaseActionView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeActionView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickCard;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventSender;
import com.vivo.mobilead.util.AdLayoutHelper;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.PackageResolver;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Every bind call rebuilds the child views, so the view fields below always refer to the views of
 * the most recent bind.
 */
public class BannerAdView extends BaseAdView implements S8View {
  /**
   * This is the ad set by the latest bind. The click listeners read it when a click happens, so
   * they report whichever item is bound at that moment.
   */
  private AdItem adModel;
  private String primaryText = StringDecryptor.decrypt2(new byte[]{
  }, 186);
  private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 51);
  private String tertiaryText = StringDecoder.decode(new byte[]{}, 220);
  private RelativeLayout contentLayout;
  /**
   * This is the 60dp square image on the left of the icon layouts. Its generated id anchors the
   * text column through RIGHT_OF.
   */
  private AdNativeClickCard mainImage;
  private TextView tagText;
  private TextView priceText;
  private TextView descText;
  private TextView titleText;
  private TextView subtitleText;
  /**
   * This container sits on the right and holds actionButton, plus the end-card widget when there
   * is one. Its generated id anchors the text column through LEFT_OF in every layout.
   */
  private RelativeLayout actionLayout;
  private TextView sourceText;
  private TextView sizeText;
  private ImageView arrowImage;
  private ImageView logoImage;
  private ImageView iconImage;
  private IconView iconView;
  /**
   * This container holds the close icon. bindIconView may add an IconView to it, so
   * buildCloseButton must have created it first.
   */
  private RelativeLayout iconContainer;
  private DownloadButton downloadButton;
  private AdBaseActionView actionButton;
  /**
   * bindEndCard sets this only when the ad material reports a size. Otherwise it keeps its earlier
   * value or stays null.
   */
  private AdNativeActionView endCardWidget;

  public BannerAdView(Context context) {
    this(context, null);
  }

  public BannerAdView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Creates and styles a fresh instance of every shared child view. Each build*Layout method
   * assumes these fields are set and that mainImage and actionLayout already have generated ids,
   * so this must run before any layout builder.
   */
  private void initViews(Context context) {
    // Removes the children from an earlier bind so that binding again does not stack a second
    // layout on top of the first.
    removeAllViews();
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (BannerAdView.this.adCallback != null) {
          // A blank request is created first as a fallback. If create or a NativeManager lookup
          // throws, the click is still reported with this empty AdRequest instead of being
          // dropped.
          AdRequest adRequest = new AdRequest();
          try {
            adRequest = AdRequest.create(BannerAdView.this.appId, BannerAdView.this.posId,
                BannerAdView.this.requestId, BannerAdView.this.adType, false,
                ApiEndpoints.ClickSource.AD_VIEW).setHandlerJump(NativeManager.getInstance().handlerJump(view))
                .setArea(NativeManager.getInstance().getArea(view));
          } catch (Throwable ignored) {
          }
          BannerAdView.this.adCallback.onAdClick(adModel, adRequest);
        }
      }
    });
    // The 16 here is the corner radius. buildBackgroundLayout uses the same radius for its own
    // frame and for the blurred image.
    setBackground(
        RoundDrawables.createRoundRect(getContext(), 16.0F, StringDecoder.decode(new byte[]{}, 159)));
    this.mainImage = new AdNativeClickCard(context, DisplayUtils.dpToPx(context, 15.0F));
    // The image is 60dp with 14dp margins above and below, which adds up to 88dp and fits within
    // the 90dp returned by getDefaultHeight.
    final int mainImageSize = DisplayUtils.dpToPx(context, 60.0F);
    final RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(mainImageSize, mainImageSize);
    int mainImageMargin = DisplayUtils.dpToPx(context, 14.0F);
    mainImageParams.leftMargin = DisplayUtils.dpToPx(context, 15.0F);
    mainImageParams.topMargin = mainImageMargin;
    mainImageParams.bottomMargin = mainImageMargin;
    this.mainImage.setLayoutParams(mainImageParams);
    // The id is required because the text column in buildTextLayout and buildBasicLayout is placed
    // with RIGHT_OF this id.
    this.mainImage.setId(ViewUtils.generateId());
    this.mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
    // The card passes its own AdRequest with each click, so unlike the root listener no request is
    // built here. The click is still reported as an ad click, not a widget click.
    this.mainImage.setOnADWidgetClickListener(new AdWidgetClickListener() {
      @Override
      public void onClick(View view, AdRequest adRequest) {
        if (BannerAdView.this.adCallback != null) {
          BannerAdView.this.adCallback.onAdClick(adModel, adRequest);
        }
      }
    });
    this.titleText = new TextView(context);
    this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
    this.titleText.setTextColor(Color.BLACK);
    this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
    this.titleText.setSingleLine();
    this.titleText.setEllipsize(TextUtils.TruncateAt.END);
    this.logoImage = new ImageView(context);
    // LinearLayout params are used because logoImage goes into the horizontal price row of
    // buildBasicLayout. The same variable is reassigned further down for arrowImage.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        DisplayUtils.dpToPx(context, 8.0F),
        DisplayUtils.dpToPx(context, 9.0F));
    layoutParams.rightMargin = DisplayUtils.dpToPx(context, 3.0F);
    this.logoImage.setImageDrawable(
        DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 222)));
    this.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
    this.logoImage.setLayoutParams(layoutParams);
    this.priceText = new TextView(context);
    this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
    this.priceText.setTextColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 214)));
    this.priceText.setSingleLine();
    this.priceText.setIncludeFontPadding(false);
    this.subtitleText = new TextView(context);
    this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
    this.subtitleText.setTextColor(
        Color.parseColor(StringDecoder.decode(new byte[]{}, 242)));
    this.subtitleText.setSingleLine();
    this.subtitleText.setAlpha(0.7F);
    this.subtitleText.setIncludeFontPadding(false);
    this.arrowImage = new ImageView(context);
    this.arrowImage.setImageDrawable(
        DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 171)));
    layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 7.42F),
        DisplayUtils.dpToPx(context, 7.4F));
    layoutParams.leftMargin = DisplayUtils.dpToPx(context, 4.3F);
    this.arrowImage.setScaleType(ImageView.ScaleType.FIT_XY);
    this.arrowImage.setLayoutParams(layoutParams);
    // The description starts at alpha 0.5. buildBackgroundLayout changes it to white text at alpha
    // 1 when it is shown over an image.
    this.descText = new TextView(context);
    this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.descText.setTextColor(Color.BLACK);
    this.descText.setAlpha(0.5F);
    this.descText.setSingleLine();
    this.descText.setEllipsize(TextUtils.TruncateAt.END);
    this.sourceText = new TextView(context);
    this.sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.sourceText.setTextColor(
        Color.parseColor(StringDecoder.decode(new byte[]{}, 136)));
    this.sourceText.setSingleLine();
    this.sourceText.setAlpha(0.5F);
    this.sizeText = new TextView(context);
    this.sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.sizeText.setTextColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 9)));
    this.sizeText.setSingleLine();
    this.sizeText.setAlpha(0.5F);
    this.tagText = new TextView(context);
    this.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
    this.tagText.setTextColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 94)));
    this.tagText.setSingleLine();
    this.tagText.setEllipsize(TextUtils.TruncateAt.END);

    // By default the action area wraps its width, matches the parent height, and is pinned right
    // with a 15dp margin. buildRichLayout and buildBackgroundLayout replace these params when they
    // add it.
    this.actionLayout = new RelativeLayout(getContext());
    final RelativeLayout.LayoutParams widgetLayoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    this.actionButton = new AdBaseActionView(context);
    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Centers the button vertically inside the action area, whatever height that area ends up with
    // in each layout.
    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
    this.actionButton.setLayoutParams(layoutParams1);

    this.actionLayout.setId(ViewUtils.generateId());
    widgetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    widgetLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    widgetLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15.0F);
    this.actionLayout.setLayoutParams(widgetLayoutParams);
    this.actionLayout.addView(this.actionButton);
    // Clicks on the action button are reported through onWidgetClick, not onAdClick. bindEndCard
    // may clear this listener later.
    this.actionButton.setOnAWClickListener(this.widgetClickListener);
  }

  /**
   * Builds the icon layout for ads that pass AdCheckUtil.isEligible: image on the left; a column
   * of title, source/size row and tag/download row in the middle; action views on the right. The
   * source, size, tag and title values come from the end card. When there is no end card, or the
   * ad is a feed ad, the source row is hidden.
   */
  private void buildTextLayout(AdItem adModel) {
    Context context = getContext();
    this.contentLayout = new RelativeLayout(context);
    // The outer layout gets getDefaultWidth by getDefaultHeight, which is 90dp tall.
    addView(this.contentLayout, getDefaultWidth(), getDefaultHeight());
    final LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = DisplayUtils.dpToPx(context, 10.0F);
    layoutParams.rightMargin = DisplayUtils.dpToPx(context, 11.0F);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // These two rules keep the column between the image and the action area, so a long title is
    // ellipsized instead of overlapping either of them.
    layoutParams.addRule(RelativeLayout.RIGHT_OF, this.mainImage.getId());
    layoutParams.addRule(RelativeLayout.LEFT_OF, this.actionLayout.getId());

    final LinearLayout sourceRow = new LinearLayout(context);
    sourceRow.setGravity(Gravity.CENTER_VERTICAL);
    sourceRow.setOrientation(LinearLayout.HORIZONTAL);
    sourceRow.addView(this.sourceText);

    final View sourceDivider = new View(context);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
        DisplayUtils.dpToPx(context, 1.0F),
        DisplayUtils.dpToPx(context, 10.0F));
    layoutParams2.leftMargin = DisplayUtils.dpToPx(context, 7.0F);
    layoutParams2.rightMargin = DisplayUtils.dpToPx(context, 7.0F);
    sourceDivider.setLayoutParams(layoutParams2);
    sourceDivider.setBackgroundColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 211)));
    sourceRow.addView(sourceDivider);
    sourceRow.addView(this.sizeText);

    final LinearLayout tagRow = new LinearLayout(context);
    tagRow.setOrientation(LinearLayout.HORIZONTAL);
    tagRow.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The tag text has weight 1, while the divider and button have weight 0. So the tag takes the
    // leftover width and is the part that shrinks and ellipsizes.
    layoutParams3.weight = 1.0F;
    tagRow.addView(this.tagText, layoutParams3);

    final View tagDivider = new View(context);
    int dividerMargin = DisplayUtils.dpToPx(context, 4.0F);
    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
        DisplayUtils.dpToPx(context, 1.0F),
        DisplayUtils.dpToPx(context, 8.0F));
    layoutParams4.leftMargin = dividerMargin;
    layoutParams4.rightMargin = dividerMargin;
    layoutParams4.weight = 0.0F;
    tagDivider.setBackgroundColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 243)));
    tagRow.addView(tagDivider, layoutParams4);
    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams5.weight = 0.0F;
    this.downloadButton = new DownloadButton(getContext());
    this.downloadButton.setTextStyle(Color.parseColor(StringDecoder.decode(new byte[]{}, 222)),
        9);
    this.downloadButton.setId(ViewUtils.generateId());
    tagRow.addView(this.downloadButton, layoutParams5);
    linearLayout.addView(this.titleText);
    final int lineSpacing = DisplayUtils.dpToPx(context, 4.0F);
    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams6.topMargin = lineSpacing;
    linearLayout.addView(sourceRow, layoutParams6);
    LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams7.topMargin = lineSpacing;
    linearLayout.addView(tagRow, layoutParams7);
    // The previous overlay is passed in and the returned one is stored, so the next bind hands it
    // back in turn.
    this.overlayView = AdLayoutHelper.wrapWithOverlay(getContext(), linearLayout, adModel,
        this.overlayView, this.widgetClickListener);

    this.contentLayout.addView(this.mainImage);
    this.contentLayout.addView(linearLayout, layoutParams);
    this.contentLayout.addView(this.actionLayout);
    // The image loads asynchronously; loadImageInto applies the result later on the view's thread.
    loadImageInto(this.mainImage, PackageResolver.getBriefText(adModel));
    final AdItem3 item3 = adModel.getEndCard();
    if (item3 != null) {
      // Feed ads keep the title and tag row but hide the source row. In this branch the title and
      // tag are not set from the end card.
      if (adModel.isFeedType()) {
        sourceRow.setVisibility(View.GONE);
      } else {
        if (!TextUtils.isEmpty(item3.getToken())) {
          // Prefix the text and cut it to at most 8 characters
          String text = item3.getToken();
          StringBuilder sb = new StringBuilder(
              StringDecoder.decode(new byte[]{}, 50));
          sb.append(text);
          text = sb.toString();
          // For example, if the prefix plus the token is 12 characters, substring(0, 8) keeps only
          // the first 8. Text of 8 characters or fewer is used as is.
          if (text.length() > 8) {
            text = sb.substring(0, 8);
          }
          this.sourceText.setText(text);
        }
        // Integer division by 1024, then a clamp. For example, 3072 gives 3, while 500 gives 0 and
        // is shown as 1, so the label never shows zero or a negative number.
        int size = (int) (item3.getTimestamp() / 1024L);
        if (size <= 0) {
          size = 1;
        }
        this.sizeText.setText(
            size + StringDecryptor.decrypt2(new byte[]{}, 144));
        this.tagText.setText(item3.getLandingUrl());
        AdEventSender.bindTitle(getContext(), adModel,
            this.titleText, item3.getTitle());
      }
    } else {
      sourceRow.setVisibility(View.GONE);
    }
    // The download button is bound whether or not an end card exists, using the inherited style.
    this.downloadButton.bindAd(adModel, this.style);
    // Every builder ends with these three calls on the action button, in the same order: reset,
    // restyle, then set the text from the ad.
    this.actionButton.resetState();
    this.actionButton.refreshStyle();
    this.actionButton.setText(adModel);
  }

  /**
   * Builds the icon layout for template, native and feed ads that fail the eligibility check. It
   * has a title, a price row (logo, rating, divider, subtitle, arrow) and a description line. The
   * title comes from the reward brand when a reward exists. The price row is filled from the end
   * card, or hidden when there is no end card or the ad is a feed ad.
   */
  private void buildBasicLayout(AdItem adModel) {
    Context context = getContext();
    this.contentLayout = new RelativeLayout(context);
    addView(this.contentLayout, getDefaultWidth(), getDefaultHeight());
    final LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = DisplayUtils.dpToPx(context, 10.0F);
    layoutParams.rightMargin = DisplayUtils.dpToPx(context, 11.0F);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, this.mainImage.getId());
    layoutParams.addRule(RelativeLayout.LEFT_OF, this.actionLayout.getId());
    LinearLayout priceRow = new LinearLayout(context);
    priceRow.setGravity(Gravity.CENTER_VERTICAL);
    priceRow.setOrientation(LinearLayout.HORIZONTAL);
    priceRow.addView(this.logoImage);
    priceRow.addView(this.priceText);
    View priceDivider = new View(context);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
        DisplayUtils.dpToPx(context, 1.0F),
        DisplayUtils.dpToPx(context, 8.0F));
    layoutParams2.leftMargin = DisplayUtils.dpToPx(context, 7.0F);
    layoutParams2.rightMargin = DisplayUtils.dpToPx(context, 7.0F);
    // This small top margin offsets the 8dp divider inside the row, which is otherwise centered by
    // the row's CENTER_VERTICAL gravity.
    layoutParams2.topMargin = DisplayUtils.dpToPx(context, 0.33F);
    priceDivider.setLayoutParams(layoutParams2);
    priceDivider.setBackgroundColor(
        Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 220)));
    priceDivider.setAlpha(0.7F);
    priceRow.addView(priceDivider);
    priceRow.addView(this.subtitleText);
    priceRow.addView(this.arrowImage);
    linearLayout.addView(this.titleText);
    final int lineSpacing = DisplayUtils.dpToPx(context, 4.0F);
    LinearLayout.LayoutParams layoutParams3 =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams3.topMargin = lineSpacing;
    linearLayout.addView(priceRow, layoutParams3);
    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams4.topMargin = lineSpacing;
    linearLayout.addView(this.descText, layoutParams4);
    this.overlayView = AdLayoutHelper.wrapWithOverlay(getContext(), linearLayout, adModel,
        this.overlayView, this.widgetClickListener);
    this.contentLayout.addView(this.mainImage);
    this.contentLayout.addView(linearLayout, layoutParams);
    this.contentLayout.addView(this.actionLayout);
    loadImageInto(this.mainImage, PackageResolver.getBriefText(adModel));
    TrackingInfo reward = adModel.getReward();
    if (reward != null) {
      AdEventSender.bindTitle(getContext(), adModel, this.titleText,
          reward.getBrand());
    }
    AdItem3 item3 = adModel.getEndCard();
    if (item3 != null) {
      if (adModel.isFeedType()) {
        priceRow.setVisibility(View.GONE);
      } else {
        // The rating is shown through String.valueOf, so a value of 4.5 is displayed as "4.5".
        this.priceText.setText(String.valueOf(item3.getRating()));
        // getDescText returns a fixed fallback string when the end card has no version.
        this.subtitleText.setText(
            getDescText(item3));
      }
    } else {
      // Without an end card the whole price row is hidden, leaving only the title and the
      // description.
      priceRow.setVisibility(View.GONE);
    }
    this.descText.setText(getAdDescription(adModel));
    this.actionButton.resetState();
    this.actionButton.refreshStyle();
    this.actionButton.setText(adModel);
  }

  /**
   * Creates the 16dp close image inside iconContainer and adds that container to this view with
   * left and top margins. Because it is added after the content, it is drawn above it. A click on
   * the image reaches adCallback.onCloseClick through closeClickListener.
   */
  private void buildCloseButton() {
    this.iconContainer = new RelativeLayout(getContext());
    this.iconImage = new ImageView(getContext());
    this.iconImage.setLayoutParams(
        new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 16.0F),
            DisplayUtils.dpToPx(getContext(), 16.0F)));
    this.iconImage.setImageDrawable(
        DrawableLoader.loadDrawable(getContext(), StringDecryptor.decrypt2(new byte[]{
        }, 252)));
    this.iconImage.setOnClickListener(this.closeClickListener);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
    layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 2.33F);
    this.iconContainer.addView(this.iconImage);
    addView(this.iconContainer, layoutParams);
  }

  /**
   * Builds the layout for non-native ads whose reward has at least one click-track URL. The title
   * and description are white with a shadow and sit over an image taken from ImageCache for the
   * first URL. A 52dp strip holds the text and the action area, centered vertically in a rounded
   * frame of the default size.
   */
  private void buildBackgroundLayout(AdItem adModel) {
    final Context context = getContext();
    final FrameLayout content = new FrameLayout(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        getDefaultWidth(), getDefaultHeight());
    content.setBackground(
        RoundDrawables.createRoundRect(context, 16.0F, StringDecoder.decode(new byte[]{}, 130)));
    addView(content, layoutParams);

    this.contentLayout = new RelativeLayout(context);

    LinearLayout textContentLayout = new LinearLayout(context);
    textContentLayout.setOrientation(LinearLayout.VERTICAL);

    // titleText and descText were just recreated by initViews, so these color, typeface and shadow
    // changes apply only to this bind.
    this.titleText.setTextColor(Color.WHITE);
    this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
    this.titleText.setShadowLayer(4.0F, 0.0F, 4.0F,
        Color.parseColor(StringDecoder.decode(new byte[]{}, 93)));
    this.descText.setTextColor(Color.WHITE);
    this.descText.setTypeface(Typeface.DEFAULT_BOLD);
    this.descText.setShadowLayer(4.0F, 0.0F, 4.0F,
        Color.parseColor(StringDecoder.decode(new byte[]{}, 82)));
    this.descText.setAlpha(1.0F);

    textContentLayout.addView(this.titleText);
    textContentLayout.addView(this.descText);
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    textParams.leftMargin = DisplayUtils.dpToPx(context, 24.0F);
    int verticalMargin = DisplayUtils.dpToPx(context, 27.0F);
    textParams.topMargin = verticalMargin;
    textParams.bottomMargin = verticalMargin;
    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
    textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The column stops at the action area's left edge. The action area itself is added right after
    // this, with its own right-aligned params.
    textParams.addRule(RelativeLayout.LEFT_OF, this.actionLayout.getId());
    this.contentLayout.addView(textContentLayout, textParams);

    RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    actionButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
    actionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    actionButtonParams.rightMargin = DisplayUtils.dpToPx(context, 15.0F);
    this.contentLayout.addView(this.actionLayout, actionButtonParams);
    this.actionButton.resetState();
    this.actionButton.refreshStyle();
    this.actionButton.setText(adModel);

    TrackingInfo reward = adModel.getReward();
    if (reward != null) {
      AdEventSender.bindTitle(getContext(), adModel, this.titleText,
          reward.getBrand());
      List<String> urls = reward.getClickTrackUrls();
      if (urls != null && !urls.isEmpty()) {
        String bgUrl = urls.get(0);
        ImageCache imageCache = ImageCache.getInstance();
        // Only a bitmap already in ImageCache is used. On a miss, the frame's rounded background
        // stays visible, and no load is started here.
        Bitmap bgBitmap = imageCache.getBitmap(bgUrl);
        if (bgBitmap != null) {
          // The unblurred bitmap is shown at once, so the strip has a background while the blur
          // runs.
          contentLayout.setBackground(new BitmapDrawable(bgBitmap));
          // The bitmap is cropped to the default width and height before blurring.
          Bitmap croppedBitmap = BitmapBlur.centerCrop(bgBitmap,
              getDefaultWidth(), getDefaultHeight());
          // Replace the background with a blurred, rounded copy once it is ready
          BitmapBlur.blurAsync(croppedBitmap, 1.0F, 50,
              new BitmapBlur.BitmapBlurCallback() {
                @Override
                public void onBlurred(Bitmap bitmap) {
                  // The callback rounds the blurred result with the same 16dp radius as the
                  // frame's background, then replaces the plain bitmap.
                  contentLayout.setBackground(new BitmapDrawable(toRoundedBitmap(bitmap, DisplayUtils.dpToPx(context, 16.0F))));
                }
              });
        }
      }
    }
    this.descText.setText(getAdDescription(adModel));
    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
        getDefaultWidth(), DisplayUtils.dpToPx(context, 52.0F));
    frameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    content.addView(this.contentLayout, frameLayoutParams);

    // In this layout the overlay wraps the whole frame; the other layouts wrap only the text
    // column.
    this.overlayView = AdLayoutHelper.wrapWithOverlay(getContext(), content, adModel, this.overlayView, this.widgetClickListener);
  }

  /**
   * Builds the layout for non-native ads with no background URL: a title and description column on
   * the left and the action area on the right. The 27dp top and bottom margins add up to 54dp of
   * the 90dp height, leaving 36dp for the two text lines.
   */
  private void buildRichLayout(AdItem adModel) {
    Context context = getContext();
    this.contentLayout = new RelativeLayout(context);
    addView(this.contentLayout, getDefaultWidth(), getDefaultHeight());
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.addView(this.titleText);
    linearLayout.addView(this.descText);
    this.overlayView = AdLayoutHelper.wrapWithOverlay(getContext(), linearLayout, adModel, this.overlayView, this.widgetClickListener);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.leftMargin = DisplayUtils.dpToPx(context, 24.0F);
    int verticalMargin = DisplayUtils.dpToPx(context, 27.0F);
    layoutParams.topMargin = verticalMargin;
    layoutParams.bottomMargin = verticalMargin;
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The column stops at the action area's left edge, so long text is ellipsized rather than
    // running under the button.
    layoutParams.addRule(RelativeLayout.LEFT_OF, this.actionLayout.getId());
    this.contentLayout.addView(linearLayout, layoutParams);

    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams2.rightMargin = DisplayUtils.dpToPx(context, 15.0F);
    this.contentLayout.addView(this.actionLayout, layoutParams2);

    TrackingInfo reward = adModel.getReward();
    if (reward != null) {
      AdEventSender.bindTitle(getContext(), adModel, this.titleText,
          reward.getBrand());
    }
    this.descText.setText(getAdDescription(adModel));
    this.actionButton.resetState();
    this.actionButton.refreshStyle();
    this.actionButton.setText(adModel);
  }

  /**
   * Builds an AdMaterial from the ad. When the material is non-null, actionButton is set up with
   * it. When the material also reports a size, an AdNativeActionView is added to actionLayout and
   * the button's listener is cleared, which leaves the new widget to report onWidgetClick.
   */
  private void bindEndCard(AdItem adModel) {
    AdMaterial adMaterial = adModel.buildAdModel();
    if (adMaterial != null) {
      // Detaches a widget from an earlier bind if the field still holds one.
      if (this.endCardWidget != null) {
        this.actionLayout.removeView(this.endCardWidget);
      }
      this.actionButton.setupAd(adModel, 1);
      if (adMaterial.hasSize()) {
        this.endCardWidget = new AdNativeActionView(getContext());
        this.actionButton.setOnAWClickListener(null);
        this.endCardWidget.setOnADWidgetClickListener(this.widgetClickListener);
        this.endCardWidget.setDataToView(adMaterial);
        this.actionLayout.addView(this.endCardWidget);
      }
    }
  }

  /**
   * Needs buildCloseButton to have run first, because it uses iconImage and iconContainer. When a
   * config model exists, it resizes the close image, falling back to 16dp for each side. When the
   * model also reports a size, an IconView is added to the container and takes over the close
   * click from the image.
   */
  private void bindIconView(AdItem adModel) {
    final AdMaterial configModel = adModel.getConfigModel();
    if (configModel != null) {
      this.iconView = new IconView(getContext());
      ViewGroup.LayoutParams layoutParams = this.iconImage.getLayoutParams();
      this.iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
      // The resize and centering apply only when the image's params are RelativeLayout params.
      // Otherwise the image keeps its 16dp size.
      if ((layoutParams instanceof RelativeLayout.LayoutParams)) {
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams2.width = configModel.getHeightPxWithFallback(getContext(), 16.0F);
        layoutParams2.height = configModel.getWidthPxWithFallback(getContext(), 16.0F);
        this.iconImage.setLayoutParams(layoutParams2);
      }
      if (configModel.hasSize()) {
        this.iconImage.setOnClickListener(null);
        this.iconView.setDataToView(configModel);
        this.iconView.setOnClickListener(this.closeClickListener);
        this.iconContainer.addView(this.iconView);
      }
    }
  }

  // Clips the bitmap to a rounded rectangle with the given corner radius
  private Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
    // The output has the same width and height as the input, uses ARGB_4444, and starts fully
    // transparent.
    Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(rounded);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);
    canvas.drawARGB(0, 0, 0, 0);
    // The anti-aliased rounded rectangle acts as a mask. With SRC_IN, the bitmap is kept only
    // where the mask is opaque, so the corners outside the radius stay transparent.
    canvas.drawRoundRect(rectF, radius, radius, paint);
    paint.setXfermode(
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rectF, paint);
    return rounded;
  }

  /**
   * The call order matters. initViews must come before the layout builders. buildCloseButton must
   * come before bindIconView. bindEndCard runs after the builder has placed actionLayout.
   */
  @Override
  public void bind(AdItem adModel, int style) {
    this.adModel = adModel;
    initViews(getContext());
    // Template, native and feed ads use the icon layouts; the rest pick by whether a background image exists
    if (adModel.isNativeTemplate()
        || (adModel.isNativeType()) || (adModel.isFeedType())) {
      if (AdCheckUtil.isEligible(adModel)) {
        buildTextLayout(adModel);
      } else {
        buildBasicLayout(adModel);
      }
    } else {
      TrackingInfo reward = adModel.getReward();
      boolean hasBackground = false;
      // hasBackground is true only when the reward is non-null and its URL list is non-empty.
      // buildBackgroundLayout still shows an image only if the first URL is already cached.
      if (reward != null && reward.getClickTrackUrls() != null
          && reward.getClickTrackUrls().size() > 0) {
        hasBackground = true;
      } else {
        hasBackground = false;
      }
      if (hasBackground) {
        buildBackgroundLayout(adModel);
      } else {
        buildRichLayout(adModel);
      }
    }
    buildCloseButton();
    bindEndCard(adModel);
    bindIconView(adModel);
    // Clears the inherited cached bitmap before bindAdToView runs on the newly built views.
    this.cachedBitmap = null;
    bindAdToView(this, adModel);
  }

  /**
   * When adData is non-null and its version is non-empty, this returns the version followed by a
   * suffix. For a null adData or an empty version it returns a fixed fallback string.
   */
  private String getDescText(AdItem3 adData) {
    return adData != null && !TextUtils.isEmpty(adData.getVersion())
        ? adData.getVersion() + StringDecryptor.decrypt2(new byte[]{}, 220)
        : StringDecryptor.decrypt2(new byte[]{}, 29);
  }

  /**
   * Returns 90dp converted to pixels, for example 270px at a density of 3.
   */
  @Override
  public int getDefaultHeight() {
    return DisplayUtils.dpToPx(getContext(), 90.0F);
  }

  /**
   * Takes the smaller of 360dp and the smaller of the two DeviceUtils2 values, then subtracts 15dp
   * for each side. At density 2, 360dp is 720px; if the min is 720, the result is 720 − 60 =
   * 660px.
   */
  @Override
  public int getDefaultWidth() {
    return
        Math.min(DisplayUtils.dpToPx(getContext(), 360.0F),
            Math.min(DeviceUtils2.getNavigationBarHeight(), DeviceUtils2.getStatusBarHeight()))
            - 2 * DisplayUtils.dpToPx(getContext(), 15.0F);
  }

  /**
   * Loads the image at url and applies it to target. Each callback posts its work through this
   * view, so the UI update runs on the view's thread whichever thread the loader calls back on. A
   * static image goes to setImageBitmap. A GIF gets its overlay color first, then its bytes and
   * file. A null target is skipped inside the posted runnable.
   */
  private void loadImageInto(final ImageWidget target, String url) {
    ImageLoader.getInstance().load(url, new ImageLoadCallback() {
      @Override
      public void onBitmapLoaded(String url, Bitmap bitmap) {
        BannerAdView.this.post(new SafeRunnable() {
          @Override
          public void safelyRun() {
            if (target != null) {
              target.setImageBitmap(bitmap);
            }
          }
        });
      }

      @Override
      public void onGifLoaded(String url, byte[] bytes, File file) {
        BannerAdView.this.post(new SafeRunnable() {
          @Override
          public void safelyRun() {
            if (target != null) {
              target.setGifRoundWithOverlayColor(
                  Color.parseColor(StringDecoder.decode(new byte[]{}, 129))
              );
              target.setGifData(bytes, file);
            }
          }
        });
      }
    });
  }

  /**
   * Shared by actionButton and the end-card widget. It reports onWidgetClick with whichever
   * adModel is bound at click time, and does nothing while adCallback is null.
   */
  private final AdWidgetClickListener widgetClickListener = new AdWidgetClickListener() {
    @Override
    public void onClick(View view, AdRequest adRequest) {
      if (BannerAdView.this.adCallback != null) {
        BannerAdView.this.adCallback.onWidgetClick(adModel, adRequest);
      }
    }
  };

  /**
   * Shared by the close image and the IconView that may replace it. It reports onCloseClick
   * without passing any ad data.
   */
  private final View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (BannerAdView.this.adCallback != null) {
        BannerAdView.this.adCallback.onCloseClick();
      }
    }
  };
}
