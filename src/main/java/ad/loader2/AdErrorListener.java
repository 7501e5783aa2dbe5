package ad.loader2;

import app.video.player.model.error.AdErrorInfo;

/**
 * Receives failures that AdLoader.onAdError converts from integer codes.
 */
public interface AdErrorListener {
	void onError(AdErrorInfo errorInfo);
}
