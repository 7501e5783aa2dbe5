/*
 * Reads the ad configuration held by AdModelManager and derives per-slot data from it: a map from
 * source id to weighted item, a check whether any of those items reports itself available, a map
 * of channel ids to names, and a timeout per source. getAdModelMap keeps each eligible item by a
 * random draw against its weight. If none is kept, it falls back to the DEFAULT source item, then
 * to the first item, and finally to a built DEFAULT item, so its result is never empty.
 * hasAvailableAd is built on that map and so inherits its randomness. The configuration is read
 * fresh on every call.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.WeightedAdItem;
import com.vivo.mobilead.constant.AdConstants.AdStatus;
import com.vivo.mobilead.constant.AdConstants.SdkVersion;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.crypto.StringDecoder;

/**
 * 获取广告配置模型相关信息
 */
public class AdModelUtils {

    /**
     * 获取广告位相应的广告模型
     */
    public static HashMap<Integer, WeightedAdItem> getAdModelMap(String slotId) {
        AdDetail adDetail = AdModelManager.getInstance().getAdDetail();
        HashMap<Integer, WeightedAdItem> itemMap = new HashMap<>();
        try {

            // A missing or closed configuration, or one with no channels, skips selection and
            // leaves the map empty, so the built default below is returned.
            if (adDetail != null && adDetail.status != AdStatus.CLOSED) {
                List<AdChannel> channels = adDetail.channels;
                if (channels != null && channels.size() > 0) {
                    HashMap<String, List<WeightedAdItem>> slotConfigMap = adDetail.slotItems;
                    if (slotConfigMap != null) {
                        // A new Random is made on each call, so repeated calls for the same slot
                        // can return different subsets.
                        Random random = new Random();
                        List<WeightedAdItem> adItemList = slotConfigMap.get(slotId);
                        if (adItemList != null && adItemList.size() > 0) {
                            for (int i = 0; i < adItemList.size(); i++) {
                                WeightedAdItem adItem = adItemList.get(i);
                                // Items with a weight or rate of zero or less never take part in
                                // the draw.
                                if (adItem.weight > 0 && adItem.rate > 0) {
                                    // nextInt(100) gives 0 to 99 and passes when it does not
                                    // exceed weight times 100. With weight 1 the bound is 100, so
                                    // the item is always kept; a bound of 30 keeps it for 31 of
                                    // the 100 results. Items sharing a sourceId overwrite each
                                    // other, so the last one drawn wins.
                                    if (random.nextInt(100) <= (adItem.weight * 100)) {
                                        itemMap.put(adItem.sourceId, adItem);
                                    }

                                }
                            }
                            // When the draw kept nothing, the first item whose sourceId is DEFAULT
                            // is preferred.
                            if (itemMap.isEmpty()) {
                                for (int k = 0; k < adItemList.size(); k++) {
                                    WeightedAdItem adItem = adItemList.get(k);
                                    if (adItem.sourceId == SdkVersion.DEFAULT) {
                                        itemMap.put(adItem.sourceId, adItem);
                                        break;
                                    }
                                }
                            }
                            // Otherwise the first configured item is used, so a non-empty list
                            // always yields at least one entry.
                            if (itemMap.isEmpty()) {
                                WeightedAdItem adItem = adItemList.get(0);
                                itemMap.put(adItem.sourceId, adItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Appending "" turns a null message into the text "null". Entries added before the
            // exception stay in the map, and the fallback below runs only if it is still empty.
            String msg = e.getMessage() + "";
            LogUtil.info(StringDecoder.decode(new byte[]{}, 191), msg);
        }

        // Guarantees a non-empty result: a DEFAULT item with weight 1 and rate 1, bound to the
        // requested slot.
        if (itemMap.isEmpty()) {
            WeightedAdItem adItem = new WeightedAdItem();
            adItem.sourceId = SdkVersion.DEFAULT;
            adItem.weight = 1;
            adItem.rate = 1;
            adItem.slotId = slotId;
            itemMap.put(adItem.sourceId, adItem);
        }

        return itemMap;
    }

    /**
     * 查询广告位相应的广告模型是否有可用的广告数据
     */
    public static boolean hasAvailableAd(String slotId) {
        // Because getAdModelMap draws at random, two calls for the same slot can give different
        // answers.
        HashMap<Integer, WeightedAdItem> weightedAdItemMap = getAdModelMap(slotId);
        if (!weightedAdItemMap.isEmpty()) {
            Collection<WeightedAdItem> itemCollection = weightedAdItemMap.values();
            for (WeightedAdItem item : itemCollection) {
                // Returns true on the first non-null item whose isAvailable is true, and false
                // when none is.
                if (item != null && item.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取广告源名称
     */
    public static HashMap<Integer, String> getAdSourceNames() {
        AdDetail adDetail = AdModelManager.getInstance().getAdDetail();
        HashMap<Integer, String> names = new HashMap<Integer, String>();
        // Returns an empty map when the configuration is missing, closed or has no channels. A
        // repeated channel id keeps the last name seen.
        if (adDetail != null && adDetail.status != AdStatus.CLOSED && adDetail.channels != null) {
            for (AdChannel channel : adDetail.channels) {
                names.put(channel.id, channel.name);
            }
        }

        return names;
    }

    /**
     * 获取广告源的超时时间
     */
    public static Long getTimeoutMillis(int thirdPartySdk) {
        // Precedence: the configured value for the source, then a fixed value for sources 2, 3, 4,
        // 5 and 9 when the timeouts map exists but has no entry, and otherwise
        // AdDetail.defaultTimeout. For example, source 2 with no entry gives 1500 and source 7
        // gives the default. When the timeouts map itself is null, every source gets the default.
        AdDetail adDetail = AdModelManager.getInstance().getAdDetail();
        long timeoutMillis = AdDetail.defaultTimeout;
        if (adDetail != null && adDetail.timeouts != null) {
            Long value = adDetail.timeouts.get(thirdPartySdk);
            if (value == null) {
                switch (thirdPartySdk) {
                    case 9:
                        timeoutMillis = 3000;
                        break;
                    case 3:
                    case 4:
                        timeoutMillis = 3000;
                        break;
                    case 2:
                        timeoutMillis = 1500;
                        break;
                    case 5:
                        timeoutMillis = 3000;
                        break;
                }
            } else {
                timeoutMillis = value;
            }
        }
        // The primitive is boxed on return, so the result is never null.
        return timeoutMillis;
    }

}
