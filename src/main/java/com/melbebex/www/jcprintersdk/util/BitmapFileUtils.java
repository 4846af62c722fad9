/*
 * Prepares label images for a print head of fixed width. getTrimming works out how many dots go
 * past the head, getTrimmingData removes the margins from a bitmap and then cuts it to fit, and
 * genBitmap renders layout and print-info JSON through the image library into a black-and-white
 * Bitmap.
 */
package com.melbebex.www.jcprintersdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

/**
 * 图片裁剪：超出打印头宽度的部分按裁剪位置裁掉
 */
public class BitmapFileUtils {

    /** 两侧各裁一半 */
    public static final int CUTTING_POSITION_BOTH_SIDES = 0;
    /** 只裁右侧 */
    public static final int CUTTING_POSITION_RIGHT = 1;
    /** B11/B50 打印头宽度（点） */
    public static final int MAX_LABEL_WIDTH_B11_B50 = 384;

    /**
     * 需要裁掉的点数（两侧裁剪时为每侧的点数）。旋转 90/270 时以高度作为打印宽度，不超宽时为 0
     */
    public static int getTrimming(int rotation, int width, int height, int position, int maxWidth) {
        int printWidth = rotation == 90 || rotation == 270 ? height : width;
        int excess = printWidth - maxWidth;
        if (excess <= 0) {
            return 0;
        }
        // Example: width 400 and maxWidth 384 give 16 excess, so 8 per side or 16 on the right. An
        // odd 17 gives (17 + 1) / 2 = 9 per side, so the result still fits.
        return position == CUTTING_POSITION_BOTH_SIDES ? (excess + 1) / 2 : excess;
    }

    /**
     * 去掉边距（点）后按打印头宽度裁剪的图片，dotsPerMm 为每毫米点数
     */
    public static Object getTrimmingData(int rotation, int width, int height, Bitmap bitmap, int left, int top, int right, int bottom,
                                         int maxWidth, int dotsPerMm, int position) {
        if (bitmap == null) {
            return null;
        }
        // The smaller of the bitmap and the requested size, minus margins. Example: 420 wide with
        // left and right margins of 10 gives w = 400.
        int w = Math.min(bitmap.getWidth(), width) - left - right;
        int h = Math.min(bitmap.getHeight(), height) - top - bottom;
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Rotation 0 is passed, so w is always taken as the print width here.
        int trim = getTrimming(0, w, h, position, maxWidth);
        int x = left + (position == CUTTING_POSITION_BOTH_SIDES ? trim : 0);
        // Continuing the example: trim 8 gives x = 18 and cutW = 384 for both sides; cutting on
        // the right gives x = 10 and cutW = 384.
        int cutW = position == CUTTING_POSITION_BOTH_SIDES ? w - 2 * trim : w - trim;
        return Bitmap.createBitmap(bitmap, x, top, Math.max(1, cutW), h);
    }

    /**
     * 按打印参数绘制标签，返回黑白图片
     */
    public static Object genBitmap(String labelJson, String printInfoJson) {
        ImageParam param = JcImageSdkApi.generatePrintData(labelJson, printInfoJson);
        if (param == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(param.width, param.height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < param.height; y++) {
            for (int x = 0; x < param.width; x++) {
                // data holds one byte per pixel in row-major order, and any non-zero value becomes
                // a black pixel.
                bitmap.setPixel(x, y, param.data[y * param.width + x] != 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
