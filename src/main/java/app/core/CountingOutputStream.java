package app.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A decorator for an output stream that counts the number of bytes that have passed
 * through the stream so far.
 */
public final class CountingOutputStream extends FilterOutputStream {
    /**
     * Running total of bytes passed to the wrapped stream; public and writable by callers.
     */
    public long mCount = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // Added only after the wrapped write returns, so a write that throws adds nothing.
        mCount += len;
    }

    @Override
    public final void write(int b) throws IOException {
        out.write(b);
        mCount++;
    }

    @Override
    public final void close() throws IOException {
        out.close();
    }
}
