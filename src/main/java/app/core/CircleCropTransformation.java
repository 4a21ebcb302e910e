/*
 * A Glide transformation that cuts the largest centred square from a bitmap and paints it as a
 * circle. When the pool has a bitmap of the right size, it reuses that one.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class CircleCropTransformation extends BitmapTransformation {
    /**
     * Pixels taken off the circle's radius. The constructor sets it to 0.
     */
    protected int inset;

    public CircleCropTransformation(Context context) {
        super(context);
        this.inset = 0;
    }

    @Override
    protected final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap result = null;
        int inset = this.inset;
        // A null source gives a null result.
        if (bitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int min = Math.min(width, height);
            int offsetX;
            int offsetY;
            // center the square crop
            if (height != width) {
                // Example: a 200x100 source gives min 100, offsetX 50 and offsetY 0. The shader is
                // shifted 50 pixels left, so the middle 100x100 square lands at the canvas origin.
                offsetX = (width - min) / 2;
                offsetY = (height - min) / 2;
                Matrix matrix = new Matrix();
                matrix.setTranslate((float) (-offsetX), (float) (-offsetY));
                bitmapShader.setLocalMatrix(matrix);
            }
            // The output is min x min, set only by the source's shorter side.
            result = bitmapPool.get(min, min, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(bitmapShader);
            paint.setAntiAlias(true);
            float radius = ((float) min) / 2.0f;
            // The circle is centred in the square. With min 100 and inset 0, the centre is (50,
            // 50) and the radius is 50.
            canvas.drawCircle(radius, radius, radius - ((float) inset), paint);
        }
        return result;
    }

    @Override
    public final String getId() {
        return Integer.toString(this.inset);
    }
}
