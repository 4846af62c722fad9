/*
 * Robolectric shadow that gives every BluetoothSocket the static PrinterDevice's pipes as its
 * streams: the host reads what the printer sends and writes what the printer receives.
 */
package com.melbebex.www.jcprintersdk;

import android.bluetooth.BluetoothSocket;

import com.melbebex.www.jcprintersdk.data.PrinterDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Test helper: a Bluetooth socket whose far end is the printer stand-in.
 */
@Implements(BluetoothSocket.class)
public class ShadowPrinterSocket extends ShadowBluetoothSocket {

    /**
     * Static and shared by every socket, so it must be set before a socket's streams are
     * requested.
     */
    public static PrinterDevice printer;

    @Implementation
    @Override
    protected InputStream getInputStream() {
        return printer.toHost;
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return printer.fromHost;
    }
}
