/*
 * Payment order data built through Builder. toMapParams turns the order fields into request
 * parameters, while transNo, withHoldPay and the extra map are reached only through their getters.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单信息，由 {@link Builder} 构建
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private boolean withHoldPay;
    /**
     * Filled by appendExtParams; getExtraMap returns this same map, so callers can still add
     * entries after build.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getTransNo() {
        return transNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * @return 订单参数，空值不放入
     */
    public Map<String, String> toMapParams() {
        // Only one key differs from its field name: cpOrderNo goes out as cpOrderNumber. E.g.
        // appId a1, cpOrderNo o1 and an empty productName give {appId=a1, cpOrderNumber=o1}.
        Map<String, String> params = new HashMap<>();
        put(params, "appId", appId);
        put(params, "cpOrderNumber", cpOrderNo);
        put(params, "productName", productName);
        put(params, "productDesc", productDesc);
        put(params, "orderAmount", orderAmount);
        put(params, "vivoSignature", vivoSignature);
        put(params, "extUid", extUid);
        put(params, "notifyUrl", notifyUrl);
        put(params, "expireTime", expireTime);
        put(params, "extInfo", extInfo);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null and empty strings are both left out, so absent and blank values look the same in
        // the result.
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance and build returns it, so setters called after
         * build change the built object.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A repeated key replaces the earlier value, as with any HashMap.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
