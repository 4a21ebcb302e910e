/*
 * Positioned byte source: read single bytes or fill a buffer, move with setPosition, then close;
 * each call declares the same checked exception.
 */
package app.core;

public interface ByteStream {
    void close() throws com.facebook.ads.internal.i.b.l;

    int read() throws com.facebook.ads.internal.i.b.l;

    int read(byte[] bArr) throws com.facebook.ads.internal.i.b.l;

    void setPosition(int i) throws com.facebook.ads.internal.i.b.l;
}
