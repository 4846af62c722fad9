/*
 * Abstract printer link: subclasses connect, report the link and adapter state, close, and expose
 * the input and output streams that protocol calls read and write.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印机连接
 */
public abstract class PrinterConnection {

    public abstract boolean connect();

    public abstract boolean isConnected();

    public abstract boolean isAdapterEnabled(Context context);

    public abstract InputStream getInputStream();

    public abstract OutputStream getOutputStream();

    public abstract void close();
}
