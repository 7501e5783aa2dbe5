/*
 * Reports the build as not outward, since isOutward always returns false.
 */
package com.vivo.unionsdk.utils;

public class MiitHelper {

    /**
     * @return 是否为海外版本；本工程只有国内版本
     */
    public static boolean isOutward() {
        return false;
    }
}
