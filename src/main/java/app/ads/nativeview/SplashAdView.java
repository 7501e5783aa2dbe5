/*
 * Builds a full-screen splash ad whose layout is picked by the remote display mode, filled with
 * text from the ad config and the host app's own name, version and icon. initView inflates the
 * layout, registers its views with the native ad binder and creates a four-second countdown, but
 * only attaches the layout when an ad config exists. Media comes in through onBitmapLoaded for an
 * image or addChildView for a ready-made view, and each places the logo row at the bottom-right of
 * the media container. showAd starts the countdown, and the countdown's end, the close view and
 * destroy all tear the view down. The later methods use fields set in initView, so it must run
 * first.
 */
package app.ads.nativeview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.game.client.vivo.R;
import com.daldarel.LoadingLayout;
import com.ratio.RatioFrameLayout;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.model.AdHost;
import ad.model.AdInfo;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.remoteconfig.SplashConfig;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;

public class SplashAdView extends NativeAdView {

    /**
     * Inflated layout; it is added to this view only at the end of initView, after the ad config
     * check.
     */
    public ViewGroup rootView;

    /**
     * Holds the ad media. Its ratio is set from the image shape in onBitmapLoaded, or fixed in
     * addChildView.
     */
    public RatioFrameLayout imageContainer;
    /**
     * Built in code rather than inflated. The binder finds it through the logo_row id, and it goes
     * into imageContainer only once media is added.
     */
    public LinearLayout buttonRow;
    public TextView closeView;
    /**
     * Created in initView and started in showAd. It is cancelled in destroy so that ticks stop
     * once the view is gone.
     */
    public CountDownTimer countDownTimer;

    public SplashAdView(Context context, NativeAdData config) {
        super(context, config);
    }

