package com.vivo.mobilead.unified.base;

/** The public parameters of an ad load: the position to load (a splash's fetch timeout and orientation), built by its Builder. */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.sourceAppend = builder.sourceAppend;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
    }

    /** How long the load may take, in milliseconds (0: no limit of its own). */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The source the ad's reports and its detail dialog add to the position (none: ""). */
    public String getSourceAppend() {
        return sourceAppend;
    }

    /** When a native express ad's video plays by itself: 0 on Wi-Fi only, 1 always (no Builder sets another: 0). */
    public int getVideoPolicy() {
        return 0;
    }

    /** A native express ad's width in dp (no Builder sets one: 0, its container's). */
    public int getNativeExpressWidth() {
        return 0;
    }

    public static class Builder {
        private final String positionId;
        private String sourceAppend = "";
        private int fetchTimeout;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
