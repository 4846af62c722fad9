/*
 * Supplies one printer model's page geometry: 8 dots per mm, a 576-dot maximum width, and a fixed
 * paper length for tag size 2. It combines these in computeCropRect to produce a crop array and to
 * reject pages shorter than that length.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class PageSizeCalculator extends ProtocolV3PrinterTask {
    public static volatile PageSizeCalculator instance;


    public static PageSizeCalculator getInstance() {
        if (instance == null) {
            synchronized (PageSizeCalculator.class) {
                if (instance == null) {
                    instance = new PageSizeCalculator();
                }
            }
        }
        return instance;
    }

    // 获取纸张长度（毫米）
    public double getPaperLengthMm(int tagSize) {
        // Only tag size 2 has a length, 6 mm. Every other tag size gives 0, so the size checks
        // below cannot fail for non-negative sizes.
        if (tagSize == 2) {
            return 6;
        }
        return 0;
    }

    // 裁剪区域
    @Override
    public int[] computeCropRect(int tagSize, int dir, double page_w, double page_h) {
        int[] crop = new int[4];

        // 最大打印宽度
        int max_width = getMaxPrintWidth();

        // 裁剪左、右,这里设置为了右,所以offset_r有值
        int offset_l = 0, offset_r;
        // Trimming is taken from the right side, limited by the maximum print width. The left
        // offset always stays 0.
        offset_r = BitmapFileUtils.getTrimming(dir, (int) page_w, (int) page_h, BitmapFileUtils.CUTTING_POSITION_RIGHT, max_width);

        // 要打印的纸张长度（要裁剪后的纸张长度）
        double page_length = getPaperLengthMm(tagSize);
        // At 90 or 270 degrees the page's width runs along the paper, so the width is checked
        // instead of the height. Each case has its own error code: 6148 for width, 6145 for
        // height.
        if (dir == 90 || dir == 270) {
            if (page_w < page_length) {
                throw new JCPrinter.PrinterException(6148);
            }
        } else {
            if (page_h < page_length) {
                throw new JCPrinter.PrinterException(6145);
            }
        }

        // The crop array holds the paper length in pixels, then 0, then the left and right trim
        // offsets.
        int w = mm2Pix(page_length);
        crop[0] = w;
        crop[1] = 0;
        crop[2] = offset_l;
        crop[3] = offset_r;

        return crop;
    }

    // 每毫米点数
    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }

    @Override
    public int getMaxPrintWidth() {
        // At 8 dots per mm, 576 dots is a 72 mm printable width.
        return 576;
    }
}
