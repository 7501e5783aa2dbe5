package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.logging.ErrorLogger;

/**
 * 广告类型位判断工具类
 * 
 * 根据广告配置中的 timeoutLimit 位掩码判断类型 1、3、7、8 对应的位是否被置位
 */
public class AdVisibilityUtils {

    /**
     * 判断类型8对应的第8位是否被置位
     * adSource == 2 时缺省值为 false，其他情况缺省值为 true
     * 
     * @param adItem 广告对象
     * @return 第8位被置位时返回 true；无配置时返回缺省值
     */
    public static boolean isTypeEightBlocked(AdItem adItem) {
        if (adItem != null && adItem.getAdSource() == 2) {
            return isTypeFlagSet(adItem, 8, false);
        }
        return isTypeFlagSetDefaultTrue(adItem, 8);
    }

    /**
     * 判断第1位是否被置位，缺省值为 true
     * 
     * @param adItem 广告对象
     * @return 第1位被置位时返回 true；无配置时返回 true
     */
    public static boolean isTypeOneBlocked(AdItem adItem) {
        return isTypeFlagSetDefaultTrue(adItem, 1);
    }

    /**
     * 判断第3位是否被置位，缺省值为 true
     * 
     * @param adItem 广告对象
     * @return 第3位被置位时返回 true；无配置时返回 true
     */
    public static boolean isTypeThreeBlocked(AdItem adItem) {
        return isTypeFlagSetDefaultTrue(adItem, 3);
    }

    /**
     * 判断类型7对应的第7位是否被置位
     * adSource == 4 且有 shakeInfo，或 adSource == 9 时缺省值为 false，其他情况缺省值为 true
     * 
     * @param adItem 广告对象
     * @return 第7位被置位时返回 true；无配置时返回缺省值
     */
    public static boolean isTypeSevenBlocked(AdItem adItem) {
        if (adItem != null) {
            boolean isShakeInfoValid = adItem.getAdSource() == 4 && adItem.getShakeInfo() != null;
            boolean isAppPkgValid = adItem.getAdSource() == 9;
            
            if (isShakeInfoValid || isAppPkgValid) {
                return isTypeFlagSet(adItem, 7, false);
            }
        }
        return isTypeFlagSetDefaultTrue(adItem, 7);
    }

    /**
     * 检查指定位是否被设置
     * 
     * @param value 要检查的值
     * @param position 位的位置 (1-based)
     * @return true 表示该位被设置为1，false 表示被设置为0
     */
    public static boolean isBitSet(int value, int position) {
        return getBitValue(value, position) != 0;
    }

    /**
     * 检查指定类型位是否被设置，默认值为 true
     * 
     * @param adItem 广告对象
     * @param position 位的位置 (1-based)
     * @return true 表示该位被标记为1，false 表示未被标记
     */
    private static boolean isTypeFlagSetDefaultTrue(AdItem adItem, int position) {
        return isTypeFlagSet(adItem, position, true);
    }

    /**
     * 检查指定类型位是否被设置，可自定义默认值
     * 
     * @param adItem 广告对象
     * @param position 位的位置 (1-based)
     * @param defaultValue 当 adItem 或 adParams 为 null 时的默认值
     * @return true 表示该位被标记为1，false 表示未被标记
     */
    private static boolean isTypeFlagSet(AdItem adItem, int position, boolean defaultValue) {
        if (adItem != null) {
            AdConfig config = adItem.getAdParams();
            if (config != null) {
                int timeoutLimit = config.getTimeoutLimit();
                return isBitSet(timeoutLimit, position);
            }
        }
        return defaultValue;
    }

    /**
     * 获取指定位的值
     * 
     * @param value 要检查的值
     * @param position 位的位置 (1-based)
     * @return 1 或 0
     */
    private static int getBitValue(int value, int position) {
        String binaryStr = Integer.toBinaryString(value);
        String logMsg = binaryStr + StringDecryptor.decrypt2(new byte[]{}, 234) + position;
        ErrorLogger.log(StringDecoder.decode(new byte[]{}, 61), logMsg);
        return (value >> (position - 1)) & 1;
    }

    /**
     * 根据 View 的 tag（Integer 类型，取值 1、3、7、8）判断对应类型位是否未被置位
     * 
     * @param view 要检查的视图对象(View.getTag() 需返回 Integer)
     * @param adItem 广告数据模型，包含广告的配置信息
     * @return tag 为 1、3、7、8 且对应类型位未被置位时返回 true，其余返回 false
     */
    public static boolean isViewTypeBlocked(View view, AdItem adItem) {
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        
        int tag = (Integer) view.getTag();
        if (tag == 8) {
            return !isTypeEightBlocked(adItem);
        } else if (tag == 7) {
            return !isTypeSevenBlocked(adItem);
        } else if (tag == 1) {
            return !isTypeOneBlocked(adItem);
        } else if (tag == 3) {
            return !isTypeThreeBlocked(adItem);
        }
        return false;
    }

    /**
     * 根据广告请求中的类型（取值 1、3、7、8）判断对应类型位是否未被置位
     * 
     * @param adRequest 广告请求模型，包含广告类型
     * @param adItem 广告数据模型，包含广告的配置信息
     * @return 类型为 1、3、7、8 且对应类型位未被置位时返回 true，其余返回 false
     */
    public static boolean isAdItemBlocked(AdRequest adRequest, AdItem adItem) {
        if (adRequest == null) {
            return false;
        }
        
        int adType = adRequest.adType;
        if (adType == 8) {
            return !isTypeEightBlocked(adItem);
        } else if (adType == 7) {
            return !isTypeSevenBlocked(adItem);
        } else if (adType == 1) {
            return !isTypeOneBlocked(adItem);
        } else if (adType == 3) {
            return !isTypeThreeBlocked(adItem);
        }
        return false;
    }
}
