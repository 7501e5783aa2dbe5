/*
 * Singleton that answers whether the client classes come from a plugin, using ConfigUpdater's
 * class loader, and which plugin version is installed, using PluginStore's module info.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.update.ModuleInfo;

/**
 * 动态插件中的客户端是否已加载
 */
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        // instanceof is false for null, so having no loader yet counts as not loaded.
        return ConfigUpdater.getInstance().getClientClassLoader() instanceof PluginClassLoader;
    }

    public boolean isReady() {
        // Readiness uses the same test as isLoaded.
        return isLoaded();
    }

    /**
     * @return 已安装插件的版本，没有插件时为 0
     */
    public int getSdkVersion() {
        // A missing context and missing module info both give version 0.
        ModuleInfo info = SdkBootstrap.getContext() == null ? null : PluginStore.getInstance(SdkBootstrap.getContext()).getModuleInfo();
        return info == null ? 0 : info.pluginVersion;
    }
}
