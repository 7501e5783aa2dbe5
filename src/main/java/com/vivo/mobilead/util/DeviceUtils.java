/*
 * Shared helpers for the ad SDK: they release cached ads held in SparseArray maps, hand out view
 * IDs, read the screen orientation and the process name, Base64-wrap a string, pick an ad-source
 * string from AntiFraudManager, rebuild an AdItem's image list from its config's item info, and
 * run small checks on characters, package versions, type names and elapsed time. All methods are
 * static and independent of each other. The only shared state is requestIdCounter, which
 * nextRequestId advances with compare-and-set so that concurrent callers get distinct values.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdNode;
import com.vivo.ad.model.ExtraInfo;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAdWrapper;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.interstitial.InterstitialAdWrapper;
import com.vivo.mobilead.unified.reward.RewardVideoAdWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DeviceUtils {
	
	
	/**
	 * 销毁SparseArray中的广告，排除指定adId
	 * @param exceptId 排除的adId，传null则全部销毁
	 * @param sparseArray 广告集合
	 */
	public static <T extends BaseAd> void releaseAdsExcept(Integer exceptId, SparseArray<T> sparseArray) {
		// A null or empty map returns at once, so nothing is destroyed and nothing is cleared.
		if (sparseArray == null || sparseArray.size() == 0) {
			return;
		}
		for (int i = 0; i < sparseArray.size(); i++) {
			int key = sparseArray.keyAt(i);
			// exceptId is unboxed and compared by value, and a null exceptId skips no key.
			boolean isExcept = exceptId != null && key == exceptId;
			if (isExcept){
				continue;
			}
			T ad = sparseArray.valueAt(i);
			if (ad != null) {
				ad.destroy();
				ad.setListener((ItemLoadListener) null);
			}
		}
		// clear runs after the loop and removes every entry, including the excepted one, so the
		// kept ad is no longer reachable through this map and the caller must hold its own
		// reference to it.
		sparseArray.clear();
	}

	/**
	 * 销毁SparseArray中的统一广告，排除指定adId，并清除插屏、激励视频、横幅广告的监听
	 * @param exceptId 排除的adId，传null则全部销毁
	 * @param sparseArray 广告集合
	 */
	public static <T extends BaseUnifiedAd> void releaseUnifiedAdsExcept(Integer exceptId, SparseArray<T> sparseArray) {
		if (sparseArray == null || sparseArray.size() == 0) {
			return;
		}
		for (int i = 0; i < sparseArray.size(); i++) {
			int key = sparseArray.keyAt(i);
			boolean isExcept = exceptId != null && key == exceptId;
			if (isExcept){
				continue;
			}
			T ad = sparseArray.valueAt(i);
			if (ad != null) {
				ad.destroy();
				// Only these three wrapper types get their listener cleared; any other
				// BaseUnifiedAd subclass is destroyed with its listener left set.
				if (ad instanceof InterstitialAdWrapper) {
					((InterstitialAdWrapper) ad).setListener((ItemLoadListener) null);
				}
				if (ad instanceof RewardVideoAdWrapper) {
					((RewardVideoAdWrapper) ad).setListener((ItemLoadListener) null);
				}
				if (ad instanceof BannerAdWrapper) {
					((BannerAdWrapper) ad).setListener((ItemLoadListener) null);
				}
			}
		}
		// As in releaseAdsExcept, the excepted entry is dropped from the map too, though its ad is
		// not destroyed.
		sparseArray.clear();
	}
	
	/** 统一的自增 ID 辅助方法 */
	private static int nextRequestId() {
		// The compare-and-set loop rereads the counter and retries whenever another thread changed
		// it between get and compareAndSet, so no two callers receive the same value.
		AtomicInteger idGen = requestIdCounter;
		int id, next;
		do {
			id   = idGen.get();
			next = id + 1;
			// The wrap keeps IDs in 1..0x00ffffff and never 0: with the counter at 0x00ffffff the
			// call returns 0x00ffffff and stores 1.
			if (next > 0x00ffffff) {   // 超过上限后从 1 重新开始
				next = 1;
			}
		} while (!idGen.compareAndSet(id, next));
		
		// The value from before the increment is returned, so the first call yields the initial 1.
		return id;
	}
	
	/** 对 View 生成唯一 ID 的兼容写法 */
	public static int generateViewIdCompat() {
		// Below API 17 the local counter supplies IDs, and from API 17 the platform generator
		// does; the two sequences are independent of each other.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				? nextRequestId()   // API 17 以下自行生成
				: View.generateViewId();   // >= API 17 官方 API
	}
	
	private static final AtomicInteger requestIdCounter = new AtomicInteger(1);
	
	/**
	 * 计算当前页面方向
	 *
	 * @return 1表示竖屏，2表示横屏
	 */
	public static int getScreenOrientation() {
		try {
			// With no tracked current activity the method reports portrait (1) without reading any
			// configuration.
			if (ActivityTracker.getInstance().getCurrentActivity() == null) {
				return 1; // 默认竖屏
			}
			int currentOrientation = ActivityTracker.getInstance().getCurrentActivity().getResources().getConfiguration().orientation; // 获取方向
			// Only ORIENTATION_LANDSCAPE maps to 2; portrait, square and undefined all map to 1.
			return (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 2 : 1;
		} catch (Exception e) {
			// Any exception while reading the configuration is logged, and portrait (1) is
			// returned.
			LogUtil.infoWithThrowable(
					StringDecryptor.decrypt2(new byte[]{}, 166),
					e.getMessage(),
					e
			);
			return 1; // 默认竖屏
		}
	}


	/**
	 *获取当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// An empty string also comes back for a null process list, for no entry matching this pid,
		// and for any exception, so callers cannot tell these cases apart.
		if (context == null) return "";
		int pid = android.os.Process.myPid();

		try {
			// If the service lookup returns null, the next line throws, and the catch turns that
			// into an empty result.
			ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 151));
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
			if (processList == null) return "";
			for (ActivityManager.RunningAppProcessInfo info : processList) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		} catch (Exception e) {
			/* ignore */
		}
		return "";
	}

	/**
	 * 将输入拼接前后缀后进行 Base64 编码
	 *
	 * @return 编码结果，出错时返回空字符串
	 */
	public static String encodeToBase64(String value) {
		String wrapped;
		try {
			// The value sits between two fixed strings before encoding; a null value is
			// concatenated as the text "null".
			wrapped = StringDecoder.decode(new byte[]{}, 109) + value + StringDecryptor.decrypt2(new byte[]{}, 246);
		} catch (Exception e) {
			LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 177),
					StringDecryptor.decrypt2(new byte[]{}, 207), e);
			return "";
		}
		String tag = StringDecryptor.decrypt2(new byte[]{}, 191);
		try {
			LogUtil.debug(tag, StringDecoder.decode(new byte[]{}, 140) + wrapped);
			// getBytes uses the platform default charset, and NO_WRAP keeps the encoded output
			// free of line breaks.
			byte[] encoded = Base64.encode(wrapped.getBytes(), Base64.NO_WRAP);
			return new String(encoded, StringDecoder.decode(new byte[]{}, 142));
		} catch (Exception e) {
			LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 177),
					StringDecryptor.decrypt2(new byte[]{}, 207), e);
			return "";
		}
	}

    /**
     * The result starts as a fixed default. A smid with the first prefix is returned unchanged, a
     * smid with the second prefix is replaced by another fixed string, and an empty smid or any
     * other smid leaves the default in place.
     */
    public static String getCachedAdSource() {
        String adsource = StringDecryptor.decrypt2(new byte[]{}, 127);
        String customAdSource = AntiFraudManager.getInstance().getSmid();
        if (TextUtils.isEmpty(customAdSource)) {
            customAdSource = AntiFraudManager.getInstance().getSmid();
        }
        if (!TextUtils.isEmpty(customAdSource)) {
            if (customAdSource.startsWith(StringDecryptor.decrypt2(new byte[]{}, 52))) {
                adsource = customAdSource;
            } else if (customAdSource.startsWith(StringDecoder.decode(new byte[]{}, 120))) {
                adsource = StringDecoder.decode(new byte[]{}, 215);
            }
        }
        return adsource;
    }

	/**
	 * 筛选子广告
     */
	public static void filterSubAds(AdItem adItem) {
		if (adItem == null) return;
		// Only sources 3, 4 and 9 are rebuilt; other sources, and items with a null config, keep
		// their image list untouched.
		if (adItem.getAdSource() == 3 || adItem.getAdSource() == 9 || adItem.getAdSource() == 4) {
			AdConfig adConfig = adItem.getAdParams();
			if (adConfig != null) {
				List<ExtraInfo> infos = adConfig.getItemsInfo();
				List<AdNode> newList = null;
				if (infos != null && infos.size() > 0) {
					newList = new ArrayList<>();
					for (int i = 0; i < infos.size(); i++) {
						ExtraInfo info = infos.get(i);
						if (info != null) {
							// Null entries are skipped, and index 1 is skipped unless AdCheckUtil
							// allows it; with three infos and no permission, nodes come from
							// indexes 0 and 2.
							if (AdCheckUtil.isSecondItemAllowed(adItem) || i != 1) { // 不允许时跳过第二项
								AdNode node = new AdNode();
								node.setTitle(info.getTitle());
								node.setSummary(info.getSubtitle());
								node.setType(info.getIconUrl());
								node.setName(info.getButtonText());
								// Only the node built from the last info gets a copy of the
								// current image list as its children; if that last info is null,
								// no node carries the old images.
								if (i == infos.size() - 1) {
									if (adItem.getImageList() != null) {
										node.setChildren(new ArrayList<AdNode>(adItem.getImageList()));
									}
								} else {
									node.setChildren((ArrayList<AdNode>) null);
								}
								newList.add(node);
							}
						}
					}
				}
				if (newList != null && newList.size() > 0) {
					// With no existing image list, a new list is created and the last built node
					// is dropped. For example, two infos produce two nodes, and the list ends up
					// holding one.
					if (adItem.getImageList() == null) {
						adItem.setImageList(new ArrayList<AdNode>());
						newList.remove(newList.size() - 1);
					}
					// The list is cleared and refilled in place after the copy at 405 was taken,
					// so the last node's children still hold the old images.
					adItem.getImageList().clear();
					adItem.getImageList().addAll(newList);
				} else if (adItem.getImageList() != null) {
					// When no node was built, the existing image list is emptied rather than left
					// stale.
					adItem.getImageList().clear();
				}
			}
		}
	}

	/**
	 * 判断字符是否为单字节字符
	 */
	public static boolean isSingleByteChar(char c) {
		String strChar = "" + c;
		// The char is encoded with the platform default charset; under Android's default UTF-8,
		// only chars up to 0x7F encode to one byte.
		return strChar.getBytes().length == 1;
	}

	/**
	 * 判断字符串中是否包含多字节字符
	 *
	 * @param str 待检查的字符串
	 * @return true包含多字节字符，false不包含
	 */
	public static boolean containsMultiByte(String str) {
		boolean flag = false;
		if (!TextUtils.isEmpty(str)) {
			// The loop stops at the first multi-byte char, so the flag only ends true when one is
			// found; a null or empty string gives false.
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (isSingleByteChar(c)) {
					flag = false;
				} else {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * 获取应用版本号
	 *
	 * @param context 上下文
	 * @param pkg 包名
	 * @return 版本号，未找到时返回0
	 */
	public static int getPackageVersionCode(Context context, String pkg) {
		// context must be non-null; a package that is not installed is logged and yields 0.
		PackageManager pm = context.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo info = pm.getPackageInfo(pkg, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 148), "", e);
		}
		return versionCode;
	}


	/**
	 * 获取广告类型对应的名字
	 *
	 * @param adType 广告类型
	 * @return 类型名，未知类型返回空字符串
	 */
	public static String getAdTypeName(int adType) {
		// Only types 2, 3, 4, 5 and 9 have names; any other value gives an empty string.
		if (adType == 3) {
			return StringDecryptor.decrypt2(new byte[]{}, 138);
		} else if (adType == 4) {
			return StringDecryptor.decrypt2(new byte[]{}, 105);
		} else if (adType == 5) {
			return StringDecryptor.decrypt2(new byte[]{}, 178);
		} else if (adType == 9) {
			return StringDecryptor.decrypt2(new byte[]{}, 3);
		} else if (adType == 2) {
			return StringDecoder.decode(new byte[]{}, 181);
		}
		return "";
	}

	/**
	 * 是否为测试模式
	 * @return 始终为 false
	 */
	public static boolean isTestMode() {
		return false;
	}

	/**
	 * 判断距上次记录的时间是否已满一天，未记录时返回 true
	 */
    public static boolean isDailyReset() {
        long smidTime = AntiFraudManager.getInstance().getSmidTime();
        // A stored time of 0 means no time has been recorded, and it counts as a new day.
        if (smidTime == 0) {
        	return true;
        }
        long currentTime = System.currentTimeMillis();
        // Integer division by 86,400,000 ms truncates, so 23h59m gives 0 and false; a stored time
        // in the future gives a negative value and false.
        long dayDiff = (currentTime - smidTime) / (24 * 60 * 60 * 1000);
        return dayDiff >= 1;
    }
}
