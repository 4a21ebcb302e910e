/*
 * Runs a FIFO of rules one at a time, and only while the handler is enabled and visible. The head
 * rule is evaluated on a background handler against stored behaviours for its ids. An unsatisfied
 * rule is dropped. A satisfied rule is posted to the main thread after its delay, rechecked there,
 * counted, removed and handed this handler as its callback. The rule then resumes or ends the
 * queue through nextQueueItem, stopQueue or clearQueue.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import app.core.Behaviour;
import com.dradatro.android.common.behaviour2.BehaviourConstants;
import com.dradatro.android.common.behaviour2.rules.BaseRule;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.ThreadPipeline;
import com.dradatro.android.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

abstract class BehaviourQueueHandler implements CallbackExecutionListener
{

	private static final String KEY_HANDLER_FOCUS_QUEUE = "handlerFocusQueue";
	private static final String TAG = BehaviourQueueHandler.class.getSimpleName();
	/**
	 * The head is only peeked until its outcome is known, so a rule whose main-thread check fails
	 * is tried again when the queue restarts.
	 */
	private volatile BlockingQueue<BaseRule> rules = new LinkedBlockingQueue<BaseRule>();
	private Handler mainHandler = ThreadPipeline.getInstance().getMainHandler();
	private Handler backHandler = ThreadPipeline.getInstance().getHandler(KEY_HANDLER_FOCUS_QUEUE);
	private boolean enabled = true;
	private boolean visible = false;
	/**
	 * True from the start of a chain until a step ends it, which stops a second chain from
	 * starting alongside.
	 */
	private boolean processingQueue = false;
	private CallbackExecutionListener callbackExecutionListener;

	public BehaviourQueueHandler()
	{
		this.callbackExecutionListener = this;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isProcessingQueue()
	{
		return processingQueue;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		if (enabled)
		{
			startQueueIfNecessary();
		}
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (visible)
		{
			startQueueIfNecessary();
		}
	}

	public void add(BaseRule rule, boolean startQueue)
	{
		rules.add(rule);
		if (startQueue)
		{
			startQueueIfNecessary();
		}
	}

	public void add(BaseRule[] rules, boolean startQueue)
	{
		add(Arrays.asList(rules), startQueue);
	}

	public void add(List<BaseRule> rules, boolean startQueue)
	{
		this.rules.addAll(rules);
		if (startQueue)
		{
			startQueueIfNecessary();
		}
	}

	public void clear()
	{
		rules.clear();
		// Both kinds of runnable are posted with this handler as token, so these calls cancel
		// pending evaluations and shows.
		backHandler.removeCallbacksAndMessages(BehaviourQueueHandler.this);
		mainHandler.removeCallbacksAndMessages(BehaviourQueueHandler.this);
		// With the queue empty, this resets processingQueue so a later add can start the queue
		// again.
		executeNext();
	}

	@Override
	protected void finalize() throws Throwable
	{
		clear();
		backHandler.removeCallbacksAndMessages(BehaviourQueueHandler.this);
	}

	private synchronized void startQueueIfNecessary()
	{
		if (!processingQueue)
		{
			processingQueue = true;
			executeNext();
		}
	}

	private synchronized void executeNext()
	{
		if (enabled && visible)
		{
			if (rules.size() > 0)
			{
				// evaluate the head rule in the background, run a satisfied rule on the main thread
				backHandler.postAtTime(new Runnable()
				{

					@Override
					public void run()
					{
						final BaseRule rule = rules.peek();
						if (rule == null)
						{
							processingQueue = false;
							return;
						}

						// Copied so the report id can be appended, letting one lookup fetch both.
						List<Long> rulesList = new ArrayList<Long>(rule.getRequestedIds());
						final Long ruleId = rule.getReportRuleId();
						if (ruleId != null)
						{
							rulesList.add(ruleId);
						}

						Behaviour ruleBehaviour = null;
						LongSparseArray<Behaviour> behaviors = BehaviourContentProviderManager.getInstance().getBehaviours(rulesList);
						if (ruleId != null)
						{
							ruleBehaviour = behaviors.get(ruleId);
						}

						boolean satisfied = rule.onEvaluate(ruleBehaviour, behaviors);
						if (satisfied)
						{
							// Runs getDelay milliseconds later on the uptime clock; a delay of
							// 1000 shows the rule one second after evaluation.
							mainHandler.postAtTime(new Runnable()
							{

								@Override
								public void run()
								{
									// Rechecked after the delay because the host UI or the flags
									// may have changed in the meantime.
									boolean focusStillValid = shouldRunSatisfiedRule(rule);
									if (focusStillValid && enabled && visible)
									{
										if (ruleId != null)
										{
											reportBehaviourAsync(ruleId);
										}
										// Removed before onSatisfied, so a nextQueueItem callback
										// from the rule evaluates the following rule.
										rules.poll();
										rule.onSatisfied(callbackExecutionListener);
									}
									else
									{
										Logger.w(TAG, "BehaviourQueueHandler: rules.onSatisfied not called because of UI issue!");
										processingQueue = false;
									}
								}
							}, BehaviourQueueHandler.this, SystemClock.uptimeMillis() + rule.getDelay());
						}
						else
						{
							// An unsatisfied rule is discarded; executeNext posts the next
							// evaluation rather than running it inline.
							rules.poll();
							executeNext();
						}
					}
				}, BehaviourQueueHandler.this, SystemClock.uptimeMillis());
			}
			else
			{
				processingQueue = false;
			}
		}
		else
		{
			processingQueue = false;
		}
	}

	/**
	 * Reports the behaviour built from the given screen and action in the background
	 * 
	 * @param screenId
	 * @param actionId
	 */
	private void reportBehaviourAsync(long screenId, long actionId)
	{
		reportBehaviourAsync(BehaviourConstants.getBehaviourId(screenId, actionId));
	}

	private void reportBehaviourAsync(final long eventId)
	{
		backHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				reportBehaviourSync(eventId);

			}
		});
	}

	/**
	 * A read-modify-write of one stored behaviour: the count goes up by one and the timestamp is
	 * set. It runs on the background handler.
	 */
	private void reportBehaviourSync(long eventId)
	{
		Behaviour behaviour = BehaviourContentProviderManager.getInstance().getBehaviour(eventId);
		behaviour.incrementCount();
		behaviour.setUpdatedAt(System.currentTimeMillis());
		BehaviourContentProviderManager.getInstance().saveBehaviour(behaviour);
	}

	@Override
	public void nextQueueItem()
	{
		executeNext();
	}

	@Override
	public void stopQueue()
	{
		// Leaves the handler disabled, so later adds queue rules without running them until
		// setEnabled(true).
		processingQueue = false;
		setEnabled(false);
	}

	@Override
	public void clearQueue()
	{
		clear();
	}

	@Override
	public void reportBehaviour(long behaviourId)
	{
		reportBehaviourAsync(behaviourId);
	}

	@Override
	public void reportBehaviour(long actionId, long screenId)
	{
		// The ids are passed on in the order received to a method that names them (screenId,
		// actionId); because OR does not depend on order, the id is the same.
		reportBehaviourAsync(actionId, screenId);
	}

	/**
	 * Returning false leaves the satisfied rule at the head and halts processing.
	 */
	protected abstract boolean shouldRunSatisfiedRule(BaseRule rule);
}
