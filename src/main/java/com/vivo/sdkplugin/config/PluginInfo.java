/*
 * Extends SdkParams with an enabled flag, extra info and a parent key, and converts to and from
 * string maps. toMap writes enabled as 1 or 0 and adds extra info when non-empty, then adds the
 * inherited fields through populateMap. fromMap reads the flag and extra info, then fills the
 * inherited fields through SdkParams.fromMap. Account data is carried in inherited fields and
 * exposed by getAuthToken, getUserName and getOpenIdLevel2.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class PluginInfo extends SdkParams {

	public boolean enabled = false;
	private String extraInfo;
	private String parentKey;
	
	@Override
	public String toString() {
		// The field dump is built only when LOG.DEBUG is set; otherwise Object's default identity
		// string is returned.
		if (LOG.DEBUG) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(StringDecryptor.decrypt(new byte[]{}, 151));
			sBuilder.append(pluginName);
			sBuilder.append(StringDecoder.decode(new byte[]{}, 51));
			sBuilder.append(pluginPackage);
			sBuilder.append(StringDecryptor.decrypt(new byte[]{}, 195));
			sBuilder.append(pluginIcon);
			sBuilder.append(StringDecryptor.decrypt(new byte[]{}, 34));
			sBuilder.append(enabled);
			sBuilder.append(StringDecoder.decode(new byte[]{}, 37));
			sBuilder.append(pluginTag);
			sBuilder.append(StringDecryptor.decrypt(new byte[]{}, 208));
			
			return sBuilder.toString();
		}
		return super.toString();
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public boolean hasPackage() {
		return !TextUtils.isEmpty(pluginPackage);
	}

	public Map<String, String> toMap() {
		Map<String, String> param = new HashMap<String, String>();
		String enabledValue = String.valueOf(enabled ? 1 : 0);
		param.put(StringDecoder.decode(new byte[]{}, 46), enabledValue);
		if (!TextUtils.isEmpty(extraInfo)) {
			param.put(StringDecoder.decode(new byte[]{}, 113), extraInfo);
		}
		populateMap(param);
		return param;
	}
	
	public static PluginInfo fromMap(Map<String, String> map) {
		// A null or empty map logs an error and returns null rather than an empty PluginInfo, so
		// callers must check for null.
		if (map == null || map.size() <= 0) {
			LOG.e(StringDecryptor.decrypt(new byte[]{}, 149), StringDecryptor.decrypt(new byte[]{}, 226));
			return null;
		}
		
		PluginInfo sdkPlugin = new PluginInfo();
		String value = map.get(StringDecryptor.decrypt(new byte[]{}, 176));
		if (!TextUtils.isEmpty(value)) {
			// Only the exact string "1" enables the plugin; any other non-empty value sets false,
			// and a missing value leaves the default false.
			sdkPlugin.setEnabled(String.valueOf(1).equals(value));
		}
		
		value = map.get(StringDecoder.decode(new byte[]{}, 227));
		if (!TextUtils.isEmpty(value)) {
			sdkPlugin.setExtraInfo(value);
		}
		fromMap(map, sdkPlugin);
		return sdkPlugin;
	}
	
	// 账号信息存放在插件字段中：tag 为登录令牌，status 为用户名，author 为二级 openid
	public String getAuthToken() {
		return pluginTag;
	}

	public String getUserName() {
		return pluginStatus;
	}

	public String getOpenIdLevel2() {
		return pluginAuthor;
	}

	// 本工程中没有账号登记上级账号
	public String getParentKey() {
		return parentKey;
	}

	public boolean hasParent() {
		return !TextUtils.isEmpty(parentKey);
	}

	/**
	 * Prefers the package name and falls back to the plugin name, which may itself be null.
	 */
	public String getIdentifier() {
		if (!TextUtils.isEmpty(pluginPackage)) {
			return pluginPackage;
		}
		return pluginName;
	}
}
