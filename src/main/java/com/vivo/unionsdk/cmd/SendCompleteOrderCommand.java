/*
 * A completeOrder command; setParams stores the string unchanged, so the caller must join the
 * order numbers itself.
 */
package com.vivo.unionsdk.cmd;

/**
 * 通知服务端订单已完成，参数为逗号分隔的订单号
 */
public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super("completeOrder");
    }

    public void setParams(String transNos) {
        putParam("transNos", transNos);
    }
}
