package app.shadow;

import drawable.ShadowSuper;

public class ShadowBase extends ShadowSuper {
  /**
   * COS_45 is about 0.7071, so the inset adds about 0.293 of yOffset.
   */
  static final double COS_45 = Math.cos(Math.toRadians(45.0));

  /** Adds the corner inset to the shadow size when {@code rtl} is set. */
  public static float applyShadowOffset(float shadowSize, float yOffset, boolean rtl) {
    // Example: shadowSize 10, yOffset 8 and rtl set give about 10 + 0.293 * 8 = 12.34.
    return rtl ? (float) (shadowSize + (1.0 - COS_45) * yOffset) : shadowSize;
  }

  /** Same as {@link #applyShadowOffset} but with the shadow size scaled by 1.5. */
  public static float applyScaledShadowOffset(float shadowSize, float yOffset, boolean rtl) {
    if (rtl) {
      // Example: shadowSize 10 and yOffset 8 give 15 + 2.34 = 17.34.
      return (float) (shadowSize * 1.5F + (1.0 - COS_45) * yOffset);
    }
    return shadowSize * 1.5F;
  }

  public float getRadius() {
    throw null;
  }

  public final void setRadius(float radius) {
    throw null;
  }

  public void setOffset(float offset) {
    throw null;
  }

  protected ShadowBase() {
    super(null);
  }
}
