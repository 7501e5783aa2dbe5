package sdk.ad.core.nativead;

import android.view.View;

/** The view a native ad is shown in, handed to the ad's RegisterViewListener. */
public interface NativeAdBinder {
    View getAdView();
}
