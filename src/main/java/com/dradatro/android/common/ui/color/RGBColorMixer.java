package com.dradatro.android.common.ui.color;

import android.graphics.Color;

/**
 * A color mixer implementation for interpolating between two ARGB colors.
 */
public class RGBColorMixer implements ColorMixer 
{
	/**
	 * Components are kept as 0..1 floats in alpha, red, green, blue order.
	 */
	private float[] fromRGB = new float[4];
	private float[] toRGB = new float[4];
	private float[] tmpRGB = new float[4];
	
	/**
	 * Creates a RGBColorMixer to interpolate between specified colors.
	 * 
	 * @param from 	color to transition from
	 * @param to 	color to transition to
	 */
	public RGBColorMixer(int from, int to)
	{
		fromRGB[0] = Color.alpha(from) / 255f;
		fromRGB[1] = Color.red(from) / 255f;
		fromRGB[2] = Color.green(from) / 255f;
		fromRGB[3] = Color.blue(from) / 255f;
		toRGB[0] = Color.alpha(to) / 255f;
		toRGB[1] = Color.red(to) / 255f;
		toRGB[2] = Color.green(to) / 255f;
		toRGB[3] = Color.blue(to) / 255f;
	}

	@Override
	public int getColor(float transition)
	{
		// Linear blend per channel: 0 yields the from color, 1 the to color. Red 255 to 0 at 0.5
		// gives 127.5, truncated to 127 by the int cast.
		float v = 1 - transition;
		tmpRGB[0] = fromRGB[0] * v + toRGB[0] * transition;
		tmpRGB[1] = fromRGB[1] * v + toRGB[1] * transition;
		tmpRGB[2] = fromRGB[2] * v + toRGB[2] * transition;
		tmpRGB[3] = fromRGB[3] * v + toRGB[3] * transition;
		return Color.argb((int) (tmpRGB[0] * 255f), (int) (tmpRGB[1] * 255f), (int) (tmpRGB[2] * 255f), (int) (tmpRGB[3] * 255f));
	}
}
