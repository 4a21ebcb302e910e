/*
 * A full-screen overlay that points at a target with a bullseye and a speech bubble, both inflated
 * and added as children in init. onSizeChanged splits the view into six areas. An AnchorPositioner
 * sets anchor and targetView, and onLayout then centres the bullseye on the anchor and places the
 * bubble below it in the top row or above it in the bottom row, choosing a background and the
 * pivot for the exit. A touch-down anywhere or a click on the bubble calls dismiss, which notifies
 * the listener, plays BubbleAnimator's exit and then removes this view from its parent.
 */
package app.core;

import com.dradatro.android.common.R;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * TutorialBubble
 * <p>
 * A bubble containing instructions that highlight an element in the user
 * interface. TutorialBubble handles layout, positioning, rendering, and
 * animation of the instructions.
 */
public final class TutorialBubble extends FrameLayout implements View.OnClickListener
{
    /**
     * Point in this view's coordinates, set by AnchorPositioner before a layout; it starts at (0,
     * 0).
     */
    final Point anchor = new Point();

    /**
     * Set in init to −8 dp in pixels, so adding it pulls the bubble 8 dp toward the anchor; at
     * density 2 it is −16.
     */
    private int offset;
    private Rect topLeftArea;
    private Rect topArea;
    private Rect topRightArea;
    private Rect bottomLeftArea;
    private Rect bottomArea;
    private Rect bottomRightArea;
    private DismissListener dismissListener;
    /**
     * Fractions of the bubble's size chosen in onLayout and passed to the exit animation, so the
     * bubble shrinks toward the anchor side.
     */
    private float pivotX;
    private float pivotY;
    View bubbleView;
    View bullseyeView;
    /**
     * Set by AnchorPositioner; its height places the bubble in the bottom-row cases.
     */
    View targetView;

    /**
     * Creates a bubble.
     * @param context the context to use
     */
    public TutorialBubble(final Context context)
    {
        super(context);
        this.init(context);
    }

    public TutorialBubble(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.init(context);
    }

