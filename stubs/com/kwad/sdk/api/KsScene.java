package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's load request (see KsAdSDK), built by its Builder; the stand-in's load manager reads none of it. */
public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
