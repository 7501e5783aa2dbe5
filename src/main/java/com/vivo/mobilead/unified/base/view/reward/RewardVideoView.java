/*
 * Shows a reward video and then replaces it with a full-screen view that ZkViewSDK loads into
 * rootLayout. That switch happens when the video completes, or on replay or close when the flags
 * read in bindData allow it. fullViewReady divides the lifecycle. Once it is true, pause, resume,
 * mute and close act on the full view instead of the base player. actionCallback receives the full
 * view's load results and clicks, reports them, and routes clicks through the same handling as the
 * rest of the ad.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.TimerUtil;
import com.wrapper.ZkViewSDK;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 激励视频终版页
 * 
 *
 */
public class RewardVideoView extends AbstractEndCardView {
	/**
	 * Stays null when the context is not an Activity or ZkViewSDK returns no view.
	 */
	private View fullView;
	/**
	 * Set by showFullView even when fullView is null; after that, lifecycle calls stop reaching
	 * the base player.
	 */
	private boolean fullViewReady = false;
	private RelativeLayout rootLayout;
	private AppInfoView adInfoView;

	/**
	 * Both flags come from getBit on the reload count in bindData and stay 0 when the ad has no
	 * params. endCardFlag 1 adds the AppInfoView overlay; autoPlayFlag 1 lets replay and close
	 * jump to the full view.
	 */
	private int endCardFlag;
	private int autoPlayFlag;
	
	public RewardVideoView(Context context) {
		this(context,null);
	}

	public RewardVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RewardVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onStart() {
		// If the video is not yet prepared, it is started, unless the full view has already
		// replaced it.
		if(videoPrepared){
			super.onStart();
		} else{
			if (!fullViewReady) {
				startVideo();
			}
		}
	}

