/*
 * Record of one downloaded module. PluginStore saves and restores every field.
 */
package com.vivo.unionsdk.update;

/**
 * 已下载的动态模块
 */
public class ModuleInfo {
    public String packageName;
    // apk 文件路径
    public String url;
    public String md5;
    public int versionCode;
    public int pluginVersion;
    public int priority;
    // -1 表示尚未安装
    public int status;
    public boolean enabled;
}
