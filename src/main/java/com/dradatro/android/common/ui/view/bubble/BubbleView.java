/*
 * Shows a full-window overlay that marks a point on another view with a bullseye and places a
 * title-and-description bubble next to it. show attaches the overlay to the window's decor view,
 * then in a posted step converts the target point to local coordinates and requests layout.
 * onLayout centres the bullseye on that point and picks the bubble's drawable and position from
 * which of six regions holds the point; that region also sets the pivot used when the bubble
 * shrinks away. Touching the overlay or clicking the bubble calls dismiss, which notifies the
 * listener, animates out and detaches the overlay.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.common.R;

/**
 * A BubbleView drawing a bubble on top of a target view.
 */
public class BubbleView extends FrameLayout implements View.OnClickListener {

	/**
	 * Some handy constants for positioning the annotation bubbles.
	 */
	private static final float POSITION_RIGHT = 1.0f;
	private static final float POSITION_MIDDLE = 0.5f;
	private static final float POSITION_LEFT = 0.0f;
	private static final float POSITION_BOTTOM = 1.0f;
	private static final float POSITION_TOP = 0.0f;
	
	/**
	 * An interface definition for a callback to be invoked once the annoation bubble is dismissed.
	 */
	public static interface OnPreDismissListener {
		public void onPreDismiss();
	}

	/**
	 * Converted from dip to pixels in init. Being negative, it pulls the bubble toward the target
	 * rather than away from it, in both the top and bottom rows.
	 */
	private static final int GAP_ANNOTATION_DIP = -8;
	
	/**
	 * Builds an instance of {@link BubbleView}.
	 */
    public static class Builder {
    	
    	private final Context context;
    	
    	private int title;
    	private int description;
    	
    	private BubbleView.OnPreDismissListener dismissListener;

    	public Builder(Context context) {
    		this.context = context;
    	}
    	
        public Builder title(int title) {
        	this.title = title;
            return this;
        }

        public Builder description(int description) {
        	this.description = description;
        	return this;
        }
        
        /**
         * Unlike title and description, this returns nothing, so it cannot be chained and must be
         * called as its own statement before build.
         */
        public void onPreDismissListener(BubbleView.OnPreDismissListener dismissListener) {
        	this.dismissListener = dismissListener;
        }
        
        /**
         * title and description go straight to setText(int) in setup, so both should be set to
         * string resources first.
         */
        public BubbleView build() {
        	BubbleView view = new BubbleView(context);
        	view.setup(title, description, dismissListener);
        	return view;
        }
    }
    
    private View targetView;
	
	/**
	 * The annotation containing the title, description and bubble.
	 */
	private View annotation;
	
	/**
	 * Gap between target and annotation.
	 */
	private int annotationGap;
	
	/**
	 * The circle in the middle showing the target.
	 */
	private View bullsEye;
	
	/**
	 * The target point of the annotation this view is showing.
	 */
	private final Point targetPoint = new Point();
	
	/**
	 * Regions of a 3-column, 2-row grid over this view, recomputed on each size change.
	 */
	private Rect topLeft;
	private Rect topMiddle;
	private Rect topRight;
	private Rect bottomLeft;
	private Rect bottomMiddle;
	private Rect bottomRight;

	/**
	 * The listener to catch pre close up animation signal.
	 */
	private OnPreDismissListener dismissListener;
	
