/*
 * Tints a drawable, either loaded from a resource or passed in, with the color of a color
 * resource.
 */
package com.dradatro.android.common.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtil {

    public static Drawable tintDrawable(Context context,  @DrawableRes final int drawableResId, @ColorRes final int colorId) {
        // Wrapping lets DrawableCompat apply the tint on older platform versions as well.
        final Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(), drawableResId, context.getTheme()));
        return tintDrawable(context, drawable, colorId);
    }

    public static Drawable tintDrawable(Context context, final Drawable drawable, @ColorRes final int colorId)
    {
        // mutate keeps the tint from spreading to other drawables loaded from the same resource;
        // the passed reference is returned.
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorId));
        return drawable;
    }
}
