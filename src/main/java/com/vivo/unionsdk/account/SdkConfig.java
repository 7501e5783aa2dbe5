/*
 * Holds process-wide SDK state in a single instance: an enabled flag, a report level and a
 * fallback level. reportStartup sends one startup report, whose branch depends on SampleGate, and
 * then runs init. init refreshes the remote config, and when the listener fires it stores a
 * boolean under a key chosen by device kind in StatusStore. It also starts a module update check
 * when the config and device conditions all hold. setState and setFallbackLevel change the levels
 * used by the reports, but setFallbackLevel applies only while enabled is false.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.update.apply.ModuleUpdateHandler;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class SdkConfig {


	public static SdkConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static class InstanceHolder {
		public static final SdkConfig INSTANCE = new SdkConfig();
	}

	private boolean enabled = true;
	private int fallbackLevel = 1;
	private int level = 1;


	/**
	 * 根据云端配置设置当前机型的标志
	 */
	private void initDeviceFlag(Context context) {
		// The key depends on the device kind, so each kind reads and stores its own flag.
		final String configKey =
			Helpers.isVivoMobile() ? StringDecryptor.decrypt(new byte[]{}, 198)
				: StringDecryptor.decrypt(new byte[]{}, 84);

		ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.ConfigListener() {
			@Override
			public void onConfigUpdated() {
				// 获取当前存储的标志
				String value = ConfigManager.getInstance().getConfig(configKey, "");

				boolean needReport = false;

				// 配置值包含特定标记或本机型名称时置为true
				if (!TextUtils.isEmpty(value)) {
					// The flag is true when the config value contains either the fixed marker or
					// this device's product name; a missing or empty value stores false.
					needReport = value.contains(StringDecoder.decode(new byte[]{}, 178))
						|| value.contains(Device.getProductName());
				}

				// Written only inside the refresh callback, so the flag is unset until the config
				// refresh completes.
				StatusStore.getInstance(context).putBoolean(configKey, needReport);
			}
		});
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setState(boolean enabled, int level) {
		this.enabled = enabled;
		// Passing -1 keeps the current level; for example, setState(false, -1) only clears
		// enabled.
		if (level != -1) {
			this.level = level;
		}
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		if (context == null) {
			LOG.e(StringDecryptor.decrypt(new byte[]{}, 38), StringDecryptor.decrypt(new byte[]{}, 253));
			return;
		}

		initDeviceFlag(context);

		// True only when the config value, or its default when the key is absent, equals the
		// expected string.
		boolean hasBind =
			TextUtils.equals(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 211),
				StringDecoder.decode(new byte[]{}, 24)), StringDecryptor.decrypt(new byte[]{}, 101));

		// Minimum API level comes from config; M (API 23) is both the default for a missing key
		// and the second argument to stringToInt.
		int minSdk = Helpers.stringToInt(ConfigManager.getInstance().getConfig(StringDecryptor.decrypt(new byte[]{}, 124),
				String.valueOf(Build.VERSION_CODES.M)),
			Build.VERSION_CODES.M);

		// The update check needs all four conditions: a third-party app, hasBind, an API level of
		// at least minSdk, and a device for which isVivoMobile is false.
		if (Helpers.isThirdApp() && hasBind && Build.VERSION.SDK_INT >= minSdk && !Helpers.isVivoMobile()) {
			ModuleUpdateHandler.checkUpdate(context);
		}

		LOG.d(StringDecoder.decode(new byte[]{}, 56), StringDecryptor.decrypt(new byte[]{}, 135) + Helpers.isVivoMobile());
	}

	public void reportStartup(Context context) {
		// Setting enabled first means later setFallbackLevel calls are ignored until setState
		// disables it.
		enabled = true;
		Context appCtx = context.getApplicationContext();

		// When sampled, the report uses level 1 and the application context; otherwise it carries
		// fallbackLevel and uses the current level.
		boolean sampled = SampleGate.getInstance().checkPluginSupport(context, level);
		if (sampled) {
			HashMap<String, String> addParams = new HashMap<>();
			addParams.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(System.currentTimeMillis()));

			addParams.put(StringDecryptor.decrypt(new byte[]{}, 41), StringDecryptor.decrypt(new byte[]{}, 36));

			addParams.put(StringDecryptor.decrypt(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 82));

			ReportHelper.reportWithAppInfo(addParams,
				appCtx, 1,
				appCtx.getPackageName(), null);
		} else {
			HashMap<String, String> addParams = new HashMap<>();
			addParams.put(StringDecryptor.decrypt(new byte[]{}, 80), StringDecryptor.decrypt(new byte[]{}, 112));

			addParams.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(fallbackLevel));

			ReportHelper.reportWithAppInfo(addParams,
				context, level, context.getPackageName(), null);
		}


		// SampleGate is asked again with the same arguments, and a false answer marks
		// AdStatsHelper as failed.
		if (!SampleGate.getInstance().checkPluginSupport(context, level)) {
			AdStatsHelper.getInstance().markFailed();
		}

		LOG.d(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 63));


		// init runs after the report, so each startup also triggers a config refresh and a
		// possible update check.
		init(context);
	}

	public void setFallbackLevel(int fallbackLevel) {
		// Because enabled defaults to true and reportStartup sets it true, the value changes only
		// after setState(false, ...).
		if (enabled) {
			return;
		}
		this.fallbackLevel = fallbackLevel;
	}

}
