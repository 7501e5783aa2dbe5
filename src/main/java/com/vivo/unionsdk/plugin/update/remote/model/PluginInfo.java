/*
 * Plain holder for one offered plugin update, filled field by field by the parser in
 * ModuleUpdateHandler.
 */
package com.vivo.unionsdk.plugin.update.remote.model;

/**
 * 服务端下发的插件更新信息
 */
public class PluginInfo {
    public String pluginName;
    public int pluginVersion;
    public String downloadUrl;
    public String expectedDigest;
}
