/*
 * Keeps a network-corrected wall clock. syncTime tries each entry in servers on a pool thread
 * until one answers, then records the monotonic elapsed time and the offset-corrected wall time.
 * now() adds the elapsed time since that point, so later changes to the device clock don't shift
 * it. Before a sync it returns the device time.
 */
package app.util2;

import android.os.SystemClock;

import app.task.ThreadPoolManager;
import app.crypto.StringDecryptor;

import com.rentatec.agh.xxy.wqe.dddtpClient;

import java.util.Date;

public class NtpClock {
    public static NtpClock instance;
    public long elapsedAtSync;
    public boolean synced = false;
    public long timeAtSync;
    public static String TAG = "DNTimeUtils";
    public String[] servers = {};

    public static NtpClock getInstance() {
        if (instance == null) {
            instance = new NtpClock();
        }
        return instance;
    }

    public void syncTime() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dddtpClient client = new dddtpClient();
                // The first server that answers is used
                for (String hostName : NtpClock.this.servers) {
                    if (client.requestTime(hostName, 30000)) {
                        // Computes the network time moved forward by the elapsed time since the
                        // client's sync, in seconds, and only logs it.
                        long ntpTime = ((client.getNetworkTime() + SystemClock.elapsedRealtime()) - client.getElapsedAtSync()) / 1000L;
                        LogUtils.logD(NtpClock.TAG, StringDecryptor.decrypt2(new byte[0], 124) + ntpTime);
                        NtpClock.this.elapsedAtSync = SystemClock.elapsedRealtime();
                        NtpClock.this.timeAtSync = System.currentTimeMillis() + client.getClockOffset();
                        NtpClock.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public Date now() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Zero means no sync has finished yet. After a sync with timeAtSync 1000000, elapsedAtSync
        // 5000 and elapsedRealtime 8000, the result is 1003000.
        if (this.elapsedAtSync == 0) {
            return new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + elapsedRealtime);
        }
        return new Date((elapsedRealtime - this.elapsedAtSync) + this.timeAtSync);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
