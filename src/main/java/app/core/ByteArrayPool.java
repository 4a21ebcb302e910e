/*
 * Fixes ArrayPool's element type to byte arrays for raw buffer pools.
 */
package app.core;

public interface ByteArrayPool extends ArrayPool<byte[]> {
}
