package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Single-line text view drawn as a rounded box with a triangular pointer.
 *
 * @attrs{avBackgroundColor}
 * @attrs{avPointerPosition}
 */
public class AnnotationView extends AppCompatTextView {

    public AnnotationView(final Context context) {
        this(context, null);
    }

    public AnnotationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attributes, the box is black and the pointer position is 2, which is bottom with the
     * pointer near the right edge.
     */
    public AnnotationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = getContext().obtainStyledAttributes(
                attrs, R.styleable.AnnotationView, defStyleAttr, 0);

        backgroundColor = ta.getColor(
                R.styleable.AnnotationView_avBackgroundColor, Color.BLACK);

        pointerPosition = ta.getInt(R.styleable.AnnotationView_avPointerPosition, 2);
        pointerOnTop = pointerPosition != 2 && pointerPosition != 3;

        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);

        spacingXxs = getResources().getDimensionPixelSize(R.dimen.spacing_xxs);
        spacingXs = getResources().getDimensionPixelSize(R.dimen.spacing_xs);
        cornerRadius = getResources().getDimension(R.dimen.annotation_view_corner_radius);
        pointerWidth = getResources().getDimensionPixelSize(R.dimen.annotation_view_pointer_width);
        pointerHeight = getResources().getDimensionPixelSize(R.dimen.annotation_view_pointer_height);

        // Bottom padding is 0 because the extra pointer height added below already separates the
        // text from the edge; a pointer on top adds its height to the top padding instead.
        setPadding(spacingXs, spacingXxs / 4 + (pointerOnTop ? pointerHeight : 0), spacingXs, 0);
        // The view's own background is cleared, so only the box and pointer drawn in onDraw are
        // visible.
        setBackground(null);

        ViewCompat.setElevation(this,
                getResources().getDimension(R.dimen.annotation_view_elevation));

        final int minHeight = getResources().getDimensionPixelSize(R.dimen.annotation_view_height);
        setMaxLines(1);
        // Total height reserves pointerHeight beyond the box's minimum height.
        setHeight(pointerHeight + minHeight);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Drawn before super.onDraw so the text sits on top. Needs bounds and pointerPath from
        // onSizeChanged.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.drawPath(pointerPath, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = w;
        // The box excludes the pointer strip, which lies above it for a top pointer. For example,
        // h = 40 and pointerHeight = 8 give a 32 px box.
        height = h - pointerHeight;

        final int boxTop = pointerOnTop ? pointerHeight : 0;
        bounds = new RectF(0, boxTop, width, boxTop + height);

        // Pointer inset from the edge. For example, spacingXxs = 4 and pointerWidth = 12 give 28
        // px.
        final int xOffset = spacingXxs + 2 * pointerWidth;
        float x = 0, y = boxTop;

        // Pointer position: 0/1 top, 2/3 bottom; default is centered on top
        switch (pointerPosition) {
            case 0:
                x = width - xOffset;
                break;

            case 1:
                x = xOffset;
                break;

            case 2:
                x = width - xOffset;
                y = height;
                break;

            case 3:
                x = xOffset;
                y = height;
                break;

            default:
                // Integer division. For example, width 101 and pointerWidth 13 give 50 - 6 = 44.
                x = width / 2 - pointerWidth / 2;
        }

        pointerPoint = new PointF(x, y);
        pointerPath = new Path();

        // A triangle: a flat edge of pointerWidth at the point, then an apex pointerHeight away
        // from the box (lower for a bottom pointer, higher for a top one) at its middle, then back.
        final int apexY = pointerOnTop ? -pointerHeight : pointerHeight;
        pointerPath.setFillType(Path.FillType.EVEN_ODD);
        pointerPath.moveTo(pointerPoint.x, pointerPoint.y);

        pointerPath.rLineTo(pointerWidth, 0);
        pointerPath.rLineTo(-(pointerWidth / 2), apexY);
        pointerPath.rLineTo(-(pointerWidth / 2), -apexY);
        pointerPath.close();
    }

    @Override
    public void setBackgroundColor(final int color) {
        backgroundColor = color;
        paint.setColor(this.backgroundColor);
    }

    private Paint paint;
    private PointF pointerPoint;
    private RectF bounds;
    private Path pointerPath;

    private int backgroundColor;
    private int pointerPosition;
    private boolean pointerOnTop;
    private float cornerRadius;
    private int pointerWidth;
    private int pointerHeight;
    private int width;
    private int height;

    private int spacingXxs;
    private int spacingXs;
}
