/*
 * Connects the app's AnalyticsBase calls to the static Umeng APIs MobclickAgent and UMGameAgent.
 * applicationOnCreate pre-initializes the SDK with an app key from manifest metadata. init then
 * runs AnalyticsReporter.init once and sets the inited flag, and onResume, onPause and onDestroy
 * are dropped until that flag is set. Each event's attributes are first extended by
 * AnalyticsReporter.buildCommonParams, and one specific event has a value turned into an integer.
 * The pay overloads pass their source or channel id through convertPayType, while most other calls
 * forward unchanged without checking the flag.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.bridge.AnalyticsBase;
import analytics.reporting.AnalyticsReporter;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.LogUtils;
import app.util2.SystemUtils2;

public class UmengAnalyticsAdapter extends AnalyticsBase {
	public static final String TAG = null;
	/**
	 * Set by the first init call and never cleared; only the three lifecycle forwards read it.
	 */
	private boolean inited = false;
	public UmengAnalyticsAdapter() {
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public void setOpenGLContext(GL10 gl) {

	}

	/**
	 * 在Application.onCreate中预初始化友盟统计SDK。
	 */
	@Override
	public void applicationOnCreate(Application application) {
		// StringDecoder produces the metadata name. The value found under it goes to
		// UMConfigure.preInit as the app key, along with the id from Utils.getImei.
		String appkey = SystemUtils2.getMetaData(application, StringDecoder.decode(new byte[]{}, 2));
		String imei = Utils.getImei();
		UMConfigure.preInit(application, appkey, imei);
	}

	@Override
	public boolean init(Context context)
	{
		// AnalyticsReporter.init runs only on the first call. Later calls skip it and still return
		// true, so init never reports failure.
		if (!inited)
			AnalyticsReporter.init(context);
		inited = true;
		return true;
	}

	@Override
	public void applicationAttachBaseContext(Application application) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// Lifecycle reports are dropped until init has run once.
		if (!inited)
			return;

		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (!inited)
			return;

		MobclickAgent.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited)
			return;

		// The activity's destroy is reported to MobclickAgent.onKillProcess.
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> list) {
		// Unlike the lifecycle methods, this and the event methods forward without checking
		// inited.
		MobclickAgent.setFirstLaunchEvent(context, list);
	}

	@Override
	public void event(Context context, String event, HashMap<String, String> attributes) {
		// This map is used raw, so its values may hold an Integer after the conversion below.
		HashMap params = AnalyticsReporter.buildCommonParams(attributes);

		LogUtils.logD(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 0)+event+StringDecoder.decode(new byte[]{}, 242)+params);
		// 特定事件中将该参数改为整数值上报
		if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 218))&&params.containsKey(StringDecoder.decode(new byte[]{}, 134))) {
			// A null or non-numeric value makes Integer.parseInt throw, and a non-String value
			// throws ClassCastException. Either is printed, the removal may already have happened,
			// and the event is still sent.
			try {
				String duration=(String) params.get(StringDecoder.decode(new byte[]{}, 164));
				params.remove(StringDecoder.decode(new byte[]{}, 123));
				params.put(StringDecryptor.decrypt2(new byte[]{}, 188), Integer.parseInt(duration));
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		// An empty map is sent through onEvent without attributes; otherwise the whole map goes
		// through onEventObject.
		if (params.size() == 0)
			MobclickAgent.onEvent(context, event);
		else
			MobclickAgent.onEventObject(context, event, params);
	}
	
	// 1-29映射为21-49，100-149映射为50-99，其余为1
	private static int convertPayType(int type)
	{

		// Worked cases: 5 becomes 25, 120 becomes 70, and 0, 30 and 150 all become 1.
		if(type >= 1 && type <= 29)
			type = type + 20;
		else if(type >= 100 && type < 150)
			type = type + 50 - 100;
		else
			type = 1;
		if (type<=0||type>=100)
			type=1;
		return type;
	}

	/**
	 * Item and currency calls forward straight to UMGameAgent.
	 */
	@Override
	public void buy(String item, int count, double price) {
		UMGameAgent.buy(item, count, price);
	}

	@Override
	public void use(String item, int count, double price) {
		UMGameAgent.use(item, count, price);
	}

	@Override
	public void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}

	@Override
	public void bonus(double coin, int triggerId) {
		UMGameAgent.bonus(coin, triggerId);
	}

	@Override
	public void pay(double coin, double triggerId, int sourceId) {
		//sourceId兼容采用友盟标准
		sourceId=convertPayType(sourceId);
		UMGameAgent.pay(coin, triggerId, sourceId);
	}

	@Override
	public void pay(double cash, String source, int coin, double triggerId,
			int channelId) {
		//channelId兼容采用友盟标准
		channelId=convertPayType(channelId);
		UMGameAgent.pay(cash, source, coin, triggerId, channelId);
	}

	@Override
	public void profileSignIn(String puid) {
		MobclickAgent.onProfileSignIn(puid);
	}

	@Override
	public void profileSignIn(String provider, String puid) {
		MobclickAgent.onProfileSignIn(provider, puid);
	}

	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public void finishLevel(String level, String step) {
		// Only the level name is forwarded; step is not passed on.
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void failLevel(String levelName, String reason) {
		// Only levelName is forwarded; reason is not passed on.
		UMGameAgent.failLevel(levelName);
	}

	@Override
	public void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);

	}

	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);

	}

	@Override
	public void event(Context context, String event, String value) {
		// The value is keyed by the event name itself, so event(ctx, "x", "y") sends the map
		// {x=y}.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(event, value);
		event(context, event, map);
	}

	@Override
	public void event(Context context, String event) {
		// The cast picks the HashMap overload; a bare null would be ambiguous against the String
		// overload.
		event(context, event, (HashMap<String, String>) null);
	}

	@Override
	public void eventValue(Context context, String event,
			HashMap<String, String> attributes,int value) {
		// This skips buildCommonParams and passes attributes to onEventValue as given.
		MobclickAgent.onEventValue(context, event, attributes, value);

	}
	
	public static String[] getTestDeviceInfo(Context context){
        // Slot 0 holds the general device id and slot 1 the MAC address. Both stay null when
        // context is null or a lookup throws, because the exception is swallowed.
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }catch(Exception e){
            	
            }
        }
        return deviceInfo;
    }
	
}
