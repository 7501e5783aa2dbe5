/*
 * Builds a full-screen native banner ad view on top of NativeAdView, using one of two inflated
 * layouts chosen by the ad's layout mode. initView must run first: it inflates the layout and sets
 * rootView, closeView and the text views, which bindListeners, setupBackground and showAd all read
 * later. The media goes into a RatioFrameLayout container, either as a loaded bitmap
 * (onBitmapLoaded) or a supplied child view (addChildView). Each path stacks a background, the
 * media and a bottom-right logo row. backgroundBitmap is shared between the image paths and
 * destroy, which recycles it.
 */
package app.ads.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;

import ad.model.AdHost;
import ad.core.AdSlot;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Many fields are public and are set only in initView, so they are null until it runs.
 */
public class AdBannerView extends NativeAdView {
    public ImageView closeView;


    /**
     * Holds the bitmap this view is responsible for recycling in destroy; it is set either to the
     * RGB_565 copy made in onBitmapLoaded or to the bitmap delivered by the background image load.
     */
    public Bitmap backgroundBitmap;

    public RatioFrameLayout container;
    public TextView titleText;
    public TextView descText;
    public LinearLayout actionLayout;
    public TextView actionButton;

    public View rootView;

    public int layoutRes;

    /**
     * Set by inflateLayout to 16 or 17, and never to any other value; insertSeparator reads it, so
     * button text formatting depends on inflateLayout having run first.
     */
    public int layoutMode;

    public AdBannerView(@NonNull Context context, @NonNull NativeAdData adConfig) {
        super(context, adConfig);
    }


