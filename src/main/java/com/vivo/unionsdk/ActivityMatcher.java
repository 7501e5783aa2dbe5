/*
 * Compares a class name with the canonical name of DialogHostActivity, and a null name gives
 * false.
 */
package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.DialogHostActivity;

/**
 * 判断 Activity 是否为 SDK 自己的页面
 */
public class ActivityMatcher {

    public static boolean matches(String className) {
        return DialogHostActivity.class.getCanonicalName().equals(className);
    }
}
