/*
 * A single xml constant, filepaths, valued 2131886080, the highest of the four classes.
 */
package com.melsafen.cn.telraro;

public final class R$xml {
    public static final int filepaths = 2131886080;

    private R$xml() {
    }
}