	@Override
	public void onPause() {
		if (fullViewReady) {// 当cta终版页出现后处理
			// The full view is muted while paused; onResume restores the user's mute state.
			ZkViewSDK.getInstance().pause(fullView);
			ZkViewSDK.getInstance().setVideoMute(fullView, true);
		} else {
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		// While pauseLocked is set, resume is ignored on both paths.
		if(!pauseLocked){
			if (fullViewReady) {// 当cta终版页出现后处理
				ZkViewSDK.getInstance().resume(fullView);
				ZkViewSDK.getInstance().setVideoMute(fullView, isMute);
			} else {
				super.onResume();
			}
		}
	}

	@Override
	public void release() {
		ZkViewSDK.getInstance().release(fullView);
		super.release();
	}

	@Override
	public void toggleMute() {
		if (fullViewReady) {
			// Once the full view is shown, isMute is flipped here and applied to the full view
			// instead of going to the base player.
			isMute = !isMute;
			ZkViewSDK.getInstance().setVideoMute(fullView, isMute);
		} else {
			super.toggleMute();
		}
	}

	@Override
	public void initLayout() {
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout = new RelativeLayout(context);
		// rootLayout is added before super.initLayout. Views that the base adds later are drawn
		// above it, so the full view placed in rootLayout stays beneath them.
		addView(rootLayout, rootParams);
		super.initLayout();
	}

	@Override
	public void bindData(AdItem adModel, BackUrlInfo backUrlInfo, String traceId, int source, int mute) {
		// super runs first so adItem and the other inherited state are set before the flags are
		// read.
		super.bindData(adModel, backUrlInfo, traceId, source, mute);
		if (adModel.getAdParams() != null) {
			int bit = adModel.getAdParams().getReloadCount();
			endCardFlag = JumpUtils2.getBit(bit, 2);
			autoPlayFlag = JumpUtils2.getBit(bit, 1);
		}
	}

	/**
	 * 显示cta终版页
	 */
	private void showFullView(){
		AdItem ad = adItem;
		// With no guide info, the URL is null and the ImageCache path lookup receives null.
		String guideUrl = ad.getGuideInfo() == null ? null : ad.getGuideInfo().getVideoUrl();
		String gifh5Path = ImageCache.getInstance().getPath(guideUrl);
		 if (context instanceof Activity) {
			 fullView = ZkViewSDK.getInstance().loadFullView((Activity) context,
					 context.getApplicationContext(), gifh5Path, true,
					 null, 0, null, actionCallback);
		 }
		if (fullView != null) {
			rootLayout.addView(fullView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			// Load failure reports 402129 to mediaListener, but the rest of the method still runs:
			// the flag is set, the video is stopped and the old views are removed.
			if (mediaListener != null) {
				mediaListener.onVideoError(new VivoAdError(
						402129, StringDecoder.decode(new byte[]{}, 112)));
			}
		}


		fullViewReady = true;
		stopVideo();
		cancelTimer();
		
		hideVideoViews();
		removeOldViews();
		// In rewardMode 0 the close button appears as soon as the full view takes over.
		if (rewardMode == 0) {
			controlBar.showCloseButton();
		}

		// In rewardMode 1, after a full play, the reward progress is set to the whole duration, or
		// to 0 without a player.
		if (playCompleted && rewardMode == 1) {
			int videoDuration = 0;
			if (videoPlayer != null) {
				videoDuration = videoPlayer.getDuration();
			}
			updateRewardProgress(videoDuration);
		}
		controlBar.setCloseClickable(true);

		controlBar.setMuteClickable(true);
		controlBar.setMuteUi(isMute);
		controlBar.setMute(0);
		controlBar.hideProgress();
		if (overlayView != null) {
			removeView(overlayView);
		}

		if (AdCheckUtil.isAdValid(ad)) {
			controlBar.showSourceTag(sourceTag);
		}

		// The full view starts with the current mute state, the same one the control bar was just
		// set to show.
		ZkViewSDK.getInstance().resume(fullView);
		ZkViewSDK.getInstance().setVideoMute(fullView, isMute);
		if (endCardFlag == 1) {
			setEndCardVisible(true);
		}
	}

	/**
	 * The overlay is created at most once, guarded by the null check; later calls only switch its
	 * visibility.
	 */
	private void setEndCardVisible(boolean visibility) {
		if (visibility) {
			if (adInfoView == null && getContext() != null) {
				Context applicationContext = getContext();
				if (guideView != null) {
					guideView.hide();
				}

				adInfoView = new AppInfoView(getContext());
				adInfoView.bindAd(adItem, applicationContext);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// When the guide type is 2, the bottom margin is 86, otherwise 126, both converted
				// by dpToPxTyped.
				if (adItem != null && adItem.getGuideInfo() != null && adItem.getGuideInfo().getType() == 2) {
					layoutParams.bottomMargin = DisplayUtils.dpToPxTyped(getContext(),
							86);
				} else {
					layoutParams.bottomMargin = DisplayUtils.dpToPxTyped(getContext(),
							126);
				}
				adInfoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				addView(adInfoView, layoutParams);
				adInfoView.setDownloadListener(new AdWidgetClickListener(){
					@Override
					public void onClick(View v, AdRequest adRequest) {
						// In rewardMode 1 any overlay click first counts as a reward click.
						if (rewardMode == 1) {
							onRewardClick();
						}
						adRequest.setInteractive(true).setCodeId(sourceTag).setAdTag(adItem.getAdTag()).setBackUrlInfo(backUrlInfo)
								.setClickScene(1).setClickType(5)
								.setOffsetX(0.0).setOffsetY(0.0).setTriggerType(2).setAdType(adScene);
						// The result of AdClickHandler is kept in clickResult before the shared
						// handleClick runs.
						clickResult = AdClickHandler.handleAdClick(getContext(), adItem, adRequest);
						RewardVideoView.this.handleClick(adRequest, false, "");
						if (rewardVideoAdListener != null) {
							rewardVideoAdListener.onAdClick();
						}
					}
				});
			}
			if (adInfoView != null
					&& adInfoView.getVisibility() != View.VISIBLE) {
				adInfoView.setVisibility(View.VISIBLE);
			}
		} else {
			if (adInfoView != null && adInfoView.getVisibility() != View.GONE) {
				adInfoView.setVisibility(View.GONE);
			}
		}
	}

	private void removeOldViews() {
		if(bottomView != null){
			removeView(bottomView);
		}
		if(detailView != null){
			removeView(detailView);
		}
		if(cardView != null){
			removeView(cardView);
		}

		// extraView is removed from whichever parent holds it, which need not be this view.
		if(extraView != null && extraView.getParent() instanceof ViewGroup) {
			((ViewGroup) extraView.getParent()).removeView(extraView);
		}
	}

	@Override
	public void onReplay() {
		// The video switches to the full view instead of replaying only when the end card is
		// enabled, autoPlayFlag is 1 and rewardMode is 0.
		if(!endCardDisabled && autoPlayFlag == 1 && rewardMode == 0){
			showFullView();
			return;
		}
		super.onReplay();

	}

	@Override
	public void onClose() {
		// With the full view shown and rewardMode 1, an unrewarded close opens the exit dialog.
		// Otherwise the close is reported with the player's current position and code 7, the timer
		// is cancelled and the Activity finishes.
		if(fullViewReady){
			if (rewardMode == 1 && !rewarded) {
				controlBar.showExitDialog();
				return;
			}
			if (rewardVideoAdListener != null) {
				rewardVideoAdListener.onAdClose();
			}

			int videoDuration = 0;
			if (videoPlayer != null) {
				videoDuration = videoPlayer.getCurrentPosition();
			}
			AdReporter.reportCloseAction(adItem, sourceTag, adItem.getAdTag(), 1, videoDuration, 7);
			TimerUtil.getInstance().cancel(adControl);
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
			return;
		}
		// Before the full view, autoPlayFlag 1 changes close. Example: a rewarded user's first
		// close opens the full view, and a second close finishes the Activity. An unrewarded user
		// gets the exit dialog.
		if(!endCardDisabled && autoPlayFlag == 1){
			if(rewarded){
				showFullView();
				return;
			} else {
				controlBar.showExitDialog();
			}
		} else {
			super.onClose();
		}
	}

	@Override
	public void onVideoCompleted() {
		if (mediaListener != null) {
			mediaListener.onVideoCompletion();
		}
		int videoDuration = 0;
		if (videoPlayer != null) {
			videoDuration = videoPlayer.getDuration();
		}
		// The completion report is sent on every call, but the VIDEO_COMPLETE event is sent only
		// the first time, guarded by playCompleted.
		AdReporter.reportVideoComplete(adItem, videoDuration, videoDuration, 1, sourceTag, adItem.getAdTag());
		if (!playCompleted){
			playCompleted=true;
			AdReportUtil.reportAdEvent(adItem,ApiEndpoints.AdModel.VIDEO_COMPLETE,sourceTag);
		}
		cancelTimer();
		// In rewardMode 0 a finished video grants the reward, at most once because of rewarded.
		if(rewardMode == 0 && !rewarded){
			rewarded = true;
			if(rewardVideoAdListener != null){
				rewardVideoAdListener.onRewardVerify();
			}
		}
		// Every completion ends by switching to the full view.
		showFullView();
	}

	@Override
	public void setMediaListener(MediaListener listener) {
		super.setMediaListener(listener);
	}

	@Override
	public void setRewardVideoAdListener(
			UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener) {
		super.setRewardVideoAdListener(unifiedVivoRewardVideoAdListener);
	}

	@Override
	public void updatePlayTime(long position) {
		super.updatePlayTime(position);
	}

	/**
	 * 激励视频回调类
	 */
	private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
		@Override
		public void onLoadSuccess(Map env, String cacheUrl, int type, Map adSdkInfo) {
			AdReporter.reportLoadResult(adItem,StringDecryptor.decrypt(new byte[]{}, 105),
					adItem.getIconUrl(), StringDecoder.decode(new byte[]{}, 216), 1, 0);
		}

		@Override
		public void onLoadFailed(Map env, String cacheUrl, Map adSdkInfo) {
			// On load failure the close button is shown and made clickable so the screen can still
			// be left; the listener gets 402140 and the report carries 402135.
			controlBar.showCloseButton();
			controlBar.setCloseClickable(true);
			if (mediaListener != null) {
				mediaListener.onVideoError(new VivoAdError(402140,
						StringDecryptor.decrypt(new byte[]{}, 46)));
			}

			AdReporter.reportLoadResult(adItem,StringDecryptor.decrypt(new byte[]{}, 214),
					adItem.getIconUrl(), StringDecoder.decode(new byte[]{}, 58), 0, 402135);
		}

		@Override
		public void doAction(Map env, String cacheUrl, ZkViewSDK.Event event, String innerUrl, int clickArea,
				Map adSdkInfo) {

		}

		@Override
		public void doOtherAction(Map env, String cacheUrl, ZkViewSDK.Event event, int code,
				Map adSdkInfo) {

		}

		@Override
		public void doAdClick(Map env, String cacheUrl, ZkViewSDK.Event event, int type,
				String backupSrc, int contentType, Map adSdkInfo) {
			// Any exception during click handling is caught and printed, so it never propagates
			// into the ZkViewSDK caller.
			try {
				if (rewardMode == 1) {
					onRewardClick();
				}
				AdRequest adRequest = new AdRequest();
				adRequest.setInteractive(false).setCodeId(sourceTag).setAdTag(adItem.getAdTag()).setBackUrlInfo(backUrlInfo)
						.setClickScene(clickScene).setAdType(adScene);
				// The click is handled first, and its result is then attached to the same request
				// as its result code.
				int downPointType = AdClickHandler.handleAdClick(getContext(), adItem, adRequest);
				// This click is type 6 with trigger 1; the up coordinates are fixed at -999 and
				// the down point is taken from the event.
				adRequest.setClickType(6).setUpX(-999).setUpY(-999).setDownX(event.downX).setDownY(event.downY)
						.setOffsetX(0.0).setOffsetY(0.0).setResultCode(downPointType).setTriggerType(1)
						.setClickSource(ApiEndpoints.ClickSource.DEFAULT);
				RewardVideoView.this.handleClick(adRequest,false,"");
				if(rewardVideoAdListener != null){
					rewardVideoAdListener.onAdClick();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The remaining playback and exposure callbacks do nothing.
		@Override
		public void onVideoStart(Map env, String cacheUrl, int type, int first,
				Map adSdkInfo) {
			
		}

		@Override
		public void onVideoPlayEnd(Map env, String cacheUrl, int type, int order, int lastProgress,
				Map adSdkInfo) {
		}

		@Override
		public void onVideoProgress(Map env, String cacheUrl, int type, int order, int progress,
				Map adSdkInfo) {
		}

		@Override
		public void onVideoPause(Map env, String cacheUrl, int type, int order, int progress,
				Map adSdkInfo) {
			
		}

		@Override
		public void preLoadInfo(Map env, Map sdkInfo) {
			
		}

		@Override
		public void onSceneExpose(Map env, String cacheUrl, String exposeUrl, int state,
				Map adSdkInfo) {
			
		}
	};
}
