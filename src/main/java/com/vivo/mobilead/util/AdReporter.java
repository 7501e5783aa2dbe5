package com.vivo.mobilead.util;

import android.net.Uri;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.request.UrlPinger;

import java.util.Map;

/** Sends the SDK's own monitoring events to the ad server's report address. */
public class AdReporter {

    /** An address httpdns gave no IP for (a request's tracking values). */
    public static void reportHttpDnsFailure(String category, String action, String label, String value) {
        // Shares the "httpdns" event with sendEvent. Both fill v0 to v3: the request's values
        // here, the app's values there.
        send("httpdns", category, action, label, value);
    }

    /** An address httpdns gave no IP for (a ping's app values). */
    public static void sendEvent(String pkgName, String appVersion, String channel, String extra) {
        send("httpdns", pkgName, appVersion, channel, extra);
    }

    /**
     * Builds REPORT_URL?event=<event>&v0=..&v1=.., one vN per value in argument order. A null
     * value is sent as an empty vN. For example, send("close", "t1") gives ?event=close&v0=t1.
     * Values are known only by their index, so reordering or inserting an argument in a caller
     * shifts every later vN.
     */
    private static void send(String event, String... values) {
        StringBuilder url = new StringBuilder(ApiEndpoints.REPORT_URL).append("?event=").append(event);
        for (int i = 0; i < values.length; i++) {
            // Uri.encode escapes '&' and '=', so a value cannot spill into the next parameter.
            url.append("&v").append(i).append('=').append(Uri.encode(values[i] == null ? "" : values[i]));
        }
        new UrlPinger(false, "", "", "", "").ping(url.toString());
    }

    /** A video's event (its started play and so on) with the SDK's version, the ad's ids and whether it was bid for. */
    public static void reportWithCode(String event, String code, String reqId, String materialId, String traceId, int result, boolean bidding) {
        // The event name comes from the caller. result and bidding go out as text, for example "1"
        // and "true".
        send(event, code, reqId, materialId, traceId, String.valueOf(result), String.valueOf(bidding));
    }

    /** Where the touches on an ad's view went before it was closed: the swipe's offsets and its length (or the shake's). */
    public static void reportAdTouch(AdItem item, String posId, double offsetX, double offsetY, double distance) {
        // Offsets and distance go out as Double.toString text, for example "12.5" or "0.0".
        send("touch", token(item), posId, String.valueOf(offsetX), String.valueOf(offsetY), String.valueOf(distance));
    }

    /** An ad's view closed. */
    public static void reportAdClose(AdItem item) {
        // "close" is also the event of reportCloseAction and reportSkipClose, each with its own
        // value order. Only v0, the token, lines up across them.
        send("close", token(item));
    }

    /** A part of the ad (its privacy bar's detail) shown to the user, from its source. */
    public static void reportAdDisplay(AdItem item, String source) {
        send("display", token(item), source);
    }

    /** How a jump of an ad's click ended (type, result 1 done or 2 failed, its message). */
    public static void reportJumpResult(AdItem item, int type, int result, String message, String posId) {
        // type and result go out as decimal text. A null message is sent empty.
        send("jump", token(item), String.valueOf(type), String.valueOf(result), message, posId);
    }

    /** An installed app opened from an ad, and how. */
    public static void reportAppLaunch(AdItem item, String posId, String sceneType, String state, String sourceType) {
        send("launch", token(item), posId, sceneType, state, sourceType);
    }

    /** How a click's step ended (step, result 1 done or 2 failed, its message). */
    public static void reportAdState(AdItem item, int step, int result, String message, String posId) {
        send("state", token(item), String.valueOf(step), String.valueOf(result), message, posId);
    }

    /** How a landing page or app page opened from a click (result 0 done, 1 failed, with its code). */
    public static void reportAdAsync(AdItem item, int result, int code, String message, String posId,
                                     int actionType, int targetType, String extraId) {
        // Sent as "click", like reportClick, but the two lay out their values differently.
        send("click", token(item), String.valueOf(result), String.valueOf(code), message, posId,
                String.valueOf(actionType), String.valueOf(targetType), extraId);
    }

    /** How an app launch asked by the ad ended (result 0 done, 1 failed, with its code). */
    public static void reportAppLaunchResult(AdItem item, int result, int code, String message, String posId,
                                      int actionType, int targetType, String extraId) {
        send("applaunch", token(item), String.valueOf(result), String.valueOf(code), message, posId,
                String.valueOf(actionType), String.valueOf(targetType), extraId);
    }

    /** A download of the ad's app set going or waiting. */
    public static void reportAdStatus(AdItem item, int status, String message) {
        // status goes out as decimal text. A null message is sent empty.
        send("download", token(item), String.valueOf(status), message);
    }

    /** How long a video played (status 1 to its end), from when to when. */
    public static void reportDurations(AdItem item, String adSource, String scene, long playDuration, int status,
                                       long startTime, long endTime, String extra, String posId) {
        send("duration", token(item), adSource, scene, String.valueOf(playDuration), String.valueOf(status),
                String.valueOf(startTime), String.valueOf(endTime), extra, posId);
    }

