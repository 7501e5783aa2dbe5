/*
 * Passes the caller's context, app id, pay type and listener straight through, fixing only the
 * fourth PluginServiceConnector argument.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

/**
 * 游戏中心未安装或版本未知时的连接：按旧版协议（版本 -1）绑定插件服务
 */
public class OfflineInstaller extends PluginServiceConnector {

    public OfflineInstaller(Context context, String appId, int payType, ConnectListener connectListener) {
        super(context, appId, payType, -1, connectListener);
    }
}
