/*
 * Reports whether the device runs Ice Cream Sandwich, API 14, or newer.
 */
package com.dradatro.android.common.ui.util;

import android.os.Build;

public abstract class AnimationUtils {

    public static boolean supportsAnimations(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
