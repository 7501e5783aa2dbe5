/*
 * Keeps the app's channel information as a process-wide singleton and hands the result of a server
 * lookup for it to registered callbacks. init must run first: it takes a cached value from
 * StatusStore or starts a read whose result comes back through onReadResult, which stores,
 * persists and reports it. addCallback queues listeners; once a result exists it either answers
 * from the cached status or calls JsonDataRequest. Results are posted to the main thread,
 * delivered to every queued callback, and then the queue is emptied.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * 渠道信息管理
 */
public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * result received
     */
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    /**
     * Once loadChannelInfo has started a network read, this makes later calls return early.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private Context context;
    private String channelInfo;
    // 请求状态：0 未确定，1 返回码为1，2 返回码为0
    private int status = 0;
    private String pendingResult = null;
    /**
     * Callbacks are always invoked on the main looper, whatever thread produced the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A Vector, because callers add to it while the posted runnable iterates and clears it on the
     * main thread.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    private ChannelInfoManager() {
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取渠道信息
     *
     * @return 渠道信息
     */
    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Returns without doing anything when info is already known, when init has not supplied a
     * context, or while a read is loading; clearing resultReceived lets the coming result through
     * onReadResult.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (loading.get()) {
            return;
        }

        resultReceived.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        // The application context is kept, so the singleton never holds the narrower context it
        // was given.
        this.context = context.getApplicationContext();
        channelInfo = StatusStore.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            // This object is the read callback, so the result arrives through onReadResult.
            ChannelLoader.readChannel(this.context, this);
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 24));
            // With a cached value, resultReceived and the stored status are restored at once, so
            // addCallback can answer without waiting for a read.
            resultReceived.set(true);
            status = StatusStore.getInstance(this.context).getStatus();
        }
    }

    /**
     * add callback
     *
     * @param callback 回调
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Before any result arrives the callback only waits in the queue; onReadResult later
        // issues one request for all of them.
        if (resultReceived.get()) {
            // Status 1 needs no request, because postResultToCallbacks substitutes the known
            // channel info for the result.
            if (status == 1) {
                postResultToCallbacks(pendingResult);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 59), StringDecryptor.decrypt2(new byte[]{}, 195));
        }
    }

    /**
     * 获取渠道信息结果回调
     *
     * @param channelInfo 渠道信息
     */
    @Override
    public void onReadResult(String channelInfo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 105) + callbacks.size());

        if (resultReceived.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 220));
            return;
        }
        resultReceived.set(true);
        this.channelInfo = channelInfo;
        // Persisting the value lets the next init take the cached branch and skip the read.
        StatusStore.getInstance(this.context).saveChannelInfo(channelInfo);
        reportChannelInfo();
        // The server request is made only when someone is waiting for its answer.
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void reportChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            // The command is sent only when info is non-empty and the dynamic client reports it is
            // not loaded.
            if (!DynamicClientManager.getInstance().isLoaded()) {
                SendChannelInfoCommand cmdCh = new SendChannelInfoCommand();
                cmdCh.setParams(this.channelInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmdCh);
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 217) + this.channelInfo);
            }
        }
    }

    private void requestChannelInfo() {
        // Without channel info there is nothing to request; callbacks receive an empty string,
        // since null is converted when posting.
        if (TextUtils.isEmpty(channelInfo)) {
            postResultToCallbacks(null);
            return;
        }
        JsonDataRequest.request(channelInfo, context.getPackageName(), new ResultCallback() {
            @Override
            public void onResult(int retCode, String retJson) {
                // Only code 1 is persisted, so after a restart only that outcome skips the
                // request; codes other than 0 and 1 are also reported as an event.
                if (retCode == 0) {
                    status = 2;
                } else if (retCode == 1) {
                    status = 1;
                    StatusStore.getInstance(context).setStatus(status);
                } else {
                    status = 0;
                    String[] values = {String.valueOf(retCode)};
                    ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 182), values);
                }
                postResultToCallbacks(retJson);
            }
        });
    }

    private void postResultToCallbacks(final String resultJson) {
        if (callbacks.size() == 0) {
            return;
        }
        // Status is read when the runnable runs, so a status set just before posting decides
        // whether channelInfo replaces the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String json = resultJson;
                if (null == json) {
                    json = "";
                }
                if (status == 1) {
                    json = channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(json);
                }
                // Clearing after delivery notifies each callback once; callbacks added between
                // posting and running receive this same result.
                callbacks.clear();
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 215) + json);
            }
        });

    }

    /**
     * 结果回调
     */
    public interface ResultCallback {
        /**
         * on result
         *
         * @param retCode 错误码
         * @param retJson json信息
         */
        void onResult(int retCode, String retJson);
    }

}
