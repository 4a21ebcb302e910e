/*
 * Decodes JPEG bytes held in a pooled buffer by copying them into a MemoryFile and giving its file
 * descriptor to BitmapFactory. Both decode entry points go through decodeFromMemoryFile. It builds
 * the file with createMemoryFile, reaches the descriptor through a reflectively found method
 * cached in a static field, decodes, and then closes the file. createMemoryFile closes the
 * caller's image reference, so that reference is finished once a decode call returns or throws.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;

import com.facebook.common.memory.PooledByteBuffer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public final class MemoryBitmapDecoder extends AbstractBitmapDecoder {
    private static Method getFileDescriptorMethod;

    @Override
    protected final Bitmap decodeJpeg(CloseableReference<PooledByteBuffer> encodedImage, BitmapFactory.Options options) {
        // The whole buffer is decoded, and no end marker is added.
        return decodeFromMemoryFile(encodedImage, encodedImage.get().size(), null, options);
    }

    @Override
    protected final Bitmap decodeJpegSampled(CloseableReference<PooledByteBuffer> encodedImage, int length, BitmapFactory.Options options) {
        // If the first length bytes do not pass isCompleteJpeg, JPEG_EOI_MARKER is written after
        // them. Otherwise nothing is appended.
        return decodeFromMemoryFile(encodedImage, length, isCompleteJpeg(encodedImage, length) ? null : JPEG_EOI_MARKER, options);
    }

    private static MemoryFile createMemoryFile(CloseableReference<PooledByteBuffer> encodedImage, int length, byte[] suffix) throws IOException {
        int suffixLength = suffix == null ? 0 : suffix.length;
        // The file is sized for the copied bytes plus the suffix: with length 1000 and a 2-byte
        // suffix, it is 1002 bytes.
        MemoryFile memoryFile = new MemoryFile(null, length + suffixLength);
        // Keeps the system from purging the memory region before the decoder reads it.
        memoryFile.allowPurging(false);
        PooledByteBufferInputStream memoryFileInputStream = null;
        ByteLimitedInputStream copyInputStream = null;
        OutputStream memoryFileOutputStream = null;
        try {
            memoryFileInputStream = new PooledByteBufferInputStream(encodedImage.get());
            // The stream is given length so that the copy takes only the bytes the file was sized
            // for.
            copyInputStream = new ByteLimitedInputStream(memoryFileInputStream, length);
            memoryFileOutputStream = memoryFile.getOutputStream();
            StreamUtils.copy(copyInputStream, memoryFileOutputStream);
            if (suffix != null) {
                // The suffix is written at file offset length, right after the copied bytes:
                // offsets 1000 and 1001 in the example above.
                memoryFile.writeBytes(suffix, 0, length, suffix.length);
            }
            return memoryFile;
        } finally {
            // This runs on success and on failure, so once the copy starts the encoded image
            // reference is released here rather than by the caller.
            CloseableReference.closeSafely(encodedImage);
            Closeables.closeQuietly(memoryFileInputStream);
            Closeables.closeQuietly(copyInputStream);
            Closeables.closeOutputStream(memoryFileOutputStream);
        }
    }

    /**
     * Looks up the method on the first call and stores it in the static field. Later calls return
     * the cached Method.
     */
    private synchronized Method getFileDescriptorMethod() {
        if (getFileDescriptorMethod == null) {
            try {
                getFileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            } catch (Exception e) {
                ExceptionUtils.propagateIfPossible((Throwable) e);
                throw new RuntimeException(e);
            }
        }
        return getFileDescriptorMethod;
    }

    private FileDescriptor extractFileDescriptor(MemoryFile memoryFile) {
        try {
            // Any failure, including one thrown by the invoked method, is passed to
            // propagateIfPossible and then wrapped in a RuntimeException.
            return (FileDescriptor) getFileDescriptorMethod().invoke(memoryFile);
        } catch (Exception e) {
            ExceptionUtils.propagateIfPossible((Throwable) e);
            throw new RuntimeException(e);
        }
    }

    private Bitmap decodeFromMemoryFile(CloseableReference<PooledByteBuffer> encodedImage, int length, byte[] endMarker) {
        return decodeFromMemoryFile(encodedImage, length, endMarker, null);
    }

    private Bitmap decodeFromMemoryFile(CloseableReference<PooledByteBuffer> encodedImage, int length, byte[] endMarker, BitmapFactory.Options options) {
        MemoryFile memoryFile = null;
        try {
            memoryFile = createMemoryFile(encodedImage, length, endMarker);
            FileDescriptor fd = extractFileDescriptor(memoryFile);
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (bitmap != null) {
                return bitmap;
            }
            // BitmapFactory returns null when it cannot decode, and that null is turned into a
            // NullPointerException.
            throw new NullPointerException(String.valueOf("BitmapFactory returned null"));
        } catch (IOException e) {
            ExceptionUtils.propagateIfPossible((Throwable) e);
            throw new RuntimeException(e);
        } finally {
            if (memoryFile != null) {
                // The bitmap is already built at this point, so the file is released whether
                // decoding succeeded or threw.
                memoryFile.close();
            }
        }
    }
}
