/*
 * Measures time spent in the app in whole seconds and persists running totals. markStart sets a
 * marker; flush calls accumulateDuration, which adds the seconds since the marker to the session
 * total, and also to the day and last-24-hours totals when the stored date and last-activity time
 * allow, then moves the marker forward. The day and 24-hour checks read values kept in MmkvStore.
 */
package app.analytics;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.MmkvStore;

public class SessionTimer {

    /**
     * totalDuration lives only in memory; the other three totals are also written to MmkvStore on
     * each accrual.
     */
    public long  totalDuration;
    public long  activityDuration;
    public long  sessionDuration;
    public long  startTime;
    public long  dayDuration;

    public void onStart() {
    }

    public void markStart() {
        startTime = Utils.getElapsedRealtime();
    }

    public void onStop() {
    }

    // Ajoute les secondes écoulées depuis le dernier marqueur et les persiste
    public void accumulateDuration() {
        // A zero marker means markStart has not run, so nothing is counted and the marker stays
        // unset.
        if (this.startTime > 0L) {
            // Integer division drops the fraction: 2500 ms gives 2 s.
            long elapsed = (Utils.getElapsedRealtime() - this.startTime) / 1000L;
            if (elapsed > 0L) {
                this.totalDuration += elapsed;

                // Session
                this.sessionDuration += elapsed;
                MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 4), this.sessionDuration);

                // Jour en cours
                if (this.isDateToday()) {
                    this.dayDuration += elapsed;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 92), this.dayDuration);
                }

                // Dans les dernières 24h
                if (this.isWithinOneDay()) {
                    this.activityDuration += elapsed;
                    MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 123), this.activityDuration);
                }
            }

            // The marker moves even when elapsed is 0, so any leftover fraction under one second
            // is lost on each flush.
            this.startTime = Utils.getElapsedRealtime();
        }
    }

    /**
     * 86400000 ms is 24 hours. An unset value reads as 0, giving a huge diff and false; a stored
     * time in the future gives a diff of 0 or less and also false.
     */
    public boolean isWithinOneDay() {
        long lastActivity = MmkvStore.getLong(StringDecryptor.decrypt2(new byte[]{}, 42), 0L);
        long diff = System.currentTimeMillis() - lastActivity;
        return diff > 0L && diff <= 86400000L;
    }

    public boolean isDateToday() {
        // When no date is stored, the default empty string never equals a formatted date, so the
        // day total is not updated.
        String storedDate = MmkvStore.getString(StringDecryptor.decrypt2(new byte[]{}, 171), "");
        String today = this.currentDate();
        return storedDate.equals(today);
    }

    public final String currentDate() {
        // SimpleDateFormat uses the device's default time zone, so what counts as today depends on
        // that zone.
        return new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 131), Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }

    public void flush() {
        this.accumulateDuration();
    }
}
