package com.vivounion.ic.channelunit.item;

/**
 * Replacement for the channel reader's result: the channel text read from the apk, or the failure.
 */
public class ChannalInfo {
    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
