/*
 * Raw resource IDs as int constants, using indices 0x0001 and 0x0003 only.
 */
package com.melsafen.cn.stockmanage;

public final class R$raw {
  public static final int showtoken = 0x7f0e0001;

  public static final int zxing_beep = 0x7f0e0003;

  private R$raw() {}
}
