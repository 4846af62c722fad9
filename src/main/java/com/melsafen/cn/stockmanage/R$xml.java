/*
 * Holds a single XML resource ID, in the 0x7f12 type block.
 */
package com.melsafen.cn.stockmanage;

public final class R$xml {
  public static final int filepaths = 0x7f120000;

  private R$xml() {}
}
