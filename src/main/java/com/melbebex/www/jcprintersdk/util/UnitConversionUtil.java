/*
 * Pixels to millimetres: 80 px at 8 dots/mm gives 10.0, and a non-positive dotsPerMm returns -1.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * 单位换算
 */
public class UnitConversionUtil {

    /**
     * 像素转毫米，dotsPerMm 为每毫米点数
     */
    public static double pix2mm(int px, int dotsPerMm) {
        return dotsPerMm <= 0 ? -1 : (double) px / dotsPerMm;
    }
}
