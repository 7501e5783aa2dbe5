package com.vivo.ad.callback;

/** Hears how a deep link jump ended. */
public interface JumpCallback {
    void onJumpSuccess();

    /**
     * Called instead of onJumpSuccess, with a failure code and message.
     */
    void onJumpFailed(int code, String message);
}
