/*
 * Names one xml entry as a compile-time int constant for callers.
 */
package com.melsafen.cn.tools;

public final class R$xml {
    public static final int filepaths = 2131886080;

    private R$xml() {
    }
}
