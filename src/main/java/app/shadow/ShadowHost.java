/*
 * Declares the padding, visibility, drawable and scale operations of a shadow's host.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {
  void setPadding(int left, int top, int right, int bottom);

  boolean isVisible();
  void setDrawable(Drawable drawable);
  float getScale();
}
