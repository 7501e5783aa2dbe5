package com.bun.miitmdid.interfaces;

/** Stand-in for the handset makers' identifier SDK (see MdidSdkHelper): the ids a device gives. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
