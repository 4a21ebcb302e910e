package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Copies all bytes from the input stream to the output stream. Does not close or flush either
     * stream.
     *
     * @param from the input stream to read from
     * @param to the output stream to write to
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        // Fails on a null destination before any bytes are read.
        if ( to == null ) throw new NullPointerException();
        byte[] buf = new byte[4096];
        long total = 0;
        while ( true ) {
            int r = from.read(buf);
            // -1 marks end of stream; a read returning 0 simply loops again.
            if ( r == -1 ) break;
            to.write(buf, 0, r);
            // Kept as long so copies larger than 2 GB do not overflow.
            total += r;
        }
        return total;
    }

    /**
     * Reads up to {@code len} bytes from the stream into the start of the buffer, stopping early
     * at the end of the stream. Does not close the stream.
     *
     * @param in the input stream to read from.
     * @param b the buffer into which the data is read.
     * @param len the maximum number of bytes to read.
     * @return the number of bytes actually read.
     * @throws IOException if an I/O error occurs.
     */
    public static int readFully(InputStream in, byte[] b, int len) throws IOException {
        int r;
        if (in == null) throw new NullPointerException();
        if (b == null) throw new NullPointerException();
        // A len of 0 returns 0 without touching the stream.
        if (len < 0)
            throw new IndexOutOfBoundsException("len is negative");
        int total = 0;
        // A single read may return fewer bytes than asked, so keep filling the remaining space
        // until len bytes arrive or the stream ends.
        while ( total < len ) {
            r = in.read(b, total, len - total);
            if ( r == -1) break;
            total += r;
        }
        return total;
    }
}
