package com.evdatro.android.paycode.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evdatro.android.paycode.domain.service.pcmf.ClockServiceManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks the NTP server named by ClockServiceManager for the time once per start and keeps the
 * result there: ntpTime is the server's clock, ntpTimeOffset (ms) what the device clock must be
 * moved by. Pay codes carry time, so they are stamped with the corrected clock. When the server
 * cannot be reached the offset stays as it was.
 */
public class ClockService extends Service {
    private static final String TAG = "LIB_PAYCODE";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seconds from 1900-01-01 (NTP) to 1970-01-01 (Java).
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(this::sync, "clock-sync").start();
        return START_NOT_STICKY;
    }

    private void sync() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            // LI 0, version 3, mode 3 (client)
            buffer[0] = 0x1B;
            InetAddress address = InetAddress.getByName(ClockServiceManager.ntpServer);
            long requestTime = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            // transmit timestamp of the server, bytes 40..47
            long serverTime = readTimestamp(buffer, 40);
            // half the round trip is spent on the way back
            long now = serverTime + (responseTime - requestTime) / 2;
            ClockServiceManager.ntpTime = now;
            ClockServiceManager.ntpTimeOffset = now - responseTime;
            Log.i(TAG, "ntp offset: " + ClockServiceManager.ntpTimeOffset);
        } catch (Exception e) {
            Log.w(TAG, "ntp sync failed: " + e);
        } finally {
            stopSelf();
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xFF);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xFF);
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L >>> 32);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
