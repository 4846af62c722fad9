/*
 * Declares abstract crop and binarize operations on b_2 values and keeps one shared default
 * instance, an e_2 created when the class loads. clampPoints is a helper for subclasses that pulls
 * coordinate pairs lying one step outside the image onto its edge.
 */
package image.binarizer;

import com.google.zxing.NotFoundException;

import image.binarizer.b_2;
import image.binarizer.e_2;
import image.binarizer.j_2;

public abstract class ImageBinarizer {

  /**
   * Shared by every caller of getDefaultInstance.
   */
  private static ImageBinarizer defaultInstance = new e_2();
  
  public abstract b_2 crop(b_2 matrix,
      int maxSize,
      int minSize,
      j_2 hints);

  public abstract b_2 binarize(b_2 matrix, int threshold,
      int maxBlocks, float dx, float dy, float cx, float cy,
      float sx, float sy, float dx1, float dy1, float cx1, float cy1,
      float sx1, float sy1, float dx2, float dy2, float cx2, float cy2);
  
  /**
   * Moves points lying one pixel outside the image onto its border. Each end of the array is
   * scanned until a point needs no change; points further outside throw.
   */
  protected static void clampPoints(b_2 image, float[] points) throws NotFoundException {
    int width = image.l();
    int height = image.h();
    boolean done = true;
    // Points are x,y pairs in even and odd slots, so the array length must be even. With width
    // 100, x = 100 becomes 99 and the scan goes on; a pair needing no change stops it.
    for (int i = 0; i < points.length && done; i += 2) {
      // The cast truncates toward zero: x = -0.5 becomes 0 and counts as inside, while -1.5
      // becomes -1 and is moved to 0.
      int x = (int) points[i];
      int y = (int) points[i + 1];
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      done = false;
      if (x == -1) {
        points[i] = 0.0f;
        done = true;
      } else if (x == width) {
        points[i] = width - 1;
        done = true;
      }
      if (y == -1) {
        points[i + 1] = 0.0f;
        done = true;
      } else if (y == height) {
        points[i + 1] = height - 1;
        done = true;
      }
    }
    // Reset so the backward scan runs even if the forward scan stopped early.
    done = true;
    for (int i = points.length - 2; i >= 0 && done; i -= 2) {
      int x = (int) points[i];
      int y = (int) points[i + 1];
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      done = false;
      if (x == -1) {
        points[i] = 0.0f;
        done = true;
      } else if (x == width) {
        points[i] = width - 1;
        done = true;
      }
      if (y == -1) {
        points[i + 1] = 0.0f;
        done = true;
      } else if (y == height) {
        points[i + 1] = height - 1;
        done = true;
      }
    }
  }
  
  public static ImageBinarizer getDefaultInstance() {
    return defaultInstance;
  }
}
