/*
 * Collects ad display options in a mutable Builder that starts with defaults, range-checks the
 * auto-play policy and hands itself to the AdConfig constructor through build(). Setters return
 * the same builder so calls can be chained, and static getters read the fields of whichever
 * builder is passed in.
 */
package ad.config;

import adsdk.mobile.core.internal.util.AdLog;

public class AdConfig {

    public static final class Builder {
        public boolean soundEnabled;

		public int autoPlayPolicy;

		public boolean skipEnabled;

		public boolean autoDownload;

		public boolean showCloseButton;

		public boolean requireConfirm;

		public boolean immersive;

		/**
		 * timeout and retryCount have no setter and the constructor does not assign them, so they
		 * stay at Java's default of 0 unless the public fields are written directly.
		 */
		public int timeout;

		public int retryCount;

		/**
		 * Defaults: sound, skip, auto-download and close button on, confirmation and immersive
		 * mode off, auto-play policy 1.
		 */
		public Builder() {
			this.soundEnabled = true;
			this.autoPlayPolicy = 1;
			this.skipEnabled = true;
			this.autoDownload = true;
			this.showCloseButton = true;
			this.requireConfirm = false;
			this.immersive = false;
		}

		public static boolean getImmersive(Builder builder) {
			return builder.immersive;
		}

		public static boolean getSoundEnabled(Builder builder) {
			return builder.soundEnabled;
		}

		public static boolean getSkipEnabled(Builder builder) {
			return builder.skipEnabled;
		}

		public static boolean getRequireConfirm(Builder builder) {
			return builder.requireConfirm;
		}

		public static int getAutoPlayPolicy(Builder builder) {
			return builder.autoPlayPolicy;
		}

		public static boolean getAutoDownload(Builder builder) {
			return builder.autoDownload;
		}

		public static int getRetryCount(Builder builder) {
			return builder.retryCount;
		}

		public static boolean getShowCloseButton(Builder builder) {
			return builder.showCloseButton;
		}

		public static int getTimeout(Builder builder) {
			return builder.timeout;
		}

		public Builder setRequireConfirm(boolean requireConfirm) {
			this.requireConfirm = requireConfirm;
			return this;
		}

		public Builder setSoundEnabled(boolean soundEnabled) {
			this.soundEnabled = soundEnabled;
			return this;
		}

		/**
		 * Accepts only 0, 1 or 2; any other value, for example -1 or 3, is logged as an error and
		 * replaced with 1, the constructor default, so this setter never stores an out-of-range
		 * policy.
		 */
		public Builder setAutoPlayPolicy(int policy) {
			if (policy < 0 || policy > 2) {
				StringBuilder sb = new StringBuilder();
				sb.append("setAutoPlayPolicy 设置失败，值只能为0到2之间的数值, 重置为 : ");
				sb.append(1);
				AdLog.error(sb.toString());
				this.autoPlayPolicy = 1;
			} else {
				this.autoPlayPolicy = policy;
			}
			return this;
		}

		/**
		 * Each call creates a new AdConfig from the builder's current values, and the builder can
		 * still be changed and built again afterwards.
		 */
		public AdConfig build() {
			return new AdConfig(this);
		}
    }

	// Reads every value of the builder; none of them is kept.
	public AdConfig(Builder builder) {
		Builder.getSoundEnabled(builder);
		Builder.getAutoPlayPolicy(builder);
		Builder.getSkipEnabled(builder);
		Builder.getAutoDownload(builder);
		Builder.getShowCloseButton(builder);
		Builder.getRequireConfirm(builder);
		Builder.getImmersive(builder);
		Builder.getTimeout(builder);
		Builder.getRetryCount(builder);
	}
}
