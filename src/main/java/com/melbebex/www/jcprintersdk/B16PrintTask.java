/*
 * Variant of D11PrintTask that sends the allow-print check without job data and writes each image
 * row straight to the stream. After each row it pauses for a time read from the row's own bytes.
 * getInstance creates the single object lazily with double-checked locking.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class B16PrintTask extends D11PrintTask {

	public static volatile B16PrintTask instance;

	public static B16PrintTask getInstance() {
		if (instance == null) {
			synchronized (B16PrintTask.class) {
				if (instance == null) {
					instance = new B16PrintTask();
				}
			}
		}
		return instance;
	}

	@Override
	public int sendAllowPrintClear(String jobData, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
		return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
	}

	@Override
	public void sendLineData(PrintData.PageRow row) {
		try {
			DataSend.writeData(outputStream, row.pixels);
			// The pause, in milliseconds, comes from computeDelay; an IOException is logged and
			// becomes 5632.
			SystemClock.sleep(computeDelay(row));
		} catch (IOException e) {
			LogFileUtils.w("B16PrintTask", "exception in LineData " + e.getMessage());
			throw new JCPrinter.PrinterException(5632);
		}
	}

	public final long computeDelay(PrintData.PageRow row) {
		// When byte 2 is -124 the count comes from byte 6, otherwise from byte 9, read unsigned.
		long byte2int = row.pixels[2] == -124 ?
				ByteUtil.byte2int(row.pixels[6]) :
				ByteUtil.byte2int(row.pixels[9]);
		// A count of 1 stays 1; any other becomes count / 2 + 1, so 10 gives 6 ms and 0 gives 1
		// ms.
		if (byte2int != 1) {
			byte2int = (byte2int / 2) + 1;
		}
		return byte2int;
	}

}
