/*
 * Wraps an ad delegate from AdBaseController: createAd hands the factory this loader's
 * LoaderListener, and bindView then pushes the cache flag, ad spec and params into the created ad.
 * loadAd, hasShown and showAd forward to the delegate cast as PayResultRegistry and log when no
 * delegate is present. A load requested before the ad is ready is recorded in pendingLoad and
 * replayed from bindView.
 */
package ad.loader2;

import android.app.Activity;
import android.content.Context;

import app.ads.sdk.api.AdBaseController;
import app.ads.sdk.core.callback.AdNativeCallback;
import app.ads.sdk.core.loader.AdRequestFactory;
import app.ads.sdk.core.loader.PayResultRegistry;
import app.ads.sdk.core.spec.AdSpec;
import app.ads.sdk.core.util.AdErrorCodes;

public class AdLoader extends AdBaseController {
	/**
	 * Receives the codes that onAdError converts; when null, errors are dropped.
	 */
	public final AdErrorListener adConfig;

	public final LoaderListener listener;

	public final boolean useCache;

	public AdSpec adInfo;

	public AdParams2 adParams;

	/**
	 * volatile makes the write in loadAd visible to a later read in bindView on any thread.
	 */
	public volatile boolean pendingLoad;

	public AdLoader(AdErrorListener config, boolean cache) {
		this.useCache = cache;
		this.adConfig = config;
		this.listener = new LoaderListener(config);
	}

	public AdLoader(Context context, String slotId, AdErrorListener config, boolean cache) {
		this(config, cache);
		initAd(context, slotId);
	}

	/**
	 * Same setup as the two-argument constructor, but initialises through initAdWithToken with the
	 * extra orientation string instead of initAd.
	 */
	public AdLoader(Context context, String slotId, AdErrorListener config, boolean cache, String orientation) {
		this(config, cache);
		initAdWithToken(context, slotId, orientation);
	}

	@Override
	public void onAdError(int code) {
		if (this.adConfig != null) {
			this.adConfig.onError(AdErrorCodes.toErrorInfo(code));
		}
	}

	@Override
	public Object createAd(Context context, AdRequestFactory factory, String slotId, String channel, String adParams2) {
		return factory.create(context, slotId, channel, adParams2, this.listener);
	}

	@Override
	public void bindView(Object ad) {
		// The object must be a PayResultRegistry, as produced through createAd's factory; any
		// other type throws ClassCastException.
		PayResultRegistry ad2 = (PayResultRegistry) ad;
		ad2.setUseCache(this.useCache);
		ad2.setAdInfo(this.adInfo);
		ad2.setAdParams(this.adParams);
		// Replays a loadAd call that arrived before the ad was ready.
		if (this.pendingLoad) {
			loadAd();
		}
	}

	public void loadAd() {
		// isEnvironmentValid is checked first; before binding, the request is remembered rather than dropped.
		if (!isEnvironmentValid()) {
			return;
		}
		if (!isAdReady()) {
			this.pendingLoad = true;
			return;
		}
		Object ad = this.adDelegate;
		if (ad != null) {
			((PayResultRegistry) ad).loadAd();
		} else {
			logNotReady("loadAD");
		}
	}

	public boolean hasShown() {
		Object ad = this.adDelegate;
		if (ad != null) {
			return ((PayResultRegistry) ad).hasShown();
		}
		// Without a delegate, the ad is reported as not shown.
		logNotReady("hasShown");
		return false;
	}

	public void showAd(Activity activity) {
		Object ad = this.adDelegate;
		if (ad != null) {
			((PayResultRegistry) ad).showAd(activity);
		} else {
			logNotReady("showAD");
		}
	}

	public static class LoaderListener implements AdNativeCallback {
		public LoaderListener(AdErrorListener adErrorListener) {

		}
	}
}