    public TutorialBubble(
        final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Requires the inflated bubble layout to contain the title and description TextViews; both
     * take string resource ids.
     */
    public final void setup(
        final int titleId,
        final int descriptionId,
        final DismissListener listener)
    {
        final TextView title = (TextView)
            this.bubbleView.findViewById(R.id.view_bubble_title);

        title.setText(titleId);

        final TextView description = (TextView)
            this.bubbleView.findViewById(R.id.view_bubble_description);

        description.setText(descriptionId);

        this.dismissListener = listener;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        // Only the down action dismisses, and the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dismiss();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Hides the bubble.
     */
    public final void dismiss()
    {
        // The listener learns of the dismissal at once, before the exit animation runs.
        if (this.dismissListener != null)
            this.dismissListener.onDismissed();

        this.setEnabled(false);

        BubbleAnimator.animateOut(
            this.getContext(),
            this.bullseyeView,
            this.bubbleView,
            this.pivotX,
            this.pivotY,
            new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message msg)
                {
                    // Removal is posted rather than done here because the animation-end callback
                    // runs while the view tree is drawing.
                    TutorialBubble.this.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // if the bubble was removed previously,
                            //  do nothing

                            if (TutorialBubble.this.getParent() == null) {
                                return;
                            }

                            // otherwise, remove from the parent view group

                            ((ViewGroup) TutorialBubble.this.getParent())
                                .removeView(TutorialBubble.this);
                        }
                    });

                    return true;
                }
            });
    }

    /**
     * Centres the bullseye on the anchor point and places the bubble above or
     * below it, depending on which of the six areas of this view holds the anchor.
     */
    @Override
    protected final void onLayout(
        final boolean changed,
        final int l,
        final int t,
        final int r,
        final int b)
    {
        final int circleWidth = this.bullseyeView.getMeasuredWidth();
        final int circleHeight = this.bullseyeView.getMeasuredHeight();
        // Example: a 96×96 bullseye with anchor (600, 787) is laid out from (552, 739) to (648,
        // 835).
        final int cl = this.anchor.x - circleWidth / 2;
        final int ct = this.anchor.y - circleHeight / 2;

        this.bullseyeView.layout(
            cl,
            ct,
            cl + circleWidth,
            ct + circleHeight);

        int bubbleLeft = 0;
        int bubbleTop = 0;

        // If the anchor lies in no area, for instance outside this view, these defaults stay: the
        // bottom-left drawable at (0, 0) with the previous pivots, followed by clamping.
        int resId = R.drawable.img_onboarding_bubble_bl;

        final int bubbleWidth = this.bubbleView.getMeasuredWidth();
        final int bubbleHeight = this.bubbleView.getMeasuredHeight();

        // Rect.contains excludes the right and bottom edges, so a point on a shared border belongs
        // to the area to its right or below it.
        if (this.topLeftArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 0;
            this.pivotX = 0;
            resId = R.drawable.img_onboarding_bubble_tl;
            bubbleLeft = this.anchor.x;
            // Top row: the bubble starts below the bullseye. For example, anchor y 300, bullseye
            // height 96 and offset −16 give 300 + 48 − 16 = 332.
            bubbleTop = this.anchor.y + this.bullseyeView.getHeight() / 2 + this.offset;
        } else if (this.topArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 0;
            this.pivotX = 0.5f;
            resId = R.drawable.img_onboarding_bubble_t;
            bubbleLeft = this.anchor.x - bubbleWidth / 2;
            bubbleTop = this.anchor.y + this.bullseyeView.getHeight() / 2 + this.offset;
        } else if (this.topRightArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 0;
            this.pivotX = 1;
            resId = R.drawable.img_onboarding_bubble_tr;
            bubbleLeft = this.anchor.x - bubbleWidth;
            bubbleTop = this.anchor.y + this.bullseyeView.getHeight() / 2 + this.offset;
        } else if (this.bottomLeftArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 1;
            this.pivotX = 0;
            resId = R.drawable.img_onboarding_bubble_bl;
            bubbleLeft = this.anchor.x;
            // Bottom row: the bubble ends above the anchor, using the target's height rather than
            // the bullseye's. For example, anchor y 1500, target height 100, bubble height 300 and
            // offset −16 give 1500 − 50 − 300 + 16 = 1166.
            bubbleTop = this.anchor.y - this.targetView.getHeight() / 2 - bubbleHeight - this.offset;
        } else if (this.bottomArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 1;
            this.pivotX = 0.5f;
            resId = R.drawable.img_onboarding_bubble_b;
            bubbleLeft = this.anchor.x - bubbleWidth / 2;
            bubbleTop = this.anchor.y - this.targetView.getHeight() / 2 - bubbleHeight - this.offset;
        } else if (this.bottomRightArea.contains(this.anchor.x, this.anchor.y)) {
            this.pivotY = 1;
            this.pivotX = 1;
            resId = R.drawable.img_onboarding_bubble_br;
            bubbleLeft = this.anchor.x - bubbleWidth;
            bubbleTop = this.anchor.y - this.targetView.getHeight() / 2 - bubbleHeight - this.offset;
        }

        // Make sure we don't overflow.

        if (bubbleLeft < this.getLeft()) {
            bubbleLeft = this.getLeft();  // Bring fully into view.
        } else if ((bubbleLeft + bubbleWidth) > this.getRight()) {
            bubbleLeft = this.getRight() - bubbleWidth;
        }

        if (bubbleTop < this.getTop()) {
            bubbleTop = this.getTop();
        } else if ((bubbleTop + bubbleHeight) > this.getBottom()) {
            bubbleTop = this.getBottom() - bubbleHeight;
        }

        // Finally, lay out the speech bubble.

        this.bubbleView.setBackgroundResource(resId);
        this.bubbleView.layout(
            bubbleLeft,
            bubbleTop,
            bubbleLeft + bubbleWidth,
            bubbleTop + bubbleHeight);
    }

    @Override
    protected final void onSizeChanged(
        final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        final int windowWidth = w;
        final int windowHeight = h;
        final int windowThird = windowWidth / 3;
        final int windowMiddle = windowHeight / 2;
        final int windowBottom = windowHeight;

        // Example: 1080×1920 gives column splits at 360 and 720 and a row split at 960. For a
        // width of 1000 the third is 333, so the right column, 666 to 1000, takes the remainder.
        this.topLeftArea.set(0, 0, windowThird, windowMiddle);
        this.topArea.set(windowThird, 0, windowThird * 2, windowMiddle);
        this.topRightArea.set(windowThird * 2, 0, windowWidth, windowMiddle);
        this.bottomLeftArea.set(0, windowMiddle, windowThird, windowBottom);
        this.bottomArea.set(windowThird, windowMiddle, windowThird * 2, windowBottom);
        // Unlike the other bottom-row areas, this one ends at getTop() + h.
        this.bottomRightArea.set(windowThird * 2, windowMiddle, windowWidth, this.getTop() + windowHeight);

        /*
         *****************
         *     TL, T, TR *
         *--- ........ ---*
         *               *
         *      O        *
         *               *
         *--- ........ ---
         *    BL, B, BR  *
         *****************
         */
    }

    @Override
    public final void onClick(final View v)
    {
        // Disabled children perform no further clicks while the exit plays.
        this.bubbleView.setEnabled(false);
        this.bullseyeView.setEnabled(false);

        this.dismiss();
    }

    private void init(final Context context)
    {
        this.topLeftArea = new Rect();
        this.topArea = new Rect();
        this.topRightArea = new Rect();
        this.bottomLeftArea = new Rect();
        this.bottomArea = new Rect();
        this.bottomRightArea = new Rect();

        // Inflated with no root, so the views join this layout only through the addView calls
        // below.
        this.bubbleView = inflate(context, R.layout.view_bubble_annotation, null);
        this.bullseyeView = inflate(context, R.layout.view_bubble_bullseye, null);

        this.bubbleView.setVisibility(View.INVISIBLE);
        this.bullseyeView.setVisibility(View.INVISIBLE);

        this.bubbleView.setOnClickListener(this);

        this.offset = (int) (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -8,
            context.getResources().getDisplayMetrics()));

        LayoutParams layoutParams =
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Because it is added first, the bullseye is drawn beneath the bubble.
        this.addView(this.bullseyeView, layoutParams);
        // A copy, so widening the bubble's params leaves the bullseye's params at wrap content.
        layoutParams = new FrameLayout.LayoutParams(layoutParams);
        // Bubble width is two thirds of the display width, computed with integer steps: 1080 gives
        // 720, and 1000 gives 333 × 2 = 666.
        layoutParams.width =
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 3 * 2;

        this.addView(this.bubbleView, layoutParams);
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Bundles a context with a title id, a description id and a listener, the same values that
     * setup takes.
     */
    public static final class BubbleContent {
        public final Context context;
        public int title;
        public int description;
        public DismissListener listener;

        public BubbleContent(final Context context) {
            this.context = context;
        }
    }
}
