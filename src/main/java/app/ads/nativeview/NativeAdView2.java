/*
 * Builds a native ad view out of two inflated layouts: a root layout with a media container and a
 * logo, which is added to this view, and a content layout with title, description, button and an
 * image, which is kept aside and returned by getContentLayout. initView must run first, because
 * onBitmapLoaded, addChildView and populateMedia all use the views it finds. When a bitmap
 * arrives, onBitmapLoaded shows it in the content image and stacks a cropped copy, an overlay
 * drawable and a fitted image in the media container. destroy recycles whichever bitmap was last
 * kept in backgroundBitmap.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeAdView2 extends NativeAdView {

    private static final String TAG = NativeAdView2.class.getSimpleName();

    /**
     * Holds either the RGB_565 copy made in onBitmapLoaded or the bitmap delivered by the URL load
     * in populateMedia, and destroy recycles whichever one it holds last.
     */
    private Bitmap backgroundBitmap;
    private RelativeLayout contentLayout ;
    private RatioFrameLayout mediaView;
    private ImageView mainImage ;
    private ImageView logoView ;
    private View rootView;
    private View.OnClickListener clickListener;

    public NativeAdView2(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initView() {

        rootView = View.inflate(getContext(), R.layout.e6, null);
        NativeAdBinder.NativeAdBinderBuilder builder = new NativeAdBinder.NativeAdBinderBuilder(rootView);
        builder.setLogoId(R.id.h71);
        // The builder itself is stored as the binder, so the ids set on it below still reach
        // adBinder because it is the same object.
        this.adBinder = builder ;

        mediaView = rootView.findViewById(R.id.h71);
        logoView = rootView.findViewById(R.id.ad_logo );

        // 标题
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.bah, null);
        TextView tvTitle = contentLayout.findViewById(R.id.tv_tittle);
        mainImage = contentLayout.findViewById(R.id.w_t);
        // The title view's id is registered as the ad-choice id, and the builder gets no separate
        // title id in this method.
        builder.setAdChoiceId(R.id.tv_tittle);
        TextView tvDesc = contentLayout.findViewById(R.id.tv_desc);
        builder.setDescId( R.id.tv_desc);
        TextView tvBtn = contentLayout.findViewById(R.id.tv_btn);
        builder.setButtonId(R.id.tv_btn);

        builder.setLogoId(R.id.h71);
        tvTitle.setText(adConfig.getTitle());
        tvDesc.setText(adConfig.getDesc());
        tvBtn.setText(adConfig.getButtonText()) ;
        views.add(tvTitle) ;
        views.add(tvDesc) ;
        views.add(tvBtn) ;

        // Without a logo bitmap in the config, the logo view keeps whatever image the layout gives
        // it.
        if (adConfig.getAdLogo() != null) {
            logoView.setImageBitmap( adConfig.getAdLogo() );
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER ;

        // Only the root layout is attached, filling this view and centered in it.
        addView(rootView, params);

    }

    @Override
    public void destroy() {
        LogUtils.logDebug(TAG, StringDecoder.decode(new byte[0], 89) + this.adData.getInfo());
        super.destroy();
        // super.destroy runs first, then the bitmap is recycled only if it has not been already,
        // and nulling the field lets a second destroy call skip it.
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whether or not any bitmap or image has loaded.
        return true ;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // This fit-centered image is added last, after populateMedia, so it is drawn above the
        // cropped image and the overlay.
        final ImageView mainImageView =new ImageView(getContext());
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainImageView.setImageBitmap(bitmap);
        int mId = R.id.i6x;
        mainImageView.setId(mId);
        // The same bitmap also goes into the content layout's image, and addChildView may later
        // replace it with the icon loaded by Glide.
        mainImage.setImageBitmap(bitmap);

        int width = bitmap.getWidth() ;
        int height = bitmap.getHeight() ;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small images are shown at their own size instead of being stretched
        if (width < 150 || height <  150) {
            // Either side below 150 triggers this: a 100x400 bitmap gets 100x400 centered params,
            // while a 300x300 bitmap fills the container.
            params.width = width ;
            params.height = height ;
        }

        // The copy is mutable and in RGB_565, which keeps no alpha. Unless the conversion fails
        // and returns null, passing it sends populateMedia down its bitmap branch rather than the
        // URL load.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        populateMedia( mediaView,  backgroundBitmap);

        mediaView.addView(mainImageView, params);
    }


    @Override
    public String getAdId() {
        // Returns a fixed decoded string and does not consult adData.
        return StringDecoder.decode(new byte[]{}, 186);
    }

    @Override
    public void addChildView(View adView) {
        // The child fills the media container and sits on top of anything already in it.
        this.mediaView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(this.adConfig.getIconUrl())) {
            // Glide loads asynchronously and is tied to adView's context. When the icon arrives,
            // it replaces the bitmap that onBitmapLoaded put into mainImage.
            Glide.with( adView.getContext()).load(this.adConfig.getIconUrl()).into(this.mainImage);
        }
    }

    public RelativeLayout getContentLayout() {
        return this.contentLayout;
    }

    /**
     * Fills mediaViewPara from the given bitmap or, when it is null, from the ad's image URL. In
     * both cases an image view is stacked under a full-size overlay drawable, so the overlay is
     * drawn on top.
     */
    private void populateMedia(RatioFrameLayout mediaViewPara, Bitmap biBitmap) {

        if (biBitmap != null) {

            final ImageView ivImg = createImageView(this.getContext(), biBitmap );

            // createImageView's own scale type is replaced by center crop here, while the URL
            // branch keeps it.
            ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mediaViewPara.addView(ivImg, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT) );

            ImageView ivEffect = new ImageView( getContext());
            ivEffect.setScaleType(ImageView.ScaleType.FIT_XY);
            ivEffect.setImageResource(R.drawable.csc);
            mediaViewPara.addView(ivEffect, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));


        } else {
            // Without a bitmap, the image is loaded from the ad's image URL
            final String materialUrl = this.getImageUrl() ;

            // With neither a bitmap nor a URL, only a fixed background color is set and no child
            // views are added.
            if (TextUtils.isEmpty(materialUrl)) {
                mediaViewPara.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 88)));
            } else {
                final ImageView ivImg = createImageView(this.getContext(), null );
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER ;
                mediaViewPara.addView(ivImg, lp);

                ImageView ivEffect = new ImageView( getContext());
                ivEffect.setScaleType(ImageView.ScaleType.FIT_XY);
                ivEffect.setImageResource(R.drawable.csc);
                mediaViewPara.addView(ivEffect, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The image view and overlay are already in place and the load only fills ivImg
                // later, so the overlay shows over an empty image until then.
                loadImage(materialUrl, new ImageLoader.LoadCallback() {

                    @Override
                    public void onFailure(String url, String errorMsg) {
                        // A null adData ends the callback after logging and leaves the container
                        // untouched.
                        if (adData == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 234));
                            return;
                        }
                        LogUtils.logD(NativeAdView2.TAG, StringDecoder.decode(new byte[]{}, 145) + errorMsg);
                        // On failure the container gets a background color instead of an image.
                        mediaViewPara.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 16)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adData == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decrypt2(new byte[]{}, 75));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logD(NativeAdView2.TAG, StringDecoder.decode(new byte[]{}, 7));
                            mediaViewPara.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 128)));
                            return;
                        }

                        LogUtils.logD(NativeAdView2.TAG, StringDecryptor.decrypt2(new byte[]{}, 36));

                        // Keeping the loaded bitmap in backgroundBitmap hands it to destroy, which
                        // will recycle it.
                        backgroundBitmap = bitmap;
                        ivImg.setImageBitmap(backgroundBitmap);
                    }

                });
            }

        }

        // This log runs right after layout setup in every branch, before any URL load has
        // finished.
        LogUtils.logD(TAG,StringDecoder.decode(new byte[]{}, 116));
    }
}
