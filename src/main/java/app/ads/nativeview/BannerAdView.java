/*
 * Builds a bottom-anchored native banner ad: a fixed-height container whose inflated layout holds
 * a media frame, title, description, call-to-action button and close control. initView inflates
 * and wires the layout and the binder. Media then arrives either as a bitmap through
 * onBitmapLoaded or as a ready view through addChildView, and both fill the media frame via
 * fillFrame before placing the ad logo beside the button. showAd starts a repeating wobble on the
 * button, the download listener rewrites the button text as download and install events arrive,
 * and destroy recycles the bitmap kept in adBitmap, which both media paths write.
 */
package app.ads.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import app.common.toast.DensityUtil2;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;
import ad.model.AdHost;
import ad.core.AdSlot;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class BannerAdView extends NativeAdView {

    /**
     * Banner height in dp, shared by every instance; both the container height in isReady and the
     * media frame width in initView derive from it, so changing it rescales both.
     */
    public static int bannerHeightDp = 100;

    public RelativeLayout contentLayout;
    public LinearLayout buttonLayout;
    public TextView buttonView;
    public RatioFrameLayout mediaFrame;
    public ViewGroup rootView;
    /**
     * Set either to an RGB_565 copy in onBitmapLoaded or to the loaded result in fillFrame's
     * callback; destroy recycles it and clears the reference.
     */
    public Bitmap adBitmap;

    static {
        StringDecoder.decode(new byte[]{}, 246);
    }

    public BannerAdView(@NonNull Context context, NativeAdData adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean isReady() {
        // Sizes the container to full width and bannerHeightDp in pixels before reporting
        // readiness; it returns true on every call.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), bannerHeightDp)));
        return true;
    }

    @Override
    public void initView() {
        // Inflated with a null parent so the layout params below decide its placement; BOTTOM
        // gravity keeps shorter content at the bottom of the fixed-height container.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dc4, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(rootView, lp);
        contentLayout = findViewById(R.id.jmd);
        buttonView = findViewById(R.id.wwc);
        TextView titleView = findViewById(R.id.title_text);
        TextView descView = findViewById(R.id.m3t);
        mediaFrame = findViewById(R.id.wwv);
        ImageView close_view = findViewById(R.id.close_view);
        // Created in code and pinned to the bottom-right of contentLayout; onBitmapLoaded and
        // addChildView later place the ad logo into it.
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.f7o);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(buttonLayout, lp2);
        // The binder records which view ids inside rootView play each ad role, and is stored in
        // adBinder for the base class.
        NativeAdBinder.NativeAdBinderBuilder binder = new NativeAdBinder.NativeAdBinderBuilder(rootView);
        binder.setButtonId(R.id.wwc);
        binder.setLogoId(R.id.wwv);
        binder.setTitleId(R.id.f7o);
        binder.setAdChoiceId(R.id.title_text);
        binder.setDescId(R.id.m3t);
        this.adBinder = binder;
        // 设置广告容器宽高(这里设置成16:9)
        ViewGroup.LayoutParams layoutParams = mediaFrame.getLayoutParams();
        // Width is 16/9 of the banner height in pixels, multiplying before the integer divide to
        // keep precision; e.g. 100 dp at density 3 is 300 px, so the width is 4800 / 9 = 533 px.
        layoutParams.width = 16 * DensityUtil2.dpToPx(getContext(), bannerHeightDp) / 9;
        mediaFrame.setLayoutParams(layoutParams);
        views.add(contentLayout);
        views.add(mediaFrame);
        views.add(buttonView);
        views.add(titleView);
        // An empty description hides the view with INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        String desc = TextUtils.isEmpty(adConfig.getDesc()) ? "" : adConfig.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }
        String buttonText = adConfig.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        } else {
            // Fallback label used when the ad supplies no button text; the download callbacks
            // below leave this label alone.
            buttonView.setText(StringDecoder.decode(new byte[]{}, 197));
        }

        // The title falls back to a fixed string when the ad has none.
        titleView.setText(TextUtils.isEmpty(adConfig.getTitle()) ?
                StringDecryptor.decode(new byte[]{}, 219) : adConfig.getTitle());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        close_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through destroy, so the kept bitmap is recycled as well.
                destroy();
            }
        });
        this.bindDownloadButton(buttonView);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The isRecycled check and the null assignment keep a second destroy call from recycling
        // the same bitmap again.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.i6x);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy (no alpha, two bytes per pixel) goes to fillFrame and adBitmap,
        // while imageView shows the bitmap as passed in.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // A small square image, e.g. 120x120, keeps its natural pixel size centred instead of
        // stretching to the frame; any other size fills the frame. Both branches fill the frame
        // first.
        if (width == height && (width < 150f || height < 150f)) {
            lp.width = width;
            lp.height = height;
            fillFrame(mediaFrame, adBitmap);
        } else {
            fillFrame(mediaFrame, adBitmap);
        }
        // Added after fillFrame so it draws above the image and overlay layers already in the
        // frame.
        mediaFrame.addView(imageView, lp);
        addAdLogo(buttonLayout);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 183);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The config's big bitmap, or the URL load inside fillFrame when it is null, fills the
        // frame beneath the given view, which is added afterwards so it draws on top.
        fillFrame(mediaFrame, adConfig.getBigBitmap());
        mediaFrame.addView(view, lp);
        addAdLogo(buttonLayout);
    }

    @Override
    public void bindDownloadButton(final TextView downloadButton) {
        // Progress events are ignored. Each other callback returns early when the ad has no button
        // text, so the fallback label from initView stays; a failed download restores the ad's own
        // button text.
        this.adConfig.setDownloadListener(new AdSlot.AdDownloadListener() {
            @Override
            public void downloadActive(int progress) {
            }

            @Override
            public void downloadFinished() {
                if (adConfig.getButtonText() == null || adConfig.getButtonText().isEmpty()) {
                    return;
                }

                if (downloadButton != null) {
                    downloadButton.setText(StringDecryptor.decode(new byte[]{}, 233));
                }
            }

            @Override
            public void appInstalled() {
                if (adConfig.getButtonText() == null || adConfig.getButtonText().isEmpty()) {
                    return;
                }

                if (downloadButton != null) {
                    downloadButton.setText(StringDecoder.decode(new byte[]{}, 90));
                }
            }

            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                if (adConfig.getButtonText() == null || adConfig.getButtonText().isEmpty()) {
                    return;
                }

                if (downloadButton != null) {
                    downloadButton.setText(adConfig.getButtonText());
                }
            }
        });
    }

    @Override
    public void showAd(AdHost adHost, String className) {
        super.showAd(adHost, className);
        AnimatorSet as1 = new AnimatorSet();
        // Values go 0, 15, 0, -15 three times and end at 0, so each cycle holds three full swings
        // over twelve steps; the set's 1000 ms duration makes each step about 83 ms, and a repeat
        // count of -1 repeats it without end.
        ObjectAnimator oa = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 180), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        oa.setRepeatCount(-1);
        as1.setDuration(1000);
        as1.play(oa);
        // Kept in the base class's animator field so the running animation stays reachable after
        // showAd returns.
        animator = as1;
        as1.start();
    }

    /**
     * With a bitmap, adds an image view filling the frame and a full-frame overlay drawable
     * stretched with FIT_XY on top. Without one, a non-empty getImageUrl adds an empty image view
     * and the same overlay, then loads asynchronously; an empty URL only sets a background color
     * and adds no views.
     */
    public final void fillFrame(FrameLayout frame, Bitmap bmp) {
        if (bmp != null) {
            //图片准备就绪再加载图片
            ImageView image = createImageView(getContext(), bmp);
            frame.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView logo = new ImageView(getContext());
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            logo.setImageResource(R.drawable.csc);
            frame.addView(logo, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The empty view and overlay are added before the load starts, so the layering
                // matches the bitmap branch and the callback only has to set the image.
                final ImageView imageView = createImageView(getContext(), null);
                frame.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView logo = new ImageView(getContext());
                logo.setScaleType(ImageView.ScaleType.FIT_XY);
                logo.setImageResource(R.drawable.csc);
                frame.addView(logo, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adInfo is null when the load completes, the callback logs and returns
                        // without touching the frame.
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 152));
                            return;
                        }
                        // A successful load with a null bitmap is handled like a failure: the
                        // frame gets a background color and the image view stays empty.
                        if (bitmap == null) {
                            LogUtils.logD(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 1));
                            frame.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 226)));
                        } else {
                            LogUtils.logD(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decode(new byte[]{}, 170));
                            // The loaded bitmap replaces adBitmap, so destroy recycles this one.
                            adBitmap = bitmap;
                            imageView.setImageBitmap(adBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String failReason) {
                        if (adInfo == null) {
                            LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 199), StringDecryptor.decode(new byte[]{}, 136));
                            return;
                        }
                        LogUtils.logD(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 239) + failReason);
                        // On failure the frame only gets a background color; the placeholder and
                        // overlay added earlier stay in place.
                        frame.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 183)));
                    }

                });
            } else {
                frame.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 34)));
            }
        }
        // Logged once per call, whichever branch ran.
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 8));
    }

}
