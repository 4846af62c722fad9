/*
 * Raw resource ids, type byte 0x0e, readable through Resources.openRawResource.
 */
package com.melsafen.cn.boxreplenish;

public final class R$raw {
  public static final int showtoken = 0x7f0e0001;
  public static final int zxing_beep = 0x7f0e0003;

  private R$raw() {}
}
