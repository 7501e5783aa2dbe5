package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdDispatcher;

/** Reports each ad request a load sends, with the load's values, to the ad server's report address. */
public class RequestReporter {

    public static void reportRequest(String adTag, String requestId, String appId, String traceId, int orientation,
                                     int loadMode, int materialType, int cached, int adCount, int bidding,
                                     int adChannel, int sdkVersion, boolean hasParams) {
        // The fixed event name "request" goes first, then every value unchanged, in parameter
        // order.
        AdDispatcher.getInstance().report("request", adTag, requestId, appId, traceId, orientation, loadMode,
                materialType, cached, adCount, bidding, adChannel, sdkVersion, hasParams);
    }
}
