package com.bun.miitmdid.interfaces;

/** Stand-in for the handset makers' identifier SDK (see MdidSdkHelper): gets the device's answer. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
