/*
 * Runs on its own thread and checks the printer connection with a heartbeat. run sleeps, then
 * calls beat while running is true and the global HeartBeatSwitch is on. beat sends the heartbeat
 * bytes, reads the reply and copies the status bytes into shared static fields of
 * PrinterConstants. setRunning(true) must be called before the thread starts, or run returns at
 * once.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.NiimbotSppPacket;

import java.io.IOException;

/**
 * 心跳线程：心跳开关打开时每隔 HEARTBEAT_INTERVAL 发送一次心跳包，记录打印机上报的状态
 * （盒盖、纸张、电量、RFID、碳带）。连续 MAX_MISSED 次没有应答视为断开，回调 onDisConnect 后退出。
 */
public class PrintJobRunner implements Runnable {

    /**
     * Static and not final, so a change affects every runner from its next sleep.
     */
    public static long HEARTBEAT_INTERVAL = 2000;
    public static final int MAX_MISSED = 3;

    public final PrinterConnection connection;
    public volatile Callback callback;
    public final byte[] heartbeat;
    public final int printerType;
    public volatile boolean running;
    public volatile boolean alive = true;
    /**
     * Only run changes this counter.
     */
    public int missed = 0;

    public PrintJobRunner(PrinterConnection connection, Callback callback, byte[] heartbeat, int printerType) {
        this.connection = connection;
        this.callback = callback;
        this.heartbeat = heartbeat;
        this.printerType = printerType;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * alive is never set back to true in this class, so once a runner reports a disconnect it
     * stays dead.
     */
    public boolean isAlive() {
        return running && alive;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Sleeps before each beat, so the first heartbeat goes out one interval after
                // start. Clearing running takes effect only after the current sleep.
                Thread.sleep(HEARTBEAT_INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt ends the thread without calling onDisConnect and leaves running as
                // it is.
                return;
            }
            // While the switch is off, missed keeps its count.
            if (!running || !HeartBeatSwitch.getInstance().isEnabled()) {
                continue;
            }
            if (beat()) {
                missed = 0;
            } else if (++missed >= MAX_MISSED) {
                alive = false;
                running = false;
                // The callback is read once, so a setCallback(null) from another thread cannot
                // cause a null call.
                Callback cb = callback;
                if (cb != null) {
                    cb.onDisConnect();
                }
            }
        }
    }

    /**
     * 发送一次心跳，应答的数据依次为盒盖、纸张、电量、RFID、碳带状态
     */
    public final boolean beat() {
        try {
            // heartbeat[2] is used as the command word expected in the reply. A short or null
            // array throws inside the try and counts as a miss.
            byte[] reply = DataSend.exchange(connection.getOutputStream(), connection.getInputStream(), heartbeat,
                    heartbeat[2] & 0xFF, DataSend.replyTimeout);
            for (NiimbotSppPacket packet : NiimbotSppPacket.parse(reply)) {
                if (packet.getCommandWord() != heartbeat[2]) {
                    continue;
                }
                byte[] data = packet.getData();
                // A matching packet with fewer than 5 data bytes still counts as an answer but
                // leaves the states unchanged.
                if (data.length >= 5) {
                    PrinterConstants.heartbeatCoverState = data[0];
                    PrinterConstants.heartbeatPaperState = data[1];
                    PrinterConstants.heartbeatPowerState = data[2];
                    PrinterConstants.heartbeatRfidState = data[3];
                    PrinterConstants.heartbeatRibbonState = data[4];
                }
                return true;
            }
        } catch (IOException | RuntimeException e) {
            PrintLogger.error("PrintJobRunner", "beat", e.getMessage());
        }
        return false;
    }
}
