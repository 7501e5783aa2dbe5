/*
 * Builds the pieces of an ad card's info area as Android views: the ad tag with an optional close
 * button, a bar with the landing URL, the token and three underlined links, a rating and size row,
 * and asynchronous image loading into an ImageWidget. initDimensions fills the static pixel sizes
 * that the later builders read for margins and separators. createAdLayout goes through
 * createCornerLayout, which uses either createDefaultLayout or createTagView, and both paths end
 * in createTagView. Each bar link records a pendingType before showAdDialog opens a detail dialog
 * with it, while a tap on the tag opens a dislike dialog instead.
 */
package com.vivo.mobilead.unified.base.view.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dislike.DislikeDialog;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.AdClickCard;
import com.vivo.mobilead.unified.base.view.clickable.AdClickLayout;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Abstract class; the fields used here without a declaration, such as context, sizeScale, adItem,
 * adParams and the click, dismiss and show listeners, are inherited from BaseAdInfoView.
 */
public abstract class AdInfoView extends BaseAdInfoView {

    /**
     * Pixel sizes named after their dp value before scaling. They are static, so every instance
     * shares one set, each initDimensions call overwrites the set with its own sizeScale, and
     * every value reads 0 until the first call.
     */
    public static int dp3;
    public static int dp4;
    public static int dp5;
    public static int dp6;
    public static int dp8;
    public static int dp8_67;
    public static int dp12;
    public static int dp10;
    public static int dp13;
    public static int dp37;
    public static int dp44;
    public static int dp50;
    public static int dp53;
    public static int dp60;
    public static int dp66;
    public static int dp71;
    public static int dp98;
    public static int dp100;
    public static int dp144;
    public static int dp212;
    public static int dp783;

    /**
     * Selects which view the detail dialog opens with: each link in the bar writes 0, 1 or 2 here
     * right before showAdDialog passes the value to show.
     */
    private int pendingType;

        /**
         * Replaced on every showAdDialog call, so it holds the dialog opened by the latest link
         * click.
         */
        private AdDetailDialog adDialog;
    /**
     * Read at each showAdDialog call, so a value assigned later takes effect from the next dialog
     * on.
     */
    protected AdDetailDialog.DetailDialogListener detailDialogListener;
    public AdInfoView(Context context) {
        super(context);
    }

    /**
     * Does nothing when the adItem field is null. Otherwise it builds a new dialog with the source
     * append text, or an empty string when adParams is null, and shows it for the pendingType set
     * by the last link click.
     */
    private void showAdDialog() {
        if (adItem == null) {
            return;
        }
        adDialog = new AdDetailDialog(getContext(), adItem, adParams == null ? "":adParams.getSourceAppend());
        adDialog.setListener(detailDialogListener);
        if (!adDialog.isShowing()) {
                        adDialog.show(pendingType);
        }
    }
    /**
     * Passes null corners, so createCornerLayout falls back to the default tag with a 4 dp radius
     * on every corner.
     */
    public LinearLayout createAdLayout(AdItem adItem, AdParams adParams, boolean showCloseView) {
                LinearLayout linearLayout  = createCornerLayout(adItem,adParams, showCloseView, null);
        return linearLayout;

    }