    /** How an ad's native page opened from a click (result 0 done, 1 failed). */
    public static void reportAdEvent(AdItem item, int result, String posId, int actionType, int targetType, String reqId) {
        send("nativepage", token(item), String.valueOf(result), posId, String.valueOf(actionType),
                String.valueOf(targetType), reqId);
    }

    /** An app's download first set going (stage, attempt) by the task with this id. */
    public static void reportAdProgress(AdItem item, int stage, int attempt, String taskId) {
        send("downloadstart", token(item), String.valueOf(stage), String.valueOf(attempt), taskId);
    }

    /** An app's download resumed. */
    public static void reportAdExtra(AdItem item, int stage, String taskId) {
        send("downloadresume", token(item), String.valueOf(stage), taskId);
    }

    /** An app's download running. */
    public static void reportAdTrack(AdItem item, String taskId) {
        send("downloading", token(item), taskId);
    }

    /** A download's state (0 started, 1 in progress) with its type. */
    public static void reportAdState(AdItem item, int state, int type, String taskId) {
        send("downloadstate", token(item), String.valueOf(state), String.valueOf(type), taskId);
    }

    /** An app's install asked for. */
    public static void reportAdInfo(AdItem item) {
        send("install", token(item));
    }

    /** Whether an app was installed (1) or not (0) when its install was over. */
    public static void reportAdCount(AdItem item, int installed) {
        send("installed", token(item), String.valueOf(installed));
    }

    /** A reason the user gave for not liking the ad, from the ad's source. */
    public static void dispatchAdModel(AdItem item, String reason, String sourceId) {
        send("dislike", token(item), reason, sourceId);
    }

    /** A landing page that failed to load (event 1) for the ad's trace. */
    public static void reportAdEvent(AdItem item, String traceId, int event) {
        send("landing", token(item), traceId, String.valueOf(event));
    }

    /** How a reward ad's full view (its video) loaded: 1 done or 0 failed, with its code. */
    public static void reportLoadResult(AdItem item, String scene, String url, String type, int result, int code) {
        send("render", token(item), scene, url, type, String.valueOf(result), String.valueOf(code));
    }

    /** A reward ad's video played to its end: the played and the whole length (ms). */
    public static void reportVideoComplete(AdItem item, int playTime, int duration, int type, String codeId, String adTag) {
        // Both times are in ms. For example, playTime 15000 with duration 30000 is half played.
        send("complete", token(item), String.valueOf(playTime), String.valueOf(duration), String.valueOf(type), codeId, adTag);
    }

    /** A reward ad closed: how (1 its popup's close, 5 its close button), the play time and the page. */
    public static void reportCloseAction(AdItem item, String codeId, String adTag, int type, int playTime, int page) {
        send("close", token(item), codeId, adTag, String.valueOf(type), String.valueOf(playTime), String.valueOf(page));
    }

    /** A reward ad's show started, with its icon's state and place. */
    public static void reportAdEventExtended(AdItem item, int iconStatus, String codeId, String adTag, String version,
                                             int position, int extra) {
        // Same "showstart" event as reportShowStart, with a different value layout.
        send("showstart", token(item), String.valueOf(iconStatus), codeId, adTag, version, String.valueOf(position),
                String.valueOf(extra));
    }

    /** A reward ad's exposure, with its icon's state and place. */
    public static void reportAdEventFull(AdItem item, int iconStatus, String codeId, String adTag, String version,
                                         int position, int extra, int maxValue, int flag) {
        // Same "exposure" event as reportExposure, with a different value layout.
        send("exposure", token(item), String.valueOf(iconStatus), codeId, adTag, version, String.valueOf(position),
                String.valueOf(extra), String.valueOf(maxValue), String.valueOf(flag));
    }

    /** The popup that asks the user to stay shown, with its settings. */
    public static void reportRetainShow(int type, String retainInfo, AdItem item, String codeId, String adTag,
                                        String version, int scene) {
        send("retain", token(item), String.valueOf(type), retainInfo, codeId, adTag, version, String.valueOf(scene));
    }

    /** A click on a reward ad: where, and how it was handled. */
    public static void reportAdEvent(AdItem item, int iconStatus, AdRequest request, String version) {
        // request must not be null, since its posId and codes are read directly.
        send("rewardclick", token(item), String.valueOf(iconStatus), request.posId, String.valueOf(request.actionType),
                String.valueOf(request.clickType), String.valueOf(request.reportCode), version);
    }

    /** A click on the popup that asks the user to stay, with the values it gave. */
    public static void reportAdEventWithExtras(AdItem item, int clickType, AdRequest request, String version,
                                               boolean fromTemplate, String source, int extra, Map<String, String> values) {
        // request must not be null. The map is sent as its toString, for example {a=1}. A null map
        // is sent as the text "null", not as an empty value, because String.valueOf(Object) runs
        // before send's null check.
        send("retainclick", token(item), String.valueOf(clickType), request.posId, version,
                String.valueOf(fromTemplate), source, String.valueOf(extra), String.valueOf(values));
    }

