/*
 * Turns ad events such as clicks and impressions into queued tracking requests. Every public
 * overload fills in default values and funnels into sendAdReport. That method drops a null ad and
 * one splash-mode case, and suppresses repeated click or show reports using flags on the ad's
 * settings. For every RankItem whose weight equals the model's value, it expands macros in the
 * item's label, records the request in RecordStore and then hands it to AdDispatcher.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdTag;
import com.vivo.ad.model.ClickArea;
import com.vivo.ad.model.AdText;
import com.vivo.ad.model.MotionConfig;
import com.vivo.ad.model.RankItem;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.data.RecordStore;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdDispatcher;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.request.AdStatsHelper;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;

public class AdReportUtil {

    /**
     * Same as the full overload but with no MotionConfig, so motion macros are expanded from null.
     */
    public static void reportAdEvent(AdItem adItem, ApiEndpoints.AdModel adModel, int eventType, int errorCode, int extraInt1, int extraInt2, int extra2, int extra3, int extra4, int extra5, String extra, ApiEndpoints.ClickSource clickSource) {
        reportAdEvent(adItem, adModel, eventType, errorCode, extraInt1, extraInt2, extra2, extra3, extra4, extra5, null, extra, clickSource);
    }

    /** A click to the ad's click tracking URLs: the place on the screen and in the view, where it went down. */
    public static void reportClickEvent(AdItem adItem, ApiEndpoints.AdModel adModel, int rawX, int rawY, int x, int y,
                                        int extra2, int extra3, int extra4, int extra5, ClickArea area, String extra, int reportFlag) {
        // A non-null ClickArea replaces extra2 and extra3 with its down coordinates. reportFlag
        // becomes the report type, whereas the other overloads pass 1 or their own reportType. The
        // click source is always CLICK.
        sendAdReport(adItem, adModel, rawX, rawY, x, y, null, area == null ? extra2 : area.getDownX(),
                area == null ? extra3 : area.getDownY(), extra4, extra5, extra, reportFlag, "", "", "", "", ApiEndpoints.ClickSource.CLICK);
    }

    public static void reportAdEvent(AdItem adItem, ApiEndpoints.AdModel adModel, String extra) {
        // Every numeric slot gets -999 and no click source is passed.
        reportAdEvent(adItem, adModel, -999, -999, -999, -999, -999, -999, -999, -999, extra, null);
    }

    public static void reportAdEvent(AdItem adItem, ApiEndpoints.AdModel adModel, int eventType, int errorCode, int extraInt1, int extraInt2, String extra) {
        // The four ints given here fill the extra2 to extra5 positions of the longer overload,
        // while its eventType to extraInt2 slots receive -999.
        reportAdEvent(adItem, adModel, -999, -999, -999, -999, eventType, errorCode, extraInt1, extraInt2, extra, null);
    }

    public static void reportAdEvent(AdItem adItem, ApiEndpoints.AdModel adModel, int eventType, int errorCode, int extraInt1, int extraInt2, int extra2, int extra3, int extra4, int extra5, MotionConfig motionConfig, String extra, ApiEndpoints.ClickSource clickSource) {
        // Report type is fixed at 1 and the four trailing string slots are empty.
        sendAdReport(adItem, adModel, eventType, errorCode, extraInt1, extraInt2, motionConfig, extra2, extra3, extra4, extra5, extra, 1, "", "", "", "", clickSource);
    }

    public static void sendAdReport(AdItem adItem, ApiEndpoints.AdModel adModel, int eventType, int errorCode, int extraInt1, int extraInt2, MotionConfig motionConfig, int extra2, int extra3, int extra4, int extra5, String extra, int reportType, String extra6, String extra7, String extra8, String extra9, ApiEndpoints.ClickSource clickSource) {
        if (adItem == null) {
            return;
        }
        AdConfig adParams = adItem.getAdParams();
        // Splash mode two combined with ad source 9 sends no report at all.
        if (adParams != null && adParams.isSplashModeTwo() && adItem.getAdSource() == 9) {
            return;
        }
        if (adItem.getItems() != null && adItem.getItems().size() > 0) {
            // Dedup runs before any URL is built, and it also marks the ad, so later calls for the
            // same model can be suppressed.
            if (checkAndMarkShown(adItem, adModel, reportType)) {
                return;
            }
            // Computed once and substituted into every matching label.
            int filterCode = getFilterCode(adItem, adModel);
            List<RankItem> matchingItems = new ArrayList<>();
            for (RankItem item : adItem.getItems()) {
                // Only items whose weight equals the model's value are reported. With several such
                // items, one request is sent for each of them.
                if (item.getWeight() == adModel.getValue()) {
                    matchingItems.add(item);
                }
            }
            String extraValue = AdInfoHelper.getExtraValue(adItem, adModel, clickSource);
            for (RankItem item : matchingItems) {
                String label = item.getLabel();
                // The timestamp is read separately for each item, so each expanded URL carries its
                // own current time.
                AdRequestInfo adRequestInfo = new AdRequestInfo(AdStatsHelper.replaceMacros(label, System.currentTimeMillis(), filterCode, eventType, errorCode, extraInt1, extraInt2, extra2, extra3, extra4, extra5, motionConfig, reportType, extra6, extra7, extra8, extra9, extraValue), StringDecoder.decode(new byte[]{}, 246));
                adRequestInfo.setCount(item.getRank());
                adRequestInfo.setRetryCount(1);
                adRequestInfo.setModel(adModel);
                adRequestInfo.setExtra(extra);
                adRequestInfo.setPosition(adItem.getOrder());
                // The request is stored before it is dispatched, so it is already recorded when
                // sending starts.
                RecordStore.getInstance().insertEntry(adRequestInfo);
                AdDispatcher.getInstance().dispatch(adRequestInfo);
            }
        }
    }

    // Returns true when this event was already reported for the ad and must not be sent again.
    private static boolean checkAndMarkShown(AdItem adItem, ApiEndpoints.AdModel adModel, int reportType) {
        if (ApiEndpoints.AdModel.CLICK == adModel) {
            int adType = 0;
            AdConfig adConfig = adItem.getAdParams();
            if (adConfig != null) {
                adType = adConfig.getAdType();
            }
            // Click dedup applies only to ad types 0 and 1, so other types report every click. A
            // click with reportType 2 does not set the flag. For example, with ad type 1, a
            // reportType 2 click leaves the next click reportable.
            if ((adType == 0 || adType == 1) && adItem.getSettings().isClickReported()) {
                return true;
            }
            if (reportType != 2) {
                adItem.getSettings().setClickReported(true);
            }
        } else if (ApiEndpoints.AdModel.SHOW == adModel) {
            int adType = 0;
            AdConfig adConfig = adItem.getAdParams();
            if (adConfig != null) {
                adType = adConfig.getAdType();
            }
            // Show dedup applies to ad types 0 and 2. The flag is set on every show that gets past
            // this check, whatever the ad type.
            if ((adType == 0 || adType == 2) && adItem.getSettings().isShowReported()) {
                return true;
            }
            adItem.getSettings().setShowReported(true);
        }
        return false;
    }

    /**
     * Only CLICK yields a nonzero code. Native template: 0 without an end card, 1 if its package
     * is not installed, 2 if banner info is missing or its count isn't 1, otherwise 3. Feed: 0
     * without an end card, 2 if installed, 4 if not. Skippable: 0. Any other ad: 3.
     */
    private static int getFilterCode(AdItem adItem, ApiEndpoints.AdModel adModel) {
        if (ApiEndpoints.AdModel.CLICK == adModel) {
            if (adItem.isNativeTemplate()) {
                AdText endCard = adItem.getEndCard();
                if (endCard == null) {
                    return 0;
                }
                if (!JumpUtils2.isPackageInstalled(ActivityTracker.getInstance().getContext(), endCard.getSummary())) {
                    return 1;
                }
                AdTag bannerInfo = adItem.getBannerInfo();
                // A banner count of exactly 1 falls through to the final return of 3.
                if (bannerInfo == null || 1 != bannerInfo.getCount()) {
                    return 2;
                }
            } else if (adItem.isFeedType()) {
                AdItem3 endCard = adItem.getEndCard();
                if (endCard != null) {
                    if (JumpUtils2.isPackageInstalled(ActivityTracker.getInstance().getContext(), endCard.getDescription())) {
                        return 2;
                    }
                    return 4;
                }
                return 0;
            } else if (adItem.isSkippable()) {
                return 0;
            }
            return 3;
        }
        return 0;
    }

    public static void reportAdEvent(AdItem adItem, ApiEndpoints.AdModel adModel, String extra, int reportType, String extra6, String extra7, String extra8, String extra9, ApiEndpoints.ClickSource clickSource) {
        // MotionConfig is null and every numeric slot gets -999, while the report type and the
        // four strings come from the caller.
        sendAdReport(adItem, adModel, -999, -999, -999, -999, null, -999, -999, -999, -999, extra, reportType, extra6, extra7, extra8, extra9, clickSource);
    }
}
