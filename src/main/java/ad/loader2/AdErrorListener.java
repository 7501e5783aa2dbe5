package ad.loader2;

import adsdk.mobile.core.internal.util.AdErrorInfo;

/**
 * Receives failures that AdLoader.onFail converts from integer codes.
 */
public interface AdErrorListener {
	void onError(AdErrorInfo errorInfo);
}
