/*
 * Renders a native ad into one of seven layouts chosen by the ad's style number. It fills in
 * title, description, button, icon and a large image, then sizes and positions itself on screen
 * from numeric ad parameters. initView must run first: it picks the layout, inflates rootView,
 * caches the screen size, registers views with the ad binder and keeps the close button hidden.
 * showAd later reveals the close button, either at once or after a timeout. isReady reads the
 * width and margins from adData, adjusts the child views for the layout type, and writes the
 * results back into adData. onBitmapLoaded and addChildView both draw the background through
 * fillMedia before adding their own content and the ad logo, and destroy recycles the held large
 * bitmap.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.xmtg.bfxtg.vivo.R;
import com.ratio.RatioFrameLayout;
import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.model.AdHost;
import ad.model.AdInfo;
import ad.model.AdManager;
import ad.core.AdSlot;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.sdk.ad.nativead.binder.NativeAdBinder.NativeAdBinderBuilder;
import app.ads.weight.WeightedPicker;
import image.loader.cache.ImageLoader.LoadCallback;
import app.common.toast.DensityUtil2;
import app.common.toast.ViewUtils;
import app.util2.IntPair;
import app.util2.LogUtils;
import app.sdk.common.config.env.BuildInfo;

/**
 * Subclass of NativeAdView that relies on the inherited adData, adConfig, adItems and adBinder,
 * all used from initView onward.
 */
public class NativeMsgView extends NativeAdView {
    public TextView permissionView;
    public TextView descView;
    public TextView titleView;
    public TextView introduceView;
    public TextView privacyView;
    public LinearLayout bottomLayout;
    public ImageView closeView;
    public TextView actionButton;
    public RatioFrameLayout mediaView;
    public TextView companyView;
    public TextView appNameView;
    public TextView versionView;
    public ImageView iconView;
    /**
     * Holds either the RGB_565 copy made in onBitmapLoaded or the bitmap delivered by fillMedia's
     * loader; destroy recycles whichever is held and then clears it.
     */
    public Bitmap bigBitmap;

    /**
     * Both fields are set only by initLayoutRes; after it runs, layoutType is always between 0 and
     * 6.
     */
    public int layoutRes;
    public int layoutType; // 广告布局样式

    /**
     * Set by isReady from ad parameters; height always starts equal to width (square) and only
     * layout types 1 and 3 change that.
     */
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;
    /**
     * Filled once in initView from the default display; isReady uses them to clamp the width and
     * recentre the left margin.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Inflated without a parent, so its size comes only from the MATCH_PARENT, centred params
     * given when it is added at the end of initView.
     */
    public ViewGroup rootView;

