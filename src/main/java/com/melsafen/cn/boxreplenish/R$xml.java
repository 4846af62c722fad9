/*
 * Holds the single XML resource id, type byte 0x12, for the filepaths resource.
 */
package com.melsafen.cn.boxreplenish;

public final class R$xml {
  public static final int filepaths = 0x7f120000;

  private R$xml() {}
}
