/*
 * Applies a size-targeted transformation to a wrapper holding a bitmap or a GIF. The bitmap part
 * uses the given bitmap transformation, and the GIF part uses a FrameTransformation built from
 * that same transformation and the bitmap pool. A new wrapper resource is returned only when the
 * transformation produced a different resource.
 */
package app.core;

import android.graphics.Bitmap;

public final class GifBitmapTransformation implements Transformation2<GifBitmapWrapper>
{
	private final Transformation2<Bitmap> bitmapTransformation;
	private final Transformation2<GifDrawable> drawableTransformation;

	public GifBitmapTransformation(BitmapPool bitmapPool, Transformation2<Bitmap> wrapped)
	{
		this(wrapped, new FrameTransformation(wrapped, bitmapPool));
	}

	private GifBitmapTransformation(Transformation2<Bitmap> bitmapTransformation, Transformation2<GifDrawable> drawableTransformation)
	{
		this.bitmapTransformation = bitmapTransformation;
		this.drawableTransformation = drawableTransformation;
	}

	@Override
	public Resource2<GifBitmapWrapper> transform(Resource2<GifBitmapWrapper> resource, int outWidth, int outHeight)
	{
		final GifBitmapWrapper gifBitmap = resource.get();
		Resource2<Bitmap> result = gifBitmap.bitmapResource;
		final Resource2<GifDrawable> gifResource = gifBitmap.gifResource;

		// The bitmap branch wins whenever both the bitmap and its transformation exist, so the GIF
		// branch runs only otherwise.
		if (result != null && bitmapTransformation != null) {
			final Resource2<Bitmap> transformed = bitmapTransformation.transform(result, outWidth, outHeight);
			// When the transformation hands back an equal resource, the original resource is
			// returned rather than a new wrapper.
			if (!result.equals(transformed)) {
				GifBitmapWrapper wrapper = new GifBitmapWrapper(transformed, gifBitmap.gifResource);
				return new GifBitmapWrapperResource(wrapper);
			}
		} else if (gifResource != null && drawableTransformation != null) {
			final Resource2<GifDrawable> resource21 = drawableTransformation.transform(gifResource, outWidth, outHeight);
			if (!gifResource.equals(resource21)) {
				GifBitmapWrapper wrapper = new GifBitmapWrapper(gifBitmap.bitmapResource, resource21);
				return new GifBitmapWrapperResource(wrapper);
			}
		}
		return resource;
	}

	@Override
	public String getId()
	{
		// The id comes only from the bitmap transformation.
		return bitmapTransformation.getId();
	}
}
