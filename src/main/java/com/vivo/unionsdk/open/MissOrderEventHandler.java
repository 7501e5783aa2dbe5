/*
 * Receives a batch of order results; registered through
 * VivoUnionSDK.registerMissOrderEventHandler.
 */
package com.vivo.unionsdk.open;

import java.util.List;

/**
 * 漏单处理：收到已支付未发货的订单
 */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
