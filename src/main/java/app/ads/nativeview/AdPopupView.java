package app.ads.nativeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.ratio.RatioFrameLayout;

import java.util.Random;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.loader.AdViewHelper;
import ad.model.AdManager;
import app.sdk.ad.nativead.NativeAdData;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.ad.view.NativeAdView;
import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.registry.components.ComponentRegistry;
import app.sdk.common.util.registry.interaction.AdInteractionHelper;
import app.util2.IntPair;
import app.util2.LogUtils;
import app.common.toast.DensityUtil2;
import app.common.toast.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹窗广告视图
 */
public class AdPopupView extends NativeAdView {

    /** 内容布局容器 */
    public ViewGroup container;

    /** 广告内容相对布局 */
    public RelativeLayout mContentLayout;

    /** 广告视图 */
    public RatioFrameLayout mNativeAdView;

    /** 显示方式 */
    public String mode;

    /** 关闭按钮1 */
    public ImageView closeView;
    /** 关闭按钮2 */
    public ImageView closeView2;
    /** 关闭按钮3 */
    public ImageView closeView3;
    /** 关闭按钮4 */
    public ImageView closeView4;
    /** 关闭按钮5 */
    public ImageView closeView5;

    public AdPopupView(@NonNull Context context, NativeAdData cacheHelper) {
        super(context, cacheHelper);
    }

