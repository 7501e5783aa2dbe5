/*
 * Computes the CRC32 of a string's UTF-8 bytes with one shared checksum object that is reset
 * before each use. Synchronization keeps concurrent callers from mixing their updates.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * 请求签名用的串摘要（CRC32）
 */
public class Wave {

    private static CRC32 crc;

    public static synchronized void init() {
        if (crc == null) {
            crc = new CRC32();
        }
    }

    public static synchronized long waveStringNet(String value) {
        init();
        crc.reset();
        crc.update(value.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
