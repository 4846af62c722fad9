/*
 * Locates start and stop patterns in a black-and-white image and returns their corner points in
 * groups of eight. detect takes the black matrix, runs findPatternGroups, and if nothing is found
 * repeats the search on a 180-degree rotated clone. findPatternGroups calls findCorners
 * repeatedly, moving the start row and column each time. findCorners runs findEdgePoints twice,
 * once with each run pattern, and uses placePoints to put the four points from each pass into
 * their slots. findEdgePoints scans rows with scanRunPattern, which checks run widths against a
 * pattern through scoreRatio.
 */
package app.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;

import image.binarizer.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>Finds the corner points of start and stop patterns in a black-and-white image.</p>
 */
public final class PatternDetector {
    /**
     * placePoints uses the index arrays to map each of the four points from a findEdgePoints pass
     * to its slot in the eight-slot group, and findEdgePoints uses the offset arrays as the
     * relative run widths to match.
     */
    private static final int[] rowIndexes = {};
    private static final int[] columnIndexes = {};
    private static final int[] rowOffsets = {};
    private static final int[] columnOffsets = {};

    /**
     * Collects the corner points of the pattern groups found from the top of the image downwards.
     *
     * @param forward keep searching for further groups after the first one
     * @return the found groups, eight points each
     */
    private static List<ResultPoint[]> findPatternGroups(boolean forward, BitMatrix image) {
        // top is the row to search from and beginX the column. spotReferenced records whether the
        // last pass found a group, so a miss right after a hit moves further down instead of
        // ending the search.
        List<ResultPoint[]> groups = new ArrayList<>();
        int top = 0;
        int beginX = 0;
        boolean spotReferenced = false;

        while (top < image.getHeight()) {
            ResultPoint[] points = findCorners(image, top, beginX);
            // A pass counts as a miss only when slots 0 and 3 are both empty.
            if (points[0] == null && points[3] == null) {
                // A miss with no hit just before it ends the loop, so two misses in a row, or a
                // miss on the first pass, stop the search.
                if (!spotReferenced) {
                    break;
                }
                spotReferenced = false;
                beginX = 0;

                // For example, if one group has slot 1 at y=120 and another has slot 3 at y=140,
                // top becomes 140 and then 145 after the step below.
                for (ResultPoint[] group : groups) {
                    // Continue below the lowest point found so far.
                    if (group[1] != null) {
                        top = (int) Math.max(top, group[1].getY());
                    }
                    if (group[3] != null) {
                        top = Math.max(top, (int) group[3].getY());
                    }
                }

                top += 5;
                continue;
            }

            groups.add(points);
            // When forward is false, the search returns after the first group.
            if (!forward) {
                break;
            }
            // The next pass starts at the x and y of slot 2, or of slot 4 when slot 2 is empty.
            if (points[2] != null) {
                beginX = (int) points[2].getX();
                top = (int) points[2].getY();
            } else {
                beginX = (int) points[4].getX();
                top = (int) points[4].getY();
            }
            spotReferenced = true;
        }
        return groups;
    }

