/*
 * Base for ad-network adapters that route ad requests to per-format agent objects. loadAD, openAD,
 * closeAD and clearTimeOutAd each map the ad type string in an AdParam to a small index and
 * forward the request to one of the agent fields, so a subclass only assigns the agents it
 * supports. A null agent turns a call into a no-op, while an unrecognised type is reported back
 * through adParam.onError. Loading waits on the init agent: while it exists and is not running,
 * loadAD retries every two seconds. Once it is running or absent, a nonzero delayLoadAdTime defers
 * dispatch by that many seconds.
 */
package ad.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import app.ad.agent.ActionTask;
import app.ad.agent.ComponentTask;
import app.ad.agent.LifecycleTask;
import app.ad.agent.ProcessStep;
import app.ad.agent.ResultTask;
import app.ad.agent.StateTask;
import app.ad.agent.TaskBase;
import app.sdk.ad.nativead.NativeAdData;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public abstract class BaseAdAdapter {

    /**
     * Set during field initialisation, before any subclass constructor body runs, so an overriding
     * getLogTag must not depend on subclass fields that are not yet assigned.
     */
    public String TAG = getLogTag();
    /**
     * The agent fields are not assigned in this class and may stay null; every use below checks
     * for null first, except openSplash, which copies this field as it stands.
     */
    public ProcessStep baseInitAgent;
    public StateTask baseMsgAgent;
    public ActionTask baseBannerAgent;
    public LifecycleTask baseIntersitialAgent;
    public ResultTask baseRewardVideoAgent;
    public ComponentTask baseSplashAgent;
    /**
     * Delay in seconds before dispatch, where 0 means no extra delay; it is multiplied by 1000 as
     * an int, so values above about 2,147,483 overflow.
     */
    private int delayLoadAdTime = 0;

    abstract public void checkAD(AdParam adParam);

    /**
     * Starts the init agent only when it exists and is not already running, so repeated calls do
     * not restart it; both callbacks are empty, and loadAD notices completion only by re-reading
     * running on its retries.
     */
    public void loadAdSource(AdSource adSource) {
        if (baseInitAgent != null && !baseInitAgent.running) {
            baseInitAgent.process(adSource, new ProcessStep.Completion() {
                @Override
                public void onInitialised() {
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * The equals check after each hash match leaves typeIndex at -1 for any other string that
     * happens to share the hash, which then falls to the error branch.
     */
    private void dispatchAd(String adType, AdParam adParam) {
        // 先按哈希值匹配，再比较解码后的类型字符串
        int typeIndex;
        switch (adType.hashCode()) {
            case -1643404568:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 229)) ? 0 : -1;
                break;
            case -1396342996:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 151)) ? 1 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 130)) ? 2 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 11)) ? 3 : -1;
                break;
            case 108417:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 206)) ? 4 : -1;
                break;
            case 3091780:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 158)) ? 5 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 168)) ? 6 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 237)) ? 7 : -1;
                break;
            case 115328330:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 151)) ? 8 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 246)) ? 9 : -1;
                break;
            case 797318756:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 176)) ? 10 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Each index calls a different method on its agent; indices 6 and 10 share the release
        // call on baseMsgAgent. A missing agent silently skips the request, unlike an unknown
        // type.
        switch (typeIndex) {
            case 0:
                if (baseMsgAgent != null)
                    baseMsgAgent.prepare(adParam);
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.finish(adParam);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.onCreate(adParam);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.attach(adParam);
                break;
            case 4:
                if (baseMsgAgent != null)
                    baseMsgAgent.start(adParam);
                break;
            case 5:
                if (baseMsgAgent != null)
                    baseMsgAgent.pause(adParam);
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null)
                    baseMsgAgent.release(adParam);
                break;
            case 7:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.cancel(adParam);
                break;
            case 8:
                if (baseMsgAgent != null)
                    baseMsgAgent.stop(adParam);
                break;
            case 9:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.onPause(adParam);
                break;
            default:
                // Unknown types report an error with an empty first argument instead of throwing,
                // so callers learn of the failure only through the AdParam callback.
                adParam.onError("", StringDecoder.decode(new byte[]{}, 6));
                break;
        }
    }

    /**
     * Example: with an init agent that is not running and a delay of 3, the first call re-posts
     * loadAD after 2000 ms. Once running becomes true, the condition still holds because of the
     * delay, so dispatchAd is posted after 3000 ms. With no init agent and a delay of 0, dispatch
     * happens at once on the calling thread.
     */
    public void loadAD(AdParam adParam) {

        LogUtils.logD(TAG, StringDecryptor.decrypt2(new byte[]{}, 99) + adParam.getAdType());
        String adType = adParam.getAdType();
        if ((baseInitAgent != null && !baseInitAgent.running) || delayLoadAdTime != 0) {  //是init延时2秒加载，还是AD属性配置的延时几秒后加载
            LogUtils.logD(TAG, adParam.getAdName() + StringDecryptor.decrypt2(new byte[]{}, 193) + adParam.getAdType());
            // The runnable is picked with the same test as the delay below: an unfinished init
            // agent leads to a retry of loadAD, otherwise the stored type is dispatched.
            HandlerUtil.postDelayed((baseInitAgent == null || baseInitAgent.running) ? new Runnable() {
                @Override
                public void run() {
                    dispatchAd(adType, adParam);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    loadAD(adParam);
                }
            }, (baseInitAgent == null || baseInitAgent.running) ? delayLoadAdTime * 1000 : 2000);
            // Returning here stops the request from also being dispatched immediately; without it,
            // each delayed load would run twice.
            return;
        }
        dispatchAd(adType, adParam);
    }

    /**
     * Returns false by default; the other lifecycle and application hooks below are also no-op
     * defaults for subclasses to override.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Reports success without doing anything unless overridden.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application base, Context context) {
    }

    /**
     * Empty by default; nothing in this class calls it.
     */
    public void loadAndShowAD(AdParam adParam){

    }

    /**
     * Resolves the agent for the ad type through the shared TaskBase supertype and aborts the
     * request identified by the ad id. Unlike the other dispatchers, it calls the same abort
     * method whichever agent is chosen.
     */
    public void clearTimeOutAd(AdParam adParam){
        LogUtils.logD(TAG,  StringDecryptor.decrypt2(new byte[]{},252) + adParam.getAdType());
        String adType = adParam.getAdType();
        int typeIndex;
        switch (adType.hashCode()) {
            case -2143881299:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 25)) ? 0 : -1;
                break;
            case -1733298371:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 2)) ? 1 : -1;
                break;
            case -1396342996:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 72)) ? 2 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 153)) ? 3 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 162)) ? 4 : -1;
                break;
            case 108417:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 7)) ? 5 : -1;
                break;
            case 3091780:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 239)) ? 6 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 49)) ? 7 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 120)) ? 8 : -1;
                break;
            case 115328330:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 174)) ? 9 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 11)) ? 10 : -1;
                break;
            case 797318756:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 251)) ? 11 : -1;
                break;
            case 2027751386:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 116)) ? 12 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        TaskBase agent;
        // Indices 0, 1, 5, 6, 7, 9, 11 and 12 all resolve to baseMsgAgent, and 3 and 10 both
        // resolve to baseIntersitialAgent.
        switch (typeIndex) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            case 9:
                agent = baseMsgAgent;
                break;
            default:
                adParam.onError("", StringDecryptor.decrypt2(new byte[]{},129));
                return;
        }
        // An unconfigured agent ends the call quietly, while an unmatched type reports an error
        // above.
        if (agent == null)
            return;
        agent.abort(adParam.getAdId());
        // abort is not expected to return
        throw null;
    }

    /**
     * Handles five ad types. The splash case calls run() without the AdParam, and the other cases
     * pass the AdParam to their agent.
     */
    public void closeAD(AdParam adParam) {
        LogUtils.logD(TAG,  StringDecryptor.decrypt2(new byte[]{},226) + adParam.getAdType());
        String adType = adParam.getAdType();
        int typeIndex;
        switch (adType.hashCode()) {
            case -1396342996:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 90)) ? 0 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 128)) ? 1 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 249)) ? 2 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 201)) ? 3 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 174)) ? 4 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                if (baseBannerAgent != null)
                    baseBannerAgent.handle(adParam);
                break;
            case 1:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.onResume(adParam);
                break;
            case 2:
                if (baseSplashAgent != null)
                    baseSplashAgent.run();
                break;
            case 3:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.complete(adParam);
                break;
            case 4:
                if(baseIntersitialAgent != null)
                    baseIntersitialAgent.onDestroy(adParam);
                break;
            default:
                adParam.onError("", StringDecryptor.decrypt2(new byte[]{},225));
                break;
        }
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing native ad.
     */
    public NativeAdData getNativeAd(AdParam adParam) {
        return null;
    }

    /**
     * The listener reaches only the banner and splash agents; the other agents receive just the
     * AdParam.
     */
    public void openAD(AdParam adParam, AdOpenListener listener) {
        LogUtils.logD(TAG,  StringDecoder.decode(new byte[]{}, 9) + adParam.getAdType());
        String adType = adParam.getAdType();
        int typeIndex;
        switch (adType.hashCode()) {
            case -1643404568:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 167)) ? 0 : -1;
                break;
            case -1396342996:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 34)) ? 1 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 235)) ? 2 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 71)) ? 3 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 226)) ? 4 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 88)) ? 5 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Index 0 is a recognised type that does nothing and reports no error, unlike an unmatched
        // type.
        switch (typeIndex) {
            case 0:
                // 此类型无需打开
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.setup(adParam, listener);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.onStop(adParam);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.dispatch(adParam, listener);
                break;
            case 4:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.begin(adParam);
                break;
            case 5:
                if(baseIntersitialAgent != null)
                    baseIntersitialAgent.onStart(adParam);
                break;
            default:
                adParam.onError("", StringDecoder.decode(new byte[]{}, 138));
                break;
        }
    }

    /**
     * Hands the four splash display values to the splash agent's report call.
     */
    public  void openSplash( String iconUrl,  String companyName,
                                    String tipsText, String decSplashUrl){
        if(baseSplashAgent != null){
            // Set right before report, so the splash agent sees whichever init agent is assigned
            // at call time, possibly null.
            baseSplashAgent.owner = baseInitAgent;
            baseSplashAgent.report(iconUrl, companyName, tipsText, decSplashUrl);
        } else {
            // Without a splash agent the request is only logged; no error callback is available
            // here.
            LogUtils.logDebugTraced(TAG,  StringDecryptor.decrypt2(new byte[]{},134));
        }
    }

    public abstract String getName();

    /**
     * Returns BaseAdAdapter's simple name for every subclass that does not override it. It runs
     * during construction to set TAG.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * @param delayLoadAdTime 加载广告前的延时，单位秒
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        // No range check is made; the value is read on each later loadAD call.
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime(){
        return delayLoadAdTime;
    }
}
