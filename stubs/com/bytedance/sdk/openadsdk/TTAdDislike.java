package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's dislike dialog (see TTAdSdk): only its callback. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
