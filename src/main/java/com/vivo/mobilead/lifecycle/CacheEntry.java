package com.vivo.mobilead.lifecycle;

/** An ad's app whose install is awaited: its package, when it was added, and whether its broadcast came. */
public class CacheEntry {
    private String packageName;
    /**
     * Set by the caller; no unit is fixed here.
     */
    private long createTime;
    /**
     * False until the install broadcast is seen for this package.
     */
    private boolean broadcastReceived;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isBroadcastReceived() {
        return broadcastReceived;
    }

    public void setBroadcastReceived(boolean broadcastReceived) {
        this.broadcastReceived = broadcastReceived;
    }
}
