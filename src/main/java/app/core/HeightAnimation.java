/*
 * Animation that changes a view's layout height linearly from startHeight to startHeight plus
 * heightDelta. Each frame writes the new height into the view's layout params and requests a
 * layout. A negative delta shrinks the view, and willChangeBounds returning true tells the
 * framework that the bounds move.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    final int heightDelta;
    View view;
    int startHeight;

    public HeightAnimation(View v, int heightDelta, int startHeight) {
        this.view = v;
        this.heightDelta = heightDelta;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, start 900 and delta -300 give 750 at interpolated time 0.5 and 600 at the
        // end.
        view.getLayoutParams().height = (int) (startHeight + (heightDelta * interpolatedTime));
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
