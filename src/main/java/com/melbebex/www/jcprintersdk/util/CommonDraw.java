/*
 * Checks whether a page's margins leave any printable area.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 画板参数检查
 */
public class CommonDraw {

    /**
     * 边距为负，或相对两边的边距不小于对应边长时为 true。旋转 90/270 时宽高互换
     */
    public static boolean marginError(int rotation, int left, int top, int right, int bottom, int width, int height) {
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            return true;
        }
        int w = width, h = height;
        if (rotation == 90 || rotation == 270) {
            w = height;
            h = width;
        }
        // Example: rotation 90 with width 300 and height 200 checks left + right against 200, so
        // 100 + 100 gives true.
        return left + right >= w || top + bottom >= h;
    }
}
