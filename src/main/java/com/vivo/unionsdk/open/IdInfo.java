/*
 * Device identifier contract; OaidInfo and SupplierIdInfo implement getVaid.
 */
package com.vivo.unionsdk.open;

/**
 * 设备标识
 */
public interface IdInfo {
    String getVaid();
}