    @Override
    public boolean isReady() {
        setEnabled(false);
        setClickable(false);

        // 获取屏幕尺寸信息
        IntPair screenSize = DeviceUtil.getScreenSize(AdManager.getInstance().getContext());
        int requestWidth = Integer.parseInt(adInfo.getConfig(StringDecoder.decode(new byte[]{}, 2)));
        int requestHeight = Integer.parseInt(adInfo.getConfig(StringDecoder.decode(new byte[]{}, 216)));
        int screenWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();

        // 处理默认尺寸
        if (requestWidth == 0 || requestHeight == 0) {
            if (ViewUtils.isLandscape(AppBridge.getInstance().getContextOrApp())) {
                requestWidth = screenWidth;
                requestHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                requestWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestHeight = screenHeight;
            }
        }

        // 解析多坐标配置
        String positionConfig = adInfo.getConfig(StringDecryptor.decrypt2(new byte[]{}, 170));
        Pair<Integer,Integer> positionValue = parseConfig(positionConfig);

        // 解析位置百分比
        int msgLeft = positionValue.first;
        int topMargin = positionValue.second;

        // 计算百分比到像素的转换
        float widthPercent = screenWidth / 100f;
        float heightPercent = screenHeight / 100f;

        // 其他边距配置
        int leftMargin = Integer.parseInt(adInfo.getConfig(StringDecryptor.decrypt2(new byte[]{}, 140)));
        int msgTop = Integer.parseInt(adInfo.getConfig(StringDecoder.decode(new byte[]{}, 193)));

        // 创建布局参数
        FrameLayout.LayoutParams layoutParams;
        if (adInfo.getSlotType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 39)) ||
                adInfo.getSlotType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 46))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 记录配置信息
        String tag = StringDecryptor.decrypt2(new byte[]{}, 83);
        LogUtils.info(tag, StringDecoder.decode(new byte[]{}, 239) + adInfo.getAdName());
        LogUtils.info(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 179) + screenWidth);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 244), StringDecryptor.decrypt2(new byte[]{}, 240) + screenHeight);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 80), StringDecryptor.decrypt2(new byte[]{}, 217) + requestWidth);
        LogUtils.info(StringDecryptor.decrypt2(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 190) + requestHeight);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 99) + msgLeft);
        LogUtils.info(StringDecryptor.decrypt2(new byte[]{}, 156), StringDecryptor.decrypt2(new byte[]{}, 254) + topMargin);

        try {
            // 获取广告类型
            String adType = "";
            if(!TextUtils.isEmpty(adInfo.getPlatform())) {
                adType = adInfo.getPlatform().toLowerCase();
            }

            String decl = this.mode;
            int hashCode = decl.hashCode();
            if (hashCode == -1396342996 && decl.equals(StringDecryptor.decrypt2(new byte[]{}, 252))) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                layoutParams.gravity = Gravity.CENTER;
            } else if (hashCode == -985760068 && decl.equals(StringDecoder.decode(new byte[]{}, 187))) {
                int padding = DensityUtil2.dp2px(this.getContext(), 10f);

                LogUtils.info(StringDecryptor.decrypt2(new byte[]{}, 33),
                        StringDecoder.decode(new byte[]{}, 193) + adInfo.getSlotType());
                if (adInfo.getSlotType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 142)) ||
                        adInfo.getSlotType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 81))) {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 96)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                // 针对特定广告类型的布局调整
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 242))) {
                    ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
                    params.width = screenSize.getFirst();
                    params.height = params.width;
                    mContentLayout.setLayoutParams(params);
                }

                String extra = adInfo.getExtraInfo();
                Context ctx = AppBridge.getInstance().getContextOrApp();
                int screenOrientation = ctx.getResources().getConfiguration().orientation;
                boolean reverse = screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
                if (TextUtils.equals(adType, StringDecryptor.decrypt2(new byte[]{}, 180)) && extra.contains(StringDecoder.decode(new byte[]{}, 36)) && reverse) {
                    ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
                    params.width = screenSize.getFirst() * 3 / 4;
                    params.height = params.width * 3 / 4;
                    mContentLayout.setLayoutParams(params);
                }

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 111))
                        || TextUtils.equals(adType, StringDecryptor.decrypt2(new byte[]{}, 244))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 189))) {
                    mContentLayout.setPadding(padding, padding, padding, padding);
                    mContentLayout.setBackgroundResource(R.drawable.pm3);
                    if (SplashConfig.getInstance().getDisplayMode() == 0) {
                        closeView2.setVisibility(View.VISIBLE);
                    } else {
                        this.container.findViewById(R.id.hi5).setVisibility(View.VISIBLE);
                        this.closeView.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 127))) {
                    int closeSize = adInfo.getIntConfig(StringDecryptor.decrypt2(new byte[]{}, 140));
                    LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 191),
                            StringDecoder.decode(new byte[]{}, 40) + closeSize);
                    if (closeSize > 0) {
                        closeView3.setVisibility(View.VISIBLE);
                        closeView4.setVisibility(View.VISIBLE);
                        closeView5.setVisibility(View.VISIBLE);

                        if (closeSize >= 20) {
                            closeSize = 20;
                        } else if (closeSize < 10) {
                            closeSize = 10;
                        }
                        setCloseSize(closeSize);
                    }
                }
            } else {
                mode = StringDecoder.decode(new byte[]{}, 4);
                if (!adInfo.getSlotType().contains(StringDecryptor.decrypt2(new byte[]{}, 174))
                        && TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 48))
                        && requestWidth < DensityUtil2.dp2px(AppBridge.getInstance().getContextOrApp(), 240f)) {
                    requestWidth = DensityUtil2.dp2px(AppBridge.getInstance().getContextOrApp(), 240f);
                    requestHeight = requestWidth;
                }

                // 检查位置
                if (adInfo.getSlotType().contains(StringDecryptor.decrypt2(new byte[]{}, 223))) {
                    AdInteractionHelper interactionHelper = ComponentRegistry.interactionHelper;
                    if (interactionHelper != null && !interactionHelper.checkPositionMultiScreen(adInfo.getSlotType(), adInfo.getAdStyle(), true, true, false)) {
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 139),
                                StringDecoder.decode(new byte[]{}, 231));
                        requestWidth = screenSize.getFirst() / 3;
                        requestHeight = requestWidth;
                    }
                }

                // 设置确定尺寸
                if (requestHeight == 0) {
                    requestHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                if (requestWidth == 0) {
                    requestWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                layoutParams.width = requestWidth;
                layoutParams.height = requestHeight;

                if (0 != leftMargin) {
                    layoutParams.leftMargin = leftMargin;
                }
                if (0 != msgTop) {
                    layoutParams.topMargin = msgTop;
                }

                // 特定广告类型的高度调整
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 8))) {
                    FrameLayout.LayoutParams lpParent = (FrameLayout.LayoutParams) this.container.getLayoutParams();
                    lpParent.height = (int) (requestWidth * 0.9);
                    layoutParams.height = lpParent.height;
                    this.container.setLayoutParams(lpParent);
                }

                // 记录最终尺寸信息
                adInfo.putExtra(StringDecryptor.decrypt2(new byte[]{}, 29), "" + requestWidth);
                adInfo.putExtra(StringDecryptor.decrypt2(new byte[]{}, 204), "" + requestHeight);
                adInfo.putExtra(StringDecryptor.decrypt2(new byte[]{}, 65), "" + leftMargin);
                adInfo.putExtra(StringDecoder.decode(new byte[]{}, 157), "" + msgTop);

                // 针对特定广告类型的外观调整
                if (TextUtils.equals(adType, StringDecryptor.decrypt2(new byte[]{}, 151))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 57))) {
                    int padding4 = DensityUtil2.dp2px(getContext(), 5f);
                    mContentLayout.setPadding(padding4, padding4, padding4, padding4);
                    mContentLayout.setBackgroundResource(R.drawable.pm3);
                    closeView2.setVisibility(View.VISIBLE);
                }

                // 宽度自适应处理
                ViewGroup.LayoutParams params = mNativeAdView.getLayoutParams();
                if (!ViewUtils.isLandscape(AppBridge.getInstance().getContextOrApp())) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mNativeAdView.setRatio(1F);
                    mNativeAdView.setMode(0);
                } else {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                mNativeAdView.setLayoutParams(params);

                // 设置布局监听器
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    int lastHeight = 0;
                    int lastWidth = 0;
                    int newLeftMargin;
                    int newTopMargin;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        int offsetTop = topMargin;
                        int offsetLeft = msgLeft;
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 242),
                                StringDecoder.decode(new byte[]{}, 131) + adInfo.getSlotType() + this);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 37),
                                StringDecoder.decode(new byte[]{}, 132) + screenWidth);
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 183),
                                StringDecryptor.decrypt2(new byte[]{}, 206) + screenHeight);
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 182),
                                StringDecryptor.decrypt2(new byte[]{}, 209) + offsetLeft);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 224),
                                StringDecryptor.decrypt2(new byte[]{}, 82) + offsetTop);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 93),
                                StringDecoder.decode(new byte[]{}, 253) + lastWidth);
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 97),
                                StringDecoder.decode(new byte[]{}, 23) + lastHeight);

                        if (-1 == offsetTop && -1 == offsetLeft) {
                            if(StringDecoder.decode(new byte[]{}, 129).equals(
                                    adInfo.getSlotType())){
                                if (screenHeight > screenWidth) {
                                    offsetTop = 20;
                                    offsetLeft = 50;
                                } else {
                                    offsetTop = 50;
                                    offsetLeft = 20;
                                }
                                this.newTopMargin = (int) (offsetTop * heightPercent) - (lastHeight / 2);
                                this.newLeftMargin = (int) (offsetLeft * widthPercent) - (lastWidth / 2);
                            } else if (StringDecryptor.decrypt2(new byte[]{}, 242).equals(
                                    adInfo.getSlotType())) {
                                if (screenHeight > screenWidth) {
                                    offsetTop = 80;
                                    offsetLeft = 50;
                                } else {
                                    offsetTop = 50;
                                    offsetLeft = 80;
                                }
                                this.newTopMargin = (int) (offsetTop * heightPercent) - (lastHeight / 2);
                                this.newLeftMargin = (int) (offsetLeft * widthPercent) - (lastWidth / 2);
                            } else if (adInfo.getSlotType().equals(
                                    StringDecryptor.decrypt2(new byte[]{}, 13))) {
                                this.newTopMargin = (int) (50 * heightPercent) - (lastHeight / 2);
                                this.newLeftMargin = (int) (50 * widthPercent) - (lastWidth / 2);
                                offsetTop = 50;
                                offsetLeft = 50;
                            } else {
                                this.newTopMargin = msgTop;
                                this.newLeftMargin = leftMargin;
                            }
                        } else {
                            if (-1 == offsetTop) {
                                offsetTop = 50;
                            }
                            offsetTop = 100 - offsetTop;
                            this.newTopMargin = (int) (offsetTop * heightPercent) - (lastHeight / 2);

                            if (-1 == offsetLeft) {
                                offsetLeft = 50;
                            }
                            this.newLeftMargin = (int) (offsetLeft * widthPercent) - (lastWidth / 2);
                        }

                        ViewGroup.LayoutParams params = getLayoutParams();
                        if (params instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) params);
                            lp.topMargin = this.newTopMargin;
                            lp.leftMargin = this.newLeftMargin;
                        }

                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 235),
                                StringDecryptor.decrypt2(new byte[]{}, 154) + offsetLeft);
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 18),
                                StringDecryptor.decrypt2(new byte[]{}, 68) + offsetTop);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 126),
                                StringDecryptor.decrypt2(new byte[]{}, 249) + this.newLeftMargin);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 153),
                                StringDecryptor.decrypt2(new byte[]{}, 91) + this.newTopMargin);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 228),
                                StringDecryptor.decrypt2(new byte[]{}, 99) + params.width);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 253),
                                StringDecoder.decode(new byte[]{}, 100) + params.height);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 191),
                                StringDecryptor.decrypt2(new byte[]{}, 212) + lastWidth);
                        LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 203),
                                StringDecoder.decode(new byte[]{}, 64) + lastHeight);
                        setLayoutParams(params);
                    }
                });
            }

            setLayoutParams(layoutParams);
            return true;
        } catch (Exception exp) {
            adInfo.report(StringDecryptor.decrypt2(new byte[]{}, 96),
                    StringDecoder.decode(new byte[]{}, 245), "", "");
            LogUtils.error(StringDecryptor.decrypt2(new byte[]{}, 153),
                    StringDecoder.decode(new byte[]{}, 47) + adInfo.getAdName() +
                            StringDecoder.decode(new byte[]{}, 207), exp);
        }
        return false;
    }

    public final void initListeners() {
        if (null != closeView) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭按钮1的点击处理
                    AdPopupView.this.destroy();
                }
            });
        }

        if (null != closeView2) {
            closeView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭按钮2的点击处理
                    AdPopupView.this.destroy();
                }
            });
        }

        if (null != closeView3) {
            closeView3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 关闭按钮3只记录日志并消费触摸事件
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 100));
                    return true;
                }
            });
        }

        if (null != closeView5) {
            closeView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭按钮5的点击处理
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 248));
                    AdPopupView.this.destroy();
                }
            });
        }

        // 拦截点击事件，阻止事件继续传递
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空事件处理，主要是阻止事件传递给底层布局
            }
        });
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams layoutParams;
        mode = adInfo.getAdStyle();
        if (TextUtils.equals(mode, StringDecryptor.decrypt2(new byte[]{}, 28))) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackgroundColor(Color.WHITE);
            container = frameLayout;
            mNativeAdView = new RatioFrameLayout(getContext());
            container.addView(mNativeAdView);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mj8, null);
            mContentLayout = container.findViewById(R.id.jmd);
            mNativeAdView = container.findViewById(R.id.wwv);
            closeView = container.findViewById(R.id.close_view);
            closeView2 = container.findViewById(R.id.close_view2);
            closeView3 = container.findViewById(R.id.close_view3);
            closeView4 = container.findViewById(R.id.close_view4);
            closeView5 = container.findViewById(R.id.close_view5);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        NativeAdBinder adBinder = new NativeAdBinder(container);
        adBinder.setLogoId(R.id.wwv);
        this.adBinder = adBinder;
        initListeners();
        mViews.add(mContentLayout);
        mViews.add(mNativeAdView);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        mNativeAdView.addView(imageView, layoutParams1);
    }

    @Override
    public String getAdId() {
        return adInfo.getAdStyle();
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        mNativeAdView.addView(view, layoutParams1);
        AdViewHelper.waitForLayout(view);
    }

    public Pair<Integer, Integer> parseConfig(String config) {
        try {
            LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 127), StringDecryptor.decrypt2(new byte[]{}, 253) + config);
            JSONObject jsonObject = new JSONObject(config);
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 160), StringDecryptor.decrypt2(new byte[]{}, 114) + jsonObject);

            JSONArray positions = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 232));
            JSONArray weights = jsonObject.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 55));
            if (weights.length() != positions.length()) {
                throw new Exception(StringDecryptor.decrypt2(new byte[]{}, 240));
            }
            if (positions.length() == 0) {
                return new Pair<>(-1, -1);
            }
            if (positions.length() == 1) {
                JSONObject position = positions.getJSONObject(0);
                int x = position.optInt(StringDecoder.decode(new byte[]{}, 169), -1);
                int y = position.optInt(StringDecoder.decode(new byte[]{}, 172), -1);
                return new Pair<>(x, y);
            }

            // 按权重随机选择一个位置
            int total = 0;
            for (int i = 0; i < weights.length(); i++) {
                total += weights.getInt(i);
            }
            Random random = new Random();
            int randomValue = random.nextInt(total);
            LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 148) + total);
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decrypt2(new byte[]{}, 35) + randomValue);

            int sum = 0;
            for (int i = 0; i < weights.length(); i++) {
                sum += weights.getInt(i);
                if (randomValue < sum) {
                    JSONObject position = positions.getJSONObject(i);
                    int x = position.optInt(StringDecoder.decode(new byte[]{}, 77), -1);
                    int y = position.optInt(StringDecoder.decode(new byte[]{}, 89), -1);
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 250) + x);
                    LogUtils.debug(StringDecryptor.decrypt2(new byte[]{}, 100), StringDecryptor.decrypt2(new byte[]{}, 214) + y);
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 225) + i);
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 103), StringDecryptor.decrypt2(new byte[]{}, 65) + weights.getInt(i));
                    return new Pair<>(x, y);
                }
            }
        } catch (Exception e) {
            LogUtils.error(StringDecryptor.decrypt2(new byte[]{}, 16),
                    StringDecoder.decode(new byte[]{}, 225) + e.getMessage(), e);
        }
        return new Pair<>(-1, -1);
    }

    @Override
    public void onClick() {
        super.onClick();
        String adType = "";
        if(!TextUtils.isEmpty(adInfo.getPlatform())) {
            adType = adInfo.getPlatform().toLowerCase();
        }
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 165))
                && StringDecoder.decode(new byte[]{}, 200).equals(mode)) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 60));
            setCloseSize(20);
        }
    }

    public final void setCloseSize(float size) {
        // 不大于10时，设置margin
        if (size <= 10) {
            RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(closeView5.getLayoutParams());
            marginLayoutParams.setMargins(22, 22, 0, 0);
            closeView5.setLayoutParams(marginLayoutParams);
        }

        // 修改宽高
        closeView5.getLayoutParams().width = DensityUtil2.dp2px(AppBridge.getInstance().getApplication(), size);
        closeView5.getLayoutParams().height = DensityUtil2.dp2px(AppBridge.getInstance().getApplication(), size);
        closeView5.requestLayout();
    }
}
