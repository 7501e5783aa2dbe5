/*
 * Builds a floating native ad view whose size, position and opacity come from string config values
 * on the ad data. initView creates the root frame, the content frame and the horizontal button
 * row, registers the root, binds the logo id to the content frame and the title id to the button
 * row, and applies the configured opacity. isReady then lays these out, adds the optional animated
 * border and a close button, and places the whole view by margins. Loaded bitmaps and extra child
 * views are added to the content frame and fill it.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import app.common.toast.DensityUtil2;
import app.util2.LogUtils;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdBanner extends NativeAdView {
    public FrameLayout rootLayout;

    public RatioFrameLayout contentView;

    public LinearLayout buttonLayout;
    /**
     * Cleared in initView when the configured opacity is below 50%, so isReady skips the border
     * overlay for faint ads.
     */
    public boolean showBorder = true;

    public NativeAdBanner(@NonNull Context context, @NonNull NativeAdData adDoc) {
        super(context, adDoc);
    }


    @Override
    public boolean isReady() {
        // All four values go through Integer.parseInt with nothing catching here, so a missing or
        // non-numeric config value throws NumberFormatException out of isReady.
        int width = Integer.parseInt(adData.getConfig(StringDecoder.decode(new byte[]{}, 87)));
        int height = Integer.parseInt(adData.getConfig(StringDecryptor.decode(new byte[]{}, 66)));
        int gravity0 = Integer.parseInt(adData.getConfig(StringDecoder.decode(new byte[]{}, 148)));
        int gravity1 = Integer.parseInt(adData.getConfig(StringDecryptor.decode(new byte[]{}, 61)));
        int margin = DensityUtil2.dp(getContext(), 2);

        int logoSize = DensityUtil2.dp(getContext(), 15);
        // The content frame is gravity0 wide and six fifths as tall, using integer division: a
        // gravity0 of 100 gives a height of 120.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gravity0, gravity0 * 6 / 5);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin);
        // Children are added on every call, so running isReady a second time would throw
        // IllegalStateException because contentView already has a parent.
        rootLayout.addView(contentView, params);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(buttonLayout, params1);


        addAdLogo(buttonLayout);
        // The border is added after the content and the button row so it draws above them, and the
        // close view is added last so it stays on top and receives taps.
        if (showBorder) {
            GifImageView view = new GifImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(logoSize, logoSize);
        params2.gravity = Gravity.TOP | Gravity.RIGHT;
        params2.setMargins(margin, margin, margin, margin);
        rootLayout.addView(closeView, params2);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        // The whole view is gravity0 by gravity1 pixels, offset from the parent's top-left corner
        // by height and width used as raw pixel margins, not dp.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(gravity0, gravity1);
        params3.topMargin = height;
        params3.leftMargin = width;
        setLayoutParams(params3);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void initView() {
        rootLayout = new FrameLayout(getContext());
        contentView = new RatioFrameLayout(getContext());
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setId(R.id.jmd);
        contentView.setId(R.id.wwv);
        buttonLayout.setId(R.id.f7o);

        addView(rootLayout);
        views.add(rootLayout);
        NativeAdBinder.NativeAdBinderBuilder namesBuilder = new NativeAdBinder.NativeAdBinderBuilder(rootLayout);
        namesBuilder.setLogoId(R.id.wwv);
        namesBuilder.setTitleId(R.id.f7o);
        adBinder = namesBuilder;

        try {
            String alpha = adData.getConfig(StringDecryptor.decode(new byte[]{}, 163));
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 115) + alpha);
            // A parse failure lands in the catch and leaves alpha and showBorder at their
            // defaults. For example "30" gives 0.3, so the view is faint and the border off, while
            // "0" is treated as fully opaque.
            if (alpha != null && !alpha.isEmpty()) {
                // configured as a percentage; 0 means fully opaque
                float alpha_f = Float.parseFloat(alpha) / 100;
                if (alpha_f == 0) {
                    alpha_f = 1.0f;
                }
                showBorder = alpha_f >= 0.5f;
                setAlpha(alpha_f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-size content frame.
        contentView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 222);
    }

    @Override
    public void addChildView(View view) {
        contentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