    /** An action of an ad that reached the activity showing it. */
    public static void reportAction(AdItem item, int type, String message) {
        send("action", token(item), String.valueOf(type), message);
    }

    /** How another platform's ad loaded (result 1 done, 2 failed with its code and message), from its source (id). */
    public static void reportInstallEvent(String positionId, String requestId, String event, String token, int type,
                                          int count, int result, int code, String message, int sourceId, boolean bidding) {
        // The event name comes from the caller. Each value's place is fixed by its argument
        // position.
        send(event, positionId, requestId, token, String.valueOf(type), String.valueOf(count), String.valueOf(result),
                String.valueOf(code), message, String.valueOf(sourceId), String.valueOf(bidding));
    }

    /** Another platform's ad asked of its SDK, from its source (id). */
    public static void reportTimedAction(String positionId, String requestId, String event, int type, int retry,
                                         int count, int sourceId, int mode, boolean bidding) {
        send(event, positionId, requestId, String.valueOf(type), String.valueOf(retry), String.valueOf(count),
                String.valueOf(sourceId), String.valueOf(mode), String.valueOf(bidding));
    }

    /** A click on another platform's ad, from its source. */
    public static void reportWithFlags(String event, String sourceId, String token, String requestId, String positionId,
                                       int type, boolean fromUser, boolean bidding) {
        send(event, sourceId, token, requestId, positionId, String.valueOf(type), String.valueOf(fromUser),
                String.valueOf(bidding));
    }

    /** Another platform's ad shown, this long after its load started. */
    public static void reportWithElapsedTime(String event, String sourceId, String token, String requestId,
                                             String positionId, long elapsed, int type, boolean bidding) {
        send(event, sourceId, token, requestId, positionId, String.valueOf(elapsed), String.valueOf(type),
                String.valueOf(bidding));
    }

    /** A reward video that could not play (its type), with the request's and the ad's ids. */
    public static void reportVideoError(AdItem item, int type, String requestId, String adId) {
        send("videoerror", token(item), String.valueOf(type), requestId, adId);
    }

    /** A reward video started playing. */
    public static void reportVideoStart(AdItem item, String requestId, String adId, String version) {
        send("videostart", token(item), requestId, adId, version);
    }

    /** A reward video loaded: how long it buffered, from where. */
    public static void reportVideoLoad(AdItem item, String requestId, String adId, String version, long bufferTime, String url) {
        send("videoload", token(item), requestId, adId, version, String.valueOf(bufferTime), url);
    }

    /** A reward ad's show started (its scene, its landing page). */
    public static void reportShowStart(AdItem item, String requestId, String adId, String version, int scene, String landingUrl) {
        send("showstart", token(item), requestId, adId, version, String.valueOf(scene), landingUrl);
    }

    /** A reward ad's exposure (its scene, landing page and the state it was reported in). */
    public static void reportExposure(AdItem item, String requestId, String adId, String version, int scene, String landingUrl, int state) {
        send("exposure", token(item), requestId, adId, version, String.valueOf(scene), landingUrl, String.valueOf(state));
    }

    /** A reward ad's exposure, reported when its config's exposure type says. */
    public static void reportExposureByState(AdItem item, String requestId, String adId, String version, int scene, String landingUrl, int state) {
        // Sends exactly what reportExposure sends, under the same "exposure" event.
        reportExposure(item, requestId, adId, version, scene, landingUrl, state);
    }

    /** A reward ad closed by its skip: where the video was, how, why. */
    public static void reportSkipClose(AdItem item, String requestId, String adId, int scene, int position, int type,
                                       String reason, int extra, Map<String, String> values) {
        // The map is sent as its toString. A null map is sent as the text "null".
        send("close", token(item), requestId, adId, String.valueOf(scene), String.valueOf(position), String.valueOf(type),
                reason, String.valueOf(extra), String.valueOf(values));
    }

    /** A reward ad skipped. */
    public static void reportSkip(AdItem item, String requestId) {
        send("skip", token(item), requestId);
    }

    /** A click on the ad's app details (its description or permissions). */
    public static void reportDetailClick(AdItem item, String requestId) {
        send("detail", token(item), requestId);
    }

    /** A named event of the ad (its end page's error and so on). */
    public static void reportEvent(AdItem item, String event, String requestId, String extra) {
        send("event", token(item), event, requestId, extra);
    }

    /** A click on a template's widget: where, how it was handled (the click's result), its landing page. */
    public static void reportClick(AdItem item, AdRequest request, String extra, String version, String result, int type, String landingUrl) {
        // request must not be null. rawX and rawY go out as decimal text.
        send("click", token(item), request.requestId, request.adId, String.valueOf(request.rawX), String.valueOf(request.rawY),
                String.valueOf(request.reportCode), extra, version, result, String.valueOf(type), landingUrl);
    }

    private static String token(AdItem item) {
        // A null item sends an empty token. A null token from the item also becomes empty in send.
        return item == null ? "" : item.getToken();
    }
}
