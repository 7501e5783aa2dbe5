/*
 * A channelInfo command that carries the given string as its only channelInfo parameter.
 */
package com.vivo.unionsdk.cmd;

/**
 * 把渠道信息发给服务端
 */
public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super("channelInfo");
    }

    public void setParams(String channelInfo) {
        putParam("channelInfo", channelInfo);
    }
}
