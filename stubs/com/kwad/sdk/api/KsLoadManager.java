package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Kuaishou ad SDK's load manager (see KsAdSDK): a feed load is answered, on the main thread, with no ad. */
public class KsLoadManager {

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(Collections.<KsFeedAd>emptyList());
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }
}