	/**
	 * Set by layoutAnnotation from the region that holds the target, and passed to animateOut as
	 * scale pivot fractions of the bubble. A top-left bubble at (0, 0) shrinks toward its top-left
	 * corner.
	 */
	private float verticalAnnotationPosition;
	private float horizontalAnnotationPosition;
	
	
	public BubbleView(Context context) {
		super(context);
		init(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setup(int title, int description, OnPreDismissListener dismissListener) {
		TextView titleView = (TextView) annotation.findViewById(R.id.view_bubble_title);
		TextView descriptionView = (TextView) annotation.findViewById(R.id.view_bubble_description);
		titleView.setText(title);
		descriptionView.setText(description);
		this.dismissListener = dismissListener;
	}
	
	public void show(Window window, View view) {
		show(window, view, null);
	}
	
	/**
	 * Shows (attaches) this bubble annotation in the {@link Window} and points it
	 * at the given view.
	 * 
	 * @param window The {@link Window} to which the annotation should be attached.
	 */
	public void show(Window window, final View view, final Point targetPoint) {
		// Attaches only when not already attached, so calling show again just re-targets the
		// existing overlay.
		if (getParent() == null) {
			ViewGroup decorView = (ViewGroup) window.getDecorView();
			// The layout params are not applied; the view is added with default params.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1000, 0, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP;
			decorView.addView(this);
		}
		post(new Runnable() {
			
			@Override
			public void run() {
				BubbleView.this.show(view, targetPoint);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any press anywhere on the overlay dismisses it, and the event is still passed on to
		// FrameLayout.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismiss();
		}
		
		return super.onTouchEvent(event);
	}

	public void dismiss() {
		
		// The listener fires before the out animation starts, not after the view is removed.
		if (dismissListener != null) {
			dismissListener.onPreDismiss();
		}
		
		BubbleView.this.setEnabled(false);
		BubbleViewAnimationHelper.animateOut(getContext(), bullsEye, annotation, horizontalAnnotationPosition, verticalAnnotationPosition, new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				remove();
				return true;
			}
		});
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// super.onLayout is not called, so the two children are placed only by these methods,
		// using their measured sizes.
		layoutBull();
		layoutAnnotation();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A 1080 x 1920 view gives columns 360 wide and rows 960 high, so topMiddle spans x 360 to
		// 720 and y 0 to 960.
		int columnWidth = w / 3;
		int rowHeight = h / 2;
		topLeft.set(0, 0, columnWidth, rowHeight);
		topMiddle.set(columnWidth, 0, columnWidth * 2, rowHeight);
		topRight.set(columnWidth * 2, 0, w, rowHeight);
		bottomLeft.set(0, rowHeight, columnWidth, h);
		bottomMiddle.set(columnWidth, rowHeight, columnWidth * 2, h);
		bottomRight.set(columnWidth * 2, rowHeight, w, getTop() + h);
	}

	/**
	 * Registered only on the annotation, in init. Disabling both children first stops further
	 * clicks while the out animation runs.
	 */
	@Override
	public void onClick(View v) {
		// Disabling touch-events for annotation and bullseye.
		annotation.setEnabled(false);
		bullsEye.setEnabled(false);
		dismiss();
	}
	
	private void layoutBull() {
		int bullWidth = bullsEye.getMeasuredWidth();
		int bullHeight = bullsEye.getMeasuredHeight();
		// Centres the bullseye on the target: a 48 x 48 bullseye with target (200, 300) is laid
		// out from (176, 276) to (224, 324).
		int bullLeft = targetPoint.x - (bullWidth / 2);
		int bullTop = targetPoint.y - (bullHeight / 2);
		int bullRight = bullLeft + bullWidth;
		int bullBottom = bullTop + bullHeight;
		bullsEye.layout(bullLeft, bullTop, bullRight, bullBottom);
	}
	
	/**
	 * Aligns the bubble pointer to according to the target position (should be within 1 of the 6 marked areas of the field below):
	 * 
	 * <pre>
	 * +-------+-------+-------+
	 * |   0   |   1   |   2   |
	 * +-------+-------+-------+
	 * |   3   |   4   |   5   |
	 * +-------+-------+-------+
	 * </pre>
	 */
	private void layoutAnnotation() {
		int x = 0;
		int y = 0;
		int bubbleResId = R.drawable.img_onboarding_bubble_bl;

		int annotationWidth = annotation.getMeasuredWidth();
		int annotationHeight = annotation.getMeasuredHeight();

		// The first region that contains the point wins. Rect.contains excludes the right and
		// bottom edges, so a point on those edges matches no region: x and y stay 0 with the
		// bottom-left drawable, and the pivot fractions keep their previous values.
		if (targetIntersects(topLeft)) {
			verticalAnnotationPosition = POSITION_TOP;
			horizontalAnnotationPosition = POSITION_LEFT;
			bubbleResId = R.drawable.img_onboarding_bubble_tl;
			// In the top row the bubble goes below the target, with its top edge half a bullseye
			// height plus the gap under the point. In the left column its left edge starts at the
			// point.
			x = targetPoint.x;
			y = targetPoint.y + (bullsEye.getHeight() / 2) + annotationGap;

		}

		else if (targetIntersects(topMiddle)) {
			verticalAnnotationPosition = POSITION_TOP;
			horizontalAnnotationPosition = POSITION_MIDDLE;
			bubbleResId = R.drawable.img_onboarding_bubble_t;
			// The middle column centres the bubble's last laid-out width on the point; the right
			// column ends its right edge there instead.
			x = targetPoint.x - (annotation.getWidth() / 2);
			y = targetPoint.y + (bullsEye.getHeight() / 2) + annotationGap;
		}

		else if (targetIntersects(topRight)) {
			verticalAnnotationPosition = POSITION_TOP;
			horizontalAnnotationPosition = POSITION_RIGHT;
			bubbleResId = R.drawable.img_onboarding_bubble_tr;
			x = targetPoint.x - annotation.getWidth();
			y = targetPoint.y + (bullsEye.getHeight() / 2) + annotationGap;

		}

		else if (targetIntersects(bottomLeft)) {
			verticalAnnotationPosition = POSITION_BOTTOM;
			horizontalAnnotationPosition = POSITION_LEFT;
			bubbleResId = R.drawable.img_onboarding_bubble_bl;
			x = targetPoint.x;
			// In the bottom row the bubble goes above the target, with its bottom edge half the
			// target view's height plus the gap above the point.
			y = targetPoint.y - (targetView.getHeight() / 2) - annotation.getHeight() - annotationGap;

		}

		else if (targetIntersects(bottomMiddle)) {
			verticalAnnotationPosition = POSITION_BOTTOM;
			horizontalAnnotationPosition = POSITION_MIDDLE;
			bubbleResId = R.drawable.img_onboarding_bubble_b;
			x = targetPoint.x - (annotation.getWidth() / 2);
			y = targetPoint.y - (targetView.getHeight() / 2) - annotation.getHeight() - annotationGap;

		}

		else if (targetIntersects(bottomRight)) {
			verticalAnnotationPosition = POSITION_BOTTOM;
			horizontalAnnotationPosition = POSITION_RIGHT;
			bubbleResId = R.drawable.img_onboarding_bubble_br;
			x = targetPoint.x - annotation.getWidth();
			y = targetPoint.y - (targetView.getHeight() / 2) - annotation.getHeight() - annotationGap;

		}
		
		// make sure that annotation fits into window
		if (x < getLeft()) {
			x = getLeft();
		} else if (x + annotationWidth > getRight()) {
			x = getRight() - annotationWidth;
		}
		if (y < getTop()) {
			y = getTop();
		} else if (y + annotationHeight > getBottom()) {
			y = getBottom() - annotationHeight;
		}
		
		// Update background-drawable and layout the view.
		annotation.setBackgroundResource(bubbleResId);
		annotation.layout(x, y, x + annotationWidth, y + annotationHeight);
	}
	
	private boolean targetIntersects(Rect rect) {
		return rect.contains(targetPoint.x, targetPoint.y);
	}

	private void init(Context context) {
		topLeft = new Rect();
		topMiddle = new Rect();
		topRight = new Rect();
		bottomLeft = new Rect();
		bottomMiddle = new Rect();
		bottomRight = new Rect();
		annotation = inflate(context, R.layout.view_bubble_annotation, null);
		bullsEye = inflate(context, R.layout.view_bubble_bullseye, null);
		annotation.setVisibility(INVISIBLE);
		bullsEye.setVisibility(INVISIBLE);
        annotation.setOnClickListener(this);
		annotationGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_ANNOTATION_DIP, context.getResources().getDisplayMetrics());

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(bullsEye, params);
		// Copied, so changing the width below does not alter the params already given to the
		// bullseye.
		params = new LayoutParams(params);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// The bubble is two thirds of the display width, e.g. 720 pixels on a display 1080 wide,
		// and its height wraps the content.
		params.width = screenWidth / 3* 2;
		addView(annotation, params);
	}
	
	private void remove() {
		// Posted, so removal happens after the animation callback returns. The parent check makes
		// a repeated call do nothing once the view is detached.
		post(new Runnable() {
			@Override
			public void run() {
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(BubbleView.this);
				}
			}
		});
	}
	
