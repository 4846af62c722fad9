/*
 * Opens a Bluetooth RFCOMM socket to the device whose MAC address is given to the constructor,
 * then exposes the socket's streams for the printer protocol. connect must succeed before the
 * streams are non-null, and close clears them again. socket and device are static, so every
 * instance shares them, and constructing a new connection replaces the device for all instances.
 */
package com.melbebex.www.jcprintersdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙Socket 管理
 */
public class SocketConnection extends PrinterConnection{
    public static BluetoothSocket socket;
    public static BluetoothDevice device;
    public OutputStream outputStream;
    public InputStream inputStream;

    public SocketConnection(String printerId) {
        SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "开始连接mac：" + "   传入的mac：" + printerId);
        // Android's getRemoteDevice throws IllegalArgumentException for a malformed address, so a
        // bad printerId fails here rather than in connect.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printerId);
    }

    /**
     * 获取串口Uuid
     */
    public static UUID getSerialPortUuid() {
        // This fixed UUID names the RFCOMM service record that connect asks for.
        return UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public boolean isAdapterEnabled(Context context){
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    public boolean connect() {
        boolean isSuccess = false;
        long startTime = System.currentTimeMillis();
        try {
            SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "开始连接mac：" + device.getName() + "   mac：" + device.getAddress()+"   线程Id："+Thread.currentThread().getId());
            SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "开始连接时间戳："+startTime);
            socket = device.createInsecureRfcommSocketToServiceRecord(getSerialPortUuid());
            // The 200 ms pause comes between socket creation and connect, so every attempt takes
            // at least that long.
            Thread.sleep(200);
            socket.connect();
            isSuccess = socket.isConnected();
            if (!isSuccess) {
                // This early return leaves both streams as they were and skips the timing log
                // below.
                return false;
            }
            SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "连接成功耗时" + (System.currentTimeMillis() - startTime));
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (Exception e) {
            outputStream = null;
            inputStream = null;
            try {
                SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "连接失败" + e.getMessage());
                // If socket creation itself threw, socket may be null here; that error is caught
                // and only printed.
                socket.close();
                socket = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // Success depends only on both streams having been obtained, so a failure in the catch
        // path always returns false.
        isSuccess = outputStream != null && inputStream != null;
        SdkLogger.logInfo("BluetoothDeviceAttribut", "createSocket", "连接成功总耗时：" + (System.currentTimeMillis() - startTime)+ "   结果isSuccess："+isSuccess);
        return isSuccess;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public boolean isConnected() {
        // All four must hold, so a connected socket whose streams are not yet set still counts as
        // disconnected.
        return socket != null && socket.isConnected() && outputStream != null && inputStream != null;

    }

    @Override
    public void close() {
        SdkLogger.logInfo("BluetoothDeviceAttribut", "closeSocket", "断开连接" );
        try {
            // Closing goes output, input, then socket; an IOException from one close skips the
            // rest.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block clears all three fields even after a failed close, so isConnected
            // reports false afterwards.
            outputStream = null;
            inputStream = null;
            socket = null;
        }
    }
}
