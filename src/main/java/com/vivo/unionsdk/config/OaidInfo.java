/*
 * Immutable holder of an OAID and a VAID; IdInfo exposes only the VAID, so reading the OAID needs
 * the concrete OaidInfo type.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/**
 * 带 OAID 的设备标识
 */
public class OaidInfo implements IdInfo {
    private final String oaid;
    private final String vaid;

    public OaidInfo(String oaid, String vaid) {
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }
}
