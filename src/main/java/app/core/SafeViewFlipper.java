/*
 * A ViewFlipper whose detach catches an IllegalArgumentException from the base class, stops
 * flipping instead, and lets detachment finish without the exception propagating.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

 public class SafeViewFlipper extends ViewFlipper {
     public SafeViewFlipper(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     public SafeViewFlipper(Context context) {
         super(context);
     }

     @Override
     protected void onDetachedFromWindow() {
         try {
             super.onDetachedFromWindow();
         } catch (IllegalArgumentException eep) {
             stopFlipping();
         }
     }
 }
