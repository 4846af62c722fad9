/*
 * Holds two raw ids, 2131623937 and 2131623939, and is never instantiated.
 */
package com.melsafen.cn.task;

public final class R$raw {
    public static final int showtoken = 2131623937;
    public static final int zxing_beep = 2131623939;

    private R$raw() {
    }
}
