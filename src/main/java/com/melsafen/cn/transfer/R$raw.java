/*
 * Gives int IDs for raw resource files, which Resources.openRawResource can read.
 */
package com.melsafen.cn.transfer;

public final class R$raw {
    public static final int showtoken = 2131623937;
    public static final int zxing_beep = 2131623939;

    private R$raw() {
    }
}
