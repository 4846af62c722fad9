package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import image.binarizer.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.barcode.pdf417.c_2;

import r3.j_2;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 */
public final class PDF417Reader implements Reader {

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @param image image with a PDF417 code
   * @param hints optional decoding hints
   * @return {@link Result} of decoding the first PDF417 code found
   * @throws NotFoundException if no PDF417 code can be found
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
    // Only the first result is used because multiple is false. A null or empty array becomes
    // NotFoundException.
    Result[] result = decodeMultiple(image, hints, false);
    if (result == null || result.length == 0 || result[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return result[0];
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException {
    return decode(image, null);
  }

  @Override
  public void reset() {
    // nothing needs to be implemented
  }

  /**
   * Decodes every code reported by the detector.
   *
   * @see #decode(BinaryBitmap, java.util.Map)
   * @param image image to decode
   * @param hints passed as-is to the detector. Can be {@code null}.
   * @param multiple passed as-is to the detector
   * @return the decoded results
   */
  private static Result[] decodeMultiple(BinaryBitmap image,
      Map<DecodeHintType,?> hints, boolean multiple) throws NotFoundException {
    List<Result> results = new ArrayList<>();
    t3.b_2 detectorResult = t3.a_2.c(image, hints, multiple);
    for (ResultPoint[] points : detectorResult.b()) {
      // Points 4 to 7 are passed on, together with width bounds taken from all eight points.
      d_2 decoderResult = j_2.i(detectorResult.a(), points[4], points[5], points[6], points[7], getMinWidth(points), getMaxWidth(points));
      Result result = new Result(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.b());
      c_2 pdf417ResultMetadata = (c_2) decoderResult.d();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    // If the detector reports no point sets, this returns an empty array, which decode turns into
    // NotFoundException.
    return results.toArray(new Result[results.size()]);
  }

  private static int getMaxWidth(ResultPoint[] p) {
    // Distances for the 6–2 and 7–3 pairs are scaled by 17/18 with integer division. For example,
    // 36 gives 34 and 35 gives 33, because the multiply happens before the divide.
    return Math.max(
        Math.max(distanceOf(p[0], p[4]), distanceOf(p[6], p[2]) * 17 / 18),
        Math.max(distanceOf(p[1], p[5]), distanceOf(p[7], p[3]) * 17 / 18));
  }

  private static int distanceOf(ResultPoint p1, ResultPoint p2) {
    // A missing point adds 0, so that pair cannot raise the maximum unless every pair is missing.
    if (p1 == null || p2 == null) {
      return 0;
    }
    // The cast truncates toward zero, so 12.9 becomes 12.
    return (int) Math.abs(p1.c() - p2.c());
  }


  private static int getMinWidth(ResultPoint[] p) {
    return Math.min(
        Math.min(minDistanceOf(p[0], p[4]), minDistanceOf(p[6], p[2]) * 17 / 18),
        Math.min(minDistanceOf(p[1], p[5]), minDistanceOf(p[7], p[3]) * 17 / 18));
  }

  private static int minDistanceOf(ResultPoint p1, ResultPoint p2) {
    // This is the same distance as distanceOf; only the value for a missing point differs.
    if (p1 == null || p2 == null) {
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(p1.c() - p2.c());
  }

}
