/*
 * Caches device identifiers, network data and the user agent in one DeviceInfoStore inside a
 * process-wide singleton, filling each value lazily from system services or DeviceIdManager. A
 * getter fetches only when its cached value is empty, or -1, or matches an unknown marker for
 * IMEI, and string getters return "" instead of null. Every fetch is capped by an atomic counter
 * checked outside and again inside a per-value lock: most sources are queried at most three times,
 * location once. A background HandlerThread runs all fetches on message 1, the extra id on 4 and
 * the user agent on 7.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.model.DeviceInfoStore;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceInfoCache {
	/**
	 * Each counter counts attempts, not successes; once its limit is passed the stored value stays
	 * as it is, even if empty.
	 */
	private final AtomicInteger oaidFetchCount = new AtomicInteger(0);
	private final AtomicInteger androidIdFetchCount = new AtomicInteger(0);
	private final AtomicInteger locationFetchCount = new AtomicInteger(0);
	private final AtomicInteger uniqueIdFetchCount = new AtomicInteger(0);
	private final AtomicInteger extraIdFetchCount = new AtomicInteger(0);
	private final AtomicInteger networkTypeFetchCount = new AtomicInteger(0);
	private final AtomicInteger userAgentFetchCount = new AtomicInteger(0);

	private final AtomicInteger imeiFetchCount = new AtomicInteger(0);

	private final AtomicInteger operatorFetchCount = new AtomicInteger(0);
	private final AtomicInteger carrierFetchCount = new AtomicInteger(0);

	private DeviceInfoCache() {
		try {
			HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 166));
			thread.start();
			handler = new Handler(thread.getLooper(), new Handler.Callback() {
				@RequiresApi(api = Build.VERSION_CODES.M)
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							fetchImei();
							fetchOaid();
							fetchCarrier();
							fetchOperator();
							fetchLocationIfPermitted();
							fetchAndroidId();
							fetchUniqueId();
							fetchExtraId();
							fetchNetworkType();
							fetchUserAgent();
							break;
						case 4:
							fetchExtraId();
							break;
						case 7:
							fetchUserAgent();
							break;
					}
					// Returning false tells the Handler that the callback did not fully handle the
					// message, so the Handler's own handleMessage also runs.
					return false;
				}
			});
		} catch (Exception ignored) {}
	}

	/**
	 * Zero-length arrays serve only as monitors, one per value, so fetching one value never waits
	 * on another value's lock.
	 */
	private final byte[] oaidLock = new byte[0];
	private final byte[] androidIdLock = new byte[0];
	private final byte[] locationLock = new byte[0];
	private final byte[] uniqueIdLock = new byte[0];
	private final byte[] extraIdLock = new byte[0];
	private final byte[] networkTypeLock = new byte[0];
	private final byte[] userAgentLock = new byte[0];
	private final byte[] imeiLock=new byte[0];

	private final byte[] operatorLock=new byte[0];
	private final byte[] carrierLock=new byte[0];

	private Handler handler;
	private long lastExtraIdFetchTime = 0;
	private DeviceInfoStore info = new DeviceInfoStore();
	/**
	 * The default context comes from the activity tracker when the singleton is built; init
	 * replaces it only with a non-null context.
	 */
	private Context context = ActivityTracker.getInstance().getActivityContext();

	/**
	 * The instance is created when InstanceHolder is first initialized, and class initialization
	 * guarantees that happens once.
	 */
	public static class InstanceHolder {
		private static final DeviceInfoCache instance = new DeviceInfoCache();
		public static DeviceInfoCache getInstance() {
			return instance;
		}
	}

	public static DeviceInfoCache getInstance() {
		return InstanceHolder.getInstance();
	}

	public String getAndroidId() {
		if (TextUtils.isEmpty(info.getAndroidId())) {
			fetchAndroidId();
		}
		return info.getAndroidId() == null ? "" : info.getAndroidId();
	}

	public String getCarrier() {
		if (TextUtils.isEmpty(info.getCarrier())) {
			fetchCarrier();
		}
		return info.getCarrier() == null ? "" : info.getCarrier();
	}


	public String getImei() {
		// From Android Q on, the IMEI is never fetched and "" is returned. Before that, a value
		// equal to the decoded unknown marker also triggers a refetch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		} else if (isEmptyOrUnknown(info.getImei())) {
			fetchImei();
		}
		return info.getImei() != null ? info.getImei() : "";
	}

	public String getLocation() {
		if (TextUtils.isEmpty(info.getLocation())) {
			fetchLocationIfPermitted();
		}
		return info.getLocation() == null ? "" : info.getLocation();
	}

	public String getOaid() {
		if (TextUtils.isEmpty(info.getOaid())) {
			fetchOaid();
		}
		return info.getOaid() == null ? "" : info.getOaid();
	}



	public String getOperator() {
		if (TextUtils.isEmpty(info.getOperator())) {
			fetchOperator();
		}
		return info.getOperator() == null ? "" : info.getOperator();
	}

	public String getUniqueId() {
		if (TextUtils.isEmpty(info.getUniqueId())) {
			fetchUniqueId();
		}
		return info.getUniqueId() == null ? "" : info.getUniqueId();
	}

	public int getNetworkType() {
		// -1 marks an unknown network type; unlike the string getters, this returns the raw value,
		// -1 included, when fetching yields nothing.
		if (info.getNetworkType() == -1) {
			fetchNetworkType();
		}
		return info.getNetworkType();
	}

	public String getUserAgent() {
		if (TextUtils.isEmpty(info.getUserAgent())) {
			// The fetch runs on the handler thread, so an early call usually returns "" and later
			// calls see the stored agent.
			handler.sendEmptyMessage(7);
		}
		return info.getUserAgent() == null ? "" : info.getUserAgent();
	}

	public String getExtraId() {
		// Retries are throttled to more than 260 ms apart: calls at t, t+100 and t+300 ms fetch at
		// t and t+300 only.
		if (TextUtils.isEmpty(info.getExtraId()) && System.currentTimeMillis() - lastExtraIdFetchTime > 260) {
			fetchExtraId();
			lastExtraIdFetchTime = System.currentTimeMillis();
		}
		return info.getExtraId() == null ? "" : info.getExtraId();
	}

	/**
	 * The argument goes to DeviceIdManager even when null, while the local context keeps its
	 * previous value in that case.
	 */
	public void init(Context context) {
		if (context != null) {
			this.context = context;
		}
		DeviceIdManager.getInstance().setAppContext(context);
	}

	private boolean isEmptyOrUnknown(String value) {
		return TextUtils.isEmpty(value) || StringDecryptor.decrypt2(new byte[]{}, 51).equals(value);
	}

	private void fetchImei() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return;
		}
		// On M and later, a denied permission skips the fetch before the counter is touched, so no
		// attempt is used up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
				&& context.checkSelfPermission(StringDecryptor.decrypt2(new byte[]{}, 18)) == PackageManager.PERMISSION_DENIED) {
			return;
		}
		// The outer get() avoids locking once the cap is reached. The incrementAndGet under the
		// lock decides, so a fourth caller that passed the outer check sees 4 and skips.
		if (imeiFetchCount.get() < 3) {
			synchronized (imeiLock) {
				if (imeiFetchCount.incrementAndGet() <= 3) {
					info.setImei(SystemUtils.getImei(context));
				}
			}
		}
	}

	private void fetchOaid() {
		if (oaidFetchCount.get() < 3 && context != null) {
			synchronized (oaidLock) {
				if (oaidFetchCount.incrementAndGet() <= 3) {
					info.setOaid(DeviceIdHelper.getDeviceId(context));
				}
			}
		}
	}

	private void fetchAndroidId() {
		if (context != null && androidIdFetchCount.get() < 3) {
			synchronized (androidIdLock) {
				if (androidIdFetchCount.incrementAndGet() <= 3) {
					info.setAndroidId(
							Settings.System.getString(context.getContentResolver(), StringDecryptor.decrypt2(new byte[]{}, 249)));
				}
			}
		}
	}


	/**
	 * Location is requested when either of two permissions is granted on M and later, and
	 * unconditionally on older versions, where permissions are granted at install.
	 */
	private void fetchLocationIfPermitted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context != null && (
					context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 250)) == PackageManager.PERMISSION_GRANTED
					|| context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 112)) == PackageManager.PERMISSION_GRANTED)) {
				requestLocation();
			}
		} else {
			requestLocation();
		}
	}


	private void fetchOperator() {
		if (context != null && operatorFetchCount.get() < 3) {
			synchronized (operatorLock) {
				if (operatorFetchCount.incrementAndGet() <= 3) {
					try {
						TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 131));
						if (telephonyManager!=null){
							info.setOperator(telephonyManager.getSimOperator());
						}
					}catch (Exception ignored){}
				}
			}
		}
	}
	private void fetchCarrier() {
		if (context != null && carrierFetchCount.get() < 3) {
			synchronized (carrierLock) {
				if (carrierFetchCount.incrementAndGet() <= 3) {
					try {
						TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 136));
						if (telephonyManager!=null){
							String simOperator=telephonyManager.getSimOperator();
							// Starts from a default label. An empty SIM operator code gets a
							// different label, and otherwise the first matching prefix, checked in
							// order, picks one; codes matching no prefix keep the default.
							String operator=StringDecoder.decode(new byte[]{}, 21);
							if (TextUtils.isEmpty(simOperator)){
								operator=StringDecoder.decode(new byte[]{}, 150);
							}else if (simOperator.startsWith(StringDecryptor.decrypt2(new byte[]{}, 85))||simOperator.startsWith(StringDecoder.decode(new byte[]{}, 226))){
								operator=StringDecryptor.decrypt2(new byte[]{}, 8);
							}else if (simOperator.startsWith(StringDecryptor.decrypt2(new byte[]{}, 236))){
								operator=StringDecoder.decode(new byte[]{}, 55);
							}else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 58))){
								operator=StringDecoder.decode(new byte[]{}, 68);
							}
							info.setCarrier(operator);
						}
					}catch (Exception ignored){}
				}
			}
		}
	}




	/**
	 * The unique id is whatever DeviceIdManager.getOaid returns, kept apart from the OAID that
	 * fetchOaid obtains through DeviceIdHelper.
	 */
	private void fetchUniqueId() {
		if (uniqueIdFetchCount.get() < 3) {
			synchronized (uniqueIdLock) {
				if (uniqueIdFetchCount.incrementAndGet() <= 3) {
					info.setUniqueId(DeviceIdManager.getInstance().getOaid());
				}
			}
		}
	}

	private void fetchNetworkType() {
		if (networkTypeFetchCount.get() < 3) {
			synchronized (networkTypeLock) {
				if (networkTypeFetchCount.incrementAndGet() <= 3) {
					info.setNetworkType(DeviceIdManager.getInstance().getProviderType());
				}
			}
		}
	}

	private void fetchUserAgent() {
		if (userAgentFetchCount.get() < 3 && context != null) {
			synchronized (userAgentLock) {
				if (userAgentFetchCount.incrementAndGet() <= 3) {
					info.setUserAgent(WebSettings.getDefaultUserAgent(context));
				}
			}
		}
	}

	private void fetchExtraId() {
		if (extraIdFetchCount.get() < 3) {
			synchronized (extraIdLock) {
				if (extraIdFetchCount.incrementAndGet() <= 3) {
					info.setExtraId(DeviceIdManager.getInstance().getVaid());
				}
			}
		}
	}

	private void requestLocation() {
		// With a limit of 1 the location is requested only once. The callback stores the location
		// info, or a decoded fallback when the location is null, whenever the helper calls back.
		if (locationFetchCount.get() < 1 && context != null) {
			synchronized (locationLock) {
				if (locationFetchCount.incrementAndGet() <= 1) {
					LocationHelper.getInstance().requestLocation(context, new LocationCallback() {
						@Override
						public void onLocation(VLocation location) {
							info.setLocation(location == null ? StringDecryptor.decrypt2(new byte[]{}, 247) : location.getLocationInfo());
						}
					});
				}
			}
		}
	}
}
