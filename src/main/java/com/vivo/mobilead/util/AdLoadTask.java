/*
 * Loads ads for one slot. Chained setters fill in the request settings; when the task runs, it
 * reports the request, submits an AdRequest through TaskExecutor and waits on the returned Future
 * for up to the timeout. The returned items are stamped with the request id and then run through a
 * chain of checks; each rejected item is reported with its own failure code and skipped. The
 * outcome reaches the AdLoadListener through a runnable posted to the HandlerHolder handler, as
 * either the surviving ads or the stored AdError. The callbackSent flag lets at most one of the
 * two error paths call onError.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTag;
import com.vivo.mobilead.lifecycle.ActionManager;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.request.AdListener;
import com.vivo.mobilead.request.AdRequest;
import com.vivo.mobilead.splash.trace.LoadTracer;
import com.vivo.mobilead.unified.base.error.AdErrorHelper;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * All setters must be called before the task runs, because the worker reads the fields once,
 * through the static accessors, when it builds the AdRequest. safelyRun itself only records
 * traces, reports the request and schedules the worker, so the thread that runs the task does not
 * wait for the network result.
 */
public class AdLoadTask extends SafeRunnable {
    private String unitId;
    private String appId;
    private String adTag;
    /**
     * Used as milliseconds by Future.get; a value of zero or less is replaced by Long.MAX_VALUE at
     * run time.
     */
    private long timeout;

    private AdLoadListener listener;

    private String requestId;
    private String traceId;
    private int adType;
    /**
     * Stays -1 unless setAdChannel is called, and is passed unchanged to both RequestReporter and
     * AdRequest.
     */
    private int adChannel = -1;
    private String extra;
    private String reportId;
    private int retryCount;
    /**
     * Sent in the AdRequest as 1 when true and 0 when false.
     */
    private boolean finished;
    /**
     * Defaults to 1; the value 2 enables the extra reward check for items that have no shake info.
     */
    private int loadMode = 1;
    /**
     * Only null versus non-null is reported by reportRequest; hasRequiredParam searches the keys
     * when a skippable item is validated.
     */
    private Map<String, String> params;
    private int adCount = 1;
    private int count;
    private int materialType = 1;
    /**
     * Written on the executor thread and read later in the posted runnable, so it carries the
     * failure from the worker to the listener.
     */
    private AdError error;
    private String slotKey;
    /**
     * Volatile because it is set on the executor thread or the handler thread and read on the
     * other; once true, neither error path calls onError again.
     */
    private volatile boolean callbackSent = false;

    public static AdLoadTask create() {
        return new AdLoadTask();
    }

    public AdLoadTask setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public AdLoadTask setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdLoadTask setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public AdLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public AdLoadTask setCount(int count) {
        this.count = count;
        return this;
    }

    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public AdLoadTask setAdChannel(int adChannel) {
        this.adChannel = adChannel;
        return this;
    }

    public AdLoadTask setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdLoadTask setSlotKey(String slotKey) {
        this.slotKey = slotKey;
        return this;
    }

    public AdLoadTask setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    public AdLoadTask setListener(AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
        return this;
    }

