/*
 * Shows a photo loaded from a file, scaled down to the screen and turned upright by its EXIF
 * orientation, and overlays a square crop selection that the user can drag inside the photo or
 * resize from its bottom-right handle. The view's image matrix links the two coordinate spaces.
 * refreshImageAndBounds turns the matrix into photoBounds in view pixels and centres a default
 * selection. Touch handling keeps the selection within photoBounds. crop maps the selection back
 * through the same matrix into bitmap pixels and writes a JPEG. photoBounds is assigned only once
 * a drawable is present, so setImage has to succeed first.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dradatro.android.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropView extends ImageView {

	private static final String TAG = "CropView";

	/**
	 * Smallest side, in view pixels, that a resize lets the selection shrink to.
	 */
	private final static int SELECTION_RECT_MIN_SIZE = 300;
	/**
	 * Images whose width or height is below these limits are rejected, both before decoding and
	 * again after sampling.
	 */
	private final static int MIN_WIDTH = 300;
	private final static int MIN_HEIGHT = 300;

	private static final int SELECTION_RECT_BORDER_SIZE_DIP = 2;
	private static final int SELECTION_RECT_GRID_BORDER_SIZE_DIP = 1;
	/**
	 * Diameter in dip of the drawn resize handle; init halves it to get resizeCircleRadius.
	 */
	private static final int SELECTION_RECT_RESIZE_BUTTON_SIZE = 32;

	private Paint selectionPaint;
    private Paint inversePaint;
	private Paint borderPaint;
	private Paint gridPaint;
	private Paint resizePaint;

	private boolean resizeActive;
	private int resizeCircleRadius;
	/**
	 * Touch target around the selection's bottom-right corner, reaching twice the handle radius in
	 * each direction, so it is larger than the drawn circle.
	 */
	private Rect resizeRect;

	/**
	 * Drawn area of the photo in view pixels, derived from the image matrix.
	 */
	private Rect photoBounds;
	/**
	 * Selection in view pixels; it starts empty, and crop and onDraw skip their work while it is
	 * empty.
	 */
	private Rect selectionRect;

	private boolean dragDropActive;
	/**
	 * Top-left corner of the selection at the moment a drag began.
	 */
	private Point dragStartPoint;
	/**
	 * Touch point at the moment a drag began; each move is measured from here rather than summed
	 * event by event.
	 */
	private Point dragDropOrigin;

	public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropView(Context context) {
        super(context);
        init();
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Returns false and writes nothing when there is no image, the selection is empty, or any step
     * throws. Any exception is logged.
     */
    public boolean crop(File destFile) {
		boolean result = false;
		if ((getDrawable() != null) && (!selectionRect.isEmpty())) {
		    try {
		        float[] matrixValues = new float[9];
				getImageMatrix().getValues(matrixValues);
				int left = Math.round(matrixValues[Matrix.MTRANS_X]);
				int top = Math.round(matrixValues[Matrix.MTRANS_Y]);
		    	Bitmap src = ((BitmapDrawable)getDrawable()).getBitmap();
		    	// View pixels become bitmap pixels by removing the translation and dividing by the
		    	// scale. For example, translation 100, scale 0.5 and selection left 300 give x =
		    	// (300 - 100) / 0.5 = 400, and a 200-pixel-wide selection becomes 400 bitmap
		    	// pixels.
		    	int x = Math.round((float)(selectionRect.left - left)/matrixValues[Matrix.MSCALE_X]);
		    	int y = Math.round((float)(selectionRect.top - top)/matrixValues[Matrix.MSCALE_Y]);
		    	int width = Math.round(selectionRect.width() / matrixValues[Matrix.MSCALE_X]);
		    	int height = Math.round(selectionRect.height() / matrixValues[Matrix.MSCALE_Y]);
		    	Bitmap cropped = Bitmap.createBitmap(src, x, y, width, height, null, false);
		    	OutputStream os = new FileOutputStream(destFile);
                cropped.compress(Bitmap.CompressFormat.JPEG,90,os);
                os.close();
                // Only a new bitmap is recycled, because src is still the image the view shows.
                if (cropped != src) {
                    cropped.recycle();
                }
                invalidate();
                result = true;
		    }
		    catch (Exception ex) {
	    		Logger.e(TAG, "crop", ex);
		    }
		}
		return result;
    }
    
    public boolean setImage(final String fileName) {
    	File file = new File(fileName);
    	return setImage(file);
    }
    
    /**
     * Returns false and leaves the current image in place if the file is missing, cannot be
     * decoded, or is under 300x300 once decoded.
     */
    public boolean setImage(final File file) {
    	boolean result = false;
    	if ((file != null) && (file.exists()) && (file.isFile())) {

            //will retrieve our screen size.
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int screenWidth = size.x;
            int screenHeight = size.y;

            // The screen size sets the sample size, so a large photo is not decoded at full
            // resolution.
            Bitmap bitmap = getResizedBitmap(file.getAbsolutePath(), screenWidth, screenHeight);
    		if ((bitmap != null) && 
    		    (bitmap.getWidth() >= MIN_WIDTH) && 
    		    (bitmap.getHeight() >= MIN_HEIGHT)) {
    			setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
				// Sets photoBounds and a centred default selection from the image matrix that is
				// in effect now.
				refreshImageAndBounds();
    			result = true;
    		}
    	}
    	return result;
    }

    /**
     * Each invalidation of a region also recomputes photoBounds. It also resets the selection to
     * the centred default, because the no-argument refresh passes true.
     */
    @Override
    public void invalidate(int l, int t, int r, int b) {
    	super.invalidate(l, t, r, b);
    	refreshImageAndBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor, draws a bordered cross over the whole view. It is inset by the
        // stroke width so the lines are not clipped at the edges.
        if (isInEditMode()) {
        	int inset = (int) borderPaint.getStrokeWidth();
        	canvas.drawLine(inset, inset, getWidth()-inset, getHeight()-inset, borderPaint);
        	canvas.drawLine(inset, getHeight()-inset, getWidth()-inset, inset, borderPaint);
        	canvas.drawRect(inset, inset, getWidth()-inset, getHeight()-inset, borderPaint);
        }
        // Darkens the four bands around the selection. The left and right bands span only the
        // selection's rows, so no area is darkened twice.
        if ((getDrawable() != null) && (!selectionRect.isEmpty())) {
    		// Top area
            canvas.drawRect(0, 0, getWidth(), selectionRect.top, inversePaint);
    		// Bottom area
            canvas.drawRect(0, selectionRect.bottom, getWidth(), getHeight(), inversePaint);
    		// Left area
            canvas.drawRect(0, selectionRect.top, selectionRect.left, selectionRect.bottom, inversePaint);
    		// Right area
            canvas.drawRect(selectionRect.right, selectionRect.top, getWidth(), selectionRect.bottom, inversePaint);

            // Grid vertical lines
            int gridUnit = selectionRect.width() / 3;
            canvas.drawLine(selectionRect.left+gridUnit, selectionRect.top, selectionRect.left+gridUnit, selectionRect.bottom, gridPaint);
            canvas.drawLine(selectionRect.left+(gridUnit*2), selectionRect.top, selectionRect.left+(gridUnit*2), selectionRect.bottom, gridPaint);

    		// Grid horizontal lines
            gridUnit = selectionRect.height() / 3;
            canvas.drawLine(selectionRect.left, selectionRect.top+gridUnit, selectionRect.right, selectionRect.top+gridUnit, gridPaint);
            canvas.drawLine(selectionRect.left, selectionRect.top+(gridUnit*2), selectionRect.right, selectionRect.top+(gridUnit*2), gridPaint);

            // Draw selection area
            canvas.drawRect(selectionRect, borderPaint);
            // The handle circle is centred on the bottom-right corner, the same point that
            // resizeRect surrounds.
            canvas.drawCircle(selectionRect.right, selectionRect.bottom, resizeCircleRadius, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int touchX = (int) event.getX();
    	int touchY = (int) event.getY();
    	switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// The handle is tested first because its target overlaps the selection's corner,
				// so a touch there resizes instead of dragging.
				if (resizeRect.contains(touchX, touchY)) {
					resizeActive = true;
				}
				else if (selectionRect.contains(touchX, touchY)) {
					dragDropActive = true;
					dragDropOrigin.x = touchX;
					dragDropOrigin.y = touchY;
					dragStartPoint.x = selectionRect.left;
					dragStartPoint.y = selectionRect.top;
				}
			} break;
			case MotionEvent.ACTION_UP: {
                // Neither resizing nor moving updates the handle target during the gesture, so on
                // release it is moved to the selection's new corner.
                resizeActive = false;
                dragDropActive = false;
                resizeRect.left= selectionRect.right-resizeCircleRadius*2;
                resizeRect.right = selectionRect.right+resizeCircleRadius*2;
                resizeRect.top = selectionRect.bottom-resizeCircleRadius*2;
                resizeRect.bottom = selectionRect.bottom+resizeCircleRadius*2;
			} break;
			case MotionEvent.ACTION_MOVE: {
				if (resizeActive) {
					processResize(touchX, touchY);
				}
				else if (dragDropActive) {
					processMove(touchX, touchY);
				}
			} break;
    	}
        // Always consumes the event so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    private void init() {
        setBackgroundColor(Color.argb(10,0,0,0));
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        selectionPaint = new Paint();
        selectionPaint.setColor(Color.argb(100,255,255,255));
        selectionPaint.setStyle(Paint.Style.FILL);
        inversePaint = new Paint();
        inversePaint.setColor(Color.argb(175,0,0,0));
        inversePaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Stroke widths are given in dip and converted to pixels for the current screen density.
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SELECTION_RECT_BORDER_SIZE_DIP, metrics));
        resizeRect = new Rect();
        selectionRect = new Rect();
        selectionRect.setEmpty();
        dragDropOrigin = new Point();
        dragStartPoint = new Point();

        resizePaint = new Paint();
        resizePaint.setStyle(Paint.Style.FILL);
        resizePaint.setColor(Color.WHITE);
        resizePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SELECTION_RECT_GRID_BORDER_SIZE_DIP, metrics));
        gridPaint.setColor(Color.argb(100,255,255,255));

        // For example, 32 dip at density 2 is 64 pixels, which gives a radius of 32.
        resizeCircleRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SELECTION_RECT_RESIZE_BUTTON_SIZE, metrics)/2);
    }

	/**
	 * Ignores touches outside the photo. Otherwise it sets both the right and bottom edges to one
	 * size, so the selection stays square with a fixed top-left. Example: selection left and top
	 * 100, touch (350, 500), photo right 900 and bottom 700. The diffs are 250 and 400, so diff is
	 * 250 and is raised to 300. The room to the photo edges is min(800, 600) = 600, so the size
	 * stays 300.
	 */
	private void processResize(int touchX, int touchY) {
		if (photoBounds.contains(touchX, touchY)) {
		    boolean redrawRequired = false;
	        int diffWidth = touchX - selectionRect.left;
	        int diffHeight = touchY - selectionRect.top;
	        // The smaller of the two drag distances decides the size, which keeps the selection
	        // square.
	        int diff = Math.min(diffWidth, diffHeight);
	        int size = Math.min(Math.max(diff, SELECTION_RECT_MIN_SIZE), Math.min(photoBounds.right - selectionRect.left, photoBounds.bottom - selectionRect.top));

	        if ((touchX + diff > selectionRect.left)) {
	            redrawRequired = true;
	            // Never smaller than 300 view pixels, unless the photo leaves less room.
	            selectionRect.right = selectionRect.left + size;
	        }

	        if ((touchY + diff > selectionRect.top)) {
	            redrawRequired = true;
	            selectionRect.bottom = selectionRect.top + size;
	        }

	        if (redrawRequired) {
	            invalidate();
	        }
		}
	}

	/**
	 * Moves the selection's top-left by the drag offset and clamps it so the whole selection stays
	 * inside photoBounds. Example: photo spans x 100 to 900, selection width 300, drag started
	 * with left at 500. A drag of +500 gives 1000, which is clamped to 900 - 300 = 600.
	 */
	private void processMove(int touchX, int touchY) {
    	int diffX = touchX - dragDropOrigin.x;
    	int diffY = touchY - dragDropOrigin.y;
		// X movement
    	int x = dragStartPoint.x + diffX;
    	x = Math.min(Math.max(x, photoBounds.left), photoBounds.right - selectionRect.width());
		// Y movement		
    	int y = dragStartPoint.y + diffY;
    	y = Math.min(Math.max(y, photoBounds.top), photoBounds.bottom - selectionRect.height());
    	selectionRect.offsetTo(x, y);
		invalidate();
	}
	
	private void refreshImageAndBounds() {
		refreshImageAndBounds(true);
	}

	/**
	 * With initialize false, only photoBounds and the handle target are recomputed and the current
	 * selection is kept.
	 */
	private void refreshImageAndBounds(boolean initialize) {
		if (getDrawable() != null) {
			float[] matrixValues = new float[9];
	    	getImageMatrix().getValues(matrixValues);
	        int left = Math.round(matrixValues[Matrix.MTRANS_X]);
	        int top = Math.round(matrixValues[Matrix.MTRANS_Y]);
	        int right = Math.round(left + (getDrawable().getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]));
	        int bottom = Math.round(top + (getDrawable().getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]));
	        photoBounds = new Rect(left, top, right, bottom);
	        if (initialize) {
		        int centerX = photoBounds.left + photoBounds.width()/2;
		        int centerY = photoBounds.top + photoBounds.height()/2;
		        // The default selection is a square three quarters the size of the photo's shorter
		        // side. For an 800x600 photo at (100, 200), the centre is (500, 500) and the size
		        // is 450, giving 275 to 725 on both axes.
		        int selectionSize = Math.min(photoBounds.right - photoBounds.left, photoBounds.bottom - photoBounds.top)*3/4;
		        selectionRect.left = centerX-(selectionSize/2);
		        selectionRect.right = centerX+(selectionSize/2);
		        selectionRect.top = centerY-(selectionSize/2);
		        selectionRect.bottom = centerY+(selectionSize/2);
	        }
	        // The handle target is rebuilt around the selection's bottom-right corner whenever the
	        // bounds are refreshed.
	        resizeRect.left= selectionRect.right-resizeCircleRadius*2;
	        resizeRect.right = selectionRect.right+resizeCircleRadius*2;
	        resizeRect.top = selectionRect.bottom-resizeCircleRadius*2;
	        resizeRect.bottom = selectionRect.bottom+resizeCircleRadius*2;
		}
	}

	/**
	 * Returns null when the source is under the minimum size or cannot be decoded. Otherwise it
	 * returns the sampled bitmap, rotated upright when the EXIF data asks for it.
	 */
	private Bitmap getResizedBitmap(String filename, int screenWidth, int screenHeight ){
		Bitmap resultBitmap = null;
		int rotate = getRotation(filename);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, which lets
        // the size check and sample size come before the real decode.
        options.inJustDecodeBounds = true;
        // Get image size
        BitmapFactoryInstrumentation.decodeFile(filename, options);
        if ((options.outWidth >= MIN_WIDTH) && (options.outHeight >= MIN_HEIGHT)) {
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, screenWidth, screenHeight);
	        options.inJustDecodeBounds = false ;
	        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filename, options);
			if ((bitmap != null) && (rotate != 0)) {
		    	int w = bitmap.getWidth();
			    int h = bitmap.getHeight();
			    Matrix mtx = new Matrix();
			    mtx.postRotate(rotate);
		    	resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		    	// The unrotated bitmap is freed because only the rotated copy is returned.
		    	if ((bitmap != null) && (!bitmap.isRecycled())) {
		    		bitmap.recycle();
		    	}
		    	resultBitmap.getWidth();
			    resultBitmap.getHeight();
			}
			else {
		    	resultBitmap = bitmap;
			}
    	}
		return resultBitmap;
	}
	
	/**
	 * Sampling starts only when one side exceeds both screen dimensions. It then uses the larger
	 * rounded-up ratio. Example: a 4000x3000 photo on a 1080x1920 screen gives ceil(3.70) = 4 and
	 * ceil(1.56) = 2, so the size is 4. A 1500x1000 photo stays at 1.
	 */
	private int getSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        int inSampleSize = 1;
        if ((actualWidth > desiredWidth) && (actualWidth > desiredHeight) || 
        	(actualHeight > desiredHeight) && (actualHeight > desiredWidth)) {
            final int ratioWidth = (int) Math.ceil((float) actualWidth / (float) desiredWidth);
            final int ratioHeight = (int) Math.ceil((float) actualHeight / (float) desiredHeight);
            inSampleSize = Math.max(ratioWidth, ratioHeight);
        }
		return inSampleSize;
	}
	
	/**
	 * Maps the EXIF orientation values 3, 6 and 8 to rotation degrees. Any other value, a missing
	 * tag, or a failure reading the file gives 0.
	 */
	private int getRotation(String filename) {
		int result = 0;
		try {
			ExifInterface exif = new ExifInterface(filename);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch(orientation) {
				case 3: {
					result = -180;
				} break;
				case 6: {
					result= 90;
				} break;
				case 8: {
					result = -90;
				} break;
			}
		} catch (Exception ex) {
		}
		return result;
	}

}