    /**
     * Each size is its dp value times sizeScale, converted to pixels; with sizeScale 1.5, dp4
     * holds the pixel value of 6 dp. Run this before the builders that read dp4 or dp6, or their
     * margins come out as 0.
     */
    @Override
    public void initDimensions(AdItem adItem, AdParams adParams) {
        dp3 = DisplayUtils.dpToPx(context, sizeScale * 3.0F);
        dp4 = DisplayUtils.dpToPx(context, sizeScale * 4.0F);
        dp5 = DisplayUtils.dpToPx(context, sizeScale * 5.0F);
        dp6 = DisplayUtils.dpToPx(context, sizeScale * 6.0F);
        dp8 = DisplayUtils.dpToPx(context, sizeScale * 8.0F);
        dp8_67 = DisplayUtils.dpToPx(context, sizeScale * 8.67F);
        dp10 = DisplayUtils.dpToPx(context, sizeScale * 10.0F);
        dp12 = DisplayUtils.dpToPx(context, sizeScale * 12.0F);
        dp13 = DisplayUtils.dpToPx(context, sizeScale * 13.0F);
        DisplayUtils.dpToPx(context, sizeScale * 16.0F);
        dp37 = DisplayUtils.dpToPx(context, sizeScale * 37.0F);
        dp44 = DisplayUtils.dpToPx(context, sizeScale * 44.0F);
        dp50 = DisplayUtils.dpToPx(context, sizeScale * 50.0F);
        dp53 = DisplayUtils.dpToPx(context, sizeScale * 53.0F);
        dp60 = DisplayUtils.dpToPx(context, sizeScale * 60.0F);
        dp66 = DisplayUtils.dpToPx(context, sizeScale * 66.0F);
        dp71 = DisplayUtils.dpToPx(context, sizeScale * 71.0F);
        dp98 = DisplayUtils.dpToPx(context, sizeScale * 98.0F);
        dp100 = DisplayUtils.dpToPx(context, sizeScale * 100.0F);
        dp144 = DisplayUtils.dpToPx(context, sizeScale * 144.0F);
        dp212 = DisplayUtils.dpToPx(context, sizeScale * 212.0F);
        dp783 = DisplayUtils.dpToPx(context, sizeScale * 783.0F);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null when adItem or its end card is missing. Entries run left to right: the landing
     * URL and the token, each only when non-empty and each followed by a divider, then three
     * underlined links with dividers between them. showLayout chooses AdClickCard or AdClickLayout
     * as the container.
     */
    public LinearLayout createPrivacyBar(AdItem adItem, boolean showLayout, final String source, int landingUrlMaxWidth, int tokenMaxWidth, int color, boolean withShadow) {
        if (adItem == null || adItem.getEndCard() == null) {
            return null;
        }

        ClickableLayout result;
        if (showLayout) {
            result = new AdClickCard(context);
        } else {
            result = new AdClickLayout(context);
        }

        result.setOrientation(LinearLayout.HORIZONTAL);
        final AdItem3 endCard = adItem.getEndCard();
        // One params object serves every divider: 0.5 dp wide and 10 dp high, without sizeScale,
        // and dp4 on each side.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.height = com.vivo.mobilead.util.DisplayUtils.dpToPx(context, 10.0f);
        linearLayoutParams.width = DisplayUtils.dpToPx(context, 0.5f);
        linearLayoutParams.leftMargin = dp4;
        linearLayoutParams.rightMargin = dp4;

        if (!TextUtils.isEmpty(endCard.getLandingUrl())) {
            TextView url = new TextView(context);
            url.setIncludeFontPadding(false);
            url.setSingleLine();
            url.setEllipsize(TextUtils.TruncateAt.END);
            url.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            url.setTextColor(color);
            // Caps the width so that a long landing URL ends in an ellipsis instead of taking the
            // room the links need.
            url.setMaxWidth(landingUrlMaxWidth);
            url.setText(endCard.getLandingUrl());

            result.addView(url);
            if (withShadow) {
                // Shadow with a 4 px blur, shifted 4 px down, in black at alpha 0x4D, about 30
                // percent; the token and the three links use the same values when withShadow is
                // set.
                url.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View leftDivider = new View(context);
            leftDivider.setBackgroundColor(color);
            result.addView(leftDivider, linearLayoutParams);
        }


        if (!TextUtils.isEmpty(endCard.getToken())) {
            TextView token = new TextView(context);
            token.setIncludeFontPadding(false);
            token.setSingleLine();
            token.setEllipsize(TextUtils.TruncateAt.END);
            token.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            token.setTextColor(color);
            token.setMaxWidth(tokenMaxWidth);
            // The token text is a fixed label from StringDecryptor followed by the token, capped
            // at tokenMaxWidth.
            token.setText(StringDecryptor.decrypt2(new byte[]{},142) + endCard.getToken());

            result.addView(token);
            if (withShadow) {
                token.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View leftDivider = new View(context);
            leftDivider.setBackgroundColor(color);
            result.addView(leftDivider, linearLayoutParams);
        }

        TextView content = new TextView(context);
        content.setIncludeFontPadding(false);
        content.setSingleLine();
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        content.setTextColor(color);
        content.setText(StringDecryptor.decrypt2(new byte[]{},27));
        content.setPaintFlags(content.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The three link listeners differ only in the pendingType they write: 0 here, 1 for the
        // next link and 2 for the last. The report uses the adItem passed to this method, while
        // showAdDialog reads the adItem field.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                                pendingType = 0;
                AdReporter.reportAdDisplay(adItem, source);
                                showAdDialog();
            }
        });
        result.addView(content);

        View leftDivider = new View(context);
        leftDivider.setBackgroundColor(color);
        result.addView(leftDivider, linearLayoutParams);

        TextView authorize = new TextView(context);
        authorize.setIncludeFontPadding(false);
        authorize.setSingleLine();
        authorize.setEllipsize(TextUtils.TruncateAt.END);
        authorize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        authorize.setTextColor(color);
        authorize.setText(StringDecoder.decode(new byte[]{},84));
        authorize.setPaintFlags(authorize.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        authorize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                                pendingType = 1;
                AdReporter.reportAdDisplay(adItem, source);
                                showAdDialog();
            }
        });
        result.addView(authorize);
        View centerDivider = new View(context);
        centerDivider.setBackgroundColor(color);
        result.addView(centerDivider, linearLayoutParams);

