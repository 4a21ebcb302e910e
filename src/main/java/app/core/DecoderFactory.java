/*
 * Supplies a ProgressiveDecoder built from the given encoded image and decode options each time a
 * decoder is requested.
 */
package app.core;

public final class DecoderFactory implements DecoderProvider {

    @Override
    public final ImageDecoder createDecoder(final EncodedImage encodedImage, final
    ImageDecodeOptions options) {
        return new ProgressiveDecoder(encodedImage, options);
    }
}
