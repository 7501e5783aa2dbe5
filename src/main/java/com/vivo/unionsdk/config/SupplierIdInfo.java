/*
 * Immutable holder of a supplier id and a VAID; callers typed as IdInfo see only getVaid and must
 * cast to SupplierIdInfo to reach the supplier id.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/**
 * 带标识提供方的设备标识
 */
public class SupplierIdInfo implements IdInfo {
    private final String supplierId;
    private final String vaid;

    public SupplierIdInfo(String supplierId, String vaid) {
        this.supplierId = supplierId;
        this.vaid = vaid;
    }

    public String getSupplierId() {
        return supplierId;
    }

    @Override
    public String getVaid() {
        return vaid;
    }
}
