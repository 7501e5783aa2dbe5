/*
 * A command with no parameters whose key is reconnect, so its JSON argument is an empty object.
 */
package com.vivo.unionsdk.cmd;

/**
 * 断线重连后通知服务端
 */
public class ClientReconnectRemoteCommand extends BaseCommand {

    public ClientReconnectRemoteCommand() {
        super("reconnect");
    }
}
