/*
 * A restoreLogin command whose parameters are filled from PluginInfo maps.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.config.PluginInfo;

/**
 * 重连后恢复服务端的登录状态
 */
public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super("restoreLogin");
    }

    /**
     * Copies every entry of info.toMap() into the command's parameters.
     */
    public void setCommandPrams(PluginInfo info) {
        putParams(info.toMap());
    }

    public void addParentParam(PluginInfo parent) {
        // The parent's map is flattened to one string by String.valueOf and stored under the key
        // parent.
        putParam("parent", String.valueOf(parent.toMap()));
    }
}
