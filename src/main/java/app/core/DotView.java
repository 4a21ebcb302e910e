/*
 * Hosts one round dot child and sizes it from the space this group is given, with a helper that
 * centres and scales any view on a point. The constructor builds the dot hidden at zero scale,
 * onMeasure sizes it and onLayout puts it at the group's offsets. In the layout editor the child
 * is never built.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DotView extends ViewGroup {
    public int dotSize;
    public View dot;
    public ShapeDrawable dotDrawable;
    public int dotColor;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The early returns in onMeasure and onLayout match this one, so the null dot is never
        // used in the editor.
        if (isInEditMode()) return;
        dot = new View(context);
        addView(dot);
        dotDrawable = new ShapeDrawable(new OvalShape());
        dot.setBackground(dotDrawable);
        // The dot starts invisible and at zero scale, and it stays that way until a caller changes
        // its visibility and scale.
        dot.setVisibility(INVISIBLE);
        dot.setScaleX(0.0f);
        dot.setScaleY(0.0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) return;
        dot.layout(l, t, l + dot.getMeasuredWidth(), t + dot.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A height that is not exact gives a 1x1 size, but the dot is still sized from the sizes
        // in both specs.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(1, 1);
        }
        if (isInEditMode()) return;
        // the dot is a quarter of the view's diagonal
        int measureSpec = MeasureSpec.makeMeasureSpec((int) (2 * (float) Math.sqrt(
                width * width + height * height) / 8), MeasureSpec.EXACTLY);
        dot.measure(measureSpec, measureSpec);
    }

    public static void placeAndScale(View view, int x, int y, float scale) {
        // A 40x20 view with x=100 and y=50 gets translation 80,40 and pivot 20,10, so it scales
        // around its centre, which sits at that point.
        final int w2 = view.getWidth() / 2;
        final int h2 = view.getHeight() / 2;
        view.setTranslationX(x - w2);
        view.setTranslationY(y - h2);
        view.setPivotX(w2);
        view.setPivotY(h2);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