    @Override
    public boolean isReady() {
        // Runs on every call and always reports ready, after making this view fill its parent,
        // centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void initView() {
        int resId;
        // Mode 0 picks the default layout and media-container mode, and any other value picks the
        // alternate ones. Both layouts must hold the ids looked up below.
        int mode = SplashConfig.getInstance().getDisplayMode();
        if(mode == 0){
            resId = R.layout.splash_ad_default;
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(resId, null);
        }else{
            resId = R.layout.splash_ad_alternate;
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(resId, null);
        }
        TextView title = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        imageContainer = rootView.findViewById(R.id.media_container);
        TextView infoView = rootView.findViewById(R.id.desc_text);
        LoadingLayout callToAction = rootView.findViewById(R.id.action_button);
        // The button's inner label gets its own id so that setButtonId below can bind the label
        // rather than the whole pulse layout.
        callToAction.getLabel().setId(R.id.action_label);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.logo_row);
        NativeAdBinder.NativeAdBinderBuilder binderBuilder = new NativeAdBinder.NativeAdBinderBuilder(rootView);
        binderBuilder.setButtonId(R.id.action_label);
        binderBuilder.setTitleId(R.id.title_text);
        binderBuilder.setDescId(R.id.desc_text);
        binderBuilder.setMediaId(R.id.media_container);
        binderBuilder.setLogoId(R.id.logo_row);
        // Stored in the inherited binder field, so the base class resolves title, description,
        // media, button and logo by these ids.
        adBinder = binderBuilder;
        if(mode == 0){
            imageContainer.setMode(0);
        }else{
            imageContainer.setMode(1);
        }
        // Shows the remaining seconds on the close button and closes the ad when time is up
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division is shown plus one. For example, 3500 ms left gives 3 and reads
                // as 4, and 400 ms left gives 0 and reads as 1.
                long seconds = millisUntilFinished / 1000;
                if (getCloseView(SplashAdView.this) != null) {
                    if (seconds < 4) {
                        getCloseView(SplashAdView.this).setVisibility(View.VISIBLE);
                        getCloseView(SplashAdView.this).setText(StringDecoder.decode(new byte[]{}, 30) + (seconds + 1) + StringDecoder.decode(new byte[]{}, 68));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ending the four seconds closes the ad the same way the close button does.
                SplashAdView.this.destroy();
            }
        };
        final View line = rootView.findViewById(R.id.content_panel);
        line.setBackgroundColor(Color.WHITE);
        line.setPadding(0, 0, 0, 0);
        // The cast requires content_panel's parent to be a FrameLayout. The panel turns white and
        // loses all padding and margins.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        line.setLayoutParams(params);
        // The inherited views list later also gets the media container and button.
        views.add(line);
        // With no ad config the method stops here. No text, app info or clicks are set, and
        // rootView is never added, so nothing shows.
        if (adConfig == null) {
            return;
        }
        if (callToAction != null) {
            int color = Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 26));
            callToAction.setThirdPulseColor(color);
            color = Color.parseColor(StringDecoder.decode(new byte[]{}, 14));
            callToAction.setPulseColor(color);
        }
        String titleText = "";
        String actionText = "";
        String buttonText = "";
        // The description is preferred for the info line. Title and button text fall back to fixed
        // strings when the config leaves them empty.
        if (!TextUtils.isEmpty(adConfig.getDesc())) titleText = adConfig.getDesc();
        if (!TextUtils.isEmpty(adConfig.getTitle())) actionText = adConfig.getTitle();
        else actionText = StringDecoder.decode(new byte[]{}, 182);
        if (!TextUtils.isEmpty(adConfig.getButtonText())) buttonText = adConfig.getButtonText();
        else buttonText = StringDecoder.decode(new byte[]{}, 171);
        if (title != null && !TextUtils.isEmpty(actionText)) title.setText(actionText);
        if (!TextUtils.isEmpty(titleText) || !TextUtils.isEmpty(actionText)) {
            // Description when present, otherwise the title. For example, an empty description and
            // a title of "Play" shows "Play" in both title and info views.
            String infoTextToShow = !TextUtils.isEmpty(titleText) ? titleText : actionText;
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(infoTextToShow);
        }
        views.add(imageContainer);
        views.add(callToAction);
        callToAction.getLabel().setText(buttonText);

        // App info and click handlers come after the texts. The layout is attached last so it
        // appears fully filled.
        fillAppInfo();
        setupClicks(callToAction);
        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 211));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params2);
    }

    @Override
    public void showAd(AdHost adData, String extra) {
        // The base class runs first, then the countdown starts, so the four seconds count from the
        // moment the ad is shown.
        super.showAd(adData, extra);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void destroy() {
        // The timer is stopped before the base teardown so that no further tick or finish runs
        // against a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.destroy();
    }

    //加载应用信息
    public final void fillAppInfo() {
       // The app name, version and icon describe the host app's own package, not the advertised
       // app.
       TextView appNameTv = rootView.findViewById(R.id.app_name);
        TextView appVersionTv = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);

        PackageManager packageManager = null;
        PackageInfo packageInfo = null;

        try {
            packageManager = getContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(),0);
            // The name comes from the label resource id, and the version is versionName.
            int labelRid = packageInfo.applicationInfo.labelRes;
            appNameTv.setText(getContext().getResources().getString(labelRid));
            appVersionTv.setText(packageInfo.versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the stack trace is printed, and the three views
            // keep their layout defaults.
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // With no bitmap, nothing is added and loaded becomes false. An ad with a dialog width
        // other than -1 clears a config value, and otherwise an image failure is reported with the
        // ad's footnote.
        if (bitmap == null) {
            LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 103));
            if (adData.getDialogWidth() != -1) {
                adData.setConfigValue(StringDecryptor.decrypt2(new byte[]{}, 48), "");
            } else {
                AdInfo.reportFailure(adData.getConfigValue(StringDecoder.decode(new byte[]{}, 203)), AdInfo.AdRequestConstants.IMAGE_FAILED, adData.getFootnote());
            }
            loaded = false;
            return;
        }
        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setImageBitmap(bitmap);
        adImage.setId(R.id.ad_image);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if (w < 150 || h < 150) {
            imageParams.width = w;
            imageParams.height = h;
        }
        // Only landscape images change the container ratio. For example, 600x300 gives 2.0, and
        // portrait or square images leave the ratio as it was.
        if (w > h) {
            float ratio = (float) w * 1.0F / (float) h;
            imageContainer.setRatio(ratio);
        }
        imageContainer.addView(adImage, imageParams);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added after the image so that it draws on top, anchored bottom-right.
        imageContainer.addView(buttonRow, rowParams);
        addAdLogo(buttonRow);
    }

    @Override
    public String getAdId() {
        // A fixed id, the same for every instance.
        return StringDecryptor.decrypt2(new byte[]{}, 169);
    }

    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        // The ratio is fixed at 4:3 for view content, whatever its size.
        imageContainer.setRatio(1.3333334F);
        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 55) + 1.3333334F);
        // The background is loaded from the image URL before the child is added, so the child and
        // then the logo row sit above the image and its mask.
        fillBackground(imageContainer, null);
        imageContainer.addView(childView, contentParams);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(buttonRow, rowParams);
        addAdLogo(buttonRow);
    }

    // Adds the ad image with a mask overlay; without a bitmap the image is loaded from the ad's image URL
    public final void fillBackground(RatioFrameLayout container, Bitmap imageBitmap) {
        // With either source, the image goes in first and the mask second, so the mask covers it.
        if (imageBitmap != null) {
            ImageView mainImage = createImageView(getContext(), imageBitmap);
            container.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.image_mask);
            container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added empty right away and filled when the load succeeds. With
                // an empty URL nothing is added.
                final ImageView mainImage = createImageView(getContext(), null);
                container.addView(mainImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.image_mask);
                container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String imagePath, Bitmap loadedBitmap) {
                        // If the ad data is gone by the time the image arrives, the bitmap is
                        // dropped.
                        if (getAdInfo(SplashAdView.this) == null) {
                            LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 61));
                            return;
                        }
                        // A null bitmap leaves the empty image view under the mask.
                        if (loadedBitmap == null) {
                            LogUtils.logD(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decrypt2(new byte[]{}, 68));
                        } else {
                            LogUtils.logD(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 22));
                            mainImage.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String imagePath, String errorMessage) {
                        LogUtils.logD(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 128) + errorMessage);
                    }
                });
            }
        }
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 38));
    }

    public final void setupClicks(LoadingLayout callToAction) {
        // Swallows clicks on the ad area itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing goes through destroy, which also cancels the countdown.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView.this.destroy();
            }
        });
        // Only the button's label is bound for download clicks. A tap on the rest of the ad is
        // absorbed by the empty listener above.
        bindDownloadButton(callToAction.getLabel());
    }

    /**
     * Static accessors used by the anonymous timer and image callbacks to reach fields of the
     * outer view.
     */
    public static TextView getCloseView(SplashAdView adView) {
        return adView.closeView;
    }

    public static AdInfo getAdInfo(SplashAdView adView) {
        return adView.adData;
    }

}
