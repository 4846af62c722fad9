/*
 * Immutable-by-reference record of one decoded RSS character: its value, its element counts, and
 * two result points at the start and end x positions on the scanned row. Equality and hashing use
 * only the value, so two characters with different counts or positions still compare equal.
 */
package app.barcode.rss;

import com.google.zxing.ResultPoint;

public final class RssDataCharacter
{
    private final int value;
    private final int[] counts;
    private final ResultPoint[] points;

    public RssDataCharacter(final int value, final int[] counts, final int start, final int end, final int row) {
        this.value = value;
        // Stores the caller's array without copying it, so later changes to that array show
        // through getCounts.
        this.counts = counts;
        this.points = new ResultPoint[] { new ResultPoint(start, row), new ResultPoint(end, row) };
    }

    public ResultPoint[] getPoints() {
        return this.points;
    }

    public int[] getCounts() {
        return this.counts;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Counts and points are ignored here, which keeps equals consistent with hashCode returning
     * the value.
     */
    public boolean equals(final Object o) {
        return o instanceof RssDataCharacter && this.value == ((RssDataCharacter)o).value;
    }

    public int hashCode() {
        return this.value;
    }
}
