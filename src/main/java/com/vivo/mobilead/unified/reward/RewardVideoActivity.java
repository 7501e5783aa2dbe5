/*
 * A full-screen host for a reward video. onCreate reads the ad, key and source string from its
 * intent, builds a RewardVideoView2 wired to the listeners registered under that key, and shows
 * it. onPause stops the media, and onResume resumes it only after such a stop. onDestroy releases
 * the view and removes the key's listeners.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.AdListenerRegistry;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView2;

/** Shows a reward video ad full screen (RewardVideoView2) with the listeners its ad registered under its key. */
public class RewardVideoActivity extends Activity {
    public static final String EXTRA_AD = "ad";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_SOURCE_APPEND = "sourceAppend";

    private RewardVideoView2 rewardView;
    private String key;
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no ad in the intent the activity finishes at once, and rewardView stays null, which
        // onPause and onDestroy check for.
        AdItem adItem = (AdItem) getIntent().getSerializableExtra(EXTRA_AD);
        key = getIntent().getStringExtra(EXTRA_KEY);
        if (adItem == null) {
            finish();
            return;
        }
        rewardView = new RewardVideoView2(this);
        rewardView.setRewardVideoAdListener(AdListenerRegistry.getInstance().getRewardListener(key));
        rewardView.setMediaListener(AdListenerRegistry.getInstance().getMediaListener(key));
        rewardView.bindAdData(adItem, null, getIntent().getStringExtra(EXTRA_SOURCE_APPEND),
                UnifiedVivoRewardVideoAd.AD_TYPE, 0);
        setContentView(rewardView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardView != null) {
            rewardView.stopMedia();
            stopped = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes a resume follow only a pause that stopped the media, so the first
        // onResume after onCreate does not call resumeMedia.
        if (stopped) {
            stopped = false;
            rewardView.resumeMedia();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardView != null) {
            rewardView.releaseResources();
        }
        // Removes the listeners registered under this key once the screen is gone; this also runs
        // when onCreate finished early.
        AdListenerRegistry.getInstance().removeAllForKey(key);
    }
}
