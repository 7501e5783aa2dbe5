/*
 * requestTime sends one 48-byte SNTP request over UDP, waits up to the timeout for the answer in
 * the same buffer, and derives the local clock's offset from the four timestamps. The results stay
 * in fields that the getters read. They are zero until a request succeeds, and a failed request
 * leaves the previous values in place.
 */
package com.rentatec.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A simple SNTP client: asks a time server for the time, and keeps the answer with the elapsed
 * time at which it came and the offset of the local clock.
 */
public class dddtpClient {

    private static final int NTP_PORT = 123;
    /**
     * Seconds from 1900, the NTP epoch, to 1970, the Unix epoch.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long networkTime;
    /**
     * elapsedRealtime when the answer arrived. Adding the time elapsed since then to networkTime
     * gives a current time unaffected by wall-clock changes.
     */
    private long elapsedAtSync;
    private long clockOffset;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestElapsed = SystemClock.elapsedRealtime();
            // The send time goes in the transmit field. The server echoes it back as the originate
            // field read at offset 24.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            // The answer overwrites the request in the same buffer, which is why the fields are
            // read only after receive.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseElapsed = SystemClock.elapsedRealtime();
            // The arrival time is derived from elapsedRealtime, so a wall-clock change during the
            // wait does not skew it.
            long responseTime = requestTime + (responseElapsed - requestElapsed);
            long originate = readTime(buffer, 24);
            long receive = readTime(buffer, 32);
            long transmit = readTime(buffer, 40);
            // With originate 1000, receive 1600, transmit 1610 and arrival 1010 ms, the offset is
            // (600 + 600) / 2 = 600 ms, so the local clock is 600 ms behind.
            clockOffset = ((receive - originate) + (transmit - responseTime)) / 2;
            networkTime = responseTime + clockOffset;
            elapsedAtSync = responseElapsed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public long getElapsedAtSync() {
        return elapsedAtSync;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    private static long readTime(byte[] buffer, int offset) {
        long seconds = readUnsigned(buffer, offset);
        long fraction = readUnsigned(buffer, offset + 4);
        // The fraction is in units of 2^-32 s, so 0x80000000 gives 500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static long readUnsigned(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + SECONDS_1900_TO_1970;
        // This is the inverse of readTime's fraction: 250 ms becomes 250 * 2^32 / 1000 =
        // 0x40000000.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Bytes are written big-endian: the first byte gets the top 8 of the 32 bits, and each
            // cast keeps only the low 8 bits of its shift.
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
