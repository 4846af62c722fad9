/*
 * Shared base for RSS-family barcode readers: it owns eight-slot and four-slot scratch arrays that
 * subclasses reach through getters, plus static helpers that nudge rounded module counts toward a
 * target sum, screen a count pattern by its proportions, and match counts against a table of
 * patterns. A subclass fills the arrays while reading one character and then applies the helpers
 * to them. Because every getter hands back the same instance-owned array, one reader instance
 * holds one character's working state at a time.
 */
package app.barcode.rss;

import com.google.zxing.NotFoundException;

import app.barcode.OneDReader;

public abstract class AbstractRssReader extends OneDReader {
    private final int[] counters = new int[8];
    /**
     * Odd and even arrays come in matching pairs: each rounding-error array lines up index for
     * index with its count or pattern array, which is the shape decrementMinimum and
     * incrementMaximum expect.
     */
    private final float[] evenRoundingErrors;
    private final int[] evenPattern;
    private final int[] oddCounts;
    private final float[] oddRoundingErrors;
    private final int[] oddPattern;

    protected AbstractRssReader() {
        this.oddCounts = new int[4];
        this.oddRoundingErrors = new float[4];
        this.evenRoundingErrors = new float[4];
        this.oddPattern = new int[4];
        this.evenPattern = new int[4];
    }

    /**
     * Lowers the count whose rounding error is smallest, so a rounded total that came out one too
     * high loses the unit from the element that was rounded up least. When errors tie, the first
     * index wins because the comparison is strict.
     */
    protected static void decrementMinimum(int[] counts, float[] errors) {
        float minError = errors[0];
        int i = 0;
        int minIndex = 0;
        while (i < counts.length) {
            if (errors[i] < minError) {
                minError = errors[i];
                minIndex = i;
            }
            ++i;
        }
        --counts[minIndex];
    }

    /**
     * Mirror of decrementMinimum: the count with the largest error gains one. For example, errors
     * {0.1, 0.4, 0.4, 0.2} raise counts[1], since a tie does not replace the earlier maximum.
     */
    protected static void incrementMaximum(final int[] counts, final float[] errors) {
        float maxError = errors[0];
        int i = 1;
        int maxIndex = 0;
        while (i < counts.length) {
            if (errors[i] > maxError) {
                maxError = errors[i];
                maxIndex = i;
            }
            ++i;
        }
        ++counts[maxIndex];
    }

    // The first two counts must make up a fixed share of the total, and no count may reach ten times the smallest.
    protected static boolean isValidPattern(final int[] counts) {
        // The float cast avoids integer division. For counts {5,5,1,1} the ratio is 10/12 ≈ 0.833,
        // which falls inside the accepted band.
        final float ratio = (counts[0] + counts[1]) / (float)(counts[2] + (counts[0] + counts[1]) + counts[3]);
        if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
            int maxCount = Integer.MIN_VALUE;
            int minCount = Integer.MAX_VALUE;
            final int[] values = counts;
            for (int length = values.length, i = 0; i < length; ++i) {
                final int count = values[i];
                if (count > maxCount) {
                    maxCount = count;
                }
                if (count < minCount) {
                    minCount = count;
                }
            }
            // Spread check. For {9,1,1,1}, 9 < 10 passes, but for {10,1,1,1} (ratio 11/13 ≈ 0.846,
            // still in the band) 10 < 10 fails, so the pattern is rejected.
            return maxCount < 10 * minCount;
        }
        return false;
    }

    /**
     * Returns the index of the first pattern whose patternMatchVariance score, computed with 0.45
     * as its limit argument, is below 0.2. Table order therefore settles ties, and
     * NotFoundException is thrown when no row qualifies.
     */
    protected static int decodeDigit(final int[] counts, final int[][] patterns) throws NotFoundException {
        int i = 0;
        while (i < patterns.length) {
            if (OneDReader.patternMatchVariance(counts, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
            ++i;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Returns the live array rather than a copy, so a caller's writes persist for every later
     * caller on this instance.
     */
    protected final int[] getCounters() {
        return this.counters;
    }

    protected final int[] getOddCounts() {
        return this.oddCounts;
    }

    protected final int[] getEvenPattern() {
        return this.evenPattern;
    }

    protected final float[] getEvenRoundingErrors() {
        return this.evenRoundingErrors;
    }

    protected final int[] getOddPattern() {
        return this.oddPattern;
    }

    protected final float[] getOddRoundingErrors() {
        return this.oddRoundingErrors;
    }
}
