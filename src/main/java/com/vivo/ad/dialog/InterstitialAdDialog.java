/*
 * Builds and fills a fixed-width interstitial ad dialog, then reports touch data when it closes.
 * The constructor sets the width, wider when AdCheckUtil.isEligible accepts the ad model. initBody
 * builds every view the dialog may need, and initHeader then picks one of three layouts from
 * actionHandler's style and material type and fills it. initHeader dereferences views created in
 * initBody, so initBody must run first. Click paths pass an AdRequest to the shared adListener,
 * and dismiss sends the tracked offsets and distance to AdReporter.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.GestureConfig;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.ShakeSensorView;
import com.vivo.ad.view.TouchTracker;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdBaseActionView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickLayout;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickCard;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickItem;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.TouchAdClickView;
import com.vivo.mobilead.unified.base.view.interaction.ViewEventListener;
import com.vivo.mobilead.unified.base.view.interaction.ViewIdHelper;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventSender;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdVisibilityUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.tracking.AdDismissHelper;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.video.VideoInfo;

import java.io.File;

import app.ads.init.ViewTreeHelper;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class InterstitialAdDialog extends AdDialog implements DialogInterface.OnShowListener, ViewEventListener {
   /**
    * Vertical column of cover, title, rating, button and extra rows, stacked inside imageContainer
    * over the main image.
    */
   private LinearLayout contentLayout2;
   /**
    * Wrapper that fills anchorView and holds the large image, its shake overlay and
    * contentLayout2; it is hidden in the full-image layout.
    */
   private TouchAdClickView imageContainer;
   private AdNativeClickItem imageView;
   public AdNativeClickView coverContainer;
   public AdNativeClickCard coverImage;
   public TextView titleView2;
   public TextView descView;
   public AdBaseActionView downloadButton;
   /**
    * Full-bleed image on anchorView, shown only in the full-image layout in place of
    * imageContainer.
    */
   public AdNativeClickItem backgroundImage;
   private RatingView ratingView;
   private View adInfoView;
   /**
    * Holds only the most recently created tracker; dismiss reads its offsets and distance, and it
    * stays null unless index is 1.
    */
   private TouchTracker touchTracker;
   /**
    * Shake overlay over backgroundImage, created by initHeader for the full-image layout when the
    * rule info enables shake.
    */
   private ShakeSensorView shakeView;
   /**
    * Shake overlay over imageView, created by initBody when shake is enabled; dismiss reads it
    * only if shakeView is null.
    */
   private ShakeSensorView fallbackShakeView;

   public InterstitialAdDialog(Context context, AdItem adModel, AdItem3 endCard, AdParams2 params, String sourceId, AdWidgetClickListener listener, VideoInfo videoConfig, int index) {
      super(context, adModel, endCard, params, sourceId, listener, videoConfig, index);
      // Width is 260 dp, or 276 dp for eligible ads, which get the extra developer, app info and
      // sub info rows; the height follows the content.
      int width = DisplayUtils.dpToPxTyped(this.getContext(), 260.0F);
      if (AdCheckUtil.isEligible(adModel)) {
         width = DisplayUtils.dpToPxTyped(this.getContext(), 276.0F);
      }

      this.setContentView(rootLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
   }

   /**
    * Builds a filled shape with all four corners rounded by the same 3.33 dp radius, used as
    * anchorView's background.
    */
   private Drawable makeRoundedBackground(int color) {
      int radius = DisplayUtils.dpToPxTyped(this.getContext(), 3.33F);
      float[] radii = new float[8];
      // RoundRectShape reads eight values as x and y radius pairs for the four corners; the loop
      // fills them all, from the last index down, with the same value.
      int pos = radii.length - 1;

      float value;
      for(value = (float)radius; pos >= 0; --pos) {
         radii[pos] = value;
      }

      RoundRectShape shape = new RoundRectShape(radii, null, null);
      ShapeDrawable drawable = new ShapeDrawable(shape);
      drawable.getPaint().setColor(color);
      drawable.getPaint().setStyle(Paint.Style.FILL);
      return drawable;
   }

   /**
    * Shows or hides the two views of the app info block that initHeader hides in the icon layout;
    * each is null-checked because it exists only for eligible ads.
    */
   private void setTopInfoVisibility(int visibility) {
      if (this.adLabel != null) {
         this.adLabel.setVisibility(visibility);
      }

      if (this.ctaText != null) {
         this.ctaText.setVisibility(visibility);
      }

   }

   /**
    * Shows or hides the sub info and developer views that initHeader hides in the large-image
    * layout; both exist only for eligible ads.
    */
   private void setBottomInfoVisibility(int visibility) {
      if (this.warningText != null) {
         this.warningText.setVisibility(visibility);
      }

      if (this.descText != null) {
         this.descText.setVisibility(visibility);
      }

   }

   /**
    * Adds a clickable block to contentLayout2: one horizontal line of three small labels, followed
    * by ctaText on its own line. It also sets adLabel, titleText, tipText and ctaText, which
    * initHeader later fills or hides.
    */
   private void addAppInfoRows() {
      AdClickLayout row = new AdClickLayout(this.getContext());
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      row.setOrientation(LinearLayout.VERTICAL);
      LinearLayout line = new LinearLayout(this.getContext());
      line.setOrientation(LinearLayout.HORIZONTAL);
      this.adLabel = new TextView(this.getContext());
      this.adLabel.setGravity(Gravity.CENTER);
      this.adLabel.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 154)));
      // The shadow is offset 1 dp down and blurred 1 dp; each label in this block uses the same
      // shadow.
      this.adLabel.setShadowLayer((float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), 0.0F, (float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), Color.parseColor(StringDecoder.decode(new byte[0], 51)));
      this.adLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.adLabel.setSingleLine();
      this.adLabel.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      itemParams.rightMargin = DisplayUtils.dpToPx(this.getContext(), 3.0F);
      line.addView(this.adLabel, itemParams);
      this.titleText = new TextView(this.getContext());
      this.titleText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 165)));
      this.titleText.setShadowLayer((float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), 0.0F, (float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), Color.parseColor(StringDecryptor.decrypt2(new byte[0], 234)));
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.titleText.setSingleLine();
      this.titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      itemParams.rightMargin = DisplayUtils.dpToPx(this.getContext(), 3.0F);
      line.addView(this.titleText, itemParams);
      this.tipText = new TextView(this.getContext());
      this.tipText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 127)));
      this.tipText.setShadowLayer((float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), 0.0F, (float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), Color.parseColor(StringDecoder.decode(new byte[0], 49)));
      this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.tipText.setSingleLine();
      this.tipText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      line.addView(this.tipText);
      this.ctaText = new TextView(this.getContext());
      this.ctaText.setGravity(Gravity.CENTER);
      this.ctaText.setEllipsize(TextUtils.TruncateAt.END);
      this.ctaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.ctaText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 12)));
      this.ctaText.setShadowLayer((float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), 0.0F, (float)DisplayUtils.dpToPxTyped(this.getContext(), 1.0F), Color.parseColor(StringDecryptor.decrypt2(new byte[0], 25)));
      row.addView(line);
      row.addView(this.ctaText);
      // Tag 8 plus the shared adListener makes a tap anywhere on the block go through the same
      // click path as the other tagged widgets.
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * Adds a centered row of two small labels, warningText then sloganText, with 13 dp above and 10
    * dp below; initHeader puts the landing URL and timestamp text into warningText in the icon
    * layout.
    */
   private void addSubInfoRow() {
      AdClickLayout row = new AdClickLayout(this.getContext());
      row.setOrientation(LinearLayout.HORIZONTAL);
      this.warningText = new TextView(this.getContext());
      this.warningText.setEllipsize(TextUtils.TruncateAt.END);
      this.warningText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.warningText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 87)));
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rowParams.gravity = Gravity.CENTER;
      rowParams.topMargin = DisplayUtils.dpToPxTyped(this.getContext(), 13.0F);
      rowParams.bottomMargin = DisplayUtils.dpToPxTyped(this.getContext(), 10.0F);
      row.addView(this.warningText);
      this.sloganText = new TextView(this.getContext());
      this.sloganText.setEllipsize(TextUtils.TruncateAt.END);
      this.sloganText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.sloganText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 85)));
      row.addView(this.sloganText);
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * Adds a full-width, horizontally centered row with two 20 dp labels, descText then brandText,
    * and 10 dp margins above and below; initHeader fills them from the end card in the icon
    * layout.
    */
   private void addDeveloperRow() {
      AdClickLayout row = new AdClickLayout(this.getContext());
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_HORIZONTAL);
      this.descText = new TextView(this.getContext());
      this.descText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 5)));
      this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
      this.descText.setSingleLine();
      this.descText.setEllipsize(TextUtils.TruncateAt.END);
      // The 3 dp right padding keeps descText apart from brandText, which sits directly after it.
      this.descText.setPadding(0, 0, DisplayUtils.dpToPxTyped(this.getContext(), 3.0F), 0);
      this.descText.setGravity(Gravity.CENTER);
      row.addView(this.descText);
      this.brandText = new TextView(this.getContext());
      this.brandText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 255)));
      this.brandText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
      this.brandText.setSingleLine();
      this.brandText.setEllipsize(TextUtils.TruncateAt.END);
      this.brandText.setGravity(Gravity.CENTER);
      row.addView(this.brandText);
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = DisplayUtils.dpToPx(this.getContext(), 10.0F);
      rowParams.bottomMargin = DisplayUtils.dpToPx(this.getContext(), 10.0F);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * Creates a shake overlay whose distance threshold comes from the rule info's gesture config.
    * Callers must already have checked that getRuleInfo() is non-null, since it is dereferenced
    * here without a check.
    */
   private ShakeSensorView createShakeView() {
      ShakeSensorView view = new ShakeSensorView(this.getContext());
      GestureConfig config = this.adModel.getRuleInfo().getGestureConfig();
      if (config != null) {
         view.setDistanceThreshold(config.getTapDistance());
      } else {
         // default threshold when no gesture config is present
         view.setDistanceThreshold(10.0F);
      }

      return view;
   }

   @Override
   public void openDialog(AdRequest request) {
      if (this.adListener != null) {
         if (request != null) {
            request.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setTriggered(true).setTriggerType(3).setClickSource(ApiEndpoints.ClickSource.WIDGET_EVENT);
         }

         this.adListener.onClick((View)null, request);
      }

   }

   @Override
   public void dismiss() {
      super.dismiss();
      double offsetX;
      double offsetY;
      double distance;
      if (this.touchTracker != null) {
         offsetX = this.touchTracker.getOffsetX();
         offsetY = this.touchTracker.getOffsetY();
         distance = this.touchTracker.getDistance();
      } else {
         // Without a tracker, all three measures are 0.0, assigned through a chained fallback.
         distance = 0.0D;
         offsetY = distance;
         offsetX = offsetY;
      }

      double reportedDistance = distance;
      // When shake is enabled, the reported distance comes from a shake overlay rather than the
      // tracker: the full-image overlay is preferred, then the one on the large image. The
      // tracker's value stays if neither overlay exists.
      if (this.adModel != null && this.adModel.getRuleInfo() != null && this.adModel.getRuleInfo().isShakeEnabled()) {
         if (this.shakeView != null) {
            reportedDistance = this.shakeView.getDistance();
         } else if (this.fallbackShakeView != null) {
            reportedDistance = this.fallbackShakeView.getDistance();
         }
      }

      // Offsets come from the tracker even when the distance came from a shake view.
      AdReporter.reportAdTouch(this.adModel, this.posId, offsetX, offsetY, reportedDistance);
      AdDismissHelper.record(this.adModel);
   }

   @Override
   public void initBody() {
      // The ad body is 266.67 dp tall; anchorView and imageView both use this height.
      int bodyHeight = DisplayUtils.dpToPxTyped(this.getContext(), 266.67F);
      this.anchorView = new TouchAdClickView(this.getContext());
      LinearLayout.LayoutParams anchorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight);
      this.anchorView.setLayoutParams(anchorParams);
      this.anchorView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 196)));
      this.contentLayout.addView(this.anchorView);
      this.imageContainer = new TouchAdClickView(this.getContext());
      this.imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.anchorView.addView(this.imageContainer);
      this.imageView = new AdNativeClickItem(this.getContext(), DisplayUtils.dpToPxTyped(this.getContext(), 3.33F));
      this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxTyped(this.getContext(), 266.67F));
      this.imageView.setLayoutParams(imageParams);
      this.imageContainer.addView(this.imageView);
      // This overlay copies imageParams, so it matches imageView's size and position inside
      // imageContainer.
      if (this.adModel != null && this.adModel.getRuleInfo() != null && this.adModel.getRuleInfo().isShakeEnabled()) {
         this.fallbackShakeView = this.createShakeView();
         this.imageContainer.addView(this.fallbackShakeView, new RelativeLayout.LayoutParams(imageParams));
      }

      this.contentLayout2 = new LinearLayout(this.getContext());
      this.contentLayout2.setOrientation(LinearLayout.VERTICAL);
      this.contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.contentLayout2.setLayoutParams(contentParams);
      this.imageContainer.addView(this.contentLayout2);
      this.backgroundImage = new AdNativeClickItem(this.getContext(), DisplayUtils.dpToPxTyped(this.getContext(), 3.33F));
      this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.backgroundImage.setLayoutParams(backgroundParams);
      // backgroundImage is added to anchorView after imageContainer, so a RelativeLayout draws it
      // above; initHeader shows only one of the two at a time.
      this.anchorView.addView(this.backgroundImage);
      this.coverContainer = new AdNativeClickView(this.getContext());
      // The cover band is 106.67 dp tall and holds a 65.33 dp square icon with 11 dp rounding,
      // centered by CENTER_IN_PARENT.
      this.coverContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxTyped(this.getContext(), 106.67F)));
      this.coverContainer.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getContext(), StringDecoder.decode(new byte[0], 12)));
      this.coverImage = new AdNativeClickCard(this.getContext(), DisplayUtils.dpToPxTyped(this.getContext(), 11.0F));
      int coverSize = DisplayUtils.dpToPxTyped(this.getContext(), 65.33F);
      RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(coverSize, coverSize);
      coverParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      this.coverImage.setLayoutParams(coverParams);
      this.coverContainer.addView(this.coverImage);
      if (this.index == 1) {
         this.touchTracker = new TouchTracker(this.getContext(), this.adModel, this.adListener, this);
         View trackerView = this.touchTracker.getView();
         if (trackerView != null) {
            this.coverContainer.addView(trackerView);
         }
      }

      this.contentLayout2.addView(this.coverContainer);
      this.titleView2 = new TextView(this.getContext());
      this.titleView2.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 56)));
      this.titleView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
      this.titleView2.setSingleLine();
      this.titleView2.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.setMargins(0, DisplayUtils.dpToPxTyped(this.getContext(), 20.0F), 0, DisplayUtils.dpToPxTyped(this.getContext(), 7.0F));
      this.titleView2.setLayoutParams(titleParams);
      this.contentLayout2.addView(this.titleView2);
      // Eligible ads get the developer row right under the title; initHeader fills it in the icon
      // layout.
      if (AdCheckUtil.isEligible(this.adModel)) {
         this.addDeveloperRow();
      }

      this.descView = new TextView(this.getContext());
      this.descView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 73)));
      this.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67F);
      this.descView.setSingleLine();
      this.descView.setGravity(Gravity.CENTER);
      this.descView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.contentLayout2.addView(this.descView);
      // The rating stays in the column in every layout; initHeader sets its visibility and top
      // margin.
      this.ratingView = new RatingView(this.getContext());
      LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ratingParams.setMargins(0, DisplayUtils.dpToPxTyped(this.getContext(), 5.0F), 0, 0);
      this.contentLayout2.addView(this.ratingView, ratingParams);
      if (this.index == 1) {
         this.touchTracker = new TouchTracker(this.getContext(), this.adModel, this.adListener, this);
         this.adInfoView = this.touchTracker.getView();
         if (this.adInfoView != null) {
            this.contentLayout2.addView(this.adInfoView);
            // createViewId returns an id looked up under anchorView. If a view has that id, it is
            // tagged 8 and sized like imageView, with a 56.33 dp bottom margin.
            int viewId = ViewIdHelper.createViewId(this, -1, this.adModel, this.getContext(), this.anchorView, this.touchTracker);
            View createdView;
            if ((createdView = this.anchorView.findViewById(viewId)) != null) {
               createdView.setTag(8);
               RelativeLayout.LayoutParams createdParams = new RelativeLayout.LayoutParams(imageParams);
               createdParams.bottomMargin = DisplayUtils.dpToPx(this.getContext(), 56.33F);
               createdView.setLayoutParams(createdParams);
            }
         }
      }

      // App info rows go between the rating and the download button, and the sub info row goes
      // after the button; both are only for eligible ads.
      if (AdCheckUtil.isEligible(this.adModel)) {
         this.addAppInfoRows();
      }

      this.downloadButton = new AdBaseActionView(this.getContext());
      ViewTreeHelper.setAdContent(this.downloadButton);
      this.downloadButton.applyStyle();
      this.downloadButton.setText(this.adModel);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonParams.setMargins(0, DisplayUtils.dpToPxTyped(this.getContext(), 6.0F), 0, 0);
      buttonParams.gravity = Gravity.CENTER;
      this.downloadButton.setLayoutParams(buttonParams);
      this.contentLayout2.addView(this.downloadButton);
      if (AdCheckUtil.isEligible(this.adModel)) {
         this.addSubInfoRow();
      }

      // The download button gets tag 9, the only tag in this dialog that differs from the 8 used
      // on every other clickable view, and it shares the same listener.
      this.downloadButton.setTag(9);
      this.downloadButton.setOnAWClickListener(this.adListener);
      // When AdVisibilityUtils.isTypeEightBlocked returns true, every image, overlay and cover
      // view becomes a tag-8 click target. Views not created yet are skipped by the null checks;
      // shakeView is always null at this point.
      if (AdVisibilityUtils.isTypeEightBlocked(this.adModel)) {
         if (this.imageContainer != null) {
            this.imageContainer.setTag(8);
            this.imageContainer.setOnADWidgetClickListener(this.adListener);
         }

         if (this.imageView != null) {
            this.imageView.setTag(8);
            this.imageView.setOnADWidgetClickListener(this.adListener);
         }

         if (this.backgroundImage != null) {
            this.backgroundImage.setTag(8);
            this.backgroundImage.setOnADWidgetClickListener(this.adListener);
         }

         if (this.shakeView != null) {
            this.shakeView.setTag(8);
            this.shakeView.setOnADWidgetClickListener(this.adListener);
         }

         if (this.fallbackShakeView != null) {
            this.fallbackShakeView.setTag(8);
            this.fallbackShakeView.setOnADWidgetClickListener(this.adListener);
         }

         if (this.coverContainer != null && this.coverContainer != null) {
            this.coverContainer.setTag(8);
            this.coverContainer.setOnADWidgetClickListener(this.adListener);
         }

         if (this.coverImage != null) {
            this.coverImage.setTag(8);
            this.coverImage.setOnADWidgetClickListener(this.adListener);
         }
      }

   }

   @Override
   public void initHeader() {
      if (this.actionHandler == null) {
         return;
      }

      this.updateCloseButtons();
      // If the handler reports none of the card, app or button styles, the dialog shows the full
      // image alone, with no icon, texts or rating.
      if (!this.actionHandler.isCardStyle() && !this.actionHandler.isAppStyle() && !this.actionHandler.isButtonStyle()) {
         this.anchorView.setBackgroundDrawable(this.makeRoundedBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 143))));
         this.imageContainer.setVisibility(View.GONE);
         this.backgroundImage.setVisibility(View.VISIBLE);
         this.backgroundImage.setImageBitmap(this.actionHandler.getImage());
         // The full-image layout gets its own shake overlay, with the same layout params as
         // backgroundImage, so it covers the same area.
         if (this.adModel != null && this.adModel.getRuleInfo() != null && this.adModel.getRuleInfo().isShakeEnabled()) {
            this.shakeView = this.createShakeView();
            this.anchorView.addView(this.shakeView, this.backgroundImage.getLayoutParams());
         }

         if (this.shakeView != null) {
            this.shakeView.setImageBitmap(this.actionHandler.getImage());
         }

         if (this.index == 1) {
            this.touchTracker = new TouchTracker(this.getContext(), this.adModel, this.adListener, this);
            View trackerView = this.touchTracker.getView();
            // The tracker view is added only if it already has RelativeLayout params, since the
            // bottom-alignment rule is written into those params.
            if (trackerView != null && trackerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
               ((RelativeLayout.LayoutParams)trackerView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
               this.anchorView.addView(trackerView);
               int viewId = ViewIdHelper.createViewId(this, -1, this.adModel, this.getContext(), this.anchorView, this.touchTracker);
               if ((trackerView = this.anchorView.findViewById(viewId)) != null) {
                  trackerView.setTag(8);
                  // The view found by the returned id is resized to match backgroundImage, so it
                  // covers the whole image.
                  trackerView.setLayoutParams(new RelativeLayout.LayoutParams(this.backgroundImage.getLayoutParams()));
               }
            }
         }
      } else {
         // Card, app and button styles use a white rounded background and the imageContainer
         // stack.
         this.anchorView.setBackgroundDrawable(this.makeRoundedBackground(Color.WHITE));
         this.imageContainer.setVisibility(View.VISIBLE);
         this.backgroundImage.setVisibility(View.GONE);
         // Material type 20 selects the icon layout: cover icon, title and description, with the
         // large image hidden.
         if (this.actionHandler.getMaterialType() == 20) {
            this.coverContainer.setVisibility(View.VISIBLE);
            this.titleView2.setVisibility(View.VISIBLE);
            this.descView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
            if (!this.actionHandler.isGifIcon()) {
               this.coverImage.setImageBitmap(this.actionHandler.getIconBitmap());
            } else {
               // A GIF icon is fetched asynchronously; the callback posts to coverImage so that
               // the GIF is set on the view's UI thread.
               ImageLoader.getInstance().load(this.actionHandler.getIconUrl(), new ImageLoadCallback() {
                  @Override
                  public void onLoaded(String url, final byte[] data, final File file) {
                     InterstitialAdDialog.this.coverImage.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                           InterstitialAdDialog.this.coverImage.setGifRoundWithOverlayColor(Color.WHITE);
                           InterstitialAdDialog.this.coverImage.setGifData(data, file);
                        }
                     });
                  }
               });
            }

            AdEventSender.sendText(this.getContext(), this.adModel, this.titleView2, this.actionHandler.getTitle());
            this.descView.setText(this.actionHandler.getDescription());
            // The rating row appears only when the rating is above zero and a download count
            // string is present; otherwise INVISIBLE keeps its space in the column.
            if (this.adData.getRating() > 0.0F && !TextUtils.isEmpty(this.adData.getDownloadCount())) {
               this.ratingView.setDownloadStr(this.adData.getDownloadCount() + StringDecoder.decode(new byte[0], 210));
               this.ratingView.setRating(this.adData.getRating());
               int orientation = this.getContext().getResources().getConfiguration().orientation;
               LinearLayout.LayoutParams ratingParams = (LinearLayout.LayoutParams)this.ratingView.getLayoutParams();
               // The top margin over the rating is 14 dp in portrait and 9 dp in any other
               // orientation.
               if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                  ratingParams.setMargins(0, DisplayUtils.dpToPxTyped(this.getContext(), 14.0F), 0, 0);
               } else {
                  ratingParams.setMargins(0, DisplayUtils.dpToPxTyped(this.getContext(), 9.0F), 0, 0);
               }

               this.ratingView.setLayoutParams(ratingParams);
               this.ratingView.setVisibility(View.VISIBLE);
            } else {
               this.ratingView.setVisibility(View.INVISIBLE);
            }

            AdItem3 endCard;
            // For eligible ads the title and rating give way to the developer and sub info rows.
            // The ctaText check also shows addAppInfoRows ran, and descText, brandText and
            // warningText come from rows built under the same eligibility check.
            if (AdCheckUtil.isEligible(this.adModel) && this.ctaText != null) {
               endCard = this.adModel.getEndCard();
               this.ratingView.setVisibility(View.GONE);
               this.titleView2.setVisibility(View.GONE);
               this.descText.setMaxLines(1);
               this.descText.setMaxEms(6);
               this.descText.setEllipsize(TextUtils.TruncateAt.END);
               AdEventSender.sendText(this.getContext(), this.adModel, this.descText, endCard.getTitle());
               this.brandText.setMaxLines(1);
               this.brandText.setEllipsize(TextUtils.TruncateAt.END);
               this.brandText.setText(StringDecoder.decode(new byte[0], 111) + endCard.getToken());
               // The end card timestamp is divided by 1024 with integer division, so 5120 shows as
               // 5 and 1023 shows as 0.
               this.warningText.setText(this.adModel.getEndCard().getLandingUrl() + StringDecoder.decode(new byte[0], 248) + this.adModel.getEndCard().getTimestamp() / 1024L + StringDecryptor.decrypt2(new byte[0], 191));
               this.setTopInfoVisibility(View.GONE);
            }

            // In the icon layout, the tracker view added to the column at index 1 is removed, if
            // it is still a child.
            if (this.index == 1 && this.contentLayout2.indexOfChild(this.adInfoView) >= 0) {
               this.contentLayout2.removeView(this.adInfoView);
            }
         } else {
            // Any other material type selects the large-image layout: the icon, title, description
            // and rating are hidden, and the same bitmap goes to imageView and its shake overlay.
            this.coverContainer.setVisibility(View.GONE);
            this.titleView2.setVisibility(View.GONE);
            this.descView.setVisibility(View.GONE);
            this.ratingView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(this.actionHandler.getImage());
            if (this.fallbackShakeView != null) {
               this.fallbackShakeView.setImageBitmap(this.actionHandler.getImage());
            }

            // These params replace contentLayout2's full-size params so that the remaining rows
            // hug the bottom center of the image.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, DisplayUtils.dpToPx(this.getContext(), 8.0F), 0, DisplayUtils.dpToPx(this.getContext(), 23.33F));
            buttonParams.gravity = Gravity.CENTER;
            // Eligible ads fill the app info rows from the end card and hide the sub info and
            // developer rows. This relies on the views built by addAppInfoRows, which are not
            // null-checked here.
            if (AdCheckUtil.isEligible(this.adModel)) {
               AdItem3 endCard = this.adModel.getEndCard();
               this.adLabel.setMaxLines(1);
               this.adLabel.setMaxEms(7);
               this.adLabel.setEllipsize(TextUtils.TruncateAt.END);
               AdEventSender.sendText(this.getContext(), this.adModel, this.adLabel, endCard.getTitle());
               this.titleText.setMaxLines(1);
               this.titleText.setEllipsize(TextUtils.TruncateAt.END);
               this.titleText.setText(StringDecoder.decode(new byte[0], 109) + endCard.getToken());
               // Same integer division by 1024 as in the icon layout; 2048 shows as 2.
               this.tipText.setText(endCard.getTimestamp() / 1024L + StringDecoder.decode(new byte[0], 169));
               this.ctaText.setText(endCard.getLandingUrl());
               this.setBottomInfoVisibility(View.GONE);
            } else {
               // Only ads that are not eligible get the 8 dp top and 23.33 dp bottom margins on
               // the download button.
               this.downloadButton.setLayoutParams(buttonParams);
            }

            this.contentLayout2.setLayoutParams(contentParams);
         }

         // Interaction type 6 hides the download button in both the icon layout and the
         // large-image layout, but not in the full-image layout.
         if (6 == this.actionHandler.getInteractionType()) {
            this.downloadButton.setVisibility(View.GONE);
         }
      }

      // AdViewBinder.bindTitle gets the current titleView and stores whatever it returns back in
      // the same field.
      this.titleView = AdViewBinder.bindTitle(this.getContext(), this.imageContainer, this.adModel, this.titleView, this.adListener);
   }

   @Override
   public void handleViewClick(View view, AdRequest request) {
      if (this.adListener != null) {
         if (request != null) {
            request.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setOffsetX(0.0D).setOffsetY(0.0D).setTriggered(true).setTriggerType(2).setClickSource(ApiEndpoints.ClickSource.VIEW_CLICK);
         }

         this.adListener.onClick(view, request);
      }

   }
}
