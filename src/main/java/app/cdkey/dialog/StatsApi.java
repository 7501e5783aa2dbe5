/*
 * Declares everything an implementation must provide to the app: event, level and revenue
 * tracking, ad loading and display with report calls, device and account queries, config lookups,
 * UI prompts, and lifecycle hooks. Only signatures are given, so units, threading and failure
 * behaviour all come from the implementation, and callers depend on parameter order alone. Several
 * void members take PrefsReader.Callback, Listener or Observer parameters, the only arguments of
 * those methods that can carry a result back.
 */
package app.cdkey.dialog;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.model.AdInfo;

public interface StatsApi {

    void trackFloatValue(String event, String key, float value);

    void setLevel(int level);

    void reportStageResult(int stage, int result, int count, String extra);

    /**
     * The caller supplies the stream, and nothing in this signature says whether the
     * implementation closes it, so check the implementation before reusing the stream.
     */
    String readStream(BufferedInputStream input);

    void trackProgress(String event, float progress);

    void showSplash();

    /**
     * Neighbouring String parameters (orderId, productId, currency, channel, userId) are
     * positional, so swapping two of them still compiles; match the order exactly.
     */
    void reportPayment(int type, int amount, String orderId, String productId, int count, String currency,
            String channel, String userId, String extra);

    void setUserId(String userId);

    void hideSplash();

    void setNickname(String name);

    String getDeviceId();

    void showBanner();

    void hideBanner();

    void putExtra(String key, String value);

    void showInterstitial();

    void setBannerPosition(int x, int y);

    /**
     * Map parameters here and in other members are typed HashMap rather than Map, so callers must
     * pass a HashMap or a subclass such as LinkedHashMap.
     */
    void reportWithParams(HashMap<String, String> params, String event, int code, String message, int retry);

    void setGameVersion(String version);

    void setServerId(String serverId);

    void trackEventWithParams(String event, HashMap<String, String> params);

    void reportRole(String roleId, String roleName, String serverId, String serverName, String extra, int level);

    String getAndroidId();

    void setRoleName(String name);

    void setGlobalParams(HashMap<String, String> params);

    void showToast(String message);

    void setAdInterval(int seconds);

    void showRewardVideo();

    void loadRewardVideo(String placementId);

    boolean isRewardVideoReady();

    void setOrientation(int orientation);

    void openUrl(String url);

    String getMac();

    String getModel();

    void trackItem(String item, int count, float price);

    void showFeedback();

    void reportLevelResult(String levelId, int score, int stars, String extra);

    void setUserProperty(String key, String value);

    void setRatio(int type, float ratio);

    void showNativeAd(int slot);

    /**
     * The method returns void, so the callback is the only parameter that can bring a result back;
     * loadAd, showAd and requestConfig follow the same pattern.
     */
    void requestPermission(int requestCode, PrefsReader.Callback callback);

    String getConfigValue(String key, String defaultValue);

    int getVersionCode();

    String getVersionName();

    void showPrivacyPolicy();

    void showUserAgreement();

    boolean isSlotReady(int slot);

    void hideNativeAd();

    int getNetworkType();

    String getOsVersion();

    void setAccount(String account);

    String getPackageName();

    String getBrand();

    String getManufacturer();

    void showFloatWindow();

    void setGuildId(String guildId);

    void trackClick(String event, String target);

    void reportLogin(String userId, String account, String channel, String extra);

    void trackPage(String page, String source);

    int getScreenWidth();

    void setRegion(String region);

    void onAdEvent(int type, String placementId);

    void setInstallTime(long time);

    void init(Context context);

    void trackCount(String event, int count);

    void setLanguage(String language);

    boolean isFirstLaunch();

    void reportRegister(String userId, String account, String channel, String extra);

    /**
     * Takes twelve positional parameters, where amount, count, price, level and vipLevel are all
     * int, so a misplaced int compiles silently.
     */
    void reportOrder(String orderId, int amount, String productId, int count, String productName, int price,
            String currency, String serverId, int level, String roleId,
            String roleName, int vipLevel);

    void reportRoleCreate(String roleId, String roleName, String serverId, String serverName, String extra);

    void reportAdResult(int slot, int type, int result, String message);

    /**
     * Declares the checked reflection exceptions IllegalAccessException and
     * InvocationTargetException, so every caller must catch or rethrow them; isEmulator declares
     * the same pair.
     */
    String readSystemProperty() throws IllegalAccessException, InvocationTargetException;

    void setTag(String tag);

    void showExitDialog();

    void trackStart(String event);

    void reportTiming(String event, int stage, int duration, int count, int result, int retry);

    void setScene(int scene);

    void trackError(String event, String message);

    void exitGame();

    String encrypt(String input);

    String getSdkVersion();

    void closeInterstitial();

    void onAdClosed(int slot, int type, String placementId);

    void trackLabel(String event, String label);

    void trackEnd(String event);

    void showSettings();