    /**
     * Forces this view to fill its parent, centred, and always reports ready.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }


    /**
     * Picks the layout from the ad's layout mode. An unknown mode, such as 0, falls back to mode
     * 16 and records an extra parameter on the ad data. The inflated view is added full width with
     * wrapped height, and rootView is then looked up inside it.
     */
    public final void inflateLayout() {

        layoutMode = adData.getLayoutMode();

        switch (layoutMode) {
            case 16:
                layoutRes = R.layout.v9r;
                break;
            case 17:
                layoutRes = R.layout.ogh;
                break;
            default:
                layoutMode = 16;
                adData.putParam(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decrypt2(new byte[]{}, 232));
                layoutRes = R.layout.v9r;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 使用LayoutInflater加载布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(layoutRes,null);
        // 将加载的布局添加到当前视图中
        addView(view,params);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 112)));
        // 获取根视图
        rootView = findViewById(R.id.jmd);
    }

    /**
     * Wires the click, download-state, layout and close listeners; closeView and rootView must
     * already be set or this throws.
     */
    public final void bindListeners(TextView adTextView){
        // 点击广告布局
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The download callbacks only change the button text when the ad has non-empty button text
        // and a text view was passed in. A failed download restores the original text, while
        // finish and install swap in fixed decoded labels.
        adConfig.setDownloadListener(new AdSlot.AdDownloadListener() {

            @Override
            public void downloadActive(int progress) {
            }

            @Override
            public void downloadFailed(int progress, String errorMsg) {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && adTextView != null) {
                    adTextView.setText(insertSeparator(adConfig.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && adTextView != null) {
                    adTextView.setText(insertSeparator(StringDecoder.decode(new byte[]{}, 125)));
                }

            }


            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && adTextView != null) {
                    adTextView.setText(insertSeparator(StringDecryptor.decrypt2(new byte[]{}, 96)));
                }
            }
        });



        // On each layout pass, if the ad content is smaller than rootView in either dimension,
        // rootView's width and height are written into rootView's own params object and set on the
        // content. For example, content 300x200 inside a 320x200 root gets resized. Once the
        // content is at least as large, the listener unregisters itself, so it stops running.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int w = rootView.getWidth();
                int h = rootView.getHeight();
                View adContent = rootView.findViewById(R.id.efa);
                int w1 = adContent.getWidth();
                int h1 = adContent.getHeight();

                if (w1 < w || h1 < h) {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    adContent.setLayoutParams(layoutParams);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });


        // Closing simply destroys the ad view.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });


    }

    /**
     * The order matters here. inflateLayout must set rootView before the binder is built, and
     * closeView must be found before bindListeners attaches its click handler.
     */
    @Override
    public void initView() {
        // 加载布局
        inflateLayout();
        NativeAdBinder.NativeAdBinderBuilder binderBuilder = new NativeAdBinder.NativeAdBinderBuilder(rootView);

        binderBuilder.setButtonId(R.id.wwc);
        binderBuilder.setLogoId(R.id.wwv);
        binderBuilder.setTitleId(R.id.f7o);
        binderBuilder.setAdChoiceId(R.id.title_text);
        binderBuilder.setDescId(R.id.m3t);
        adBinder = binderBuilder;

        // 关闭按钮
        closeView = (ImageView) findViewById(R.id.close_view);
        // actionLayout is created in code rather than found in the layout; it is attached to the
        // container later as the logo row.
        actionLayout = new LinearLayout(getContext()); // 构造函数中不需要设置大小和位置，会通过代码逻辑更新
        titleText = (TextView) findViewById(R.id.title_text);
        container = (RatioFrameLayout) findViewById(R.id.wwv);
        descText = (TextView) findViewById(R.id.m3t);
        actionButton = (TextView) findViewById(R.id.wwc);

        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setId(R.id.f7o);
        // Views registered in the inherited views list; titleText is added only when it exists in
        // the inflated layout.
        views.add(rootView);
        views.add(container);
        views.add(actionButton);

        String desc = "";
        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            desc = adConfig.getDesc();
        }

        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space in the layout when the ad
            // has no description.
            descText.setVisibility(View.INVISIBLE);
        }
        String adTitle = adConfig.getButtonText();
        if (!TextUtils.isEmpty(adTitle)) {
            adTitle = insertSeparator(adTitle);
        } else {
            // With no button text from the ad, a decoded default label is used, passed through the
            // same separator formatting.
            adTitle = insertSeparator(StringDecoder.decode(new byte[]{}, 100));
        }

        actionButton.setText(adTitle);

        if (titleText != null) {
            String title = StringDecoder.decode(new byte[]{}, 206);
            if (!TextUtils.isEmpty(adConfig.getTitle())) {
                title = adConfig.getTitle();
            }
            titleText.setText(title);
            views.add(titleText);
        }

        bindListeners(actionButton);
        // Hidden here; showAd reveals it, either at once or after the ad's timeout.
        closeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void destroy() {
        // After the superclass cleanup, the owned bitmap is recycled once. The isRecycled check
        // and the nulling prevent a second recycle if destroy runs again.
        super.destroy();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * The parameter shadows the field. With a null bitmap, the image is loaded from the ad's URL,
     * or a solid colour is used when there is no URL. Otherwise it is shown at once. In both image
     * cases, two full-size children are added in order: the background image, then the stretched
     * csc drawable drawn above it.
     */
    public final void setupBackground(RatioFrameLayout adContainer, Bitmap backgroundBitmap) {
        if (backgroundBitmap == null) {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView bggView = createImageView(getContext(), null);
                adContainer.addView(bggView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView bgcView = new ImageView(getContext());
                bgcView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgcView.setImageResource(R.drawable.csc);
                adContainer.addView(bgcView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String path, Bitmap bitmap) {
                        // Load callbacks may arrive after the ad data is gone; in that case they
                        // only log and leave the container untouched.
                        if (adData == null) {
                            LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 93));
                            return;
                        }
                        if (null == bitmap) {
                            LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 48),StringDecryptor.decrypt2(new byte[]{}, 220));
                            adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 207)));
                            return;
                        }
                        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 112),StringDecoder.decode(new byte[]{}, 242));
                        // Stored in the field so destroy recycles the loaded bitmap.
                        AdBannerView.this.backgroundBitmap = bitmap;
                        bggView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, String cause) {
                        if (adData == null) {
                            LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 15), StringDecryptor.decrypt2(new byte[]{}, 127));
                            return;
                        }
                        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 167),StringDecryptor.decrypt2(new byte[]{}, 17) + cause);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 194)));
                    }
                });
            } else {
                adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 196)));
            }
        } else {
            ImageView backgroundImageView = createImageView(getContext(), backgroundBitmap);
            adContainer.addView(backgroundImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView bgcView = new ImageView(getContext());
            bgcView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgcView.setImageResource(R.drawable.csc);
            adContainer.addView(bgcView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 35),StringDecoder.decode(new byte[]{}, 179));

    }

    /**
     * The z-order follows insertion order: the background layers first, then the FIT_CENTER media
     * image, then the bottom-right logo row.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.i6x);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ivParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is used for the background and kept in backgroundBitmap, so
        // destroy recycles the copy rather than the bitmap passed in.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, backgroundBitmap);

        container.addView(imageView, ivParams);
        FrameLayout.LayoutParams actLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        actLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        container.addView(actionLayout, actLayoutParams);
        addAdLogo(actionLayout);
    }

    @Override
    public void addChildView(View child) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The container ratio is fixed at 1.6 and logged before the background is laid under the
        // child.
        container.setRatio(1.6f);
        LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 254),StringDecryptor.decrypt2(new byte[]{}, 122) + 1.6f);
        setupBackground(container, adConfig.getBigBitmap());

        // A ConstraintLayout child keeps its own layout params; any other child is stretched and
        // centred.
        if (child instanceof ConstraintLayout) {
            container.addView(child);
        } else {
            container.addView(child, lp);
        }
        FrameLayout.LayoutParams actLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        actLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        container.addView(actionLayout, actLayoutParams);
        addAdLogo(actionLayout);
    }

    @Override
    public void showAd(AdHost activity, String adTagType) {
        super.showAd(activity, adTagType);
        // A positive timeout is passed straight to postDelayed before the close button appears;
        // zero or a negative value shows it immediately. The no-argument Handler posts to the
        // calling thread's looper.
        int second = getTimeout(adData);
        if (second > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, second);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        // Two animators run together on btn_layout, each taking a property named by a decoded
        // string through 1 → 0.8 → 1 over 1000 ms and repeating forever. The set is stored in the
        // inherited animator field.
        View button = rootView.findViewById(R.id.btn_layout);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, StringDecoder.decode(new byte[]{}, 148), 1, 0.8f, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, StringDecryptor.decrypt2(new byte[]{}, 70), 1, 0.8f, 1);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(1000);
        set.play(animatorX).with(animatorY);
        animator = set;
        set.start();
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 210);
    }

    /**
     * Inserts a decoded separator into the middle of 4-character text in layout mode 16 only. For
     * example, "ABCD" becomes "AB", separator, "CD". A 3-character text, or any text in mode 17,
     * is returned unchanged.
     */
    public final String insertSeparator(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutMode == 16) {
            return text.substring(0, 2) + StringDecryptor.decrypt2(new byte[]{}, 55) + text.substring(2);
        }
        return text;
    }
}
