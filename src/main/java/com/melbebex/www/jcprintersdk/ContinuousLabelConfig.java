/*
 * Picks a crop and page size for continuous label printing through a lazily created single shared
 * instance. Page height is capped before it is sent to the printer, and a non-zero reply from the
 * printer becomes an exception. The crop is trimmed at both ends by a trim amount from
 * BitmapFileUtils, with the width taken from the page scale.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class ContinuousLabelConfig extends RightTrimPageTask {
	public static volatile ContinuousLabelConfig instance;
	public static RightTrimPageTask getInstance() {
		if (instance == null) {
			synchronized (ContinuousLabelConfig.class) {
				if (instance == null) {
					instance = new ContinuousLabelConfig();
				}
			}
		}
		return instance;
	}

	@Override
	public void sendPageHeight(PrintData printData) {
		// The height sent is pageCount capped at 384, so 500 gives 384 and 100 gives 100.
		int totalHeight = Math.min(384, printData.pageCount);
		int result = DataSend.sendPageSize(printData.pageIndex, totalHeight, outputStream, inputStream, printCallback);
		if(result != 0){
			// Any non-zero status from sendPageSize aborts the page with error code 5642.
			throw new JCPrinter.PrinterException(5642);
		}
	}

	@Override
	public int[] computeCropRect(int pageIndex, int fullHeight, double density, double pageCount) {
		// 统一为两端切纸
		int startHeight = BitmapFileUtils.getTrimming(fullHeight, (int) density, (int) pageCount
				, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxPrintWidth());
		// Only a positive trim is applied to rows 1 and 3 of the rect; zero or negative gives {0,
		// 0, width, 0}.
		if (startHeight > 0) {
			return new int[]{0, startHeight, mm2Pix(getScale(pageIndex)), startHeight};
		}else {
			return new int[]{0, 0, mm2Pix(getScale(pageIndex)), 0};
		}
	}
}
