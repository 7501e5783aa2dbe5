package com.vivo.mobilead.antifraud.identity;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.log.IoUtils;

/**
 * The ids the anti-fraud SDK has for this device: getLocalId() the one its collector keeps,
 * getId(kind) the request for a server id, the collected device values packed as a report.
 */
public final class IdSourceRegistry {

    private static final IdSourceRegistry INSTANCE = new IdSourceRegistry();

    public static IdSourceRegistry getInstance() {
        return INSTANCE;
    }

    public String getLocalId() {
        return DeviceIdCollector.getInstance().getFirstId();
    }

    /** kind: bit 0 the alternative id, bit 1 the secondary id, as the caller asks. */
    public String getId(int kind) {
        DeviceIdCollector collector = DeviceIdCollector.getInstance();
        // A fresh body is built on each call, so each report gets a new random id.
        ReportBody body = new ReportBody();
        // The kind goes in as its decimal text, so 3 becomes "3".
        body.setType(String.valueOf(kind));
        body.setOsVersion(Build.VERSION.RELEASE);
        body.setModel(Build.MODEL);
        // Before create the option is null, and the report then carries no appId.
        if (VivoAntiFraud.option != null) {
            body.setAppId(VivoAntiFraud.option.getAppId());
        }
        body.setOaid(collector.getOaid());
        body.setVaid(collector.getVaid());
        body.setAaid(collector.getAaid());
        body.setDigestId(collector.getDigestId());
        body.setFileId(collector.getFileId());
        body.setFirstId(collector.getFirstId());
        try {
            // The values are written as JSON, gzipped and then Base64-encoded. Any failure while
            // packing gives "".
            return IoUtils.encode(IoUtils.toJson(body).toString().getBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
