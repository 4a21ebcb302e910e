/*
 * Turns an input stream into an animated GIF drawable resource. The whole stream is buffered into
 * a byte array, a pooled header parser reads the GIF header, and a pooled decoder renders the
 * first frame. The parser and decoder go back to their pools in a finally block. The pools are
 * static defaults, so every instance built with the public constructor shares them, and their
 * methods are synchronized. A null result means the header reported no frames, a nonzero status,
 * or no first frame.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Gif资源解码器，将输入字节流解码为Gif资源
 */
public final class GifResourceDecoder implements ResourceDecoder {
    /**
     * Static pools shared by all decoders created through the public constructor.
     */
    private static final ParserPool defaultParserPool = new ParserPool();
    private static final DecoderPool defaultDecoderPool = new DecoderPool();
    private final Context context;
    private final BitmapPool bitmapPool;
    private final DecoderPool decoderPool;
    private final GifBitmapProvider gifBitmapProvider;
    private final ParserPool parserPool;

    public GifResourceDecoder(Context context, BitmapPool arryPool) {
        this(context, arryPool, defaultParserPool, defaultDecoderPool);
    }

    private GifResourceDecoder(Context context, BitmapPool bitmapPool, ParserPool parserProvider, DecoderPool decoderProvider) {
        this.context = context;
        this.bitmapPool = bitmapPool;
        this.decoderPool = decoderProvider;
        // Wraps the same bitmap pool, and is given both to pooled decoders and to each
        // GifDrawable, so frame bitmaps are drawn from and returned to one pool.
        this.gifBitmapProvider = new GifBitmapProvider(bitmapPool);
        this.parserPool = parserProvider;
    }

    @Override
    public final Resource2 decode(Object source, int width, int height) throws IOException {
        // The source must be an InputStream, or the cast throws ClassCastException.
        return this.decodeBitmap((InputStream) source, width, height);
    }

    /**
     * 解码字节流为GIF资源
     *
     * @param source 源
     * @param width 输出图片宽度
     * @param height 输出图片高度
     * @return the GIF resource (or null if the image could not be decoded)
     */
    private GifDrawableResource decodeBitmap(InputStream source, int width, int height) {
        // Read the data from the stream into a byte array.
        final byte[] data = readStream(source);

        // The parser is primed with the full byte array before parseHeader runs.
        GifHeaderParser parser = parserPool.obtain(data);
        GifDecoder decoder = decoderPool.obtain(gifBitmapProvider);
        try {
            return decode(data, parser.parseHeader(), decoder, width, height);
        } finally {
            parserPool.release(parser);
            decoderPool.release(decoder);
        }
    }


    /**
     * 根据GIF解码出具体的Bitmap
     *
     * @param data 解码源字节数组
     * @param gifUnit GIF头信息对象
     * @param decoder GIF解码器
     * @param width 输出图片宽度
     * @param height 输出图片高度
     * @return 解码完毕后的GIF资源，无法解码时为null
     */
    private GifDrawableResource decode(byte[] data, GifHeader gifUnit, GifDecoder decoder,
            int width, int height) {
        // Besides rejecting unusable headers, this keeps frameCount positive, so the modulo below
        // never divides by zero.
        if (gifUnit.frameCount <= 0 || gifUnit.status != 0) {
            return null;
        }

        decoder.setData(gifUnit, data);
        // Steps the frame index forward with wraparound; for example, with 4 frames, index 3
        // becomes 0.
        decoder.frameIndex = (decoder.frameIndex + 1) % decoder.header.frameCount;

        Bitmap firstFrame = decoder.getNextFrame();

        if (firstFrame == null) {
            return null;
        } else {
            // An identity transformation, so frames are used as decoded.
            final UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
            GifDrawable drawable = new GifDrawable(context, gifBitmapProvider,
                    bitmapPool, unitTransformation, width, height, gifUnit, data, firstFrame);
            return new GifDrawableResource(drawable);
        }
    }


    @Override
    public final String getId() {
        return "";
    }

    /**
     * Reads bytes from the given InputStream and writes them to a ByteArrayOutputStream.
     *
     * @param is the InputStream to read from
     * @return the resulting byte array of image data
     */
    private static byte[] readStream(InputStream is) {
        // Uses 16 KB for both the initial capacity and each read chunk.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);

        try {
            byte[] buffer = new byte[16384];
            int len;
            while ((len = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            // A read error is only logged, and the bytes gathered so far are returned, which may
            // be an empty array.
            Log.w("GifResourceDecoder", "Error reading data from stream", e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reuses header parsers across decodes; release clears the data and header references so a
     * pooled parser does not keep them reachable.
     */
    static final class ParserPool {
        private final Queue<GifHeaderParser> pool;

        ParserPool() {
            this.pool = MemoryTrimHelper.createQueue(0);
        }

        public final synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser parser = pool.poll();

            if (parser == null) {
                parser = new GifHeaderParser();
            }
            return parser.setData(data);
        }

        public final synchronized void release(GifHeaderParser parser) {
            parser.rawData = null;
            parser.header = null;
            pool.offer(parser);
        }
    }

    static final class DecoderPool {
        private final Queue<GifDecoder> pool;

        DecoderPool() {
            this.pool = MemoryTrimHelper.createQueue(0);
        }

        /**
         * A reused decoder keeps the provider it was built with; the argument is only used when
         * the pool is empty.
         */
        public final synchronized GifDecoder obtain(GifDecoder.BitmapProvider bitmapProvider) {
            GifDecoder decoder = pool.poll();

            if (decoder == null) {
                decoder = new GifDecoder(bitmapProvider);
            }

            return decoder;
        }

        public final synchronized void release(GifDecoder decoder) {
            decoder.header = null;
            decoder.data = null;
            decoder.pixelBuffer = null;
            decoder.scratchBuffer = null;
            // The last rendered frame is handed back to the bitmap provider before its reference
            // is dropped.
            if (decoder.previousFrame != null) {
                decoder.bitmapProvider.release(decoder.previousFrame);
            }
            decoder.previousFrame = null;
            decoder.workBuffer = null;
            pool.offer(decoder);
        }
    }
}
