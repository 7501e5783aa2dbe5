package app.ads.sdk.core.util;

import app.video.player.model.error.AdErrorInfo;

/** Stand-in for the third ad platform's error codes (see app.ads.sdk.api.AdBaseController). */
public class AdErrorCodes {
    /** A context, position id or container that is missing. */
    public static final int BAD_PARAMS = 4001;
    /** No ad came for the position. */
    public static final int NO_AD = 5004;

    public static AdErrorInfo toErrorInfo(int code) {
        String message = code == BAD_PARAMS ? "bad parameters" : code == NO_AD ? "no ad" : "error " + code;
        return new AdErrorInfo(code, message);
    }
}