    /**
     * Takes price as a float, while reportPayment takes amount as an int and trackRevenue takes
     * revenue as a double, so the same money value may need converting for each call.
     */
    void reportPurchase(int type, String productId, String orderId, float price, int count);

    void pauseAudio();

    void setChannelId(String channelId);

    void setDebug(boolean enabled, String tag);

    boolean isEmulator() throws IllegalAccessException, InvocationTargetException;

    void resumeAudio();

    void setUserName(String name);

    String getUserAgent();

    long getInstallTime();

    /**
     * Returns the same String-to-String HashMap shape that LifecycleDispatcher.parseDeeplink
     * builds before storing it through PrefsReader.
     */
    HashMap<String, String> getDeeplinkParams();

    boolean isLoggedIn();

    void trackRevenue(String event, int count, double revenue);

    void reportTask(String taskId, int progress, int total, String extra);

    void trackLevelStart(String levelId);

    void trackLevelFail(String levelId);

    void trackLevelComplete(String levelId);

    void loadAd(int slot, PrefsReader.Callback callback);

    int getScreenHeight();

    void trackGuide(String step);

    void trackShare(String platform);

    void trackUnlock(String item);

    void trackUpgrade(String item);

    int getIntConfig(String key);

    void trackUseItem(String item);

    /**
     * Parameter order differs from reportAdClick: here adType comes second and requestId comes
     * before ecpm, while reportAdClick puts ecpm before requestId and adType after both, so take
     * care when copying calls between the two.
     */
    void reportAdShow(String placementId, String adType, int slot, String network, String unitId, String requestId,
            int ecpm, int duration, String extra);

    void reportAdClick(String placementId, int slot, String network, String unitId, int ecpm, String requestId,
            String adType, String source, String extra);

    void preloadAds();

    void clearCache();

    /**
     * Ads are addressed two ways in this interface: by int slot numbers (getSlotName, isSlotReady,
     * loadAd, showAd) and by String placement ids (loadRewardVideo, isAdLoaded).
     */
    String getSlotName(int slot);

    int getSessionCount();

    String getSessionId();

    void reportAdLoad(int slot, String placementId, int result, int duration, int count, String network,
            String unitId, String extra);

    void startSession();

    String decrypt(String input);

    void setBannerSize(int width, int height);

    void onAdReward(int slot, int amount);

    void trackRevenueDetail(String event, int count, double revenue, int currencyType);

    void setOpenId(String openId);

    boolean isInterstitialReady();

    boolean hasConfig(String key);

    void endSession();

    String getCountry();

    void trackItemCost(String item, int count, float cost);

    String getCarrier();

    void setAdEnabled(boolean enabled);

    void updateUserProperties(HashMap<String, String> properties);

    void showRateDialog();

    String getTimezone();

    void refreshConfig();

    void reportLevelStats(String levelId, int score, int stars, int duration, int retry);

    void trackTutorial(String step);

    void trackLogout(String userId);

    void setInitListener(PrefsReader.Listener listener);

    String md5(String input);

    boolean isItemAvailable(String item, int count);

    void setBannerVisible(boolean visible);

    void setLocation(double latitude, double longitude, int accuracy);

    void setAppVersion(String version);

    void trackAchievement(String achievement);

    boolean isNetworkAvailable();

    String urlEncode(String input);

    void showLoading();

    void hideLoading();

    void trackMission(String mission);

    void trackResult(String event, String result);

    void setGender(String gender);

    void onAdShown(int slot, int type);

    /**
     * The params map sits in the middle of the list, between duration and network, not at the end.
     */
    void reportAdEvent(int type, String placementId, int slot, int result, int duration,
            HashMap<String, String> params, String network, String unitId);

    void d(String tag, String message);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    String getSignature();

    String getImei();

    void trackSource(String event, String source);

    /**
     * Takes thirteen positional parameters; currency, adType, source and extra are all adjacent
     * Strings at the end, so their order is not checked by the compiler.
     */
    void reportAdRevenue(int type, String placementId, String network, String unitId, String requestId, int slot,
            int ecpm, int result, int duration, String currency,
            String adType, String source, String extra);

    void trackFunnel(String funnel, String step, String extra);

    void showAgeTips();

    void trackVideo(String video);

    boolean isBannerShowing();

    void showSplashAd();

    boolean isVip();

    void checkUpdate();

    void setVipLevel(int level);

    void showHelp();

    void syncTime();

    boolean isPermissionGranted(String permission);

    void setMaxRetry(int count);

    void reportShare(String platform, String title, String url, String extra);

    void setScreenSize(int width, int height);

    void setToken(String token);

    /**
     * The interval is a long whose unit the signature does not state.
     */
    void setAutoRefresh(boolean enabled, long interval);

    String getToken();

    void logout();

    boolean isInstalled(String packageName);

    int getAdCount();

    void trackSignIn(String day);

    void trackPayAmount(double amount, int count);

    void trackReward(String event, int amount, String source);

    void trackCheckpoint(String checkpoint);

    void trackDialog(String dialog);

