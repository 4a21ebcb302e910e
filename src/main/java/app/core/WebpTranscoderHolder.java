/*
 * Creates an optional transcoder by reflection once, when the class is initialized.
 */
package app.core;

public final class WebpTranscoderHolder {
    public static boolean isAvailable = false;
    private static BackHandler transcoder = null;

    public static BackHandler getTranscoder() {
        return transcoder;
    }

    static {
        // Any Throwable, such as a missing class, leaves transcoder null and isAvailable false.
        // Callers should check isAvailable before using getTranscoder.
        try {
            transcoder = (BackHandler) Class.forName("com.facebook.imagepipeline.nativecode.WebpTranscoderImpl").newInstance();
            isAvailable = true;
        } catch (Throwable e) {
            isAvailable = false;
        }
    }
}
