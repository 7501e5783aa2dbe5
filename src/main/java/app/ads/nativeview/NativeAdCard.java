/*
 * Builds a wide native ad card from an inflated layout, with an animated background, an ad logo
 * row and a close button that calls destroy. initView inflates and wires the views, and isReady
 * sizes the card from the template type. isReady may also widen a host container found through
 * AdManager, keeping that container's previous width in savedWidth. destroy puts the saved width
 * back before the base teardown, so the two methods work as a pair over the card's life.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import app.common.toast.DensityUtil2;
import ad.model.AdManager;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeAdCard extends NativeAdView {
    public RatioFrameLayout contentView;
    public ImageView bgImageView;
    public ImageView closeView;
    public View rootView;
    /**
     * Zero means the host container was not widened or its old width was 0; destroy restores only
     * a nonzero value.
     */
    public int savedWidth;

    public NativeAdCard(@NonNull Context context, NativeAdData adDoc) {
        super(context, adDoc);
    }


    @Override
    public boolean isReady() {
        int templateType = adData.getTemplateType();
        int width = DensityUtil2.dp(getContext(), 50);
        // Relies on initView having found closeView in the inflated layout; otherwise this throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
        // Template 7 gives a height of 80dp and a 20dp close view, template 8 gives 100dp and
        // 20dp, and any other type gives 50dp with the close view left as inflated.
        if (templateType == 7) {
            width = DensityUtil2.dp(getContext(), 80);
            layoutParams.height = width / 4;
            closeView.setLayoutParams(layoutParams);
        } else if (templateType == 8) {
            width = DensityUtil2.dp(getContext(), 100);
            layoutParams.height = width / 5;
            closeView.setLayoutParams(layoutParams);
        }
        // The card is six times as wide as it is tall, so template 7 gives 480dp by 80dp, and the
        // background image is sized to match.
        int width1 = width * 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, width);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams2 = bgImageView.getLayoutParams();
        layoutParams2.width = width1;
        layoutParams2.height = width;
        bgImageView.setLayoutParams(layoutParams2);
        // widen the host container if it is narrower than this card, remembering its old width
        ViewGroup contentView = AdManager.getInstance().findViewByName(StringDecryptor.decode(new byte[]{}, 230));
        if (contentView != null) {
            ViewGroup.LayoutParams layoutParams1 = contentView.getLayoutParams();
            int width_src = layoutParams1.width;
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so a container using them also
            // counts as narrower and gets the card's pixel width.
            if (width1 > width_src) {
                savedWidth = width_src;
                layoutParams1.width = width1;
                contentView.setLayoutParams(layoutParams1);
            }
        }

        return true;
    }


    @Override
    public void initView() {
        // Inflating with a null parent drops the layout root's own layout_ attributes, and addView
        // then gives it default layout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.lav, null);
        addView(rootView);
        contentView = rootView.findViewById(R.id.wwv);
        closeView = rootView.findViewById(R.id.close_view);
        LinearLayout buttonLayout = rootView.findViewById(R.id.f7o);
        bgImageView = rootView.findViewById(R.id.f19);

        NativeAdBinder.NativeAdBinderBuilder namesBuilder = new NativeAdBinder.NativeAdBinderBuilder(rootView);
        namesBuilder.setLogoId(R.id.wwv);
        namesBuilder.setTitleId(R.id.f7o);
        adBinder = namesBuilder;
        contentView.setRatio(1.6f);
        contentView.setMode(0);

        // Glide plays the background drawable into bgImageView, which isReady later resizes to the
        // card size.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(bgImageView);
        addAdLogo(buttonLayout);

        views.add(rootView);
        views.add(contentView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
    }

    @Override
    public void destroy() {
        // restore the host container's width changed in isReady
        ViewGroup contentView = AdManager.getInstance().findViewByName(StringDecoder.decode(new byte[]{}, 73));
        if (contentView != null && savedWidth != 0) {
            ViewGroup.LayoutParams layoutParams1 = contentView.getLayoutParams();
            layoutParams1.width = savedWidth;
            contentView.setLayoutParams(layoutParams1);
        }

        // Restoring first means the host container is back at its original width by the time the
        // base teardown runs.
        super.destroy();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Unlike addChildView, the image takes only its own width while filling the frame's
        // height.
        contentView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 131);
    }

    @Override
    public void addChildView(View view) {
        contentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
