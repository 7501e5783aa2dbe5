/*
 * Builds the on-screen view for one native ad, with two layouts chosen by the ad's style id.
 * initView reads the style into adType first, because inflateLayout and isReady both branch on it.
 * Styles 9, 10 and 11 wrap the config's own media view under a close button; every other style
 * inflates native_ad_view, fills title, description, action button and app-info texts, and later
 * gets a ratio-sized media area. In that area a background image and a mask go in before the
 * foreground, and the bitmap kept in adBitmap is recycled by destroy. show then sizes the view and
 * goes down either the onAdLoaded path or the showAd path.
 */
package adsdk.core.ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import ad.model.AdInfo;
import ad.model.AdHost;
import ad.core.AdSlot;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.core.common.util.display.DensityUtil;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeAdView extends app.ad.view.NativeAdView {

    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;


    /**
     * Despite its name, this holds the height in pixels that isReady gives the whole ad view, not
     * the action button's height.
     */
    public int buttonHeight;

    public NativeAdView(Context context, NativeAdData data) {
        super(context, data);
        StringDecryptor.decrypt(new byte[]{}, 183);
    }

    public int adType;

    /**
     * Sets how many lines the texts take and the view's fixed height, and returns false only for
     * styles 9, 10 and 11. The layout params are replaced on every call, so each call to show
     * resizes the view.
     */
    @Override
    public boolean isReady() {
        boolean ready = false;


        // Style 2 and styles 9 to 11 give no value of their own, so style 2 and style 11 keep
        // 100dp.
        int heightDp = 100;

        switch (adType) {
            case 1:
                descText.setLines(2);
                ready = true;
                heightDp = 80;
                break;

            case 2:
                descText.setLines(2);
                ready = true;
                break;

            case 3:
                descText.setLines(3);
                ready = true;
                heightDp = 120;
                break;

            case 4:
                descText.setLines(3);
                ready = true;
                heightDp = 150;
                break;

            case 9:
                heightDp = 50;
                break;

            case 10:
                heightDp = 80;
                break;

            case 11:
                break;

            // Any style not listed, 0 included, takes this branch: one line each for title and
            // description, height 50dp, ready true. titleText must be set here, so inflateLayout
            // must have run first.
            default:
                titleText.setLines(1);
                descText.setLines(1);
                ready = true;
                heightDp = 50;
        }

        // For example, style 3 asks for 120dp, which dpToPx converts to pixels for the current
        // screen before it becomes both buttonHeight and the layout height.
        int height = DensityUtil.dpToPx(getContext(), heightDp);

        this.buttonHeight = height;

        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        ));

        return ready;
    }


    /**
     * The three click handlers below differ only in the target they pass, so adConfig can tell
     * which info link was tapped.
     */
    private void onPrivacyClick(View v) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.INTRODUCE, v);
    }

    /**
     * Fills the app-info row only when the config supplies a non-empty ad name; otherwise the
     * container's visibility is left as the layout sets it. Company and version are shown as they
     * come, even if empty. Any Throwable, such as a null view from a layout without these ids, is
     * caught and logged, so a failure here never stops initView.
     */
    public final void bindAdInfo() {

        try {
            String adName = adConfig.getAdName();

            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout adInfoContainer = findViewById(R.id.ad_info_layout);

                appNameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                privacyText = findViewById(R.id.ad_privacy);
                permissionText = findViewById(R.id.ad_permission);
                introduceText = findViewById(R.id.ad_introduce);

                adInfoContainer.setVisibility(VISIBLE);

                String adCompany = adConfig.getAdCompany();

                String adVersion = adConfig.getAdVersion();

                appNameText.setText(adName);
                companyText.setText(adCompany);
                versionText.setText(adVersion);

                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 78) + adName + StringDecryptor.decrypt(new byte[]{}, 28) + adCompany +
                        StringDecryptor.decrypt(new byte[]{}, 231) + adVersion);

                privacyText.setText(StringDecryptor.decrypt(new byte[]{}, 211));
                privacyText.setOnClickListener(v -> {
                    onPrivacyClick(v);
                });

                permissionText.setText(StringDecoder.decode(new byte[]{}, 191));
                permissionText.setOnClickListener(v -> {
                    onPermissionClick(v);
                });

                introduceText.setText(StringDecoder.decode(new byte[]{}, 179));
                introduceText.setOnClickListener(v -> {
                    onIntroduceClick(v);
                });
            } else {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 76));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 65) + e);
        }
    }

    @Override
    public void initView() {
        // adType must be set before anything else, since inflateLayout picks the wide or normal
        // button from it and isReady sizes the view from it.
        adType = adData.getStyleId();

        // Types 9, 10 and 11 show the ad's own media view instead of the inflated layout.
        if (adType != 9 && adType != 10 && adType != 11) {
            inflateLayout();
            bindAdInfo();
        } else {
            addMediaViews();
        }

        // The view registers itself in the inherited views list whichever layout was built.
        views.add(this);

        // Listeners are bound last because closeButton and actionButton only exist once one of the
        // two builders has run.
        bindListeners();
    }

    @Override
    public void destroy() {
        super.destroy();

        // The bitmap is recycled only if nothing has recycled it already, and the field is cleared
        // so a second destroy call does nothing.
        if (this.adBitmap != null && !this.adBitmap.isRecycled()) {
            this.adBitmap.recycle();
            this.adBitmap = null;
        }
    }


    /**
     * Builds the layout for styles 9 to 11 in code. No title, description or action button is
     * created here, so actionButton stays unassigned on this path.
     */
    public final void addMediaViews() {
        rootView = new FrameLayout(getContext());
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        NativeAdBinder.NativeAdBinderBuilder builder = new NativeAdBinder.NativeAdBinderBuilder(rootView);

        builder.setLogoId(R.id.media_container);
        adBinder = builder;

        // An 18dp close button; the media wrapper is moved down and right by half of it, 9dp, so
        // the button sits over the media's top-left corner.
        int closeSize = DensityUtil.dpToPx(getContext(), 18f);

        if (adConfig.getMediaView() != null) {
            View mediaView = adConfig.getMediaView();

            try {
                // A view can have only one parent, so the media view is detached from any previous
                // container before it is wrapped; errors from that are only printed.
                if (mediaView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) mediaView.getParent();
                    parent.removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout wrapper = new FrameLayout(getContext());
            // The wrapper takes the media_container id that the binder was given as its logo id
            // just above.
            wrapper.setId(R.id.media_container);


            FrameLayout.LayoutParams params;

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = params.leftMargin = closeSize / 2;

            wrapper.addView(mediaView);

            rootView.addView(wrapper, params);
        }

        // The close button is added after the wrapper, so FrameLayout draws it above the media.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                closeSize,
                closeSize
        );
        params.gravity = Gravity.TOP | Gravity.LEFT;
        rootView.addView(closeButton, params);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.media_image);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float ratio = (float) bitmapWidth / bitmapHeight;

        mediaContainer.setRatio(ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy goes to setupBackground and is kept in adBitmap, so destroy
        // recycles the copy and not the bitmap the caller passed in.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        setupBackground(mediaContainer, adBitmap);

        // The foreground image is added after setupBackground's background and mask, so it is
        // drawn on top of them.
        mediaContainer.addView(imageView, params);

        int count = mediaContainer.getChildCount();

        LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 168) + count);

        addAdLogo(bottomLayout);
    }


    public Bitmap adBitmap;

    /**
     * The static accessors below let the anonymous load callback read and write this view's
     * fields. getHolder and getFallbackHolder return the same adData.
     */
    public static AdInfo getHolder(NativeAdView nativeAdView) {
        return nativeAdView.adData;
    }

    public static AdInfo getFallbackHolder(NativeAdView nativeAdView) {
        return nativeAdView.adData;
    }

    public static Bitmap getBitmap(NativeAdView nativeAdView) {
        return nativeAdView.adBitmap;
    }

    /**
     * Returns the bitmap it stores, so a call can set and use it in one step.
     */
    public static Bitmap setBitmap(NativeAdView nativeAdView, Bitmap b) {
        nativeAdView.adBitmap = b;
        return b;
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 227);
    }

    @Override
    public void show(AdHost closeListener) {

        // A view that already has a parent is not shown again; the call is logged, reported
        // through adData, and ends here.
        if (getParent() != null) {
            LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 124) +
                    this);
            adData.report(StringDecryptor.decrypt(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 205), "", "");
            return;
        }

        // isReady also sizes the view, so it runs on both paths. Inflated styles go to onAdLoaded,
        // while styles 9 to 11 mark the view loaded, build the binder and call showAd.
        if (isReady()) {
            onAdLoaded(closeListener);
        } else {
            loaded = true;

            if (adBinder != null) onAdStateChanged(adBinder.build());

            String adId = getAdId();
            showAd(closeListener, adId);
        }
    }

    /**
     * Lays a background and a mask under whatever the caller adds next. If a bitmap is given, it
     * is used at once. Otherwise the image from getImageUrl is loaded into an empty image view,
     * and the container gets a solid color if the URL is empty, the load fails, or it returns no
     * bitmap.
     */
    public final void setupBackground(RatioFrameLayout container, Bitmap bg) {
        if (bg != null) {
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 162), StringDecryptor.decrypt(new byte[]{}, 214));

            bg.getWidth();
            bg.getHeight();

            ImageView backgroundView = createImageView(getContext(), bg);


            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            container.addView(backgroundView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.image_mask);

            container.addView(maskView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {

            String bigUrl = getImageUrl();

            if (!TextUtils.isEmpty(bigUrl)) {
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decrypt(new byte[]{}, 59));

                ImageView backgroundView = createImageView(getContext(), null);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                container.addView(backgroundView, params);


                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.image_mask);

                container.addView(maskView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(bigUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // The callback may arrive after the ad data is gone; then it does nothing.
                        if (getFallbackHolder(NativeAdView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt(new byte[]{}, 250));
                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 39));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 141)));
                            return;
                        }


                        LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 152));

                        // The loaded bitmap is stored in adBitmap, so destroy also recycles it.
                        NativeAdView.setBitmap(NativeAdView.this, bitmap);

                        backgroundView.setImageBitmap(getBitmap(NativeAdView.this));
                    }

                    @Override
                    public void onFailure(String url, String msg) {
                        if (getHolder(NativeAdView.this) == null) {
                            LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 56));
                            return;
                        }
                        LogUtils.logD(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 145) + msg);

                        container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 136)));
                    }
                });

            } else {
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 254), StringDecryptor.decrypt(new byte[]{}, 41));
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 81)));
            }
        }

        // This log runs on every path, including before an async load has finished.
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 184));
    }

    @Override
    public void addChildView(View view) {
        mediaContainer.setRatio(1.6f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = DensityUtil.dpToPx(getContext(), 4f);
        params.gravity = Gravity.CENTER;

        Bitmap bg = adConfig.getBigBitmap();
        setupBackground(mediaContainer, bg);
        mediaContainer.addView(view, params);

        LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 81), StringDecryptor.decrypt(new byte[]{}, 128));

        addAdLogo(bottomLayout);
    }

    public RatioFrameLayout mediaContainer;


    /**
     * Inflates native_ad_view and binds its views. It relies on adType already being set and on
     * the layout containing every id looked up here, since closeButton and the button container
     * are used without null checks.
     */
    public final void inflateLayout() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_view, null);
        addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = findViewById(R.id.title_text);
        descText = findViewById(R.id.desc_text);
        closeButton = findViewById(R.id.close_button);
        closeButton.bringToFront();
        bottomLayout = findViewById(R.id.bottom_layout);
        mediaContainer = findViewById(R.id.media_container);

        View container = findViewById(R.id.button_container);

        NativeAdBinder.NativeAdBinderBuilder builder = new NativeAdBinder.NativeAdBinderBuilder(rootView);

        builder.setLogoId(R.id.media_container);
        builder.setTitleId(R.id.bottom_layout);
        adBinder = builder;

        // A decoded default label, replaced by the config's button text when that is not empty.
        String buttonTitle = StringDecoder.decode(new byte[]{}, 178);

        if (!TextUtils.isEmpty(adConfig.getButtonText())) {
            buttonTitle = adConfig.getButtonText();
        }

        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(adConfig.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            descText.setVisibility(VISIBLE);
            descText.setText(adConfig.getDesc());
        } else {
            descText.setVisibility(GONE);
        }

        // When the config has no title, the title is shown again with a decoded fallback text, so
        // the title is visible after this method however the branch above ran.
        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(StringDecoder.decode(new byte[]{}, 54));
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();

        // Style 4 uses the wide button and the container is set to -1 (MATCH_PARENT); all others
        // use the normal button with -2 (WRAP_CONTENT). The binder is given the matching button
        // id.
        if (adType == 4) {
            actionButton = findViewById(R.id.wide_action_button);
            adBinder.setButtonId(R.id.wide_action_button);
            params.width = -1;
        } else {
            actionButton = findViewById(R.id.action_button);
            adBinder.setButtonId(R.id.action_button);
            params.width = -2;
        }

        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonTitle);
        container.setLayoutParams(params);

        String logoPosition = adData.getLogoPosition();

        // Only when adData's logo position equals one decoded value is a right-alignment rule
        // added to the close button.
        if (!TextUtils.isEmpty(logoPosition) && StringDecoder.decode(new byte[]{}, 182).equals(logoPosition)) {
            RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            cp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Tapping the close button destroys the ad. The download behavior is bound only when an action
     * button was found, so on the style 9 to 11 path no download button is bound.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }

        // Consumes clicks on the ad view so they do not reach the views below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (actionButton != null) {
            bindDownloadButton(actionButton);
        }
    }

    public ViewGroup rootView;
    public TextView titleText;
    public TextView descText;
    public ImageView closeButton;
    public TextView actionButton;

    public LinearLayout bottomLayout;

    @Override
    public void showAd(AdHost closeListener, String adId) {
        super.showAd(closeListener, adId);

        if (actionButton == null) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleXAnim, scaleYAnim;
        scaleXAnim = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 66), 1f, 0.8f, 1f);
        scaleYAnim = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 150), 1f, 0.8f, 1f);

        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(1000);

        animatorSet.play(scaleXAnim).with(scaleYAnim);
        // The running set is kept in the inherited animator field.
        this.animator = animatorSet;
        animatorSet.start();
    }
}
