/*
 * Adds status, transaction number, product name, amount and count to the code and message of
 * LoadResult; toString joins all seven with commas, so unset text prints as "null" and unset
 * numbers as 0.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.LoadResult;

/**
 * 订单查询结果
 */
public class OrderParams extends LoadResult {
    private int status;
    private String transNo;
    private String productName;
    private int amount;
    private int count;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return getCode() + "," + getMessage() + "," + status + "," + transNo + "," + productName + "," + amount + "," + count;
    }
}