        TextView logInfo = new TextView(context);
        logInfo.setIncludeFontPadding(false);
        logInfo.setSingleLine();
        logInfo.setEllipsize(TextUtils.TruncateAt.END);
        logInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        logInfo.setTextColor(color);
        logInfo.setText(StringDecryptor.decrypt2(new byte[]{},193));
        logInfo.setPaintFlags(logInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        logInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                                pendingType = 2;
                AdReporter.reportAdDisplay(adItem, source);
                                showAdDialog();
            }
        });
        result.addView(logInfo);
        // Attached to the container itself; the three links keep their own click listeners.
        result.setOnADWidgetClickListener(adWidgetClickListener);
        // The URL and the token got their shadow when they were added; the three links get theirs
        // here.
        if (withShadow) {
            logInfo.setShadowLayer(4, 0, 4, 0x4D000000);
            authorize.setShadowLayer(4, 0, 4, 0x4D000000);
            content.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        return result;
    }

    /**
     * Prefers the end card icon when AdCheckUtil.isAdValid accepts the item, falls back to the
     * item's own icon when it has app info, and returns an empty string for a null item or when
     * neither case applies.
     */
    public String getIconUrl(AdItem adItem) {
        if (adItem != null) {
            if (AdCheckUtil.isAdValid(adItem)) {
                return adItem.getEndCard().getIconUrl();
            }
            if (adItem.getAppInfo() != null) {
                return adItem.getIconUrl();
            }
        }
        return "";
    }

    /**
     * 添加关闭按钮
     */

    public RelativeLayout createCloseButton(boolean showLayout) {
        // showLayout selects the boxed style: 2 dp padding, a 4 dp rounded coloured background and
        // an 11.3 dp icon, against 6 dp padding, no background and an 8 dp icon.
        int closeButtonPadding = DisplayUtils.dpToPx(getContext(), showLayout ? 2 : 6);
        RelativeLayout closeLayout = new RelativeLayout(getContext());
        closeLayout.setPadding(closeButtonPadding, closeButtonPadding, closeButtonPadding, closeButtonPadding);
        // Content description read by accessibility services, taken from StringDecryptor.
        closeLayout.setContentDescription(StringDecryptor.decrypt2(new byte[]{},185));
        if (showLayout) {
            int radius = DisplayUtils.dpToPx(getContext(), 4);
            // GradientDrawable reads eight values here, an x and a y radius for each of the four
            // corners.
            float[] radiusArray = {radius, radius, radius, radius, radius, radius, radius, radius};

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},29)));
            gradientDrawable.setCornerRadii(radiusArray);
            closeLayout.setBackgroundDrawable(gradientDrawable);
        }

        ImageView close = new ImageView(getContext());
        close.setImageDrawable(DrawableLoader.loadDrawable(getContext(), showLayout ? StringDecryptor.decrypt2(new byte[]{},72) : StringDecryptor.decrypt2(new byte[]{},171)));
        float imageDp = showLayout ? 11.3F : 8;
        int size = DisplayUtils.dpToPxTyped(getContext(), imageDp);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(size, size);
        closeLayout.addView(close, closeLayoutParams);
        // The whole padded area, not just the icon, takes the tap and forwards it to the inherited
        // closeClickListener.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });

        return closeLayout;
    }

    /**
     * 评分相关
     */
    @Override
    public LinearLayout createRatingLayout(AdItem3 endCard) {
        // Returns null for a missing end card. Otherwise the size text is always added last, and
        // the native template branch first adds the star, the score, the subtitle and two
        // separators.
        if (endCard == null) {
            return null;
        }
        LinearLayout ratinglayout = new LinearLayout(context);
        ratinglayout.setOrientation(LinearLayout.HORIZONTAL);
        ratinglayout.setGravity(Gravity.CENTER_VERTICAL);

        // The layout choice comes from the adItem field, not from the endCard argument.
        if(adItem.isNativeTemplate()){
            if (endCard != null) {
                Bitmap ratingStar = DrawableLoader.loadBitmap(context, StringDecryptor.decrypt2(new byte[]{}, 141));
                ImageView imageView = new ImageView(context);
                // The star is 9 dp times sizeScale on each side.
                int sizeTemp = DisplayUtils.dpToPxTyped(context, (9 * sizeScale));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizeTemp, sizeTemp);
                imageView.setImageBitmap(ratingStar);
                ratinglayout.addView(imageView, layoutParams);

                TextView tvScore = new TextView(getContext());
                tvScore.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 26)));
                tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * sizeScale);
                // Rounds the rating to one decimal: 4.26 times 10 is 42.6, which rounds to 43, and
                // 43 divided by 10 gives 4.3.
                tvScore.setText(String.valueOf(Math.round(endCard.getRating() * 10.0F) / 10.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtils.dpToPx(getContext(), 1 * sizeScale), 0, 0,0);
                ratinglayout.addView(tvScore, params);

                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 109)));
                // Separator 1 dp wide and dp6 high, with dp6 on each side; the second separator
                // below repeats these values.
                LinearLayout.LayoutParams viewParas = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1), dp6);
                viewParas.setMargins(dp6, 0, dp6, 0);
                ratinglayout.addView(view, viewParas);

                TextView subTitle = new TextView(getContext());
                subTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 161)));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * sizeScale);
                subTitle.setText(getSubTitle(endCard));
                subTitle.setLines(1);
                // The left icon is optional. Its bounds come from passing the drawable's minimum
                // width and intrinsic height through dpToPx, and dp4 separates it from the
                // subtitle text.
                Drawable leftDrawable = DrawableLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 144));
                if (leftDrawable != null) {
                    leftDrawable.setBounds(0, 0, DisplayUtils.dpToPx(getContext(), leftDrawable.getMinimumWidth()), DisplayUtils.dpToPx(getContext(), leftDrawable.getIntrinsicHeight()));
                    subTitle.setCompoundDrawables(leftDrawable, null, null, null);
                    subTitle.setCompoundDrawablePadding(dp4);
                }
                ratinglayout.addView(subTitle);

                View view2 = new View(getContext());
                view2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 221)));
                LinearLayout.LayoutParams view2Paras = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1), dp6);
                view2Paras.setMargins(dp6, 0, dp6, 0);
                ratinglayout.addView(view2, view2Paras);

            }
        }

        TextView size = new TextView(context);
        size.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));
        size.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (10 * sizeScale));
        // Long division of the end card's getTimestamp value by 1024, so 5,242,880 gives 5120,
        // followed by a suffix from StringDecryptor.
        long sizetemp = endCard.getTimestamp() / 1024;
        size.setText(sizetemp + StringDecryptor.decrypt2(new byte[]{},6));
        size.setLines(1);
        ratinglayout.addView(size);

        return ratinglayout;
    }

    /**
     * Places the tag, 15 dp high and centred, with an optional boxed close button to its right. A
     * null or empty corners array selects the default 4 dp tag; any other array goes straight to
     * createTagView.
     */
    public LinearLayout createCornerLayout(final AdItem adItem, final AdParams adParams, boolean showCloseView, float[] corners) {
                LinearLayout adLayout = new LinearLayout(getContext());
        adLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLayout.setGravity(Gravity.CENTER_VERTICAL);

                int height = DisplayUtils.dpToPx(context, 15);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.CENTER;

                if (corners == null || corners.length == 0) {
                        adLayout.addView(createDefaultLayout(adItem,adParams), layoutParams);
                } else {
                        adLayout.addView(createTagView(adItem,adParams, corners), layoutParams);
                }

        if (showCloseView) {
            // The margins scale with sizeScale: at sizeScale 1 the button sits 7 dp after the tag
            // and keeps 13.67 dp of space after itself.
            int leftMargin = DisplayUtils.dpToPx(getContext(), 7 * sizeScale);
            int rightMargin = DisplayUtils.dpToPx(getContext(), 13.67f * sizeScale);
            RelativeLayout closeLayout = createCloseButton(true);
            LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            adLayout.addView(closeLayout, closeLayoutParams);
        }

        return adLayout;
    }

    /**
     * corners goes to setCornerRadii, which reads four x and y pairs, so it needs eight values, as
     * createDefaultLayout supplies. With an ad item, the tag gets the cached bitmap keyed by
     * getDeeplink together with getDeepLinkUrl and the slot id, in multi-image form when the image
     * list is non-empty, and a tap opens the dislike dialog.
     */
    public LinearLayout createTagView(final AdItem adItem, final AdParams adParams,float[] corners) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{},119)));
        gradientDrawable.setCornerRadii(corners);

        AdTagView adTagView = new AdTagView(getContext());
        // White text at size 10, with horizontal padding of 4 dp times sizeScale.
        adTagView.setTextStyle(10, Color.WHITE);
        int padding = DisplayUtils.dpToPx(getContext(), 4 * sizeScale);
        adTagView.setPadding(padding, 0, padding, 0);
        adTagView.setTagBackground(gradientDrawable);

        if (adItem != null) {
            if (null != adItem.getImageList() && !adItem.getImageList().isEmpty()) {
                adTagView.setMultiImageTagInfo(ImageCache.getInstance().getBitmap(adItem.getDeeplink()), adItem.getDeepLinkUrl(), adItem.getSlotId(), true);
            } else {
                adTagView.setTagInfo(ImageCache.getInstance().getBitmap(adItem.getDeeplink()), adItem.getDeepLinkUrl(), adItem.getSlotId());
            }
            adTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Evaluated at tap time, so an empty source is used when adParams is null; the
                    // inherited dismiss and show listeners are passed on to the dialog.
                    final String source = adParams == null ? "" : adParams.getSourceAppend();
                    new DislikeDialog.Builder(getContext())
                            .setAdModel(adItem)
                            .setSource(source)
                            .setOnDismissListener(dismissListener)
                            .setOnShowListener(showListener)
                            .show();
                }
            });
        } else {
            // Without an ad item the tag gets fixed info and no click listener.
            adTagView.setTagInfo(null, "", StringDecoder.decode(new byte[]{},46));
        }

        return adTagView;
    }

    @Override
    public LinearLayout createDefaultLayout(AdItem adItem, final AdParams adParams) {
        // The same 4 dp radius on all four corners, given as eight values.
        final int radius = DisplayUtils.dpToPx(getContext(), 4);
        float[] radiusArray = {radius, radius, radius, radius, radius, radius, radius, radius};
        return  createTagView(adItem,adParams,radiusArray);
    }

    /**
     * The ImageLoader callbacks hand their work to post, which runs it on this view's UI thread
     * before imageView is touched. A bitmap is set directly; a GIF first gets a rounded overlay
     * colour and then receives its bytes and its file.
     */
    public void loadImage(ImageWidget imageView, String imageUrl) {
        ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String imageUrl, final byte[] gifBytes, final File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{},222)));//处理圆角
                            imageView.setGifData(gifBytes, gifFile);
                        }
                    }
                });
            }
        });
    }


}
