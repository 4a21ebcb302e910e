package com.dradatro.android.common.ui.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Provides common functions for setting SplashScreen in activity.
 *
 */
public abstract class SplashScreenUtil {
    
    /**
     * Loads and sets SplashScreen.
     * @param activity reference to activity
     * @param splashScreenView splash screen view (background image)
     * @param imageResource resource of image to set as background
     */
    public static void loadAndSetSplashScreen(Activity activity, ImageView splashScreenView, int imageResource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is only reduced while the view has a size. Before layout it stays 1 and
        // the full image is decoded.
        options.inSampleSize = getInSampleSize(activity, splashScreenView, imageResource);
        try {
           splashScreenView.setImageBitmap(BitmapFactoryInstrumentation.decodeResource(activity.getResources(),imageResource, options));
       } catch (OutOfMemoryError ignored) {
           splashScreenView.setImageDrawable(null);
       }
    }
    
    /**
     * Calculates options.inSampleSize to optimize splash screen image resource loading.
     * @param act reference to activity
     * @param splashView reference to ImageView holding the background image
     * @param splashScreenResource reference to splash screen resource
     * @return value for options.inSampleSize
     */
    public static int getInSampleSize(Activity act, ImageView splashView, int splashScreenResource) {
        int inSampleSize = 1;
        // Load just the size of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeResource(act.getResources(), splashScreenResource, options);

        int width = splashView.getWidth();
        int height = splashView.getHeight();

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        
        // A view with zero width or height has not been laid out yet, so the sample size stays 1.
        if (width != 0 && height != 0) {

          int[] maxSize = new int[1];
          GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
          int glMaxTextureSize = maxSize[0];
          
          // Double the size while both halved dimensions still exceed the view. For example, a
          // 2000x1200 image in a 480x320 view stops at 2, since 1200/4 = 300 is not above 320.
          if (glMaxTextureSize != 0) {
              // Determine how much to scale down the image
              while ((imageWidth / (inSampleSize * 2)) > width && (imageHeight / (inSampleSize * 2)) > height)
                  inSampleSize *= 2;
              // Then keep doubling until neither dimension exceeds the GL texture limit.
              while (imageWidth / inSampleSize > glMaxTextureSize || imageHeight / inSampleSize > glMaxTextureSize)
                  inSampleSize *= 2;
          } else {
              // Short side is compared with short side and long with long, so orientation does not
              // matter. For example, 1200x2000 into 320x480 gives ratios 3.75 and 4.17, and ceil
              // gives 5.
              float scaleWidth = (float) Math.min(imageWidth, imageHeight) / Math.min(width, height);
              float scaleHeight = (float) Math.max(imageWidth, imageHeight) / Math.max(width, height);

              float scale = Math.max(scaleWidth, scaleHeight);
              inSampleSize = (int) Math.ceil(scale);
          }
      }

      return inSampleSize;

    }
}
