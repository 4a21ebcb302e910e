/*
 * Checks list indexes and builds their error messages with a small template formatter that
 * substitutes only %s placeholders.
 */
package app.core;

public final class Validation {

    /**
     * Returns the index unchanged when 0 <= index < size; index 3 with size 3 throws
     * IndexOutOfBoundsException.
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(elementIndexMessage(index, size));
        }
        return index;
    }
    public static String format(String st, Object... chunks) {
        String s = String.valueOf(st);
        StringBuilder sb = new StringBuilder(s.length() + (chunks.length * 16));
        int u = 0;
        int index = 0;
        // Each %s takes the next chunk in order, and surplus chunks are appended in brackets, so
        // format("a %s b", 1, 2) gives "a 1 b [2]".
        while (index < chunks.length) {
            int od = s.indexOf("%s", u);
            if (od == -1) {
                break;
            }
            sb.append(s.substring(u, od)).append(chunks[index]);
            u = od + 2;
            index++;
        }
        sb.append(s.substring(u));
        if (index < chunks.length) {
            sb.append(" [").append(chunks[index]);
            for (index++; index < chunks.length; index++) {
                sb.append(", ").append(chunks[index]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    private static String elementIndexMessage(int index, int size) {
        if (index < 0) {
            return format("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
        } else if (size >= 0) {
            return format("%s (%s) must be less than size (%s)", new Object[]{"index", Integer.valueOf(index), Integer.valueOf(size)});
        } else {
            throw new IllegalArgumentException("negative size: " + size);
        }
    }
}
