package com.vivo.mobilead.unified.base;

/** The public parameters of an ad load: the position to load (a splash's fetch timeout and orientation), built by its Builder. */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int fetchTimeout;
    private final int splashOrientation;
    /** The native express ad's width in dp; -1: the screen's. */
    private final int nativeExpressWidth = -1;
    /** How a video ad plays (0: the SDK's own choice). */
    private final int videoPolicy = 0;

    /**
     * The builder sets only the position, source, timeout and orientation; the width stays -1 and
     * the video policy 0.
     */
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

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The source the ad's reports and its detail dialog add to the position (none: ""). */
    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        /**
         * There is no default position; a null or empty one makes a banner load fail with 40218.
         */
        private final String positionId;
        /**
         * Defaults are no source, a fetch timeout of 0 (no limit) and portrait orientation (1).
         */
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

        /**
         * Each build copies the builder's current values, so later setter calls do not change an
         * AdParams already built.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
