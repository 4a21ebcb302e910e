package com.dradatro.android.common.ui.behaviour.rules;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;

import com.dradatro.android.common.behaviour.BaseRule;
import app.core.Behaviour;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.ui.view.bubble.BubbleView;
import com.dradatro.android.common.behaviour2.queue.BehaviourHandler;
import com.dradatro.android.util.DeviceUtil;

/**
 * @see BaseRule
 */
public abstract class BubbleRule extends BaseRule
{
	protected static final boolean ENABLE_BUBBLES = true;

	protected final Context context;
	protected final View target;
	private BubbleView bubblePopup;
	private final Window window;
	private final Long screenBehaviourConstant;

	/**
	 * See {@link #onSatisfied(FocusQueue.FocusQueueCallbackListener)}
	 * 
	 * @param window
	 *            The window the popup is shown in.
	 * @param target
	 *            The view the popup will be attached to.
	 * @param context
	 *            is needed the create the popup.
	 * @param screenBehaviourConstant
	 *            The screennumber for tracking.
	 */
	public BubbleRule(final Window window, final View target, final Context context, Long screenBehaviourConstant)
	{
		this.window = window;
		this.target = target;
		this.context = context;
		this.screenBehaviourConstant = screenBehaviourConstant;
	}

	/**
	 * @return Additionally returns false if a tablet is used.
	 */
	@Override
	public boolean evaluate(final LongSparseArray<Behaviour> behavioursForEvaluation)
	{
		boolean evaluationResult = false;

		// On tablets no bubble is shown, whatever the behaviours say.
		if (DeviceUtil.isTablet(context))
		{
			evaluationResult = false;
		}
		else
		{
			evaluationResult = super.evaluate(behavioursForEvaluation);
		}
		return evaluationResult;
	}

	@Override
	public void onSatisfied(final FocusQueue.FocusQueueCallbackListener listener)
	{
		final BubbleView.Builder builder = new BubbleView.Builder(context);
		final View target = getTarget();
		if (target == null)
		{
			// With no view to attach to, focus is given up at once so the queue can move on.
			listener.loseFocus(true);
		}
		else
		{
			// Focus is held until the bubble is about to dismiss, then released.
			builder.onPreDismissListener(new BubbleView.OnPreDismissListener()
			{
				@Override
				public void onPreDismiss()
				{
					listener.loseFocus(true);
				}
			});

			bubblePopup = createBubble(builder);
			// Reported once createBubble has run, whether or not it returned a bubble.
			BehaviourHandler.getGeneralInstance().reportBehaviour(screenBehaviourConstant);
			if (bubblePopup != null)
			{
				bubblePopup.show(window, target);
			}
			else
			{
				listener.loseFocus(true);
			}
		}

	}

	/**
	 * Dismisses the popup if it exists.
	 */
	@Override
	public void destroy()
	{
		if (bubblePopup != null)
		{
			// Only dismisses; does not release focus itself.
			bubblePopup.dismiss();
		}
	}

	/**
	 * The target of the popup.
	 * 
	 * @return The target of the popup.
	 */
	public View getTarget()
	{
		return target;
	}

	/**
	 * This method must be implemented to create a bubble. Inside this method the configuration of the bubble takes place. If this method returns null instead of a bubble, no
	 * bubble is shown (this is helpful if the method needs to compare something to decide whether to build up the bubble or not)
	 * 
	 * @param builder
	 *            The initialized builder which needs to be configured.
	 * @return A BubbleView to show or null.
	 */
	public abstract BubbleView createBubble(final BubbleView.Builder builder);

	@Override
	public boolean onBackPressed()
	{
		if (bubblePopup != null)
		{
			// The bubble is closed on back, but whether the press is consumed is left to the base
			// rule.
			bubblePopup.dismiss();
		}
		return super.onBackPressed();
	}
}
