/*
 * Keeps one ad SDK reward video per ad id and turns its callbacks into the AdInfo's outcome.
 * showAd needs the host's activity; it sets playing and clears rewarded. onRewardVerify sets
 * rewarded, and onAdClose then ends the ad as done when rewarded is set and as failed otherwise.
 * playing also decides whether onAdFailed reports a show failure or a load failure, and
 * isSkippable returns it. Both flags belong to the manager, not to an ad, so they follow whichever
 * video showAd started last.
 */
package ad.banner;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.core.bridge.AppBridge;
import app.util2.LogUtils;

/**
 * The reward video ads, by ad id: loads one, shows it in its own activity, and tells the ad its end:
 * done once the reward is given and the video closed, failed when closed before the reward.
 */
public class RewardVideoController {

    private static final String TAG = "RewardVideoController";

    /**
     * Keyed by AdInfo.getId(); an entry lives from loadAd until a failure, a close or removeAd.
     */
    private SparseArray<UnifiedVivoRewardVideoAd> videoAdArray = new SparseArray<>();
    private boolean playing;  // 视频正在展示；失败时据此区分展示失败与加载失败
    /**
     * Set only by onRewardVerify and cleared only by showAd, so it carries through to the close of
     * the video being shown.
     */
    private boolean rewarded;

    public void loadAd(final AdInfo adInfo) {
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AppBridge.getInstance().getCurrentActivity(),
                adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logD(TAG, "ready " + adInfo.getId());
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logD(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The video is dropped before the report, so a later showAd for this id ends as
                // "not loaded".
                videoAdArray.remove(adInfo.getId());
                // Example: a failure after showAd is reported with step "show" and clears the
                // flag; a failure before any showAd is reported with step "load".
                if (playing) {
                    playing = false;
                    adInfo.reportShowFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    adInfo.reportLoadFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                adInfo.onShow();
            }

            @Override
            public void onAdClick() {
                adInfo.onClick();
            }

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                LogUtils.logD(TAG, "closed " + adInfo.getId() + " rewarded " + rewarded);
                // Every close clears the flag, so isSkippable returns false and the back key is no
                // longer the video's.
                playing = false;
                videoAdArray.remove(adInfo.getId());
                // Example: a reward verified and then a close gives markDone, an end event with
                // status 0. A close without a reward gives an end event with status 1 and the
                // message "closed before the reward".
                if (rewarded) {
                    adInfo.markDone();
                } else {
                    adInfo.reportError("close", "closed before the reward", "", "");
                }
            }
        });
        videoAdArray.put(adInfo.getId(), videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoRewardVideoAd videoAd = videoAdArray.get(adInfo.getId());
        // The activity is checked before the video, so when both are missing the error names the
        // activity.
        if (adHost == null || adHost.getActivity() == null) {
            adInfo.reportError("show", "no activity to show in", "", "");
            return;
        }
        if (videoAd == null) {
            adInfo.reportError("show", "not loaded", "", "");
            return;
        }
        // Both flags are set before showAd, so callbacks during the show call see them. Clearing
        // rewarded keeps an earlier video's reward from counting.
        playing = true;
        rewarded = false;
        videoAd.showAd(adHost.getActivity());
    }

    /** Closes the video the game no longer waits for; the ad is told nothing more. */
    public void finishAd(AdInfo adInfo) {
        // The video is destroyed and dropped before playing is cleared; rewarded is left as it is.
        removeAd(adInfo);
        playing = false;
    }

    public void removeAd(AdInfo adInfo) {
        UnifiedVivoRewardVideoAd videoAd = videoAdArray.get(adInfo.getId());
        // Acting only on a stored video makes a repeated call do nothing.
        if (videoAd != null) {
            videoAd.destroy();
            videoAdArray.remove(adInfo.getId());
        }
    }

    /** The back key is the video's while it shows. */
    public boolean isSkippable() {
        return playing;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
