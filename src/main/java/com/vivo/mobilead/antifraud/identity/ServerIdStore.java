package com.vivo.mobilead.antifraud.identity;

/** The server id, kept where the collector keeps this device's ids. */
public final class ServerIdStore {

    /**
     * Holds no id itself; load and save both go to the collector.
     */
    private static final ServerIdStore INSTANCE = new ServerIdStore();

    public static ServerIdStore getInstance() {
        return INSTANCE;
    }

    public String load() {
        return DeviceIdCollector.getInstance().getDigestId();
    }

    public void save(String id) {
        DeviceIdCollector.getInstance().saveId(id);
    }
}
