package com.vivo.mobilead.unified.base;

/** The public parameters of an ad load: the position to load, built by its Builder. */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The source the ad's reports and its detail dialog add to the position (none: ""). */
    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
