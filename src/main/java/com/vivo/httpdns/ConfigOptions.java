/*
 * Immutable setup for one resolution account, made with Builder: setAppKey and setSensitiveFlag
 * fill the builder, and build copies its three fields into a new instance.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.collector.ReflectEventCollector;

/**
 * 初始化配置：账号（包名）、采集器
 */
public class ConfigOptions {

    private final String appKey;
    private final int sensitiveFlag;
    private final BaseCollector collector;

    private ConfigOptions(Builder builder) {
        this.appKey = builder.appKey;
        this.sensitiveFlag = builder.sensitiveFlag;
        this.collector = builder.collector;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 区分解析实例的包名
     */
    public String getPackageName() {
        // The app key doubles as the package name, so both getters return the same value.
        return appKey;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * 网络详情是否带上wifi名等调试信息
     */
    public boolean getNetworkConfig() {
        return false;
    }

    public static class Builder {
        private String appKey;
        private int sensitiveFlag;
        /**
         * Each builder creates its own ReflectEventCollector, so every ConfigOptions carries a
         * non-null collector and no setter replaces it.
         */
        private final BaseCollector collector = new ReflectEventCollector();

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
