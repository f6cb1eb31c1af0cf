/*
 * Sums counts keyed by dimension from the first SparseIntArray of an array into three totals: all
 * values, values whose key is above 16, and values whose key is above 700. Totals.subtract gives
 * the field-by-field difference between two summaries.
 */
package app.stats;

import android.util.SparseIntArray;

public abstract class StatsSummary {
    public static Totals summarize(final SparseIntArray[] dimensionVectors) {
        int total = 0;
        int aboveMid = 0;
        int aboveHigh = 0;

        // A null array or a null first entry gives totals of zero; an empty array throws
        // ArrayIndexOutOfBoundsException.
        final SparseIntArray vector = dimensionVectors == null ? null : dimensionVectors[0];
        if (vector != null) {
            final int len = vector.size();
            for (int idx = 0; idx < len; idx++) {
                final int dimension = vector.keyAt(idx);
                final int value = vector.valueAt(idx);

                total += value;

                // Both bounds are exclusive. For example, key 16 with value 4, key 20 with value 5
                // and key 800 with value 3 give total 12, aboveMid 8 and aboveHigh 3.
                if (dimension > 16) {
                    aboveMid += value;
                }

                if (dimension > 700) {
                    aboveHigh += value;
                }
            }
        }

        return new Totals(total, aboveMid, aboveHigh);
    }

    public static class Totals {
        int total;
        int aboveMid;
        int aboveHigh;

        public Totals(final int total, final int aboveMid, final int aboveHigh) {
            this.total = total;
            this.aboveMid = aboveMid;
            this.aboveHigh = aboveHigh;
        }

        public Totals subtract(final Totals another) {
            return new Totals(total - another.getTotal(), aboveMid - another.getAboveMid(), aboveHigh - another.getAboveHigh());
        }

        public int getAboveHigh() {
            return aboveHigh;
        }

        public int getAboveMid() {
            return aboveMid;
        }

        public int getTotal() {
            return total;
        }

    }

}
