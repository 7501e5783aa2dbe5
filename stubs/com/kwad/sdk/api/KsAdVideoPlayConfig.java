package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's video settings of a feed ad (see KsAdSDK), built by its Builder; no ad of the stand-in plays. */
public class KsAdVideoPlayConfig {

    public static class Builder {

        public Builder videoSoundEnable(boolean soundEnable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean dataFlowAutoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
