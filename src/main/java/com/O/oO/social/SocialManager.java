/*
 * Keeps a list of loaded PlatformSdk agents and routes social calls (login, share, invite, user
 * info, activity lifecycle) to the agent whose getType matches the requested number. init runs
 * once, either from activityOnCreate or directly. It reads class names from XML assets named by a
 * config key, instantiates each name that is a PlatformSdk, and adds the agent only when that
 * agent's init callback fires. It then reads the default type from another asset. Most actions
 * post a Runnable through HandlerUtil, so the agent lookup happens later. StringCallbacks can
 * queue until setWxAppid supplies wxAppid.
 */
package com.O.oO.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.share.platform.PlatformSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.core.bridge.AppBridge;
import app.config.access.ConfigAccessor;
import app.sdk.bridge.StringCallback;
import app.sdk.bridge.ResultPayload;
import app.sdk.bridge.ResultCallback;
import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import sdk.core.framework.base.utils.AssetUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
	/**
	 * Log tag shared with the login and user-info callback classes in this package.
	 */
	static final String TAG = "SocialManager";

	/**
	 * Agent class names read from the asset XML. The list is static and is cleared at the start of
	 * each loadConfigValues run.
	 */
	private static final List<String> configValues = new ArrayList<String>(){};

	/**
	 * Registered agents in registration order. An agent is added only from its own init completion
	 * Runnable, so an agent whose init never calls back stays absent and getAgent returns null for
	 * its type.
	 */
	private List<PlatformSdk> agents = new ArrayList<PlatformSdk>();

	private static SocialManager instance = null;

	/**
	 * Guards init so loading happens at most once per instance; it is set before loading, so a
	 * failed load is not retried.
	 */
	private boolean inited = false;
	/**
	 * Type used by getDefaultAgent. It is 0 until init sets it to 1, and the asset may then change
	 * it to 2, 3 or 4.
	 */
	private int defaultType = 0;
	/**
	 * Callbacks waiting for wxAppid; created lazily by registerWxConfigCallback, so it is null
	 * until the first registration.
	 */
	private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

	/**
	 * Hands the current wxAppid to each queued callback and removes it, so each queued callback is
	 * called once.
	 */
	private void flushWxConfigCallbacks() {
		synchronized (SocialManager.class) {
			// With no list or an empty list there is nothing to deliver, so it only logs.
			if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decrypt2(new byte[]{}, 240));
				return;
			}
			// Removing during iteration works because a CopyOnWriteArrayList iterator walks a
			// snapshot and does not throw ConcurrentModificationException.
			Iterator<StringCallback> iterator = wxConfigCallbacks.iterator();
			while (iterator.hasNext()) {
				StringCallback cb = iterator.next();
				cb.onResult(wxAppid);
				wxConfigCallbacks.remove(cb);
			}
		}
	}

	/**
	 * Volatile so that a value written by setWxAppid on one thread is seen by
	 * registerWxConfigCallback on another.
	 */
	private volatile String wxAppid;

	/**
	 * Fills configValues with at most one text value per XML string. A config key gives the asset
	 * name, AssetUtil returns the matching asset contents as strings, and each string is parsed
	 * for its first element with a fixed tag name.
	 */
	private void loadConfigValues(Context context) {
		LogUtils.logD(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decrypt2(new byte[]{}, 145));
		// A null context leaves configValues as it was, and init then iterates over whatever it
		// already holds.
		if (context == null) {
			return;
		}
		
		// Cleared first so that a repeated call does not append the same class names again.
		configValues.clear();
		
		try {
			try {
				String configKey = StringDecoder.decode(new byte[]{}, 194);
				String xmlAssetName = ConfigAccessor.shared().getText(configKey);
				String logTag = StringDecoder.decode(new byte[]{}, 202);
				LogUtils.logD(logTag, StringDecoder.decode(new byte[]{}, 215) + xmlAssetName);
				List<String> assetContents = AssetUtil.readAssetStrings(context, xmlAssetName);
				
				String tag = StringDecryptor.decrypt2(new byte[]{}, 2);
				LogUtils.logD(tag, StringDecoder.decode(new byte[]{}, 190) + assetContents);
				// No asset content means configValues stays empty and init loads no agents.
				if (assetContents == null || assetContents.size() == 0) {
					LogUtils.logD(StringDecoder.decode(new byte[]{}, 190), StringDecryptor.decrypt2(new byte[]{}, 128));
					return;
				}

				for (String xmlContent : assetContents) {
					Document doc = null;
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					// getBytes uses the platform default charset to turn the string back into
					// bytes for the parser.
					doc = db.parse(new ByteArrayInputStream(xmlContent.getBytes()));

					Element elt = doc.getDocumentElement();
					if (null != elt) {
						LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 60));
						// Only the first matching element in each document is used.
						Element valEle = (Element) elt.getElementsByTagName(StringDecoder.decode(new byte[]{}, 243)).item(0);
						if (valEle != null) {
							configValues.add(valEle.getTextContent());
							String logMsg = StringDecoder.decode(new byte[]{}, 92) + valEle.getTextContent();
							tag = StringDecoder.decode(new byte[]{}, 174);
							LogUtils.logD(tag, logMsg);
						}

					}
				}
			} catch (IOException e) {
				// Because the try wraps the whole loop, an IO or parse failure ends the loop early
				// but keeps the values already added.
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			// Any other throwable is logged and rethrown to init.
			LogUtils.logD(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 225));
			throw t;
		}
		LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 56));
	}

	/**
	 * Loads the named class with this class's loader. If the class is a PlatformSdk, it creates an
	 * instance through the no-argument constructor and calls its init with the app context. The
	 * agent joins the list only when init runs the supplied Runnable.
	 */
	private void loadAgent(final String className) {
        String msg = StringDecoder.decode(new byte[]{}, 118) + className;
		LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 250), msg);

		// A null name is logged and skipped.
		if (className == null) {
			return;
		}

		Class baseClass = PlatformSdk.class;
		Class clz = getClass();
		try {
			ClassLoader classLoader = clz.getClassLoader();
			Class agentClass = classLoader.loadClass(className);
			// Classes that are not PlatformSdk subtypes are skipped without any log.
			if (baseClass.isAssignableFrom(agentClass)) {
				final PlatformSdk agent = (PlatformSdk) agentClass.newInstance();
				LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 150), StringDecryptor.decrypt2(new byte[]{}, 143));
				agent.init(AppBridge.getInstance().getContext(),
						new Runnable() {

							@Override
							public void run() {
								String msg = StringDecryptor.decrypt2(new byte[]{}, 159) + className;
								LogUtils.logD(StringDecryptor.decrypt2(new byte[]{}, 225), msg);
								// Registering here, rather than after init returns, means getAgent
								// can reach an agent only once that agent has reported completion.
								agents.add(agent);
							}

						});
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Lazily creates the shared instance on first call; the runnables and callbacks in this
	 * package reach the manager through here.
	 */
	public static SocialManager getInstance() {
		if (instance == null) {
			instance = new SocialManager();
		}
		return instance;
	}

	/**
	 * Each activityOn* method forwards its event to every registered agent in registration order,
	 * and does nothing when no agents are loaded.
	 */
	public void activityOnActivityResult(final Activity activity,
			final int requestCode, final int resultCode, final Intent data) {
		for (PlatformSdk agent : agents) {
			agent.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnConfigurationChanged(final Activity activity,
			final Configuration newConfig) {
		for (PlatformSdk agent : agents) {
			agent.onConfigurationChanged(activity, newConfig);
		}
	}

	public void activityOnCreate(final Activity activity) {
		// init comes first so agents are loaded before they receive onCreate; later calls return
		// at once because inited is already set.
		init();
		for (PlatformSdk agent : agents) {
			agent.onCreate(activity);
		}
	}

	public void activityOnDestroy(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onDestroy(activity);
		}
	}

	public void activityOnNewIntent(final Activity activity, final Intent intent) {
		for (PlatformSdk agent : agents) {
			agent.onNewIntent(activity, intent);
		}
	}

	public void activityOnPause(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onPause(activity);
		}
	}

	public void activityOnRestart(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onRestart(activity);
		}
	}

	public void activityOnResume(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onResume(activity);
		}
	}

	public void activityOnSaveInstanceState(final Activity activity,
			final Bundle outState) {
		for (PlatformSdk agent : agents) {
			agent.onSaveInstanceState(activity, outState);
		}
	}

	public void activityOnStop(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onStop(activity);
		}
	}

	public void activityonStart(final Activity activity) {
		for (PlatformSdk agent : agents) {
			agent.onStart(activity);
		}
	}

	/**
	 * Forwards the request to the agent of agentType. The result is only logged and never reaches
	 * the caller, and an unknown type does nothing.
	 */
	public void askPeopleForSomething(int what, String[] permissions,
			String allowBtnTxt, String denyBtnTxt, int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.askPeopleForSomething(what, permissions, allowBtnTxt,
					denyBtnTxt, new ResultCallback() {
						@Override
						public void onResult(ResultPayload payload) {
							HashMap<String, String> extras = new HashMap<String, String>();
							payload.copyExtrasTo(extras);
							LogUtils.logD(TAG, "askPeopleForSomething: " + payload.getCode() + " " + extras);
						}
					});
		}
	}

	/**
	 * Linear search that returns the first agent whose getType equals type, or null. If two agents
	 * report the same type, the one registered earlier wins.
	 */
	public PlatformSdk getAgent(int type) {
		for (PlatformSdk agent : agents) {
			if (agent.getType() == type) {
				return agent;
			}
		}
		return null;
	}

	/**
	 * Before init has run this looks up type 0.
	 */
	public PlatformSdk getDefaultAgent() {
		return getAgent(defaultType);
	}

	/**
	 * Copies the agent's login result extras into a new map. Returns null if no agent has the type
	 * or the agent has no result.
	 */
	public HashMap<String, String> getLoginResult(int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			ResultPayload loginResult = agent.getLoginResult();
			if (loginResult != null) {
				HashMap<String, String> extenInfo = new HashMap<String, String>();
				loginResult.copyExtrasTo(extenInfo);
				return extenInfo;
			}
		}
		return null;
	}

	/**
	 * Same pattern as getLoginResult, for the agent's user info.
	 */
	public HashMap<String, String> getUserInfo(int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			ResultPayload userInfo = agent.getUserInfo();
			if (userInfo != null) {
				HashMap<String, String> extenInfo = new HashMap<String, String>();
				userInfo.copyExtrasTo(extenInfo);
				return extenInfo;
			}
		}
		return null;
	}

	/**
	 * Synchronized on the instance and guarded by inited. It loads agent names and agents first,
	 * then picks defaultType.
	 */
	public void init() {
		synchronized (this) {
			if (inited) {
				return;
			}

			inited = true;

			// Uses the app context from AppBridge; agents are created in the order their names
			// were found.
			loadConfigValues(AppBridge.getInstance().getContext());
			Iterator<String> it = configValues.iterator();

			while (it.hasNext()) {
				String className = it.next();
				loadAgent(className);
			}

			// 1 is the fallback when the asset is missing, fails to parse, or holds text that
			// matches none of the names below.
			defaultType = 1;
			try {
				InputStream inputStream = AppBridge.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 117));
				Document doc = null;
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(inputStream);

				Element elt = doc.getDocumentElement();
				if (null != elt) {
					Element valEle = (Element) elt.getElementsByTagName(StringDecoder.decode(new byte[]{}, 156)).item(0);
					if (valEle != null) {
						String type = valEle.getTextContent();
						// Case-insensitive match against four fixed names that map to types 1 to
						// 4; a match on the third name, for example, gives defaultType 3.
						if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 112))) {
							defaultType = 1;
						} else if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 47))) {
							defaultType = 2;
						} else if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 131))) {
							defaultType = 3;
						} else if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 242))) {
							defaultType = 4;
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	public void invite(HashMap<String, String> params) {
		final HashMap<String, String> param = params;
		// The map is read when the posted runnable runs, so changes the caller makes before then
		// are seen.
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				if (param == null) {
					return;
				}

				String agentTypeStr = param.get(StringDecryptor.decrypt2(new byte[]{}, 153));
				if (agentTypeStr == null) {
					return;
				}

				// Appending an empty string turns a null value into the text null. So parseInt
				// throws NumberFormatException for a missing or non-numeric entry, not a
				// NullPointerException.
				int settype = Integer.parseInt(param.get(StringDecryptor.decrypt2(new byte[]{}, 19)) + "");
				final PlatformSdk agent = getInstance().getAgent(settype);
				if (agent != null) {
					// The invite result is ignored.
					agent.invite(param, new ResultCallback() {

						@Override
						public void onResult(ResultPayload payload) {
						}
					});
				}
			}
		});
	}

	/**
	 * Synchronous check. Returns false when params is null, when the type key is absent, or when
	 * no agent has the parsed type; otherwise returns the agent's own answer.
	 */
	public Boolean inviteEnable(HashMap<String, String> params) {
		Boolean bRet = false;
		final HashMap<String, String> param = params;
		if (param == null) {
			return bRet;
		}
		if (param.get(StringDecoder.decode(new byte[]{}, 43)) == null) {
			bRet = false;
			return bRet;
		}
		// A non-numeric type value makes parseInt throw NumberFormatException to the caller.
		int settype = Integer.parseInt(param.get(StringDecoder.decode(new byte[]{}, 187)));

		final PlatformSdk agent = getInstance().getAgent(settype);
		if (agent != null) {
			bRet = agent.inviteEnable();
		}
		return bRet;

	}

	/**
	 * Like isLogined and isSupportSocialAgent, this answers false when no agent of the type is
	 * registered and otherwise asks the agent.
	 */
	public boolean isInited(int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			return agent.isInited();
		}
		return false;
	}

	public boolean isLogined(int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			return agent.isLogined();
		}
		return false;
	}

	public boolean isSupportSocialAgent(int agentType) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			return agent.isSupport();
		}
		return false;
	}

	/**
	 * Called directly rather than posted, and does nothing for an unknown agent type.
	 */
	public void launchMiniProgram(int agentType,String originalGhId, String extMsg) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.launchMiniProgram(originalGhId,extMsg);
		}
	}
	
	/**
	 * Only type 3 does anything. If the named package is installed, it opens a URI built from
	 * userName. If the package lookup or that launch throws, it opens a URI built from date
	 * instead.
	 */
	public void launchPage(int type, String userName, String date) {
		if (type == 3) {
			try {
				AppBridge.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 246), 0);
				Intent launchIntent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 100), Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 21)+userName));
				AppBridge.getInstance().getContext().startActivity(launchIntent);
			} catch (Exception exx) {
				AppBridge.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 106), Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 138)+date)));
			}
		}
	}


	public void login(int agentType) {
		// The login result reaches the caller only as a tag-0 bus event through LoginCallback.
		HandlerUtil.post(new LoginRunnable(this, agentType));
	}

	public void login(int agentType, int loginType) {
		// Works like login(int), but loginType is passed on to the agent and results come back
		// through LoginWithTypeCallback.
		HandlerUtil.post(new LoginWithTypeRunnable(this, agentType, loginType));
	}

	/**
	 * The result goes to the caller's callback. When no agent matches, callback receives null, so
	 * it must handle a null payload.
	 */
	public void login(final int type, final ResultCallback callback) {
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final PlatformSdk agent = getInstance().getAgent(type);
				if (agent != null) {
					agent.login(callback);
				} else {
					callback.onResult(null);
				}
			}
		});
	}

	/**
	 * Posted; an unknown type does nothing.
	 */
	public void logout(final int agentType) {
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final PlatformSdk agent = getInstance().getAgent(agentType);
				if (agent != null) {
					agent.logout();
				}
			}
		});
	}

	/**
	 * Posted; an unknown type does nothing.
	 */
	public void openApplication(final int agentType) {
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final PlatformSdk agent = getInstance().getAgent(agentType);
				if (agent != null) {
					agent.openApplication();
				}
			}
		});
	}

	/**
	 * 打开微信企业客服.
	 * 
	 * @param openkfId
	 *            客服id
	 * @param extMsg
	 *            透传信息
	 * @param paramCallback 
	 *            结果回调
	 */
	public void openWxCustomer(final String openkfId, final String extMsg,final ResultCallback paramCallback) {
		// Always uses agent type 1. As in login(int, ResultCallback), paramCallback receives null
		// when that agent is absent.
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final PlatformSdk agent = getInstance().getAgent(1);
				if (agent != null) {
					agent.openWxCustomer(openkfId, extMsg,paramCallback);
				}else{
					paramCallback.onResult(null);
				}
			}
		});
	}

	/**
	 * Calls back at once when wxAppid is non-empty; otherwise the callback is queued until
	 * setWxAppid runs. A null callback only causes the list to be created.
	 */
	public void registerWxConfigCallback(StringCallback paramCallback) {
		if (wxConfigCallbacks == null) {
			wxConfigCallbacks = new CopyOnWriteArrayList<StringCallback>();
		}

		if (paramCallback == null) {
			return;
		}

		// 已经赋值
		if (!TextUtils.isEmpty(wxAppid)) {
			paramCallback.onResult(wxAppid);
			return;
		}

		wxConfigCallbacks.add(paramCallback);
	}

	public void setUserInfo(int agentType, HashMap<String, String> hashMap) {
		final PlatformSdk agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.setUserInfo(hashMap);
		}
	}

	/**
	 * An empty value is still delivered to the queue. Later registrations keep waiting, though,
	 * because TextUtils.isEmpty treats an empty value as unset.
	 */
	public void setWxAppid(String appid) {
		this.wxAppid = appid;
		flushWxConfigCallbacks();
	}

	/**
	 * Follows the same key checks and parsing as invite; the share result is only logged, and only
	 * when it is not null.
	 */
	public void share(HashMap<String, String> params) {
		final HashMap<String, String> param = params;
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				if (param == null) {
					return;
				}

				String agentTypeStr = param.get(StringDecoder.decode(new byte[]{}, 65));
				if (agentTypeStr == null) {
					return;
				}

				int settype = Integer.parseInt(param.get(StringDecryptor.decrypt2(new byte[]{}, 249)) + "");
				final PlatformSdk agent = getInstance().getAgent(settype);
				if (agent != null) {
					agent.share(param, new ResultCallback() {

						@Override
						public void onResult(ResultPayload payload) {
							if (payload != null) {
								LogUtils.logD(TAG, new StringBuilder().append(StringDecryptor.decrypt2(new byte[]{}, 160))
										.append(payload.getData()).toString());
							}

						}
					});
				}
			}
		});
	}

	/**
	 * Same path as share(HashMap), but the result goes to resultCallback. The early returns and an
	 * unknown type mean resultCallback is never called.
	 */
	public void share(HashMap<String, String> params,
			final ResultCallback resultCallback) {
		final HashMap<String, String> param = params;
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				if (param == null) {
					return;
				}

				String agentTypeStr = param.get(StringDecryptor.decrypt2(new byte[]{}, 207));
				if (agentTypeStr == null) {
					return;
				}

				int settype = Integer.parseInt(param.get(StringDecoder.decode(new byte[]{}, 148)) + "");

				final PlatformSdk agent = getInstance().getAgent(settype);
				if (agent != null) {
					agent.share(param, resultCallback);
				}
			}
		});
	}

	/**
	 * Dialog variant of share(HashMap); the result is only logged.
	 */
	public void shareWithDialog(HashMap<String, String> params) {
		final HashMap<String, String> param = params;
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				if (param == null) {
					return;
				}

				String agentTypeStr = param.get(StringDecoder.decode(new byte[]{}, 226));
				if (agentTypeStr == null) {
					return;
				}

				int settype = Integer.parseInt(param.get(StringDecryptor.decrypt2(new byte[]{}, 129)) + "");
				final PlatformSdk agent = getInstance().getAgent(settype);
				if (agent != null) {
					agent.shareWithDialog(param, new ResultCallback() {

						@Override
						public void onResult(ResultPayload payload) {
							if (payload != null) {
								LogUtils.logD(TAG, new StringBuilder().append(StringDecryptor.decrypt2(new byte[]{}, 221))
										.append(payload.getData()).toString());
							}

						}
					});
				}
			}

		});

	}

	/**
	 * Dialog variant of share(HashMap, ResultCallback). resultCallback is not called on the early
	 * returns or for an unknown type.
	 */
	public void shareWithDialog(HashMap<String, String> params,
			final ResultCallback resultCallback) {
		final HashMap<String, String> param = params;
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				if (param == null) {
					return;
				}

				String agentTypeStr = param.get(StringDecoder.decode(new byte[]{}, 172));
				if (agentTypeStr == null) {
					return;
				}

				int settype = Integer.parseInt(param.get(StringDecryptor.decrypt2(new byte[]{}, 186))
						+ "");
				final PlatformSdk agent = getInstance().getAgent(settype);
				if (agent != null) {
					agent.shareWithDialog(param, resultCallback);
				}
			}
		});
	}

	public void updateUserInfo(int agentType, final int way) {
		// way 0 selects the agent's one-argument updateUserInfo and any other value is passed
		// through; results arrive as tag-2 bus events.
		HandlerUtil.post(new UpdateUserInfoRunnable(this, agentType, way));
	}

	/**
	 * Callback variant; callback receives null when no agent matches type.
	 */
	public void updateUserInfo(final int type, final ResultCallback callback) {
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final PlatformSdk agent = getInstance().getAgent(type);
				if (agent != null) {
					agent.updateUserInfo(callback);
				} else {
					callback.onResult(null);
				}
			}
		});
	}
}
