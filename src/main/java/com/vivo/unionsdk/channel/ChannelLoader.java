/*
 * Reads the channel identifier embedded in the app's own installed package file and delivers it to
 * a callback. readChannel builds a ChannelReadTask for the context's own package and hands it to
 * ThreadUtils. The task finds the package's source file and asks ChannelReaderUtil for a mode.
 * That mode picks the reader, and the task then reports either the channel string or an empty
 * string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ChannelLoader {

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }


        @Override
        public void doTask() {
            // Without a callback there is nowhere to send the result, so the task returns before
            // touching the package manager.
            if(callback == null){
                return;
            }

            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                File file = new File(info.sourceDir);
                int mode = ChannelReaderUtil.getMode(file, packageName);
                // This generic read is the result kept when the mode is neither 1 nor 2; modes 1
                // and 2 replace it with the matching V1 or V2 reader.
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(file, packageName);
                if (mode == 1) {
                    channalInfo = V1ChannelReader.readChannel(file, packageName);
                } else if (mode == 2) {
                    channalInfo = V2ChannelReader.readChannl(file, packageName);
                }
                // The channel is passed through when the info reports itself as right, and also
                // whenever SdkConfig is not enabled, even if the read was not right.
                if (channalInfo.isRight() || !SdkConfig.getInstance().isEnabled()) {
                    String channel = channalInfo.getChannel();
                    LOG.i(StringDecryptor.decrypt(new byte[]{}, 27), StringDecryptor.decrypt(new byte[]{}, 61) + channel);
                    callback.onReadResult(channel);
                } else {
                    if (channalInfo.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 245), StringDecryptor.decrypt(new byte[]{}, 90), channalInfo.mException);
                    } else {
                        LOG.i(StringDecryptor.decrypt(new byte[]{}, 193), StringDecryptor.decrypt(new byte[]{}, 76));
                    }
                    // Failure is reported as an empty string rather than null, so callers can test
                    // with isEmpty.
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any exception, such as getApplicationInfo not finding the package, also ends in
                // an empty-string result.
                LOG.e(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 249), e);
                callback.onReadResult("");
            }
        }
    }


    /**
     * Returns at once; the channel arrives later through the callback, from whatever thread
     * ThreadUtils runs the task on.
     */
    public static void readChannel(Context context, final ChannelInfoCallback callback) {
        ChannelReadTask task = new ChannelReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(task);
    }
}
