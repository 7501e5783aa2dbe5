package sdk.ad.core.nativead;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ad.model.AdInfo;

/**
 * A native ad loaded for one ad of the config (ad.core.AdSlot), with the listener that registers
 * the view it is shown in.
 */
public class AdSlot extends ad.core.AdSlot {

    /** Registers the view an ad is shown in, and the views of it that take clicks. */
    public interface RegisterViewListener {
        void registerAd(NativeAdBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public AdSlot(AdInfo adInfo) {
        super(adInfo);
    }
}