    public NativeMsgView(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void initView() {
        // Must run before inflation, because it sets layoutRes, and isReady later branches on the
        // layoutType it leaves behind.
        initLayoutRes();

        // The service name comes from StringDecoder, and the result is cast to WindowManager to
        // read the current display size in pixels.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 202));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Every lookup below depends on this inflation, and so does bindAdInfo, which searches
        // rootView for the app-info views.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeView = rootView.findViewById(R.id.close_view);
        mediaView = rootView.findViewById(R.id.wwv);
        descView = rootView.findViewById(R.id.m3t);
        actionButton = rootView.findViewById(R.id.wwc);
        iconView = rootView.findViewById(R.id.w_t);
        titleView = rootView.findViewById(R.id.title_text);
        bottomLayout = rootView.findViewById(R.id.f7o);
        // Registered with adItems below together with the media container; the action button joins
        // them later when the layout has one.
        View clickArea = rootView.findViewById(R.id.jmd);

        // Called after the lookups above because it reads rootView; it fills the optional app-info
        // block and catches its own failures.
        bindAdInfo();

        // The same builder instance is kept in adBinder, so the title, description and button ids
        // set further down are added to this builder.
        NativeAdBinderBuilder adBinderBuilder = new NativeAdBinderBuilder(rootView);
        adBinderBuilder.setMediaId(R.id.wwv);
        adBinderBuilder.setLogoContainerId(R.id.f7o);
        adBinder = adBinderBuilder;

        // Not every layout contains the icon, so its id is registered only when the lookup found
        // it.
        if (iconView != null) {
            adBinderBuilder.setIconId(iconView.getId());
        }

        mediaView.setMode(1);

        adItems.add(clickArea);
        adItems.add(mediaView); // 添加媒体容器

        // **********1.加载图标**********
        if (iconView != null && !TextUtils.isEmpty(adConfig.getIconUrl())) {
            // The icon loads asynchronously. On success, the callback first checks that adData is
            // still non-null (via getIntroduceController), then stores the bitmap in the inherited
            // iconBitmap and shows it. A failure leaves the icon untouched.
            loadImage(adConfig.getIconUrl(), new LoadCallback() {
                @Override
                public void onFailure(String url, String error) {

                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (getIntroduceController(NativeMsgView.this) == null) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 88));
                        return;
                    }
                    setIconBitmap(NativeMsgView.this, bitmap);
                    getIconView(NativeMsgView.this).setImageBitmap(getIconBitmap(NativeMsgView.this));
                }
            });
        }

        // **********2.文案渲染**********
        String title, desc, btnTxt;
        // Each text has a fallback: a decrypted default for the title, an empty string for the
        // description and a decoded default for the button.
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            title = adConfig.getTitle();
        } else {
            title = StringDecryptor.decrypt(new byte[]{}, 93);
        }

        desc = !TextUtils.isEmpty(adConfig.getDesc()) ? adConfig.getDesc() : "";

        btnTxt = !TextUtils.isEmpty(adConfig.getButtonText()) ? adConfig.getButtonText() : StringDecoder.decode(new byte[]{}, 102);


        // The title is written here before the variable title is reused for the description text
        // below, so this order must stay.
        if (titleView != null) {
            titleView.setText(title);
            adBinder.setTitleId(titleView.getId());
        }
        // The description view shows desc when it is non-empty, otherwise the title. For example,
        // title "A" with desc "" puts "A" in both views, while title "A" with desc "B" puts "A" in
        // the title view and "B" in the description view.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(title);
                adBinder.setDescId(descView.getId());
            }
        }

        // Only layouts that have a button add it to adItems, give it the resolved text and
        // register it with the binder.
        if (actionButton != null) {
            adItems.add(actionButton);
            actionButton.setText(btnTxt);
            adBinder.setButtonId(R.id.wwc);
        }

        // 初始化不应该显示，等广告回调的时候显示
        closeView.setVisibility(INVISIBLE);

        // Must follow the lookups, because the close handler and the download binding need
        // closeView and actionButton to be assigned.
        bindListeners();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(rootView, lp);
    }

    /**
     * Maps ad style 0 to 6 to a layout resource. Any other style falls back to the style 0 layout
     * and also resets layoutType to 0, so isReady then takes its default sizing branch.
     */
    public final void initLayoutRes() {
        layoutType = adData.getStyle();
        switch (layoutType) {
            case 0:
                layoutRes = R.layout.ozk;
                break;
            case 1:
                layoutRes = R.layout.n1v;
                break;
            case 2:
                layoutRes = R.layout.dp_;
                break;
            case 3:
                layoutRes = R.layout.deq;
                break;
            case 4:
                layoutRes = R.layout.de9;
                break;
            case 5:
                layoutRes = R.layout.ywg;
                break;
            case 6:
                layoutRes = R.layout.vjb;
                break;
            default:
                layoutType = 0;
                layoutRes = R.layout.ozk;
                break;
        }
    }

    /**
     * getTimeout returns a delay in milliseconds. A positive value posts the reveal through a
     * Handler created on the calling thread's Looper; zero or a negative value shows the close
     * button at once.
     */
    @Override
    public void showAd(AdHost adHost, String containerId) {
        super.showAd(adHost, containerId);

        int timeout = getTimeout(adData);
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // timeout毫秒之后X按钮显示
                    getCloseView(NativeMsgView.this).setVisibility(View.VISIBLE);
                }
            }, timeout);
        } else {
            // 显示X按钮
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also run when the close button is tapped. Setting bigBitmap to null after recycling means a
     * second call skips the recycle step.
     */
    @Override
    public void destroy() {
        LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 183), StringDecryptor.decrypt(new byte[]{}, 215) + adData.getPlacementId());
        super.destroy();
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    /**
     * Builds the image view that sits on top of the media background. It normally fills the
     * container with FIT_CENTER. If either side of the bitmap is under 150 px, it keeps the
     * bitmap's own size, centred: a 120×300 bitmap stays 120×300, while a 400×300 one fills the
     * container.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView adImg = new ImageView(getContext());
        adImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImg.setImageBitmap(bitmap);
        adImg.setId(R.id.i6x);
        int bW = bitmap.getWidth();
        int bH = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        if (bW < 150 || bH < 150) {
            lp.width = bW;
            lp.height = bH;
        }

        LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 98) + layoutType + StringDecryptor.decrypt(new byte[]{}, 81) + mediaView.getRatio());
        // A mutable RGB_565 copy becomes the blurred-style background through fillMedia and is the
        // bitmap that destroy later recycles.
        bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // fillMedia adds the background and gradient first, so adImg, added next, is drawn above
        // both.
        fillMedia(mediaView, bigBitmap);
        mediaView.addView(adImg, lp);
        addAdLogo(bottomLayout);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 65);
    }

    /**
     * Used when the ad content is a ready-made view. The background is drawn from adConfig's big
     * bitmap, then the child is added centred at full width with its own height, and the logo is
     * attached to bottomLayout.
     */
    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        fillMedia(mediaView, adConfig.getBigBitmap());
        mediaView.addView(childView, lp);
        addAdLogo(bottomLayout);
    }

    // 填充大图及其渐变
    public final void fillMedia(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView bgImgView = createImageView(getContext(), bitmap);
            bgImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(bgImgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView gradientView = new ImageView(getContext());
            gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientView.setImageResource(R.drawable.csc);
            FrameLayout.LayoutParams gradientParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.addView(gradientView, gradientParam);
        } else {
            String bigUrl = getImageUrl();
            if (!TextUtils.isEmpty(bigUrl)) {
                // The placeholder and gradient are added before the image arrives, so the gradient
                // keeps its place above the image whenever the bitmap is set.
                ImageView bgImgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mediaView.addView(bgImgView, lp);
                ImageView gradientView = new ImageView(getContext());
                gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientView.setImageResource(R.drawable.csc);
                FrameLayout.LayoutParams gradientParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaView.addView(gradientView, gradientParam);
                loadImage(bigUrl, new LoadCallback() {
                    @Override
                    public void onFailure(String url, String error) {
                        // The load callbacks do nothing once adData is null; a load error instead
                        // falls back to a solid background colour.
                        if (getAdController(NativeMsgView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 47));
                            return;
                        }
                        LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 113), StringDecryptor.decrypt(new byte[]{}, 241) + error);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 161)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (getPrivacyController(NativeMsgView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decrypt(new byte[]{}, 165));
                            return;
                        }
                        // A successful load that still delivers no bitmap is treated like a
                        // failure and gets the same kind of colour fallback.
                        if (bitmap == null) {
                            LogUtils.logD(StringDecoder.decode(new byte[]{}, 193), StringDecryptor.decrypt(new byte[]{}, 143));
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
                            return;
                        }
                        LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 112), StringDecryptor.decrypt(new byte[]{}, 86));
                        // The loaded bitmap is kept in bigBitmap, so destroy recycles it along
                        // with the view.
                        setBigBitmap(NativeMsgView.this, bitmap);
                        bgImgView.setImageBitmap(getBigBitmap(NativeMsgView.this));
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 10)));
            }
        }
        LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 139), StringDecryptor.decrypt(new byte[]{}, 220));
    }

    /**
     * Fills the app-info block only when the ad has a name; otherwise the info views stay
     * unassigned (null). Any exception inside, such as a view missing from the chosen layout, is
     * caught and logged, so initView carries on.
     */
    public final void bindAdInfo() {
        try {
            String adName = adConfig.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout ad_layout = (RelativeLayout) rootView.findViewById(R.id.fnk);
                appNameView = (TextView) rootView.findViewById(R.id.ad_app_name); // 应用名称
                companyView = (TextView) rootView.findViewById(R.id.ad_company); // 开发者名称
                versionView = (TextView) rootView.findViewById(R.id.ad_app_version); // 版本号
                privacyView = (TextView) rootView.findViewById(R.id.ad_privacy); // 隐私
                permissionView = (TextView) rootView.findViewById(R.id.ad_permission);//权限
                introduceView = (TextView) rootView.findViewById(R.id.ad_introduce); // 功能介绍

                ad_layout.setVisibility(VISIBLE);

                String company = adConfig.getAdCompany();
                String version = adConfig.getAdVersion();
                appNameView.setText(adName);
                companyView.setText(company);
                versionView.setText(version);
                LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 47) + adName + StringDecoder.decode(new byte[]{}, 54) + company
                        + StringDecoder.decode(new byte[]{}, 164) + version);
                privacyView.setText(StringDecryptor.decrypt(new byte[]{}, 147));
                // The privacy, permission and introduction labels each forward their click to
                // adConfig.onViewClick with their own target.
                privacyView.setOnClickListener(NativeMsgView.this::onPrivacyClick);
                permissionView.setText(StringDecoder.decode(new byte[]{}, 147));
                permissionView.setOnClickListener(NativeMsgView.this::onPermissionClick);
                introduceView.setText(StringDecoder.decode(new byte[]{}, 18));
                introduceView.setOnClickListener(NativeMsgView.this::onIntroduceClick);
            } else {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecryptor.decrypt(new byte[]{}, 152));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 74), StringDecryptor.decrypt(new byte[]{}, 59) + e);
        }
    }

    public final void bindListeners() {
        // An empty listener still makes this whole view clickable, so taps that land outside child
        // views are consumed here and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Closing goes through destroy, which also releases the held large bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        if (actionButton != null) {
            bindDownloadButton(actionButton);
        }
    }

    /**
     * The three click handlers differ only in the target they pass to adConfig.onViewClick.
     */
    private void onPermissionClick(View view) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.INTRODUCE, view);

    }

    private void onPrivacyClick(View view) {
        adConfig.onViewClick(AdSlot.ClickAction.Target.PRIVACY, view);
    }

    /**
     * Static accessors and setters used by the anonymous callbacks. The setters return the bitmap
     * they were given, and several getters return the same adData, which the callbacks check for
     * null before touching the view.
     */
    public static Bitmap setIconBitmap(NativeMsgView nativeMsgView, Bitmap bitmap) {
        nativeMsgView.iconBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap setBigBitmap(NativeMsgView nativeMsgView, Bitmap bitmap) {
        nativeMsgView.bigBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getCloseView(NativeMsgView nativeMsgView) {
        return nativeMsgView.closeView;
    }

    public static AdInfo getAdController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static AdInfo getTitleController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static ImageView getIconView(NativeMsgView nativeMsgView) {
        return nativeMsgView.iconView;
    }

    public static Bitmap getIconBitmap(NativeMsgView nativeMsgView) {
        return nativeMsgView.iconBitmap;
    }

    public static AdInfo getPrivacyController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static AdInfo getPermissionController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static AdInfo getIntroduceController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static AdInfo getVersionController(NativeMsgView nativeMsgView) {
        return nativeMsgView.adData;
    }

    public static Bitmap getBigBitmap(NativeMsgView nativeMsgView) {
        return nativeMsgView.bigBitmap;
    }

    /**
     * Computes the final size and position and returns true only when every step succeeds. Each ad
     * parameter is read with Integer.parseInt, so a missing or non-numeric value throws. The catch
     * at the end then reports an event and returns false. It needs screenWidth, screenHeight and
     * the child views set by initView.
     */
    @Override
    public boolean isReady(){
        try {
            LogUtils.logD(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 68) + adData.getPlacementId());

            // Screen size is read again from the application context here; these values drive the
            // percentage-based placement, while screenWidth/screenHeight drive the clamping.
            IntPair pair = DeviceUtil.getScreenSize(AdManager.getInstance().getApplication());
            int widthPixels = pair.getFirst();
            int heightPixels = pair.getSecond();
            int configWidth = Integer.parseInt(adData.getParam(StringDecryptor.decrypt(new byte[]{}, 44)));
            int configHeight = Integer.parseInt(adData.getParam(StringDecoder.decode(new byte[]{}, 65)));
            // sizeUnset is true only when a configured width or height is 0 and the ViewUtils
            // check on the build config value also passes; it selects which screen side is used
            // for a zero width.
            boolean sizeUnset = (configWidth == 0 || configHeight == 0) && ViewUtils.isEnabled(BuildInfo.getInstance().getConfigValue());
            // The weighted pick returns a pair; first becomes rand1 and second becomes rand2, and
            // each is cast to int, so a non-integer entry throws and ends in the catch.
            Pair p = WeightedPicker.pickWeighted(adData.getParam(StringDecoder.decode(new byte[]{}, 93)));
            int rand1 = (int) p.first;
            int rand2 = (int) p.second;
            // One percent of the screen in pixels: 1080 px wide gives 10.8 px per percent.
            float pxPerWidthPercent = (float) widthPixels / 100;
            float pxPerHeightPercent = (float) heightPixels / 100;
            int offsetLeft = Integer.parseInt(adData.getParam(StringDecoder.decode(new byte[]{}, 159)));
            int offsetTop = Integer.parseInt(adData.getParam(StringDecryptor.decrypt(new byte[]{}, 95)));
            this.width = Integer.parseInt(adData.getParam(StringDecryptor.decrypt(new byte[]{}, 28)));
            this.leftMargin = Integer.parseInt(adData.getParam(StringDecryptor.decrypt(new byte[]{}, 170)));
            this.topMargin = Integer.parseInt(adData.getParam(StringDecryptor.decrypt(new byte[]{}, 21)));
            // When the square would run past the bottom of the screen, the width shrinks to the
            // space below topMargin and the view is recentred. For example, on 1080×1920 with
            // width 1000 and topMargin 1200, width becomes 720 and leftMargin 180.
            if ((this.width + this.topMargin) > screenHeight) {
                this.width = screenHeight - this.topMargin;
                this.leftMargin = (screenWidth - this.width) / 2;
            } else if (this.topMargin > screenHeight) {
                // Reports an event, marks the ad as not loaded and rejects it.
                adData.reportEvent(StringDecryptor.decrypt(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 119), "", "");
                loaded = false;
                return false;
            }
            this.height = this.width;
            FrameLayout.LayoutParams lp;
            // A zero width means the size comes from the screen: a square as wide as the screen
            // when sizeUnset is true, otherwise as tall as the screen. The position is then worked
            // out after layout, from the view's measured size.
            if (this.width == 0 || this.height == 0) {
                if (sizeUnset) {  //宽高为0
                    lp = new FrameLayout.LayoutParams(widthPixels, widthPixels);
                } else {
                    lp = new FrameLayout.LayoutParams(heightPixels, heightPixels);
                }
                // This listener is never removed, but it only acts when the measured size changes.
                // Because of that check, the setLayoutParams call inside it does not set off an
                // endless layout loop.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    // These fields shadow the outer leftMargin and topMargin, so the margins
                    // computed here never change the values isReady writes back into adData.
                    public int leftMargin;
                    public int topMargin;

                    @Override
                    public void onGlobalLayout() {
                        if (!(lastHeight == getHeight() && lastWidth == getWidth())) {
                            // Note the swap: bw comes from the pair's second value and bh from its
                            // first; -1 in both means the display mode picks the position.
                            int bw = rand2;
                            int bh = rand1;
                            lastHeight = getHeight();
                            lastWidth = getWidth();
                            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 88), StringDecryptor.decrypt(new byte[]{}, 254) + getVersionController(NativeMsgView.this).getDisplayMode() + this);
                            LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 6), StringDecryptor.decrypt(new byte[]{}, 176) + widthPixels);
                            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 34) + heightPixels);
                            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 166), StringDecryptor.decrypt(new byte[]{}, 249) + bh);
                            LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 119) + bw);
                            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 121) + lastWidth);
                            LogUtils.logDebugTraced(StringDecryptor.decrypt(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 194) + lastHeight);
                            int topPercent = 20, leftPercent = 50;
                            // In the first mode, the view is centred at 50% across and 20% down in
                            // portrait, or at 20% across and 50% down in landscape or square. For
                            // example, on a 1080×1920 portrait screen with a 600×600 view, top is
                            // 384−300 = 84 and left is 540−300 = 240.
                            if (bw == -1 && bh == -1) {
                                if (StringDecryptor.decrypt(new byte[]{}, 76).equals(getTitleController(NativeMsgView.this).getDisplayMode())) {
                                    if (heightPixels <= widthPixels) {
                                        leftPercent = 20;
                                        topPercent = 50;
                                    }
                                    topMargin = ((int) (topPercent * pxPerHeightPercent)) - lastHeight / 2;
                                    leftMargin = ((int) (leftPercent * pxPerWidthPercent)) - lastWidth / 2;
                                } else if (StringDecryptor.decrypt(new byte[]{}, 232).equals(getPermissionController(NativeMsgView.this).getDisplayMode())) {
                                    if (heightPixels > widthPixels) {
                                        leftPercent = 50;
                                        topPercent = 80;
                                    } else {
                                        leftPercent = 80;
                                        topPercent = 50;
                                    }
                                    topMargin = ((int) (topPercent * pxPerHeightPercent)) - lastHeight / 2;
                                    leftMargin = ((int) (leftPercent * pxPerWidthPercent)) - lastWidth / 2;
                                }
                            } else {
                                // bw is measured from the bottom and bh from the left, with -1
                                // meaning 50%. For example, bw 30 and bh 70 on 1080×1920 with a
                                // 400×400 view give top 1344−200 = 1144 and left 756−200 = 556.
                                topMargin = ((int) ((100 - (bw == -1 ? 50 : bw)) * pxPerHeightPercent)) - lastHeight / 2;
                                leftMargin = ((int) ((bh == -1 ? 50 : bh) * pxPerWidthPercent)) - lastWidth / 2;
                            }
                            // Margins are applied only when the parent uses FrameLayout params;
                            // the params are reset either way.
                            ViewGroup.LayoutParams vlp = getLayoutParams();
                            if (vlp instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) vlp).topMargin = topMargin;
                                ((FrameLayout.LayoutParams) vlp).leftMargin = leftMargin;
                            }
                            setLayoutParams(vlp);
                        }
                    }
                });
            } else {
                lp = new FrameLayout.LayoutParams(this.width, this.height);
            }
            // These margins are replaced by offsetTop and offsetLeft further down for every layout
            // type, so the clamped fields only reach adData through putParam.
            lp.topMargin = this.topMargin;
            lp.leftMargin = this.leftMargin;
            // For types 4 to 6, the button size follows the ad width. Types 4 and 6 use 3/7 of the
            // width and 4/9 of that for height: width 700 gives a 300×133 button. Type 5 only caps
            // the height at width/6.
            if (3 < layoutType && layoutType < 7) {
                ViewGroup.LayoutParams blp = actionButton.getLayoutParams();
                int blw = blp.width;
                int blh = blp.height;
                if (layoutType == 4) {
                    blw = width * 3 / 7;
                    blh = blw * 4 / 9;
                } else if (layoutType == 5) {
                    blh = height / 6;
                } else if (layoutType == 6) {
                    try {
                        // Only a RelativeLayout parent gives the media view a top margin of
                        // height/20; any other parent throws, and that is caught here, so sizing
                        // still carries on.
                        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        mlp.topMargin = height / 20;
                        mediaView.setLayoutParams(mlp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    blw = width * 3 / 7;
                    blh = blw * 4 / 9;
                }
                // The height is only ever lowered to blh, never raised, while the width is always
                // overwritten.
                if (blp.height > blh) {
                    blp.height = blh;
                }
                blp.width = blw;
                // Text size is 2/5 of the button height, converted to sp. The button caps it at 18
                // sp, the description uses it uncapped, and the title uses it plus 5.
                float textSize = DensityUtil2.pxToSp(getContext(), blp.height * 2 / 5);
                actionButton.setTextSize((textSize > 18 ? 18 : textSize));
                actionButton.setLayoutParams(blp);
                descView.setTextSize(textSize);
                TextView title = rootView.findViewById(R.id.title_text);
                if (title != null) {
                    title.setTextSize(textSize + 5);
                }
            } else if (layoutType == 1) {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.topMargin = 0;
                lp.leftMargin = 0;
                this.width = screenWidth;
                this.height = screenHeight;
                this.leftMargin = 0;
                this.topMargin = 0;
                mediaView.setRatio(16f / 9);
            } else if (layoutType == 2) {

            } else if (layoutType == 3) {
                // Type 3 uses a 4:3 frame, with sizes scaled in whole pixels against a 720 px
                // reference width. At width 720 the title is 40 px and the description 33 px. The
                // button is half the width and 110/598 of it tall, so width 598 gives a 110 px
                // button.
                lp.height = lp.width * 3 / 4;
                this.height = lp.height;
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * width / 720);
                }
                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * width / 720);
                }

                if (actionButton != null) {
                    ViewGroup.LayoutParams blp = actionButton.getLayoutParams();
                    blp.width = width / 2;
                    blp.height = 110 * width / 598;
                    float textSize = DensityUtil2.pxToSp(getContext(), 110 * width / 598f);
                    actionButton.setTextSize(4 * textSize / 10);
                    actionButton.setLayoutParams(blp);
                }
                ImageView gifView = rootView.findViewById(R.id.ewl);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
            } else {
                // Default branch, including style 0 and any unmapped style. The title is 30/720 of
                // the width and the icon side is 54/720 of it, so a 720 px width gives a 54 px
                // icon.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * width / 720);
                }
                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * width / 720);
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams ilp = iconView.getLayoutParams();
                    ilp.width = ilp.height = 18 * width * 3 / 720;
                    iconView.setLayoutParams(ilp);
                }
                if (actionButton != null) {
                    ViewGroup.LayoutParams blp = actionButton.getLayoutParams();
                    blp.width = width / 2;
                    blp.height = 110 * width / 598;
                    float textSize = DensityUtil2.pxToSp(getContext(), 110 * width / 598f);
                    actionButton.setTextSize(4 * textSize / 10);
                    actionButton.setLayoutParams(blp);
                }

                ImageView gifView = rootView.findViewById(R.id.ewl);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
            }
            // The final position always comes from the offset parameters, whatever margins were
            // computed above.
            lp.topMargin = offsetTop;
            lp.leftMargin = offsetLeft;
            setLayoutParams(lp);

            // Publishes the resolved size and the clamped margins as strings in adData so later
            // readers see the values actually used.
            adData.putParam(StringDecryptor.decrypt(new byte[]{}, 114), width + "");
            adData.putParam(StringDecryptor.decrypt(new byte[]{}, 198), height + "");
            adData.putParam(StringDecryptor.decrypt(new byte[]{}, 170), leftMargin + "");
            adData.putParam(StringDecoder.decode(new byte[]{}, 111), topMargin + "");
            return true;
        } catch (Exception e) {
            // Any failure above, such as an unparsable parameter, a bad weighted pair or a layout
            // lacking the button for types 4 to 6, ends here: an event is reported and the ad is
            // not ready.
            adData.reportEvent(StringDecryptor.decrypt(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 155), "", "");
            LogUtils.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 42) + adData.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, 145), e);
            return false;
        }
    }
}
