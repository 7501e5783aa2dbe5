/*
 * Immutable report settings built through a mutable Builder: callers adjust Builder flags with its
 * chained setters and then call build(). The constructor reads the builder's flags through the
 * static accessors and copies forced and localEnabled into final fields, which the getters return.
 */
package app.core.bridge;

/**
 * 上报配置
 */
public final class ReportConfig {

    public final boolean forced;
    public final boolean localEnabled;

    /**
     * Reads each flag through the Builder's static accessors but stores only forced and
     * localEnabled, so later changes to the builder do not alter a config that is already built.
     */
    public ReportConfig(Builder builder) {
        forced = Builder.getForced(builder);
        Builder.getRetryEnabled(builder);
        Builder.getLogEnabled(builder);
        Builder.getReportEnabled(builder);
        Builder.getNetworkEnabled(builder);
        localEnabled = Builder.getLocalEnabled(builder);
    }

    public boolean getLocalEnabled() {
        return localEnabled;
    }

    public boolean getForced() {
        return forced;
    }

    public static final class Builder {

        /**
         * Defaults are forced=false and every other flag true, so new Builder().build() yields
         * forced=false and localEnabled=true.
         */
        public boolean forced = false;

        public boolean retryEnabled = true;

        public boolean logEnabled = true;

        public boolean reportEnabled = true;

        public boolean networkEnabled = true;

        public boolean localEnabled = true;

        /**
         * These accessors take the builder as an argument, so a null builder throws
         * NullPointerException.
         */
        public static boolean getNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean getForced(Builder builder) {
            return builder.forced;
        }

        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static boolean getRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean getReportEnabled(Builder builder) {
            return builder.reportEnabled;
        }

        public static boolean getLocalEnabled(Builder builder) {
            return builder.localEnabled;
        }

        /**
         * Each mutator returns this for chaining, e.g. new
         * Builder().setForced(true).disableNetwork().build().
         */
        public Builder disableRetry() {
            retryEnabled = false;
            return this;
        }

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder disableNetwork() {
            networkEnabled = false;
            return this;
        }

        /**
         * Each call creates a new ReportConfig from the builder's current flags.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }

    }

}
