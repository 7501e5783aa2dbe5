/*
 * Looks up the installed module in PluginStore and, if one is present and enabled, asks
 * PluginLoader to build its class loader.
 */
package com.vivo.unionsdk.modules;

import android.content.Context;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * 为已安装的动态模块创建类加载器
 */
public class ModuleLoader {

    public static void loadModules(ISdkClient client, Map<String, String> configInfo) {
        Context context = SdkBootstrap.getContext();
        ModuleInfo info = PluginStore.getInstance(context).getModuleInfo();
        // No module info, or a disabled module, ends here with only a log line, so nothing is
        // loaded.
        if (info == null || !info.enabled) {
            LOG.d("ModuleLoader", "no module installed");
            return;
        }
        // The same context used for the lookup is passed on with the module info.
        PluginLoader.loadPluginClassLoader(context, info);
    }
}
