package ad.loader2;

import android.app.Activity;
import android.content.Context;

import adsdk.mobile.core.ad.AdBaseController;
import adsdk.mobile.core.internal.callback.AdNativeCallback;
import adsdk.mobile.core.internal.request.AdRequestFactory;
import adsdk.mobile.core.internal.request.PayResultRegistry;
import adsdk.mobile.core.internal.model.AdSpec;
import adsdk.mobile.core.internal.util.AdErrorCodes;

public class AdLoader extends AdBaseController {
	public final AdErrorListener adConfig;

	public final LoaderListener listener;

	public final boolean useCache;

	public AdSpec adInfo;

	public AdParams2 adParams;

	/**
	 * Marks a load requested before the ad was bound, so bindAd can replay it; volatile makes the
	 * write visible across threads.
	 */
	public volatile boolean pendingLoad;

	/**
	 * config may be null, in which case onFail reports nothing.
	 */
	public AdLoader(AdErrorListener config, boolean cache) {
		this.useCache = cache;
		this.adConfig = config;
		this.listener = new LoaderListener(config);
	}

	public AdLoader(Context context, String slotId, AdErrorListener config, boolean cache) {
		this(config, cache);
		init(context, slotId);
	}

	public AdLoader(Context context, String slotId, AdErrorListener config, boolean cache, String orientation) {
		this(config, cache);
		initWithExtra(context, slotId, orientation);
	}

	@Override
	public void onFail(int code) {
		if (this.adConfig != null) {
			this.adConfig.onError(AdErrorCodes.fromCode(code));
		}
	}

	@Override
	public Object createAd(Context context, AdRequestFactory factory, String slotId, String channel, String adParams2) {
		return factory.create(context, slotId, channel, adParams2, this.listener);
	}

	@Override
	public void bindAd(Object ad) {
		// Throws ClassCastException unless the factory produced a PayResultRegistry.
		PayResultRegistry ad2 = (PayResultRegistry) ad;
		ad2.setUseCache(this.useCache);
		ad2.setAdInfo(this.adInfo);
		ad2.setAdParams(this.adParams);
		// The flag is not reset here, so a later bind loads again.
		if (this.pendingLoad) {
			loadAd();
		}
	}

	public void loadAd() {
		// canLoad is checked first; before binding, the request is remembered rather than dropped.
		if (!canLoad()) {
			return;
		}
		if (!isLoaded()) {
			this.pendingLoad = true;
			return;
		}
		// The handle is read once so the null check and the cast see the same value.
		Object ad = this.adHandle;
		if (ad != null) {
			((PayResultRegistry) ad).loadAd();
		} else {
			reportNotReady("loadAD");
		}
	}

	public boolean hasShown() {
		Object t = this.adHandle;
		if (t != null) {
			return ((PayResultRegistry) t).hasShown();
		}
		reportNotReady("hasShown");
		return false;
	}

	public void showAd(Activity activity) {
		Object t = this.adHandle;
		if (t != null) {
			((PayResultRegistry) t).showAd(activity);
		} else {
			reportNotReady("showAD");
		}
	}

	public static class LoaderListener implements AdNativeCallback {
		public LoaderListener(AdErrorListener adErrorListener) {

		}
	}
}
