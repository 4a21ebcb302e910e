/*
 * Produces a two-color blurred copy of a bitmap. RenderScript blurs it and converts it to
 * greyscale, then each grey level is replaced by a color interpolated between a dark and a light
 * color. The colors are resolved from resources once in the constructor, while the 256-entry
 * gradient is rebuilt on each apply call.
 */
package com.dradatro.android.common.ui.util;

import android.annotation.SuppressLint;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicColorMatrix;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class ColoredBlur
{
	private Context context;
	/**
	 * Passed to ScriptIntrinsicBlur, which accepts only values above 0 and up to 25.
	 */
	private float blurRadius;
	/**
	 * Holds resolved ARGB color values, not resource ids.
	 */
	private int colorDark;
	private int colorLight;

	public ColoredBlur(Context context, float blurRadius, @ColorRes int colorDark, @ColorRes int colorLight)
	{
		this.context = context;
		this.blurRadius = blurRadius;
		this.colorDark = ContextCompat.getColor(context, colorDark);
		this.colorLight = ContextCompat.getColor(context, colorLight);
	}

	@SuppressLint("NewApi")
	public Bitmap apply(Bitmap bitmapIn)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			// only KitKat or newer supported!
			return null;
		}

		int[] colorMap = buildColorMap(colorDark, colorLight);

		int width = bitmapIn.getWidth();
		int height = bitmapIn.getHeight();

		Bitmap input = bitmapIn;
		// The allocations use 4-byte RGBA elements, so other configs are copied to ARGB_8888 first
		// and the caller's bitmap is left untouched.
		if (input.getConfig() != Bitmap.Config.ARGB_8888)
		{
			input = input.copy(Bitmap.Config.ARGB_8888, true);
		}
		Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		RenderScript rs = RenderScript.create(context);

		Allocation allocationIn = Allocation.createFromBitmap(rs, input);
		Allocation allocationOut = Allocation.createFromBitmap(rs, outputBitmap);

		ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		intrinsicBlur.setInput(allocationIn);
		intrinsicBlur.setRadius(blurRadius);
		intrinsicBlur.forEach(allocationOut);

		ScriptIntrinsicColorMatrix scriptIntrinsicColorMatrix = ScriptIntrinsicColorMatrix.create(rs);
		// After greyscale, red, green and blue carry the same value, so the loop below can read
		// the grey level from the low byte.
		scriptIntrinsicColorMatrix.setGreyscale();
		scriptIntrinsicColorMatrix.forEach(allocationOut, allocationOut);

		allocationOut.copyTo(outputBitmap);

		int[] x = new int[outputBitmap.getHeight() * outputBitmap.getWidth()];
		outputBitmap.getPixels(x, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());

		// map the grey value of each pixel onto the dark-to-light color gradient
		for(int i=0; i<x.length; i++)
		{
			// Example: a grey level of 128 picks colorMap[128], about halfway from dark to light;
			// alpha is forced to 255 whatever the map entry holds.
			int val = (x[i] & 0xff);
			x[i] = 0xff000000 | (colorMap[val] & 0x00ffffff);
		}
		outputBitmap.setPixels(x, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());

		// Frees the RenderScript context created for this call.
		rs.destroy();

		return outputBitmap;
	}

	@SuppressLint("NewApi")
	private static int[] buildColorMap(int colorDark, int colorLight)
	{
		int[] colorMap = new int[256];

		ArgbEvaluator argbEvaluator = new ArgbEvaluator();

		for(int i = 0; i< colorMap.length; i++)
		{
			// Fraction runs from 0 at index 0 (colorDark) to 1 at index 255 (colorLight); e.g.
			// index 51 gives 0.2.
			float fraction = (float) i/(colorMap.length-1);
			colorMap[i] = (Integer) argbEvaluator.evaluate(fraction, colorDark, colorLight);
		}

		return colorMap;
	}
}
