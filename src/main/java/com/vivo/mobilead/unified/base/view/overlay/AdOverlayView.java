/*
 * Binds a reward video overlay template to one ad and switches it between a video player state and
 * a static background state. bindViews must run first: it looks up named children of the template
 * root and keeps those of the expected type. setData then stores the ad and may start a cover
 * image load whose blurred result is saved for later. bindData fills the rating, score, title and
 * icon from the ad's end card, and showBackground or showPlayer picks which layer is shown. The
 * playback methods forward to the video component and do nothing if none was found.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.LandingInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.touch.AdTextView;
import com.vivo.mobilead.unified.base.touch.RatingComponent;
import com.vivo.mobilead.unified.base.touch.VideoComponent;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdOverlayView {

    /**
     * Background layer: showBackground gives it visibility 1 and paints a bitmap or tiled shader
     * on it, while showPlayer gives it visibility 2.
     */
    private ViewBase bgView;

    private ViewBase panelView;

    private ViewBase skipView;

    public NativeText tagText;

    private NativeText titleText;

    private AdTextView actionComponent;

    private NativeImage iconImage;

    private RatingComponent ratingComponent;

    private NativeText scoreText;

    private NativeText summaryText;

    private AdItem adModel;

    private String sourceTag;

    private int index;

    private int showType;

    private BackUrlInfo backUrlInfo;

    private NativeImage coverImage;

    /**
     * Written by the blur callback in applyBlur and read by showBackground; it stays null until a
     * blur finishes, so an earlier showBackground uses the other bitmap sources.
     */
    private Bitmap blurBitmap;

    private Context context;

    /**
     * Null until bindViews finds a VideoComponent, and while it is null every playback and
     * listener method returns without effect.
     */
    private VideoComponent videoComponent;

    private boolean playable;

    private boolean landscape;

    private int conditionType;


    public AdOverlayView(Context context) {
        this.context = context;
    }

    public void setMuted(boolean muted) {
        if (videoComponent != null) {
            videoComponent.setMuted(muted);
        }
    }

    /**
     * True only when the tag's visibility equals 1, the value that showTag and showAdTag set;
     * showLoading sets 2, which makes this false.
     */
    public boolean isTagVisible() {
        return tagText != null && tagText.getVisibility() == 1;
    }

    public boolean isTitleVisible() {
        return panelView != null && panelView.getVisibility() == 1;
    }

    public void pause() {
        if (videoComponent != null) {
            videoComponent.pause();
        }
    }

    public void notifyAction() {
        if (actionComponent != null) {
            actionComponent.bindAdModel(adModel);
        }
    }

    /**
     * Each lookup keeps the result only if it has the expected type, so a missing or mismatched
     * child leaves its field unchanged and later calls skip it; a null root leaves every field
     * untouched.
     */
    public void bindViews(final RewardVideoAdView reward, ViewBase root) {
        if (root == null) {
            return;
        }

        panelView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 98));
        bgView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 135));
        // Panel and background both start at visibility 0 here, and later showBackground,
        // showPlayer or hideTitle set their real state.
        if (panelView != null) {
            panelView.setVisibility(0);
        }
        if (bgView != null) {
            bgView.setVisibility(0);
        }

        ViewBase videoView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 220));
        if (videoView instanceof VideoComponent) {
            videoComponent = (VideoComponent) videoView;
        }

        // Summary, cover and description are looked up inside this container rather than the root,
        // so none are bound when the container is missing.
        ViewBase cardContainer = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 43));
        if (cardContainer != null) {
            ViewBase summaryView = cardContainer.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 190));
            if (summaryView instanceof NativeText) {
                summaryText = (NativeText) summaryView;
            }
            ViewBase coverView = cardContainer.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 246));
            if (coverView instanceof NativeImage) {
                coverImage = (NativeImage) coverView;
            }
            ViewBase descView = cardContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 40));
            if (descView != null) {
                descView.setVisibility(2);
            }
        }

        ViewBase tagView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 162));
        if (tagView instanceof NativeText) {
            final NativeText tag = (NativeText) tagView;
            tagText = tag;
            View nativeView = tag.getNativeView();
            if (nativeView != null) {
                // Clickability is read on each event rather than once, so changes made to the tag
                // after binding still take effect.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean clickable = tag.isClickable() || tag.isClick2();
                        // DOWN must be consumed when the tag is clickable, otherwise the matching
                        // UP would not reach this listener.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickable) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The skip action runs on UP, not DOWN, so a press counts only once it
                            // is released; the event is still consumed when no reward view was
                            // given.
                            if (clickable) {
                                if (reward != null) {
                                    reward.handleSkipAction();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // Text from the template is kept and a fixed default is set only when the tag is
            // empty.
            if (com.vivo.advv.TextUtils.isEmpty(tag.getText())) {
                tag.setText(StringDecoder.decode(new byte[]{}, 251));
            }
        }

        ViewBase actionView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 69));
        if (actionView instanceof AdTextView) {
            actionComponent = (AdTextView) actionView;
        }

        ViewBase ratingView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 3));
        if (ratingView instanceof RatingComponent) {
            ratingComponent = (RatingComponent) ratingView;
        }

        ViewBase scoreView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 144));
        if (scoreView instanceof NativeText) {
            scoreText = (NativeText) scoreView;
        }

        ViewBase titleView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 33));
        if (titleView instanceof NativeText) {
            titleText = (NativeText) titleView;
        }

        ViewBase iconView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 213));
        if (iconView instanceof NativeImage) {
            iconImage = (NativeImage) iconView;
        }

        skipView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 228));
    }

    public void resume() {
        if (videoComponent != null) {
            videoComponent.resume();
        }
    }


    /**
     * adItem must be non-null because it is dereferenced right away, and the stored index, show
     * type, source tag and back URL are later passed to the video component by play.
     */
    public void setData(AdItem adItem, String sourceTag, BackUrlInfo backUrlInfo, int index, int showType) {
        this.adModel = adItem;
        this.adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        this.adModel.getAdTag();
        this.index = index;
        this.showType = showType;
        loadBitmapFromModel();
    }

    private void loadBitmapFromModel() {
        // The cover image is only fetched for blurring when the ad has no landing URL.
        if (TextUtils.isEmpty(adModel.getLandingUrl())) {
            loadImage(adModel);
        }
    }

    /**
     * Does nothing before setData, and the context passed here, not the one given to the
     * constructor, is used to load the icon.
     */
    public void bindData(Context context) {
        if (adModel == null) {
            return;
        }

        AdItem3 creativeModel = adModel.getEndCard();
        if (creativeModel != null) {
            // The end card rating is clamped to the range 4.0 to 5.0, so 3.2 becomes 4.0, 5.6
            // becomes 5.0 and 4.5 is kept; the rating widget and score text both show the clamped
            // value.
            float rating = 4.0f;
            if (creativeModel != null) {
                rating = creativeModel.getRating();
                if (rating < 4.0f) {
                    rating = 4.0f;
                }
                if (rating > 5.0f) {
                    rating = 5.0f;
                }
            }

            if (ratingComponent != null) {
                ratingComponent.setRating(rating);
            }

            // Score, title and icon are filled only when the template left them empty, so template
            // values win.
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                scoreText.setText(String.valueOf(rating));
            }

            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String appName = creativeModel.getAppName();
                if (!com.vivo.advv.TextUtils.isEmpty(appName)) {
                    // A fixed suffix is appended to the app name, and an empty app name leaves the
                    // title untouched.
                    titleText.setText(appName + StringDecoder.decode(new byte[]{}, 211));
                }
            }

            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable icon = DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 1));
                iconImage.setImageDrawable(icon, true);
            }
        } else {
            if (ratingComponent != null) {
                ratingComponent.setVisibility(2);
            }

            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (skipView != null) {
                skipView.setVisibility(2);
            }
            if (titleText != null) {
                titleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void destroy() {
        if (videoComponent != null) {
            videoComponent.destroy();
        }
    }


    public void play() {
        if (videoComponent != null) {
            videoComponent.play(adModel, sourceTag, backUrlInfo, index, showType);
        }
    }

    public void seek(int seek) {
        if (videoComponent != null) {
            videoComponent.seek(seek);
        }
    }

    public void setLoop(boolean loop) {
        if (videoComponent != null) {
            videoComponent.setLoop(loop);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (videoComponent != null) {
            videoComponent.setAutoPlay(autoPlay);
        }
    }

    public void showAdTag() {
        if (tagText != null) {
            tagText.setVisibility(1);
        }
    }

    public void showTag() {
        if (tagText != null) {
            tagText.setVisibility(1);
        }
    }

    public void showLoading() {
        if (tagText != null) {
            tagText.setVisibility(2);
        }
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * A null cover sets the cover image to visibility 2 rather than clearing it, and an empty
     * summary keeps whatever text the summary view already has.
     */
    public void bindCover(String summary, Bitmap cover) {
        if (cover != null) {
            if (coverImage != null) {
                coverImage.setBitmap(cover);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(2);
            }
        }

        if (summaryText != null && !TextUtils.isEmpty(summary)) {
            summaryText.setText(summary);
        }
    }

    /**
     * Requires setData first, because adModel is read below without a null check.
     */
    public void showBackground() {
        if (panelView != null) {
            panelView.setVisibility(1);
        }
        if (bgView != null) {
            bgView.setVisibility(1);
        }
        if (videoComponent != null) {
            videoComponent.setVisibility(2);
        }

        LandingInfo shakeInfo = adModel.getShakeInfo();
        String videoUrl = shakeInfo == null ? "" : shakeInfo.getVersionDesc();
        // Bitmap source order: the blurred bitmap if it exists and is not recycled, then the
        // cached bitmap for the shake info URL, then a bundled bitmap loaded by name.
        Bitmap bitmap = blurBitmap == null || blurBitmap.isRecycled() ? null : blurBitmap;
        if (bitmap == null) {
            bitmap = TextUtils.isEmpty(videoUrl) ? null : ImageCache.getInstance().getBitmap(videoUrl);
            if (bitmap == null) {
                bitmap = DrawableLoader.loadBitmap(context, StringDecoder.decode(new byte[]{}, 13));
            }
        }

        if (bitmap != null) {
            // Tile the background when the image orientation does not match the screen.
            Paint paint = null;
            // For example, a 720 by 1280 bitmap on a landscape screen has height at least width,
            // so it is tiled; a square bitmap is tiled in either orientation because both checks
            // include equality.
            if (DeviceUtils2.isLandscape(context)) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (height >= width) {
                    paint = new Paint();
                    Shader imgShader = new BitmapShader(bitmap,
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    paint.setShader(imgShader);
                }
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (height <= width) {
                    paint = new Paint();
                    Shader imgShader = new BitmapShader(bitmap,
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    paint.setShader(imgShader);
                }
            }
            // A shader paint replaces the plain background image only when tiling was chosen,
            // otherwise the bitmap is set as the background directly.
            if (bgView != null) {
                if (paint != null) {
                    bgView.setShaderPaint(paint);
                } else {
                    bgView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Reverses showBackground: the background gets visibility 2 and the video component is shown
     * and started.
     */
    public void showPlayer() {
        if (panelView != null) {
            panelView.setVisibility(1);
        }
        if (bgView != null) {
            bgView.setVisibility(2);
        }
        if (videoComponent != null) {
            videoComponent.setVisibility(1);
            videoComponent.setVideoVisibility(View.VISIBLE);
            videoComponent.start();
        }
    }

    public void hideTitle() {
        if (panelView != null) {
            panelView.setVisibility(2);
        }
    }

    public void setListener(WebCallback listener) {
        if (videoComponent != null) {
            videoComponent.setListener(listener);
        }
    }

    /**
     * Only template types 2, 8 and 12 with shake info are handled; the image URL comes from the
     * shake info's version description.
     */
    private void loadImage(final AdItem model) {
        int type = model.getTemplateType();
        LandingInfo landingInfo = model.getShakeInfo();
        if (landingInfo == null) {
            return;
        }
        String imageUrl = landingInfo.getVersionDesc();
        if (type != 2 && type != 8 && type != 12) {
            return;
        }

        // With caching enabled the image loads asynchronously and is blurred in the callback;
        // otherwise only an already cached bitmap is used, and a cache miss gives null, which
        // applyBlur ignores.
        if (model.isCacheEnabled()) {
            ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    applyBlur(bitmap);
                }
            });
        } else {
            Bitmap bitmap = ImageCache.getInstance().getBitmap(imageUrl);
            applyBlur(bitmap);
        }
    }

    /**
     * Runs the blur only when the bitmap is usable, the ad has an end card and that end card's
     * interval is non-zero.
     */
    private void applyBlur(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (adModel.getEndCard() == null) {
            return;
        }
        if (adModel.getEndCard().getInterval() == 0) {
            return;
        }

        // Only images whose orientation does not match the screen get blurred.
        boolean isWide = DeviceUtils2.isLandscape(context) ?
                bitmap.getWidth() > bitmap.getHeight() : bitmap.getWidth() <
                bitmap.getHeight();
        if (isWide) {
            return;
        }

        BitmapBlur.blurAsync(bitmap, 1f, 20, new BitmapBlur.BitmapBlurCallback() {
            @Override
            public void onBlurred(Bitmap blurredBitmap) {
                // The result is dropped if the activity is finishing by the time the blur
                // completes, so no bitmap is kept for a closing screen.
                if (isActivityFinishing(context) || blurredBitmap == null || blurredBitmap.isRecycled()) {
                    return;
                }
                blurBitmap = blurredBitmap;
            }

            @Override
            public void onFailure() {
                LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 165), StringDecryptor.decrypt2(new byte[]{}, 30));
            }
        });
    }

    /**
     * Any context that is not an Activity counts as not finishing, so blurred results are always
     * kept for such contexts.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
