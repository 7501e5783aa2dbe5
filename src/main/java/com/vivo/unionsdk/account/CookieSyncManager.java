/*
 * Stores a cookie string per account through CookieEncryptUtil and later restores it into the
 * WebView CookieManager. getInstance(Context) records the application context in a static field
 * that saveCookie, loadCookies and getLastAccount all read, so it must be called before them.
 * saveCookie writes the cookie and marks the account as last used. loadCookies resolves an
 * account, falling back to that last-used account, then decrypts its cookie, splits it into
 * name/value pairs with parseCookies and sets each pair on one cookie URL.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * 专门做Cookie同步的类
 */
public class CookieSyncManager {

	/**
	 * Shared by every method and overwritten on each getInstance(Context) call, so the most recent
	 * caller's application context is the one used.
	 */
	private static Context appContext;

	public static final class InstanceHolder {
		private static final CookieSyncManager INSTANCE = new CookieSyncManager();

		public static CookieSyncManager getInstance() {
			return INSTANCE;
		}
	}

	private CookieSyncManager() {
	}

	/**
	 * The context passed in must be non-null; only its application context is kept.
	 */
	public static CookieSyncManager getInstance(Context context) {
		appContext = context.getApplicationContext();
		return InstanceHolder.getInstance();
	}


	/**
	 * 解析cookie
	 */
	private static Map<String, String> parseCookies(String cookieValue) {
		// Null or empty input yields an empty map, never null.
		Map<String, String> cookieMap = new HashMap<>();
		if (TextUtils.isEmpty(cookieValue)) {
			return cookieMap;
		}
		String[] cookiePairs = cookieValue.split(StringDecryptor.decrypt(new byte[]{}, 88));
		for (String pair : cookiePairs) {
			if (!TextUtils.isEmpty(pair)) {
				String[] keyValue = pair.split(StringDecoder.decode(new byte[]{}, 18));
				// A pair that splits into fewer or more than two parts, such as one with no value,
				// is skipped; the key is trimmed but the value is kept as is, and a repeated key
				// keeps its last value.
				if (keyValue.length == 2) {
					cookieMap.put(keyValue[0].trim(), keyValue[1]);
				}
			}
		}
		return cookieMap;
	}

	/**
	 * 保存Cookie
	 *
	 * @param pluginInfo 插件信息
	 * @param cookie     Cookie内容
	 * @return 是否保存成功
	 */
	public boolean saveCookie(PluginInfo pluginInfo, String cookie) {
		String account = pluginInfo != null ? pluginInfo.getIdentifier() : null;
		boolean result = false;
		// Returns false without storing anything when pluginInfo is null or when the identifier or
		// the cookie is empty.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookie)) {

			try {
				boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, cookie);
				// The last account is updated even when encrypt returns false, because the result
				// reflects only the encryption; an exception from either call is logged and leaves
				// the result false.
				CookieEncryptUtil.updateLastAccount(appContext, account);
				result = encrypted;
			} catch (Exception e) {
				LOG.i(StringDecoder.decode(new byte[]{}, 243), new StringBuilder()
					.append(StringDecryptor.decrypt(new byte[]{}, 87))
					.append(e.toString()).toString());
			}
		}
		return result;
	}

	/**
	 * 加载Cookie
	 */
	public void loadCookies(LoadCallback callback) {
		if (callback == null) {
			return;
		}
		String accountId = null;
		PluginInfo pluginInfo = CookieHelper.parseUserInfo(StringDecoder.decode(new byte[]{}, 72));
		if (pluginInfo != null) {
			accountId = pluginInfo.getIdentifier();
			// When the parsed user info has no identifier, the account saved last by saveCookie is
			// used instead, and that fallback is reported through LoginManager.
			if (TextUtils.isEmpty(accountId)) {
				accountId = CookieEncryptUtil.getLastAccount(appContext);
				String reporterId = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 225))
					.append(accountId).toString();
				LOG.i(StringDecoder.decode(new byte[]{}, 152), reporterId);
				LoginManager.getInstance().reportEvent(accountId);
			}
		}

		// With no account, including when pluginInfo is null, the callback fires at once and
		// nothing is loaded.
		if (TextUtils.isEmpty(accountId)) {
			LOG.i(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 145));
			callback.onComplete();
			return;
		}

		try {
			// 读取并解密该账号保存的Cookie
			String cookieString = CookieEncryptUtil.decrypt(appContext, accountId);

			// An empty decrypted cookie sets nothing, but the finally block still completes the
			// callback.
			if (!TextUtils.isEmpty(cookieString)) {
				CookieManager.getInstance().setAcceptCookie(true);

				// 解析并设置所有cookie
				Map<String, String> cookieMap = parseCookies(cookieString);
				// Each entry is rejoined as key, separator and value, and set on the same URL
				// string.
				for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
					CookieManager.getInstance().setCookie(StringDecryptor.decrypt(new byte[]{}, 76),
						new StringBuilder().append(entry.getKey()).append(StringDecryptor.decrypt(new byte[]{}, 208))
							.append(entry.getValue()).toString());
				}

				// 强制同步到Cookie存储（Android 5.0+）
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// flush writes the in-memory cookies to persistent storage; older API levels
					// skip this step.
					CookieManager.getInstance().flush();
				}
			}
		} catch (Exception e) {
			LOG.e(StringDecoder.decode(new byte[]{}, 199),
				new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, 53)).append(e.toString()).toString
					());
		} finally {
			// After the account check, onComplete runs exactly once, even if decryption or setting
			// a cookie throws.
			callback.onComplete();
		}
	}


	/**
	 * 获取最近保存的账号
	 */
	public String getLastAccount() {
		// Reads through the static context, so it depends on getInstance(Context) having been
		// called first.
		return CookieEncryptUtil.getLastAccount(appContext);
	}


}
