/*
 * Remembers call names for the life of the process. The first intercept of a name returns false
 * and every later one returns true, across threads.
 */
package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 拦截同一调用的重复执行
 */
public class DoubleCallInterceptor {

    private static final Set<String> CALLED = new HashSet<>();

    /**
     * @return 该调用此前已执行过时返回 true
     */
    public static synchronized boolean intercept(String call) {
        return !CALLED.add(call);
    }
}
