/*
 * Reads display fields from an AdItem: the title, summary, app name and package, source text,
 * first image, material type and click support. Several methods prefer getShakeInfo over getReward
 * when both exist. When the item or the needed part is null, the methods fall back to an empty
 * string, -1 or false.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.LandingInfo;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PackageResolver {
	public static boolean hasNonZeroPrice(AdItem adItem) {
		// True only when banner info exists and its count is nonzero, which includes negative
		// counts.
		return adItem != null && adItem.getBannerInfo() != null &&
				adItem.getBannerInfo().getCount() != 0;
	}

	public static String getTitle(AdItem adItem) {
		String title = "";
		if (adItem != null && adItem.getEndCard() != null) {
			AdItem3 item = adItem.getEndCard();
			// Feed items use the end card's description; all other items use its title.
			title = adItem.isFeedType() ? item.getDescription() : item.getTitle();
		}
		return title;
	}

	public static String getBriefText(AdItem adItem) {
		return AdInfoHelper.getAdSummary(adItem);
	}

	public static String getShortSource(AdItem adItem) {
		String shortSource = "";
		if (adItem != null) {
			if (adItem.getShakeInfo() != null) {
				shortSource = adItem.getShakeInfo().getPrivacyUrl();
			} else if (adItem.getReward() != null) {
				shortSource = adItem.getReward().getTitle();
			}
			// Text longer than 10 characters is cut to its first 10 plus a fixed suffix; a
			// 14-character name becomes 10 characters and the suffix.
			if (!TextUtils.isEmpty(shortSource) && shortSource.length() > 10) {
				shortSource = shortSource.substring(0, 10) + StringDecryptor.decrypt2(new byte[]{}, 212);
			}
		}
		return shortSource;
	}

	public static int getMaterialType(AdItem adItem) {
		if (adItem == null) {
			return -1;
		} else {
			LandingInfo appInfo = adItem.getShakeInfo();
			// Checks run in order: shake info with a developer gives 4, no reward images gives -1,
			// more than two images gives 1, and one or two images fall through to the size check.
			if (appInfo != null && !TextUtils.isEmpty(appInfo.getDeveloper())) {
				return 4;
			} else if (adItem.getReward() == null || adItem.getReward().getImageUrls() == null ||
					adItem.getReward().getImageUrls().size() <= 0) {
				return -1;
			} else if (adItem.getReward().getImageUrls().size() > 2) {
				return 1;
			} else {
				if (!TextUtils.isEmpty(adItem.getReward().getImageSize()) &&
						adItem.getReward().getImageSize().contains(StringDecoder.decode(new byte[]{113}, 91))) {
					// The first part of imageSize is parsed by NumberUtil.toInt; a value of 300
					// gives 2, and 240 gives 3.
					int widthHeightRatio = NumberUtil.toInt(adItem.getReward().getImageSize().split(StringDecoder.decode(new byte[]{-120, -94}, 212))[0]);
					return widthHeightRatio > 240 ? 2 : 3;
				} else {
					return -1;
				}
			}
		}
	}

	public static String getFirstImageUrl(AdItem adItem) {
		// Shake info with a non-empty developer yields its version description; otherwise the
		// first reward image is used, and otherwise an empty string.
		return adItem == null ? "" :
				(adItem.getShakeInfo() != null && !TextUtils.isEmpty(adItem.getShakeInfo().getDeveloper()) ?
				adItem.getShakeInfo().getVersionDesc() :
				(adItem.getReward() != null && adItem.getReward().getImageUrls() != null && !adItem.getReward().getImageUrls().isEmpty() ?
						adItem.getReward().getImageUrls().get(0) : ""));
	}

	public static String getAppPackageName(AdItem adItem) {
		if (adItem != null) {
			// A present shake info wins even when its value is empty, and the reward is then not
			// consulted.
			if (adItem.getShakeInfo() != null) {
				return adItem.getShakeInfo().getPermissionUrl();
			}

			if (adItem.getReward() != null) {
				return adItem.getReward().getBrand();
			}
		}

		return "";
	}

	public static String getAppName(AdItem adItem) {
		if (adItem != null) {
			if (adItem.getShakeInfo() != null) {
				return adItem.getShakeInfo().getPrivacyUrl();
			}

			if (adItem.getReward() != null) {
				return adItem.getReward().getTitle();
			}
		}

		return "";
	}

	public static String getSourceName(AdItem adItem) {
		return adItem == null ? "" :
				(adItem.getShakeInfo() != null && !TextUtils.isEmpty(adItem.getShakeInfo().getDeveloper()) ?
				adItem.getShakeInfo().getVersionDesc() : "");
	}

	public static boolean isSupportedType(AdItem adItem) {
		if (adItem == null) {
			return false;
		} else {
			int clickType = adItem.getClickType();
			// Click types 2, 3 and 4 are unsupported; every other value, including 0 and
			// negatives, counts as supported.
			return clickType != 2 && clickType != 3 && clickType != 4;
		}
	}
}
