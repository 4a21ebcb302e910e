/*
 * Turns a wrapper that holds either a bitmap or a GIF into a drawable result. When the bitmap part
 * is present it goes through the wrapped bitmap transcoder. Otherwise the GIF resource is returned
 * unchanged, cast to the result type without a check.
 */
package app.core;

import android.graphics.Bitmap;

public final class GifBitmapTranscoder implements Transcoder<GifBitmapWrapper, GifDrawableResult>
{
	private final Transcoder<Bitmap, BitmapTranscoder> bitmapTranscoder;

	public GifBitmapTranscoder(Transcoder<Bitmap, BitmapTranscoder> bitmapTranscoder)
	{
		this.bitmapTranscoder = bitmapTranscoder;
	}

	@Override
	public final Resource2<GifDrawableResult> transcode(Resource2<GifBitmapWrapper> resource)
	{
		GifBitmapWrapper gifBitmapWrapper = resource.get();
		Resource2<Bitmap> bitmap = gifBitmapWrapper.bitmapResource;
		return bitmap != null ? (Resource2<GifDrawableResult>) (Resource2) bitmapTranscoder.transcode(bitmap) : (Resource2<GifDrawableResult>) (Resource2) gifBitmapWrapper.gifResource;
	}

	@Override
	public final String getId()
	{
		return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
	}
}
