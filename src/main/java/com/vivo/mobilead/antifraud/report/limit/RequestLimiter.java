package com.vivo.mobilead.antifraud.report.limit;

/**
 * The server's limits on the anti-fraud requests: at least minInterval seconds apart, at most
 * maxPerDay a day. None until the server sets them.
 */
public final class RequestLimiter {

    private static final RequestLimiter INSTANCE = new RequestLimiter();
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private long minIntervalMillis = 0;
    private int maxPerDay = Integer.MAX_VALUE;
    /**
     * -1 means no request yet, so the interval never holds back the first one.
     */
    private long lastRequest = -1;
    private long dayStart;
    private int countToday;

    public static RequestLimiter getInstance() {
        return INSTANCE;
    }

    public synchronized void updateLimits(int minIntervalSeconds, int maxPerDay) {
        // Widened to long before multiplying, so a large second count cannot overflow int.
        this.minIntervalMillis = minIntervalSeconds * 1000L;
        this.maxPerDay = maxPerDay;
    }

    /** Counts a request where the limits let it go; false where they don't. */
    public synchronized boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // A day is a 24-hour window from the first request after the last window ended, not a
        // calendar day. dayStart starts at 0, so the first call opens one.
        if (now - dayStart >= DAY) {
            dayStart = now;
            countToday = 0;
        }
        // Both limits are checked before anything is counted, so a refused request uses up
        // neither.
        if (countToday >= maxPerDay || (lastRequest >= 0 && now - lastRequest < minIntervalMillis)) {
            return false;
        }
        lastRequest = now;
        countToday++;
        return true;
    }
}
