/*
 * Base class for a title-less dialog that stacks views in a ViewFlipper and moves through them
 * like a back stack. The constructor inflates the frame, installs a back-key handler and adds the
 * root view from createContentView. pushView slides a new view in from the right, and each back
 * press pops the top view with the reverse slide. viewDepth counts the stacked views and decides
 * whether back pops a view or closes the dialog. Closing depends on the cancelable flag and the
 * optional cancel listener.
 */
package app.core;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public abstract class FlipperDialog extends Dialog
{
    DialogInterface.OnCancelListener cancelListener;
    protected Activity activity;
    boolean cancelable;
    ViewFlipper flipper;
    boolean animated;
    protected View contentView;
    int viewDepth;

    public FlipperDialog(Activity activity)
    {
        super(activity);

        this.cancelable = true;
        this.animated = true;

        this.activity = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dradatro_dialog, null);
        // Width is 87.5% of the screen width, for example 945 pixels on a 1080-pixel-wide display;
        // the -2 height below is WRAP_CONTENT.
        int minWidth = (int) (this.activity.getResources().getDisplayMetrics().widthPixels * 0.875);
        int maxWidth = this.activity.getResources().getDisplayMetrics().heightPixels;
        this.setContentView(dialogView, new ViewGroup.LayoutParams(minWidth, -2));
        flipper = (ViewFlipper) dialogView.findViewById(R.id.flipper);
        // Depth 1 stands for the root view added at the end of this constructor.
        viewDepth = 1;
        this.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode,
                                       KeyEvent e) {
                boolean consumed;
                // Every back event is consumed, ACTION_DOWN included, so Dialog's own back
                // handling never runs; only the first ACTION_UP of a press acts.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (e.getAction() == KeyEvent.ACTION_UP
                            && e.getRepeatCount() == 0) {
                        FlipperDialog flipperDialog = FlipperDialog.this;
                        View currentView = flipperDialog.flipper.getCurrentView();
                        flipperDialog.viewDepth--;
                        // After the decrement, a nonzero depth means a pushed view is on top, and
                        // the pop happens only when animated is true. The previous view slides in
                        // from the left while the current one leaves to the right, and the popped
                        // view is then removed from the flipper.
                        if (flipperDialog.animated
                                && flipperDialog.viewDepth != 0) {
                            TranslateAnimation inAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_PARENT, -1.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f);
                            inAnimation.setDuration(500);
                            inAnimation.setInterpolator(new AccelerateInterpolator());
                            flipperDialog.flipper.setInAnimation(inAnimation);
                            TranslateAnimation outAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 1.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f);
                            outAnimation.setDuration(500);
                            outAnimation.setInterpolator(new AccelerateInterpolator());
                            flipperDialog.flipper.setOutAnimation(outAnimation);
                            flipperDialog.flipper.showPrevious();
                            flipperDialog.flipper.removeView(currentView);
                        } else if (flipperDialog.cancelable) {
                            // Nothing was popped, so the depth is restored before closing.
                            flipperDialog.viewDepth++;
                            if (flipperDialog.cancelListener != null) {
                                flipperDialog.cancelListener.onCancel(flipperDialog);
                            } else {
                                flipperDialog.dismiss();
                            }
                        } else {
                            // A non-cancelable dialog at its root ignores back; the depth is
                            // restored so the root is still counted.
                            flipperDialog.viewDepth++;
                        }
                    }
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
        // Called from this superclass constructor, before any subclass field initializer or
        // constructor body runs, so an override sees its own fields still null or zero.
        contentView = createContentView();
        flipper.addView(contentView);
    }

    protected abstract View createContentView();

    /**
     * Each pushed view raises the depth by one and is removed by one back press; the view must not
     * already have a parent, since addView throws in that case.
     */
    public void pushView(View v)
    {
        viewDepth++;
        flipper.addView(v);

        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(500);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        flipper.setInAnimation(inAnimation);

        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(500);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        flipper.setOutAnimation(outAnimation);

        flipper.showNext();
    }

    /**
     * Keeps the local flag in step with Dialog's, because the back-key handler above consumes
     * every back event and consults only this flag.
     */
    public void setCancelable(boolean cancelable)
    {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Stores the listener without passing it to Dialog, so only the back-key handler runs it, in
     * place of dismiss, when closing from the root.
     */
    public void setOnCancelListener(OnCancelListener listener)
    {
        cancelListener = listener;
    }
}