	private void show(View target, Point offset) {
		if (target != null) {
			BubbleView.this.setEnabled(true);
			// Both children stay hidden until the posted animateIn makes them visible, so the old
			// placement is not shown while the new layout runs.
			annotation.setVisibility(INVISIBLE);
			bullsEye.setVisibility(INVISIBLE);
			targetView = target;
			
			int[] self = new int[2];
			int[] coordinates = new int[2];
			getLocationOnScreen(self);
			target.getLocationOnScreen(coordinates);
			
			if (offset != null) {
				// An offset is measured from the target's top-left corner; without one, the
				// target's centre is used.
				targetPoint.set(coordinates[0] + offset.x, coordinates[1] + offset.y);
			} else {
				targetPoint.set(coordinates[0] + (target.getWidth() / 2), coordinates[1] + (target.getHeight() / 2));
			}
			
			// Converts screen coordinates to this view's own. With the overlay at screen (0, 72)
			// and the target centre at screen (540, 672), targetPoint becomes (540, 600).
			targetPoint.offset(-self[0], -self[1]);
			requestLayout();
			post(new Runnable() {
				
				@Override
				public void run() {
					BubbleViewAnimationHelper.animateIn(getContext(), bullsEye, annotation, horizontalAnnotationPosition, verticalAnnotationPosition);
				}
			});
		}
	}
}