    void reportRound(String roundId, int score, int kills, int duration);

    void trackButton(String button);

    void trackPopup(String popup);

    String getString(String key);

    void trackDetail(String event, String key, String value, String extra);

    void trackNotification(String id);

    void reportRefund(int type, int amount, String orderId, String productId, int count, String currency,
            String channel, String extra);

    boolean isFeatureEnabled(String feature);

    String getParam(String key, String defaultValue);

    void trackScene(String scene);

    void release();

    int getBatteryLevel();

    String getLocale();

    void trackSkin(String skin);

    void trackCurrency(String currency, int amount, String reason);

    String getCpuAbi();

    void trackEventWithCount(String event, HashMap<String, String> params, int count);

    void reportIapRevenue(double price, String currency, int count, double revenue, int type);

    void trackBoss(String bossId);

    void trackChange(String key, String oldValue, String newValue);

    void onBackPressed();

    void setAdParams(HashMap<String, String> params);

    int getOnlineTime();

    void startHeartbeat();

    String getDistinctId();

    void trackFriend(String event, String friendId);

    void stopHeartbeat();

    void trackChapter(String chapter);

    void trackStory(String story);

    String getResolution();

    boolean isDebug();

    void trackChat(String channel);

    boolean isTaskDone(String taskId);

    void trackSwitch(String event, String key, boolean enabled);

    void reportAdParams(int slot, HashMap<String, String> params);

    void setSoundEnabled(boolean enabled);

    void showMoreGames();

    void vibrate();

    void showLogin();

    void hideFloatWindow();

    void trackEquip(String slot, String item);

    void requestConfig(String key, String defaultValue, PrefsReader.Callback callback);

    void trackSkill(String skill);

    void restartApp();

    String formatRange(int start, int end);

    void trackGift(String giftId, String source);

    void trackMail(String mailId, String type);

    void trackActivity(String activityId);

    String getSlotId(int slot);

    void openStore();

    void trackShop(String shopId, String item);

    void closeStore();

    boolean canShowAd(AdInfo adInfo);

    String getOperator();

    void trackRank(String rankId, String rank);

    /**
     * These six callbacks have the same shape as DefaultLifecycleObserver methods, but the
     * interface extends no lifecycle observer type, so this type alone cannot be added as an
     * observer to a Lifecycle.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    boolean isPaused();

    void showNotice();

    void showAd(int slot, PrefsReader.Callback callback);

    void trackCard(String cardId);

    void onAdFailed(int slot, String message);

    /**
     * Shares its first nine parameters, in the same order, with reportAdRevenue, then inserts a
     * params HashMap after duration and has no source argument.
     */
    void reportAdImpression(int type, String placementId, String network, String unitId, String requestId, int slot,
            int ecpm, int result, int duration,
            HashMap<String, String> params, String currency, String adType, String extra);

    void hideNotice();

    void resetData();

    void trackPet(String petId, String action);

    void setLogEnabled(boolean enabled, String tag);

    String getUserId();

    void showAccount();

    void reportAdRequest(String placementId, int slot, String network, String unitId, int count, String requestId,
            String adType, String extra);

    String getIccid();

    void trackBuild(String buildingId, String action);

    void showWebView();

    String base64Encode(String input);

    void trackLottery(String lotteryId);

    String formatMessage(int code, String message);

    void reportWave(String waveId, int wave, int score, int duration);

    void trackRating(String event, String target, float rating);

    boolean isSplashShowing();

    void trackTeam(String teamId);

    void pauseGame();

    void setFullScreen(boolean enabled);

    void resumeGame();

    void showIconAd();

    String getInstallSource();

    void hideIconAd();

    /**
     * List<Map> uses the raw Map type, so element types are unchecked, and the caller must cast
     * the Object result.
     */
    Object invokeMethod(String method, List<Map> args);

    void showFullscreenVideo();

    void trackWeapon(String weaponId);

    void closeFullscreenVideo();

    int getRetryCount();

    void trackDamage(String event, int count, float value);

    void initAds();

    void initStats();

    String sha1(String input);

    void onAdClicked(int slot, String placementId);

    void trackTitle(String title);

    void startTimer();

    int getPlayTime();

    void stopTimer();

    void trackMap(String mapId);

    void trackMode(String mode);

    void showGuide();

    boolean isNewUser();

    void onAdLoaded(int slot, int type);

    String getSimOperator();

    void trackFormation(String formationId, String action);

    void onAdSkipped(int slot, String placementId, int progress);

    /**
     * The observer, listener and callback types are nested in PrefsReader, which ties every
     * implementation of this interface to that class.
     */
    void setAdObserver(PrefsReader.Observer observer);

    void setAdTimeout(int seconds);

    String getOpenId();

    String getAppVersion();

    int getItemCount(String item);

    int getLoginDays();

    void setAdFrequency(int count);

    boolean isAdLoaded(String placementId);

    String getCachedValue(String key);

    void trackPayment(String event, int count, double amount);

    void destroy();
}
