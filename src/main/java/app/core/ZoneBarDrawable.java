/*
 * Draws a horizontal bar made of coloured zones, each covering a value range and filled with one
 * colour or a horizontal gradient. setZones turns each RtSlider.Zone into an inner Zone that keeps
 * its start and end together with the smallest start and largest end of the whole list. Each Zone
 * turns these into a rounded rectangle inside the bounds, inset by the bar padding and centred
 * vertically to the bar height. Rectangles and shaders are rebuilt on every bounds change, and
 * zones are drawn last first.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.dradatro.android.ui.components.slider.RtSlider;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ZoneBarDrawable extends Drawable {
    /**
     * Starts empty, so draw and onBoundsChange do nothing until setZones is called.
     */
    private List<Zone> zones;
    /**
     * Bar thickness in pixels. It is also the length by which later zones reach back to the left,
     * and the offset at which each gradient starts.
     */
    int barHeight;
    /**
     * Horizontal inset applied to both sides of the bounds.
     */
    int barPadding;
    private final Paint paint;

    public void setZones(List<RtSlider.Zone> zoneList) {
        Intrinsics.checkParameterIsNotNull(zoneList, "zones");
        Iterable<RtSlider.Zone> endSource = zoneList;
        Intrinsics.checkParameterIsNotNull(endSource, "$receiver");
        Collection<Integer> ends = new ArrayList<>(endSource instanceof Collection ? ((Collection) endSource).size() : 10);
        for (RtSlider.Zone zone : endSource) {
            ends.add(zone.end);
        }
        Integer maxNumberOrNull = CollectionsKt.maxOrNull(ends);
        // For an empty list, max falls back to 1 and min to 0, and no zones are built.
        int max = maxNumberOrNull != null ? maxNumberOrNull.intValue() : 1;
        
        Iterable<RtSlider.Zone> startSource = zoneList;
        Intrinsics.checkParameterIsNotNull(startSource, "$receiver");
        Collection<Integer> starts = new ArrayList<>(startSource instanceof Collection ? ((Collection) startSource).size() : 10);
        for (RtSlider.Zone zone : startSource) {
            starts.add(zone.start);
        }
        Integer minNumberOrNull = CollectionsKt.minOrNull(starts);
        // min is the smallest start of the list, not the start of the first element; only zones
        // that start exactly at min get no overlap.
        int min = minNumberOrNull != null ? minNumberOrNull.intValue() : 0;
        
        Iterable<RtSlider.Zone> zoneSource = zoneList;
        Intrinsics.checkParameterIsNotNull(zoneSource, "$receiver");
        Collection<Zone> zoneBars = new ArrayList<>(zoneSource instanceof Collection ? ((Collection) zoneSource).size() : 10);
        for (RtSlider.Zone zone : zoneSource) {
            int start = zone.start;
            int end = zone.end;
            int[] intArray = CollectionsKt.toIntArray((Collection) zone.colors);
            // Every zone gets the same min and max, so positions are relative to the whole bar;
            // for example, zones 0 to 50 and 50 to 100 share min 0 and max 100.
            zoneBars.add(new Zone(start, end, min, max, intArray));
        }
        // Rectangles were computed from the current bounds in each Zone constructor; a later
        // bounds change recomputes them in onBoundsChange.
        this.zones = (List) zoneBars;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle is updated before the shader because the shader's end points are read from
        // the rectangle.
        for (Zone zone : this.zones) {
            zone.updateRect();
            zone.updateShader();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // Drawn in reverse so that earlier zones lie on top of the overlapping start of later ones
        for (Zone zone : (Iterable<Zone>) CollectionsKt.reversed((Iterable) this.zones)) {
            Canvas zoneCanvas = canvas;
            Paint paint = this.paint;
            Intrinsics.checkParameterIsNotNull(zoneCanvas, "canvas");
            Intrinsics.checkParameterIsNotNull(paint, "paint");
            int[] colors = zone.colors;
            Intrinsics.checkParameterIsNotNull(colors, "$receiver");
            // The plain colour is the first entry, or 0 for an empty array; when a shader is set,
            // the shader supplies the fill instead.
            paint.setColor(0 <= colors.length - 1 ? colors[0] : 0);
            paint.setShader(zone.shader);
            RectF rectF = zone.rectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rectF");
            }
            // The corner radius is half the rectangle's height, which makes both ends fully round.
            float height = rectF.height() / 2.0f;
            rectF = zone.rectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rectF");
            }
            canvas.drawRoundRect(rectF, height, rectF.height() / 2.0f, paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private ZoneBarDrawable(byte unused) {
        // The byte parameter only separates this private constructor from the public one; the
        // no-argument constructor reaches a bar height of 10 and padding of 10 through it.
        this(10, 10);
    }

    public ZoneBarDrawable(int barHeight, int barPadding) {
        this.barHeight = barHeight;
        this.barPadding = barPadding;
        this.zones = (List) EmptyList.INSTANCE;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
    }

    public ZoneBarDrawable() {
        this((byte) 0);
    }

    final class Zone {
        private final int start;
        private final int end;
        private final int minValue;
        private final int maxValue;
        final int[] colors;
        RectF rectF;
        Shader shader;

        public Zone(int start, int end, int minValue, int maxValue, @ColorInt int[] colors) {
            Intrinsics.checkParameterIsNotNull(colors, "colors");
            this.start = start;
            this.end = end;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.colors = colors;
            updateRect();
            updateShader();
        }

        public final void updateRect() {
            Rect rect = new Rect(getBounds());
            // Insets horizontally by the padding and vertically so that a bar of barHeight stays
            // centred; bounds 30 high with barHeight 10 leave rows 10 to 20.
            rect.inset(ZoneBarDrawable.this.barPadding, (getBounds().height() - ZoneBarDrawable.this.barHeight) / 2);
            int range = this.maxValue - this.minValue;
            // Every zone but the first reaches back under its predecessor by one bar height
            int overlap = this.start == this.minValue ? 0 : ZoneBarDrawable.this.barHeight;
            Number valueOf = Integer.valueOf(this.start - this.minValue);
            int width = rect.width();
            Intrinsics.checkParameterIsNotNull(valueOf, "$receiver");
            // Example: inner width 200, min 0, max 100, zone 50 to 100, barHeight 10. Then left =
            // 50/100*200 - 10 + rect.left = 90 + rect.left, and right = 200 + rect.left.
            float floatValue = valueOf.floatValue() / range * width;
            float f = (float) overlap;
            valueOf = Integer.valueOf(this.end - this.minValue);
            width = rect.width();
            Intrinsics.checkParameterIsNotNull(valueOf, "$receiver");
            this.rectF = new RectF(floatValue - f + ((float) rect.left), (float) rect.top, (valueOf.floatValue() / range * width) + ((float) rect.left), (float) rect.bottom);
        }

        public final void updateShader() {
            // A single colour needs no gradient, so draw uses the paint colour alone.
            if (this.colors.length == 1) {
                this.shader = null;
                return;
            }
            int length;
            IntRange indices;
            if ((length = this.colors.length) <= Integer.MIN_VALUE) {
                IntRange.Companion companion = IntRange.Companion;
                indices = companion.getEMPTY();
            } else {
                indices = new IntRange(0, length - 1);
            }
            Iterable<Integer> indexSource = (Iterable) indices;
            Intrinsics.checkParameterIsNotNull(indexSource, "$receiver");
            Collection<Float> positionList = new ArrayList<>(indexSource instanceof Collection ? ((Collection) indexSource).size() : 10);
            Iterator iterator = indexSource.iterator();
            while (iterator.hasNext()) {
                // Stops are at i / length, so with three colours they fall at 0, 1/3 and 2/3, and
                // the last colour fills the rest of the span.
                positionList.add(((IntIterator) iterator).nextInt() * 1.0F / this.colors.length);
            }
            float[] positions = CollectionsKt.toFloatArray((Collection) positionList);
            RectF rectF = this.rectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rectF");
            }
            // The gradient starts one bar height to the right of the left edge, past the part that
            // overlaps the previous zone, and ends at the right edge; MIRROR reflects the colours
            // outside that span.
            float f = rectF.left + ((float) ZoneBarDrawable.this.barHeight);
            rectF = this.rectF;
            if (rectF == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rectF");
            }
            this.shader = new LinearGradient(f, 0.0f, rectF.right, 0.0f, this.colors, positions, Shader.TileMode.MIRROR);
        }
    }
}
