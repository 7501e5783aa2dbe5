/*
 * Sends one IdRequest: each run asks the request's sources for the device id and app id, builds
 * the request configuration from the app id plus the configured key and secret, and posts the
 * device id with the request's callback. An exception anywhere in this path becomes a failure on
 * that callback.
 */
package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager.IdRequest;
import com.vivo.mobilead.antifraud.network.HttpClient;
import com.vivo.mobilead.antifraud.network.RequestConfig;
import com.vivo.mobilead.antifraud.network.request.RequestParams;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;

import stringguard.core.runtime.table.codec.PrimaryStrings;
import stringguard.core.runtime.table.codec.SecondaryStrings;

public final class IdRequestTask extends ScheduledTask {
    private IdRequest idRequest;

    /**
     * The last three arguments are not used; the superclass always gets false, 0 and false.
     */
    public IdRequestTask(IdRequest idRequest, boolean enabled, int maxRetries, boolean ignoredFlag, long ignoredDelay, boolean ignoredRepeat) {
        super(enabled, maxRetries, false, 0, false);
        this.idRequest = idRequest;
    }

    @Override
    public final void run() {
        try {
            // When a source is absent the value already held is kept; a null device id makes the
            // contains check throw into the catch.
            if (IdRequest.getIdProvider(idRequest) != null) {
                IdRequest.setResultId(idRequest, IdRequest.getIdProvider(idRequest).getDeviceInfo());
            }
            if (IdRequest.getAppKeyProvider(idRequest) != null) {
                IdRequest.setAppId(idRequest, IdRequest.getAppKeyProvider(idRequest).getAppId());
            }
            RequestConfig params = RequestConfig.create(IdRequest.getAppId(idRequest), VivoAntiFraud.option.getAppKey(), VivoAntiFraud.option.getAppSecret());
            // A fixed marker inside the id selects alternative mode for the post.
            boolean isAlternative = IdRequest.getResultId(idRequest).contains(PrimaryStrings.decode(new byte[]{}, 210));
            new HttpClient().withConfig(params).post(IdRequest.getResultId(idRequest).getBytes(SecondaryStrings.decode(new byte[]{}, 206)), isAlternative, null, this.idRequest.callback);
        } catch (Exception e) {
            // not sent: the callback hears of it as of a last attempt that failed
            this.idRequest.callback.params = new RequestParams(null, null, new byte[0], 1);
            this.idRequest.callback.onFailure(e.toString(), 0);
        }
    }
}
