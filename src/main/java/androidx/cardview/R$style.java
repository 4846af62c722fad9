/*
 * Holds fixed integer identifiers for card view style resources, read as static constants.
 */
package androidx.cardview;

public final class R$style {
  public static final int Base_CardView = 2131755024;
  
  public static final int CardView = 2131755209;
  
  public static final int CardView_Dark = 2131755210;
  
  public static final int CardView_Light = 2131755211;
  
  /**
   * Private constructor keeps the class from being instantiated.
   */
  private R$style() {}
}
