package app.core;

import android.util.SparseIntArray;

public final class ListRange {

    public final int start;
    public final int end;
    public final SparseIntArray values;

    public final int offset;
    public final int limit;
    public final int anchor;

    /**
     * Creates the instance with offset 0, limit {@link Integer#MAX_VALUE} and anchor -1.
     */
    public ListRange(int start, int end, SparseIntArray values) {
        this(start, end, values, 0, Integer.MAX_VALUE, -1);
    }

    /**
     * Requires 0 <= start <= end, else IllegalStateException; start == end is allowed. The other
     * fields are stored unchecked.
     */
    public ListRange(int start, int end, SparseIntArray values, int offset, int limit, int anchor) {
        if (start < 0 || end < start) {
            throw new IllegalStateException();
        }

        this.start = start;
        this.end = end;
        this.values = values;
        this.offset = offset;
        this.limit = limit;
        this.anchor = anchor;
    }
}
