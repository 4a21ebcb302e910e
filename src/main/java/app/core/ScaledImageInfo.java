/*
 * Result of scaleAndSaveBitmap: target pixel size and written file size.
 */
package app.core;

public final class ScaledImageInfo {
    public int fileSize;
    public int height;
    public int width;
}
