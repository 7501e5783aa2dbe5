/*
 * Builds a jump command whose parameters are the page type, the caller's package and any extra map
 * entries. Extra entries are added last, so they can overwrite type or from.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * 请求服务端打开指定类型的页面
 */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super("jump");
        putParam("type", String.valueOf(jumpType));
        putParam("from", activity.getPackageName());
        if (params != null) {
            putParams(params);
        }
    }
}
