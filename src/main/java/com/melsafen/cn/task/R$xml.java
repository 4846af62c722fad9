/*
 * Holds the single constant filepaths, 2131886080, and is never instantiated.
 */
package com.melsafen.cn.task;

public final class R$xml {
    public static final int filepaths = 2131886080;

    private R$xml() {
    }
}
