package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

/**
 * Replacement for the channel reader's asynchronous entry: reads the installed apk of the package on
 * a new thread and answers with the channel ("" when there is none).
 */
public class NetChannelReader {

    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = null;
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                } catch (Exception ignored) {
                }
                callback.onReadResult(channel == null ? "" : channel);
            }
        }).start();
    }
}
