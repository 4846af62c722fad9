package image.binarizer;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;

import image.binarizer.b_2;
import image.binarizer.g_2;

/**
 * Local thresholding binarizer: a black point is computed for each 8x8 block and every block
 * is thresholded against the average black point of the surrounding 5x5 blocks.
 * Images that are too small fall back to the global histogram approach of the superclass.
 */
public final class AdaptiveBinarizer extends g_2 {

  // This class uses 5x5 blocks to compute local luminance, where each block is 8x8 pixels.
  // So this is the smallest dimension in each axis we can accept.
  private static final int BLOCK_SIZE_POWER = 3;
  private static final int BLOCK_SIZE = 1 << BLOCK_SIZE_POWER; // ...0100...00
  private static final int BLOCK_SIZE_MASK = BLOCK_SIZE - 1;   // ...0011...11
  /**
   * 40 pixels: with fewer than five blocks per axis, the 5x5 window in thresholdBlocks would index
   * outside blackPoints.
   */
  private static final int MINIMUM_DIMENSION = BLOCK_SIZE * 5;
  /**
   * Blocks whose max minus min is at most 24 count as low contrast in calculateBlackPoints.
   */
  private static final int MIN_DYNAMIC_RANGE = 24;

  private b_2 cachedMatrix;

  public AdaptiveBinarizer(LuminanceSource source) {
    super(source);
  }

  @Override
  public Binarizer createBinarizer(LuminanceSource source) {
    return new AdaptiveBinarizer(source);
  }

  /**
   * Calculates the final BitMatrix once for all requests.
   */
  @Override
  public b_2 getBlackMatrix() throws NotFoundException {
    // The matrix is computed once; later calls return the same object.
    if (cachedMatrix != null) {
      return cachedMatrix;
    }
    LuminanceSource source = getLuminanceSource();
    int width = source.getWidth();
    int height = source.getHeight();
    if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
      byte[] matrix = source.getMatrix();
      // Ceiling division: a width of 45 gives 5 full blocks plus a partial one, so subWidth is 6.
      int subWidth = width >> BLOCK_SIZE_POWER;
      if ((width & BLOCK_SIZE_MASK) != 0) {
        subWidth++;
      }
      int subHeight = height >> BLOCK_SIZE_POWER;
      if ((height & BLOCK_SIZE_MASK) != 0) {
        subHeight++;
      }
      int[][] blackPoints = calculateBlackPoints(matrix, subWidth, subHeight, width, height);

      b_2 newMatrix = new b_2(width, height);
      thresholdBlocks(matrix, subWidth, subHeight, width, height, blackPoints, newMatrix);
      cachedMatrix = newMatrix;
    } else {
      // If the image is too small, fall back to the global histogram approach.
      cachedMatrix = super.getBlackMatrix();
    }
    return cachedMatrix;
  }

  /**
   * For each block in the image, calculate the average black point using a 5x5 grid
   * of the blocks around it. Also handles the corner cases (fractional blocks are computed based
   * on the last pixels in the row/column which are also used in the previous block).
   */
  private static void thresholdBlocks(byte[] matrix, int subWidth, int subHeight, int width, int height, int[][] blackPoints, b_2 cache) {
    for (int y = 0; y < subHeight; y++) {
      int yoffset = y << BLOCK_SIZE_POWER;
      // The last, partial block is moved back so it ends at the image edge, overlapping the block
      // before it. A height of 45 gives offsets 0, 8, ..., 32, then 37 instead of 40.
      int maxYOffset = height - BLOCK_SIZE;
      if (yoffset > maxYOffset) {
        yoffset = maxYOffset;
      }
      for (int x = 0; x < subWidth; x++) {
        int xoffset = x << BLOCK_SIZE_POWER;
        int maxXOffset = width - BLOCK_SIZE;
        if (xoffset > maxXOffset) {
          xoffset = maxXOffset;
        }
        // Clamping the centre keeps the 5x5 window inside blackPoints. Blocks within two of an
        // edge reuse the nearest full window.
        int left = clamp(x, 2, subWidth - 3);
        int top = clamp(y, 2, subHeight - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          int[] blackRow = blackPoints[top + z];
          sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
        }
        // Integer division truncates: a sum of 1249 gives 49.
        int average = sum / 25;
        thresholdBlock(matrix, xoffset, yoffset, average, width, cache);
      }
    }
  }

  private static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    }
    if (value > max) {
      return max;
    }
    return value;
  }

  /**
   * Applies a single threshold to a block of pixels.
   */
  private static void thresholdBlock(byte[] matrix, int xoffset, int yoffset, int threshold, int stride, b_2 cache) {
    int offset = yoffset * stride + xoffset;
    for (int y = 0; y < BLOCK_SIZE; y++, offset += stride) {
      for (int x = 0; x < BLOCK_SIZE; x++) {
        // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
        if ((matrix[offset + x] & 0xFF) <= threshold) {
          cache.o(xoffset + x, yoffset + y);
        }
      }
    }
  }

  /**
   * Calculates a single black point for each block of pixels and saves it away.
   */
  private static int[][] calculateBlackPoints(byte[] matrix, int subWidth, int subHeight,
                                              int width, int height) {
    int[][] blackPoints = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      int yoffset = y << BLOCK_SIZE_POWER;
      int maxYOffset = height - BLOCK_SIZE;
      if (yoffset > maxYOffset) {
        yoffset = maxYOffset;
      }
      for (int x = 0; x < subWidth; x++) {
        int xoffset = x << BLOCK_SIZE_POWER;
        int maxXOffset = width - BLOCK_SIZE;
        if (xoffset > maxXOffset) {
          xoffset = maxXOffset;
        }
        int sum = 0, min = 255, max = 0;
        for (int yy = 0, offset = yoffset * width + xoffset; yy < BLOCK_SIZE; yy++, offset += width) {
          for (int xx = 0; xx < BLOCK_SIZE; xx++) {
            int pixel = matrix[offset + xx] & 0xff;
            sum += pixel;
            // still looking for good contrast
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // short-circuit min/max tests once dynamic range is met
          if (max - min > MIN_DYNAMIC_RANGE) {
            // finish the rest of the rows quickly
            for (yy++, offset += width; yy < BLOCK_SIZE; yy++, offset += width) {
              for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                sum += matrix[offset + xx] & 0xFF;
              }
            }
          }
        }

        // The default estimate is the average of the values in the block.
        int average = sum >> (BLOCK_SIZE_POWER * 2);
        if (max - min <= MIN_DYNAMIC_RANGE) {
          // Low contrast block: treat it as background and use half the min for the block.
          average = min / 2;

          // The above, left and above-left neighbours exist only outside the first row and column.
          // The left one counts twice: 40, 60, 20 give (40+120+20)/4 = 45.
          if (y > 0 && x > 0) {
            // Use the weighted black point of the already computed neighbours
            // when it is above this block's minimum.
            int averageNeighborBlackPoint = (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) +
                blackPoints[y - 1][x - 1]) / 4;
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        blackPoints[y][x] = average;
      }
    }
    return blackPoints;
  }

}
