package com.evnonix.magic.utils;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Minimal NTP client that measures the offset between the local clock and a time server.
 */
public final class NtpClient {

    private long currentTime;
    private long syncElapsed;

    private long roundTripDelay;
    private long clockOffset;

    /**
     * Sends an NTP request to the given host and processes the response.
     *
     * @param ntpHost host name of the server.
     * @return true if the response was successfully processed.
     */
    public final boolean query(String ntpHost) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(REQUEST_TIMEOUT);
            InetAddress address = InetAddress.getByName(ntpHost);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // set mode = 3 (client) and version = 3
            // mode is in low 3 bits of first byte
            // version is in bits 3-5 of first byte
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            // get current time and write it to the request packet
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            long requestSeconds = requestTime / 1000;
            long ntpSeconds = requestSeconds + OFFSET_1900_TO_1970;
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT] = (byte) (ntpSeconds >> 24);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 1] = (byte) (ntpSeconds >> 16);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 2] = (byte) (ntpSeconds >> 8);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 3] = (byte) (ntpSeconds >> 0);
            long ntpFraction = (1L << 32) * (requestTime - requestSeconds * 1000) / 1000;
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 4] = (byte) (ntpFraction >> 24);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 5] = (byte) (ntpFraction >> 16);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 6] = (byte) (ntpFraction >> 8);
            buffer[OFFSET_INDEX_CLIENT_TRANSMIT + 7] = (byte) (Math.random() * 255.0);

            // send the request to the server
            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimestamp(buffer, OFFSET_INDEX_ORIGINATE);// T1
            long receiveTime = readTimestamp(buffer, OFFSET_INDEX_SERVER_RECEIVE);// T2
            long transmitTime = readTimestamp(buffer, OFFSET_INDEX_SERVER_TRANSMIT);// T3

            long offset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2;
            currentTime = responseTime + offset;
            syncElapsed = responseTicks;

            roundTripDelay = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            clockOffset = offset;
        } catch (Exception e) {
            // ignore it
            return false;
        } finally {
            if (socket != null)
                socket.close();
        }
        return true;
    }

    public final long getClockOffset() {
        return clockOffset;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    private static long readInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        if ((b0 & 0x80) == 0x80) {
            b0 = (b0 & 0x7f) + 0x80;
        }
        if ((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7f) + 0x80;
        }
        if ((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7f) + 0x80;
        }
        if ((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7f) + 0x80;
        }

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    /**
     * Reads the NTP timestamp at the given offset in the buffer and returns it as a system time
     * (milliseconds since January 1, 1970).
     */
    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + 4);
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    // number of seconds between Jan 1, 1900 and Jan 1, 1970
    // 70 years plus 17 leap days
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    // msecs to wait for a response
    private static final int REQUEST_TIMEOUT = (int) DateUtils.SECOND_IN_MILLIS * 10;

    // NTP port used for requests
    private static final int NTP_PORT = 123;

    // NTP packet size
    private static final int NTP_PACKET_SIZE = 48;

    // Version Number (VN) - bits 3-5 of the first byte.
    private static final int NTP_VERSION = 3;

    // Mode - bits 0-2 of the first byte.
    private static final int NTP_MODE_CLIENT = 3;

    // The offset index in the buffer to the Originate Timestamp (T1).
    private static final int OFFSET_INDEX_ORIGINATE = 24;

    // The offset index in the buffer to the Receive Timestamp (T2).
    private static final int OFFSET_INDEX_SERVER_RECEIVE = 32;

    // The offset index in the buffer to the Server Transmit Timestamp (T3).
    private static final int OFFSET_INDEX_SERVER_TRANSMIT = 40;

    // The offset index in the buffer where the client writes its Transmit Timestamp.
    private static final int OFFSET_INDEX_CLIENT_TRANSMIT = 40;
}
