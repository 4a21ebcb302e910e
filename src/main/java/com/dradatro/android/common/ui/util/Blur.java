/*
 * Blurs a bitmap at the given radius with the StackBlur library, returning null if creating or
 * processing throws.
 */
package com.dradatro.android.common.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.enrique.stackblur.StackBlurManager;

public class Blur {

	public Blur(Context c) {
	}

	public Bitmap fastblur(Bitmap sentBitmap, int radius) {

		try {
			StackBlurManager mBlurManager = new StackBlurManager(sentBitmap);
			Bitmap b = mBlurManager.process(radius);
			return b;
		} catch (Exception e) {

		}
		return null;
	}

}
