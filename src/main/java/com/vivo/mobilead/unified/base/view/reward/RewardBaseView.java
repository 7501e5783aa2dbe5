package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.DisplayUtils;

public abstract class RewardBaseView extends RelativeLayout {

    public Context context;
    private AppInfoView downloadButton;

    public RewardBaseView(Context context) {
        super(context);
    }

    public RewardBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 资源初始化
     */
    public abstract void initViews();

    /**
     * 加载广告数据
     */
    public abstract void bindAdData(AdItem adModel, BackUrlInfo sourceBackUrlInfo,
                                    String sourceAppend, int skipType, int skipTime);


    /**
     * 暂停资源播放
     */
    public abstract void pauseMedia();

    /**
     * 继续播放
     */
    public abstract void resumeMedia();

    /**
     * 停止播放
     */
    public abstract void stopMedia();

    /**
     * 资源回收
     */
    public abstract void releaseResources();

    /**
     * 设置广告回调
     */
    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    /**
     * 设置素材监听
     */
    public abstract void setMediaListener(MediaListener listener);

    public void showDownloadButton(AdItem adModel, boolean isDownload, AdWidgetClickListener listener) {
        if (isDownload) {
            if (downloadButton == null && getContext() != null) {
                Context viewContext = getContext();
                downloadButton = new AppInfoView(getContext());
                downloadButton.bindAd(adModel, viewContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (adModel != null && adModel.getGuideInfo() != null && adModel.getGuideInfo().getType() == 2) {
                    params.bottomMargin = DisplayUtils.dpToPxTyped(viewContext, 86);
                } else {
                    params.bottomMargin = DisplayUtils.dpToPxTyped(viewContext, 126);
                }
                downloadButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(downloadButton, params);
                downloadButton.setDownloadListener(listener);
            }

            if (downloadButton != null && downloadButton.getVisibility() != View.VISIBLE) {
                downloadButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (downloadButton != null && downloadButton.getVisibility() != View.GONE) {
                downloadButton.setVisibility(View.GONE);
            }
        }
    }
}