    /**
     * If nothing is found, the search rotates a clone rather than the matrix from getBlackMatrix.
     * The returned result carries whichever matrix the point coordinates belong to.
     */
    public static DetectionResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean forward) {
        BitMatrix matrix = image.getBlackMatrix();

        List<ResultPoint[]> groups = findPatternGroups(forward, matrix);
        if (groups.isEmpty()) {
            matrix = matrix.clone();
            matrix.rotate180();
            groups = findPatternGroups(forward, matrix);
        }

        return new DetectionResult(matrix, groups);
    }

    /**
     * Copies from[i] into to[indexes[i]] for each index given. Slots that are not listed keep
     * their current value, and from must have at least indexes.length entries.
     */
    private static void placePoints(ResultPoint[] to, ResultPoint[] from, int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            to[indexes[i]] = from[i];
        }
    }


    /**
     * Scans row y from startX up to endX for the given run pattern.
     *
     * @return start and end x of the match, or null if there is none
     */
    private static int[] scanRunPattern(BitMatrix matrix, int startX, int y, int endX, boolean b, int[] pattern, int[] louts) {

        // louts is reused as the run counters, so the caller's array is overwritten on every call.
        Arrays.fill(louts, 0, louts.length, 0);
        // The start moves left by at most three pixels while they are set, so a run that begins
        // just before startX is counted more fully.
        int cntA = 0;
        // Step back over at most three set pixels
        while (matrix.get(startX, y) && startX > 0) {
            if (cntA++ >= 3) {
                break;
            }
            startX--;
        }

        int counterPosition = 0;
        int[] counters = louts;
        int patternStart = startX;
        int patternLength = pattern.length;
        int x;
        // b is the colour of the run being counted. Each colour change closes a run, and when the
        // last run of the pattern closes, a score below 0.42 returns the match with x as the first
        // pixel after it.
        for (x = startX; x < endX; x++) {
            boolean pixel = matrix.get(x, y);
            if (pixel ^ b) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (scoreRatio(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{patternStart, x};
                    }

                    // Drop the first two runs and keep looking
                    patternStart += counters[0] + counters[1];
                    // With eight runs, slots 0 to 5 take the old runs 2 to 7, the position drops
                    // from 7 to 6, and the new pixel starts run 6, so the next candidate begins on
                    // the same colour.
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                b = !b; // Flip color
            }
        }

        // A match whose last run reaches endX is accepted, and it ends at the last pixel scanned.
        if (counterPosition == patternLength - 1 && scoreRatio(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{patternStart, x - 1};
        }

        return null;
    }


    /**
     * beginX is used as the first row and beginY as the first column. The four points returned are
     * left and right x at the first matching row, then left and right x at the last row tracked.
     */
    private static ResultPoint[] findEdgePoints(BitMatrix image, int height, int width, int beginX, int beginY, int[] pattern) {

        ResultPoint[] points = new ResultPoint[4];
        int emptyCount = 0;

        int[] sizesTag = new int[pattern.length];

        boolean find = false;
        int row;
        int[] arr = null;
        // Rows are sampled five apart. After a hit, the scan steps up one row at a time while the
        // pattern still matches, so row ends at the topmost matching row.
        for (row = beginX; row < height; row += 5) {
            arr = scanRunPattern(image, beginY, row, width, false, pattern, sizesTag);
            if (arr != null) {
                while (row > 0) {
                    int[] tmp = scanRunPattern(image, beginY, --row, width, false, pattern, sizesTag);
                    if (tmp != null) {
                        arr = tmp;
                    } else {
                        row++;
                        break;
                    }
                }

                ResultPoint lb = new ResultPoint(arr[0], (float) row);
                ResultPoint rb = new ResultPoint(arr[1], (float) row);
                points[0] = lb;
                points[1] = rb;

                find = true;
                break;
            }
        }

        // If no row matched, row is at least height here, so lastRow-row is 1 and the span check
        // below clears all points.
        int lastRow = row + 1;

        if (find) {
            int[] prev = {(int) points[0].getX(), (int) points[1].getX()};
            lastRow = row;
            // The scan tracks downward row by row, starting each scan at the previous left x. A
            // row is accepted only when both ends lie within 4 pixels of the previous match. Up to
            // 26 misses in a row are tolerated, and the 27th ends the tracking.
            for (int nextRow = row + 1; nextRow < height; nextRow++) {

                arr = scanRunPattern(image, prev[0], nextRow, width, false, pattern, sizesTag);
                if (arr != null && Math.abs(prev[0] - arr[0]) < 5 && Math.abs(prev[1] - arr[1]) < 5) {
                    prev = arr;
                    lastRow = nextRow;
                    emptyCount = 0;
                } else {
                    if (emptyCount > 25) {
                        break;
                    } else {
                        emptyCount++;
                    }
                }
            }

            ResultPoint lt = new ResultPoint(prev[0], (float) lastRow);
            ResultPoint rt = new ResultPoint(prev[1], (float) lastRow);
            points[2] = lt;
            points[3] = rt;
        }

        // Too few rows to count as a pattern
        if (lastRow - row < 2 * 5) {
            for (int i = 0; i < 4; i++) {
                points[i] = null;
            }
        }

        return points;
    }


    /**
     * beginX carries a row and beginY a column, matching findEdgePoints.
     */
    private static ResultPoint[] findCorners(BitMatrix bitMatrix, int beginX, int beginY) {

        int height = bitMatrix.getHeight();
        int width = bitMatrix.getWidth();

        ResultPoint[] result = new ResultPoint[8];

        ResultPoint[] corners = findEdgePoints(bitMatrix, height, width, beginX, beginY, rowOffsets);

        placePoints(result, corners, rowIndexes);

        // When slot 4 is filled by the first pass, the second pass starts from that point's row
        // and column instead of the original start.
        if (result[4] != null) {
            beginY = (int) result[4].getX();
            beginX = (int) result[4].getY();
        }

        corners = findEdgePoints(bitMatrix, height, width, beginX, beginY, columnOffsets);

        placePoints(result, corners, columnIndexes);

        return result;
    }

    /**
     * Returns the average deviation per pixel of the counted runs from the pattern,
     * or infinity if any single run deviates by more than the tolerance allows.
     */
    private static float scoreRatio(int[] counters, int[] pattern, float tolerance) {
        // The length is taken from counters, so pattern must be at least as long as counters. For
        // example, counters {6,2,8,8} against pattern {1,1,2,2} give a unit width of 4 and an
        // allowed deviation of 3.2 per run. The deviations are 2, 2, 0 and 0, so the result is
        // 4/24≈0.17.
        int patternLength = counters.length;
        int totalFinderSize = 0;
        int totalPatternSize = 0;
        for (int i = 0; i < patternLength; i++) {
            totalFinderSize += counters[i];
            totalPatternSize += pattern[i];
        }
        if (totalFinderSize < totalPatternSize) {
            // If we do not see enough pixels for the pattern, fail immediately:
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) totalFinderSize / totalPatternSize;
        float maxIndividualVariance = tolerance * unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < patternLength; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }

        return totalVariance / totalFinderSize;
    }
}
