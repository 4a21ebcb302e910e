/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {
    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