    public AdLoadTask setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void and cannot be chained; set it before the
     * task runs so the value reaches AdRequest.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public AdLoadTask setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Runs in two stages: this method does the synchronous reporting, and the anonymous
     * SafeRunnable passed to TaskExecutor does the blocking fetch and the validation.
     */
    @Override
    public void safelyRun() {
        LoadTracer.getInstance().record(slotKey, StringDecryptor.decrypt(new byte[]{}, 137));
        // With Long.MAX_VALUE, f.get effectively waits until the request finishes or fails,
        // instead of timing out at once.
        if (timeout <= 0) {
            timeout = Long.MAX_VALUE;
        }
        int orientation;
        // For adType 2 the orientation comes from AdConfigManager with a fallback of 1; every
        // other type uses the device's current screen orientation.
        if (adType == 2) {
            orientation = AdConfigManager.getInstance().getInt(StringDecryptor.decrypt(new byte[]{}, 64), 1);
        } else {
            orientation = DeviceUtils.getScreenOrientation();
        }

        LoadTracer.getInstance().record(slotKey, StringDecryptor.decrypt(new byte[]{}, 187));
        // Reports the request before any network work, so it is recorded even if the worker later
        // times out or throws.
        RequestReporter.reportRequest(adTag, requestId, appId, traceId, orientation,
                loadMode, materialType, 0, adCount, -1, adChannel, AdErrorCodes.SdkVersion.BASE, null != params);
        String timeOut = StringDecoder.decode(new byte[]{}, 25) + timeout;
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 199), timeOut);
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Each install time is added only when it is positive, so a missing or zero
                // timestamp leaves its key out of the map.
                HashMap<String, String> techInfo = new HashMap<>();

                long firstInstallTime = DeviceUtils2.AppInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    String firstInstallTimeStr = String.valueOf(firstInstallTime);
                    techInfo.put(StringDecoder.decode(new byte[]{}, 27), firstInstallTimeStr);
                }

                long lastUpdateTime = DeviceUtils2.AppInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    String lastUpdateTimeStr = String.valueOf(lastUpdateTime);
                    techInfo.put(StringDecryptor.decrypt(new byte[]{}, 48), lastUpdateTimeStr);
                }

                // Reads the task fields once, into locals captured by the AdRequest; setter calls
                // made after this point do not change the request.
                String appId = AdLoadTask.getAppId(AdLoadTask.this);
                String traceId = AdLoadTask.getTraceId(AdLoadTask.this);
                int adType = AdLoadTask.getAdType(AdLoadTask.this);
                int loadMode = AdLoadTask.getLoadMode(AdLoadTask.this);
                int adCount = AdLoadTask.getAdCount(AdLoadTask.this);
                int count = AdLoadTask.getCount(AdLoadTask.this);
                String requestId = AdLoadTask.getRequestId(AdLoadTask.this);
                Map params = AdLoadTask.getParams(AdLoadTask.this);

                // onAdsLoaded is empty because successful results are taken from the Future; only
                // onError, which the request may call on failure, reaches the caller directly.
                AdListener listener = new AdListener() {

                    @Override
                    public void onAdsLoaded(List<AdItem> list) {

                    }

                    @Override
                    public void onError(int code, final String msg) {
                        String c = StringDecryptor.decrypt(new byte[]{}, 109) + code +
                                StringDecryptor.decrypt(new byte[]{}, 54) + msg;
                        VOpenLog.d(StringDecoder.decode(new byte[]{}, 193), c);
                        LoadTracer.getInstance().record(getSlotKey(AdLoadTask.this),
                                StringDecoder.decode(new byte[]{}, 33));

                        // Setting the flag before the post means the finally block's runnable sees
                        // it and does not deliver a second onError for the same load.
                        if (!isCallbackSent(AdLoadTask.this)) {
                            setCallbackSent(AdLoadTask.this, true);

                            final AdError adError = new AdError(code, msg, null, null);
                            adError.setRequestId(getRequestId(AdLoadTask.this));

                            if (getListener(AdLoadTask.this) != null) {
                                // Delivered on the handler thread, like every other listener
                                // callback in this class.
                                HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        getListener(AdLoadTask.this).onError(adError);
                                    }
                                });
                            }
                        }

                        // Reported whether or not the callback was already sent, so each request
                        // failure signalled this way produces one event.
                        reportFailure(AdLoadTask.this, null, StringDecryptor.decrypt(new byte[]{}, 198));
                    }
                };
                int adChannel = AdLoadTask.getAdChannel(AdLoadTask.this);
                String extra = AdLoadTask.getExtra(AdLoadTask.this);
                String reportId = AdLoadTask.getReportId(AdLoadTask.this);
                int retryCount = AdLoadTask.getRetryCount(AdLoadTask.this);
                boolean finish = AdLoadTask.isFinished(AdLoadTask.this);

                int requestType = 1;
                AdRequest request = new AdRequest(appId, traceId, adType, loadMode,
                        adCount, count, requestType, requestId, params, techInfo,
                        listener, -1, adChannel, extra, reportId, retryCount, finish ? 1 : 0);

                // The request runs on TaskExecutor; this worker then blocks on the Future until
                // the result arrives or the timeout passes.
                Future<List<AdItem>> f = TaskExecutor.submit(request);

                // Final so the posted runnable can read it; only items that pass every check are
                // added.
                final List<AdItem> ads = new ArrayList();
                // token and priority of the last checked ad, also reported when loading fails
                String tag = null;
                int[] sequence = null;
                try {
                    // A timeout, an interruption or an exception from the request throws here and
                    // jumps to the catch block, which leaves ads empty.
                    List<AdItem> items = f.get(AdLoadTask.getTimeout(AdLoadTask.this), TimeUnit.MILLISECONDS);
                    // Stamps the request id on every returned item before validation, so items
                    // that are rejected later also carry it.
                    dispatchAds(AdLoadTask.this, items);

                    // An error with code 40218 is stored even when ads are present; it is
                    // delivered only if no item passes the checks and no error callback has been
                    // sent.
                    AdError error = new AdError(40218,
                            StringDecryptor.decrypt(new byte[]{}, 245),
                            getRequestId(AdLoadTask.this), null, null);
                    setError(AdLoadTask.this, error);
                    LoadTracer.getInstance().record(getSlotKey(AdLoadTask.this), StringDecryptor.decrypt(new byte[]{}, 117));

                    // A null or empty result produces one failure report with no item and an empty
                    // ads list, so the finally block posts the 40218 error.
                    if (items == null || items.isEmpty()) {
                        reportFailure(AdLoadTask.this, null, StringDecryptor.decrypt(new byte[]{}, 246));
                    } else {
                        // Each item goes through the checks in order; the first check that fails
                        // reports the item and moves on to the next one. tag and sequence are
                        // overwritten for every item, so after the loop they hold the last item's
                        // values.
                        for (AdItem item : items) {
                            tag = item.getIconUrl();
                            sequence = item.getSequence();
                            // Any adStyle other than 1 rewrites the stored error's code and
                            // message from that style, so when several items fail this way, the
                            // last one's code is delivered.
                            if (item.getAdStyle() != 1) {
                                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 150),
                                        StringDecoder.decode(new byte[]{}, 184) + item.getAdStyle());
                                getError(AdLoadTask.this)
                                        .setErrorCode(AdErrorHelper.parseFirstCode(item.getAdStyle()));
                                getError(AdLoadTask.this)
                                        .setErrorMsg(AdErrorHelper.getMessage(item.getAdStyle()));
                                reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 43));
                                continue;
                            }
                            //非空判断
                            if (item.isSkippable()) {
                                // A skippable item needs a video config with non-empty text, and
                                // then a matching key in params for that config's index.
                                if (item.getVideoConfig() == null || TextUtils.isEmpty(item.getVideoConfig().getText())) {
                                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 102),
                                            StringDecoder.decode(new byte[]{}, 168));
                                    reportFailure(AdLoadTask.this, item, StringDecryptor.decrypt(new byte[]{}, 59));
                                    continue;
                                }
                                // For example, an index equal to SdkVersion.FIRST passes only if
                                // params holds the key paired with FIRST in hasRequiredParam.
                                if (!checkRequiredParam(AdLoadTask.this, item.getVideoConfig().getIndex())) {
                                    LogUtil.info(StringDecoder.decode(new byte[]{}, 176),
                                            StringDecoder.decode(new byte[]{}, 242));
                                    reportFailure(AdLoadTask.this, item,
                                            StringDecryptor.decrypt(new byte[]{}, 234));
                                    continue;
                                }
                            } else {
                                // The item's source must equal the resolved type; for example, a
                                // task with adType 10 accepts only items whose source is 2.
                                if (item.getAdSource() != getResolvedAdType(AdLoadTask.this)) {
                                    LogUtil.info(StringDecoder.decode(new byte[]{}, 179),
                                            StringDecryptor.decrypt(new byte[]{}, 132));
                                    reportFailure(AdLoadTask.this, item,
                                            StringDecoder.decode(new byte[]{}, 130));
                                    continue;
                                }

                                // Template types 2 and 12 are rejected when they have no end card.
                                if ((item.getTemplateType() == 2
                                        || item.getTemplateType() == 12)
                                        && (item.getEndCard() == null)) {
                                    LogUtil.info(StringDecoder.decode(new byte[]{}, 59),
                                            StringDecoder.decode(new byte[]{}, 77));
                                    reportFailure(AdLoadTask.this, item, StringDecryptor.decrypt(new byte[]{}, 214));
                                    continue;
                                }
                                // Feed-type items need both an end card and banner info; if either
                                // one is missing, the item is rejected.
                                if (item.isFeedType() && (item.getEndCard() == null
                                        || item.getBannerInfo() == null)) {
                                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 189),
                                            StringDecoder.decode(new byte[]{}, 169));
                                    reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 170));
                                    continue;
                                }
                                // Template type 1 is rejected when it has an empty package name.
                                if (item.getTemplateType() == 1 &&
                                        TextUtils.isEmpty(item.getPackageName())) {
                                    LogUtil.info(StringDecoder.decode(new byte[]{}, 222),
                                            StringDecryptor.decrypt(new byte[]{}, 74));
                                    reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 174));
                                    continue;
                                }

                                // Template type 8 needs at least one of banner info, native info
                                // or end card; it is rejected only when all three are null.
                                if (item.getTemplateType() == 8) {
                                    AdTag bannerInfo = item.getBannerInfo();
                                    AdTag nativeInfo = item.getNativeInfo();

                                    if (bannerInfo == null && nativeInfo == null
                                            && item.getEndCard() == null) {
                                        LogUtil.info(StringDecoder.decode(new byte[]{}, 9),
                                                StringDecoder.decode(new byte[]{}, 98));
                                        reportFailure(AdLoadTask.this, item,
                                                StringDecoder.decode(new byte[]{}, 124));
                                        continue;
                                    }
                                }

                                // For adType 9, interaction type 44 needs a labelled guide, type 7
                                // needs shake info with a developer, and type 45 needs both; other
                                // interaction types pass this check.
                                if (9 == AdLoadTask.getAdType(AdLoadTask.this)) {
                                    if (44 == item.getInteractionType()
                                            && (item.getGuideInfo() == null || TextUtils.isEmpty(item.getGuideInfo().getLabel()))) {
                                        LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 206),
                                                StringDecryptor.decrypt(new byte[]{}, 228));
                                        reportFailure(AdLoadTask.this, item,
                                                StringDecoder.decode(new byte[]{}, 123));
                                        continue;
                                    } else if (7 == item.getInteractionType()) {
                                        if (item.getShakeInfo() == null || TextUtils.isEmpty(item.getShakeInfo().getDeveloper())) {
                                            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 238),
                                                    StringDecryptor.decrypt(new byte[]{}, 2));
                                            reportFailure(AdLoadTask.this, item,
                                                    StringDecryptor.decrypt(new byte[]{}, 42));
                                            continue;
                                        }
                                    } else if (45 == item.getInteractionType()) {
                                        if (item.getShakeInfo() == null || TextUtils.isEmpty(item.getShakeInfo().getDeveloper())
                                                || item.getGuideInfo() == null || TextUtils.isEmpty(item.getGuideInfo().getLabel())) {
                                            LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 223),
                                                    StringDecryptor.decrypt(new byte[]{}, 72));
                                            reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 102));
                                            continue;
                                        }
                                    }
                                } else {
                                    // For other ad types, an item is rejected when it has neither
                                    // a reward nor shake info with a developer.
                                    if (item.getReward() == null && (item.getShakeInfo() == null || TextUtils.isEmpty(item.getShakeInfo().getDeveloper()))) {
                                        LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 216),
                                                StringDecoder.decode(new byte[]{}, 155));
                                        reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 113));
                                        continue;
                                    } else if (item.getShakeInfo() == null && getLoadMode(AdLoadTask.this) == 2) {
                                        if (4 != getAdType(AdLoadTask.this)) {
                                            reportFailure(AdLoadTask.this, item, StringDecoder.decode(new byte[]{}, 199));
                                            continue;
                                        } else if (item.getReward() == null) {
                                            reportFailure(AdLoadTask.this, item,
                                                    StringDecryptor.decrypt(new byte[]{}, 196));
                                            continue;
                                        }
                                    }
                                }
                            }

                            // Reached only when no check above has skipped the item.
                            ads.add(item);
                        }

                        // When every item is rejected, the last item's icon URL and sequence are
                        // attached to the stored error as token and show priority.
                        if (ads.size() == 0) {
                            getError(AdLoadTask.this).setToken(tag);
                            getError(AdLoadTask.this).setShowPriority(sequence);
                        } else {
                            // Only the first accepted ad applies its AdConfig to ActionManager.
                            AdItem adItem = ads.get(0);
                            if (null != adItem) {
                                AdLoadTask.reportAd(AdLoadTask.this, adItem);
                            }
                            // The guide is enabled only when the label, parsed as a URI, has the
                            // expected value in the decoded query parameter; otherwise it is
                            // disabled.
                            if (adItem.getGuideInfo() != null) {
                                String click = adItem.getGuideInfo().getLabel();
                                String installScheme = Uri.parse(click).getQueryParameter(StringDecryptor.decrypt(new byte[]{}, 217));
                                boolean isDeeplink = TextUtils.equals(installScheme, StringDecoder.decode(new byte[]{}, 147));
                                adItem.getGuideInfo().enabled = isDeeplink;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the wait or the validation replaces the stored error
                    // with code 40213, attaching whatever tag and sequence had been read before
                    // the failure.
                    LogUtil.infoWithThrowable(StringDecryptor.decrypt(new byte[]{}, 74),
                            StringDecoder.decode(new byte[]{}, 36), e);
                    AdError error = new AdError(40213, StringDecryptor.decrypt(new byte[]{}, 164),
                            getRequestId(AdLoadTask.this), tag, sequence);
                    setError(AdLoadTask.this, error);
                    LoadTracer.getInstance().record(getSlotKey(AdLoadTask.this), StringDecoder.decode(new byte[]{}, 205));
                    reportFailure(AdLoadTask.this, null, StringDecryptor.decrypt(new byte[]{}, 81));
                } finally {
                    // Runs on every path, but posts only when a listener is set; the check of ads
                    // versus error happens later, on the handler thread.
                    if (AdLoadTask.getListener(AdLoadTask.this) != null) {
                        HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Accepted ads always win. Otherwise the stored error is sent only
                                // if no error callback has been delivered yet.
                                if (ads.size() > 0) {
                                    AdLoadTask.getListener(AdLoadTask.this).onAdsLoaded(ads);
                                } else if (AdLoadTask.getError(AdLoadTask.this) != null
                                        && !isCallbackSent(AdLoadTask.this)) {
                                    setCallbackSent(AdLoadTask.this, true);
                                    AdLoadTask.getListener(AdLoadTask.this).onError(AdLoadTask.getError(AdLoadTask.this));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true when params contains the key tied to videoExpo's SdkVersion value. A null or
     * empty map, or a videoExpo that matches none of the three values, gives false.
     */
    private boolean hasRequiredParam(int videoExpo) {
        if (this.params != null && !this.params.isEmpty()) {
            for (String key : params.keySet()) {
                if ((videoExpo == AdErrorCodes.SdkVersion.FIRST && StringDecryptor.decrypt(new byte[]{}, 187).equals(key))
                        || (videoExpo == AdErrorCodes.SdkVersion.SECOND && StringDecoder.decode(new byte[]{}, 148).equals(key))
                        || (videoExpo == AdErrorCodes.SdkVersion.THIRD && StringDecoder.decode(new byte[]{}, 43).equals(key))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both methods are called on the handler thread; for a given task, the code calls at most one
     * onError.
     */
    public interface AdLoadListener {
        void onAdsLoaded(List<AdItem> adItems);
        void onError(AdError error);
    }

    /**
     * Static accessors like this one let the anonymous runnables read and write the task's private
     * state; this one also returns the error it stores.
     */
    public static AdError setError(AdLoadTask task, AdError error) {
        task.error = error;
        return error;
    }

    public static AdError getError(AdLoadTask task) {
        return task.error;
    }

    public static String getAppId(AdLoadTask task) {
        return task.appId;
    }

    public static String getTraceId(AdLoadTask task) {
        return task.traceId;
    }

    public static int getAdType(AdLoadTask task) {
        return task.adType;
    }

    public static int getLoadMode(AdLoadTask task) {
        return task.loadMode;
    }

    public static int getAdCount(AdLoadTask task) {
        return task.adCount;
    }

    public static int getCount(AdLoadTask task) {
        return task.count;
    }

    public static String getRequestId(AdLoadTask task) {
        return task.requestId;
    }

    public static Map getParams(AdLoadTask task) {
        return task.params;
    }

    public static String getSlotKey(AdLoadTask task) {
        return task.slotKey;
    }

    public static AdLoadListener getListener(AdLoadTask task) {
        return task.listener;
    }

    public static boolean isCallbackSent(AdLoadTask task) {
        return task.callbackSent;
    }

    /**
     * Returns the value it was given, not the previous state of the flag.
     */
    public static boolean setCallbackSent(AdLoadTask task, boolean callbackSent) {
        task.callbackSent = callbackSent;
        return callbackSent;
    }
    public static int getAdChannel(AdLoadTask task) {
        return task.adChannel;
    }

    public static String getExtra(AdLoadTask task) {
        return task.extra;
    }

    public static String getReportId(AdLoadTask task) {
        return task.reportId;
    }

    public static int getRetryCount(AdLoadTask task) {
        return task.retryCount;
    }

    public static boolean isFinished(AdLoadTask task) {
        return task.finished;
    }

    public static long getTimeout(AdLoadTask task) {
        return task.timeout;
    }

    public static int getResolvedAdType(AdLoadTask task) {
        return task.resolveAdType();
    }

    /**
     * Merges types 10 and 2 into 2 and returns any other type unchanged; for example, 10 gives 2
     * and 9 gives 9.
     */
    private int resolveAdType() {
        return (adType == 10
                || adType == 2) ? 2 : adType;
    }

    public static boolean checkRequiredParam(AdLoadTask task, int videoExpo) {
        return task.hasRequiredParam(videoExpo);
    }

    /**
     * A poll interval of 0 disables ActionManager and unregisters its package receiver. Any other
     * value enables it, registers the receiver and sets the idle timeout. Without an AdConfig,
     * nothing changes.
     */
    private void applyAdConfig(AdItem adItem) {
        AdConfig adConfig = adItem.getAdParams();
        if (adConfig != null) {
            if (adConfig.getPollInterval() == 0) {
                ActionManager.getInstance().setEnabled(false);
                ActionManager.getInstance().unregisterPackageReceiver();
            } else {
                ActionManager.getInstance().setEnabled(true);
                ActionManager.getInstance().registerPackageReceiver();
                // The interval is multiplied by 1000 before it is passed in, so an interval of 30
                // sets a timeout of 30000.
                ActionManager.getInstance().setIdleTimeoutMs(
                        adConfig.getInterval() * 1000);
            }
        }
    }

    public static void reportAd(AdLoadTask task, AdItem adItem) {
        task.applyAdConfig(adItem);
    }

    /**
     * A null or empty list is ignored; otherwise every item's settings get this task's requestId.
     */
    private void applyRequestIdToAds(List<AdItem> adItems) {
        if (adItems == null || adItems.size() == 0) {
            return;
        }
        for (AdItem item : adItems) {
            item.getSettings().setRequestId(this.requestId);
        }
    }

    public static void dispatchAds(AdLoadTask task, List<AdItem> adItems) {
        task.applyRequestIdToAds(adItems);
    }

    /**
     * Builds one failure event from the item, or from defaults when item is null, and sends it
     * with the task's appId, unitId, requestId, adCount and adType.
     */
    private void reportAdEvent(AdItem item, String failCode) {
        // With no item, the template type and channel are empty strings and the horizontal flag
        // stays 0.
        String type = item == null ? "" : String.valueOf(item.getTemplateType());
        String isHorizontal = String.valueOf(0);
        if (null != item) {
            AdTag adTag = item.getBannerInfo();
            // The flag is 1 only when banner info exists and its count is exactly 1. For example,
            // a count of 2, or no banner info, gives 0.
            isHorizontal = String.valueOf(null == adTag || 1 != adTag.getCount() ? 0 : 1);
        }

        String channel = item == null ? "" : item.getAdTag();
        AdEventReporter.reportEventWithDefault(appId, unitId, type,
                isHorizontal, requestId, channel, failCode, String.valueOf(adCount),
                String.valueOf(0), String.valueOf(adType));
    }

    /**
     * Static entry used by the worker and the listener; it passes null when no single item caused
     * the failure.
     */
    public static void reportFailure(AdLoadTask task, AdItem adItem, String failCode) {
        task.reportAdEvent(adItem, failCode);
    }
}
