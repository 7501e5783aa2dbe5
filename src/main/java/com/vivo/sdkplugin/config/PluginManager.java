/*
 * Process-wide singleton registry of PluginInfo objects keyed by plugin name, with a second map
 * from package name to plugin name. init must run before register, because register reads the
 * stored application context. register stores entries only when the given package is this app's
 * own package. findByPackage resolves a package through the name map to the PluginInfo.
 */
package com.vivo.sdkplugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PluginManager {
	
	private Context appContext;
	private static PluginManager instance;
	private HashMap<String, String> packageToName = new HashMap<String, String>();
	private HashMap<String, PluginInfo> pluginsByName = new HashMap<String, PluginInfo>();
	
	private String selfPackage;
	
	private PluginManager() {}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}
	
	public PluginInfo findByName(String name) {
		return pluginsByName.get(name);
	}
	
	
	
	public void setSelfPackage(String packageName) {
		selfPackage = packageName;
	}
	
	public String getSelfPackage() {
		return selfPackage;
	}

	public void init(Context ctx) {
		// Later calls are ignored, so the first context wins; only its application context is
		// kept, not an Activity.
		if (appContext != null) {
			return ;
		}
		appContext = ctx.getApplicationContext();
	}
	
	public void register(String packageName, PluginInfo pluginInfo, PluginInfo pluginInfoGlobal) {
		LOG.i(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decrypt(new byte[]{}, 169) + packageName + StringDecoder.decode(new byte[]{}, 72) + appContext.getPackageName());
		// For any other package the call only logs.
		if (appContext.getPackageName().equals(packageName)) {
			synchronized (pluginsByName) {
				pluginsByName.put(pluginInfo.getPluginName(), pluginInfo);
				if (pluginInfoGlobal != null) {
					pluginsByName.put(pluginInfoGlobal.getPluginName(), 
							pluginInfoGlobal);
				}
			}
			// Maps the package to the primary plugin's name only, so the global PluginInfo can be
			// reached only through findByName.
			packageToName.put(packageName, pluginInfo.getPluginName());
		}
		
		
		
	}

	public void unregister(String packageName, int code) {
		// Only the package mapping is removed, so findByPackage returns null afterwards while
		// findByName still finds the PluginInfo.
		packageToName.remove(packageName);
	}

	public PluginInfo findByPackage(String packageName) {
		if (TextUtils.isEmpty(packageName) || packageToName.size() <= 0) {
			return null;
		}
		String name = packageToName.get(packageName);
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		return pluginsByName.get(name);
	}
}
