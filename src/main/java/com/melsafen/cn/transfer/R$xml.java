/*
 * Holds the int ID of one XML resource, which Resources.getXml can read.
 */
package com.melsafen.cn.transfer;

public final class R$xml {
   public static final int filepaths = 2131886080;

   private R$xml() {
   }
}
