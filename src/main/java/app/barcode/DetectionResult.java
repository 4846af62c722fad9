package app.barcode;

import com.google.zxing.ResultPoint;

import image.binarizer.BitMatrix;

import java.util.List;

/**
 * <p>Holds the matrix of black/white pixels that was searched and the corner points
 * of the pattern groups found in it.</p>
 */
public final class DetectionResult {
  private final BitMatrix matrix;
  private final List<ResultPoint[]> points;

  public DetectionResult(BitMatrix matrix, List<ResultPoint[]> points) {
    this.matrix = matrix;
    this.points = points;
  }

  public BitMatrix getMatrix() {
    return matrix;
  }

  public List<ResultPoint[]> getPoints() {
    return points;
  }
}
