package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.behaviour2.BehaviourConstants;
import com.dradatro.android.common.behaviour2.rules.BaseRule;
import com.dradatro.android.common.behaviour2.util.LifecycleStatus;

public class BehaviourHandler
{
	private BehaviourQueueHandler behaviourHandler;
	/**
	 * Volatile, together with the second check under the lock, makes sure only one general
	 * instance is created.
	 */
	private static volatile BehaviourHandler instance;

	/**
	 * This is the singleton instance of a GeneralBehaviourQueueHandler.
	 * 
	 * @return the shared general handler
	 */
	public static BehaviourHandler getGeneralInstance()
	{
		BehaviourHandler inst = instance;
		if (inst == null)
		{
			synchronized (BehaviourHandler.class)
			{
				inst = instance;
				if (inst == null)
				{
					instance = forGeneral();
				}
			}
		}
		return instance;
	}

	public static BehaviourHandler forActivities(Activity activity)
	{
		return new BehaviourHandler(new ActivityBehaviourQueueHandler(activity));
	}

	public static BehaviourHandler forFragments(Fragment fragment)
	{
		return new BehaviourHandler(new FragmentBehaviourQueueHandler(fragment));
	}

	public static BehaviourHandler forGeneral()
	{
		return new BehaviourHandler(new GeneralBehaviourQueueHandler());
	}

	public static BehaviourHandler withExternalLifecycleHelper(LifecycleStatus status)
	{
		return new BehaviourHandler(new ExternalLifecycleBehaviourQueueHandler(status));
	}

	/**
	 * The queue handler kind decides whether a satisfied rule may run in the current UI state.
	 */
	private BehaviourHandler(BehaviourQueueHandler behaviourHandler)
	{
		this.behaviourHandler = behaviourHandler;
	}

	/**
	 * Attach Rules to the focus queue and start it
	 * 
	 * @param baseRules
	 */
	public void evaluateRules(BaseRule... baseRules)
	{
		evaluateRules(true, baseRules);
	}

	/**
	 * Attach Rules to the focus queue and start it if requested
	 * 
	 * @param baseRules
	 */
	public void evaluateRules(boolean startQueue, BaseRule... baseRules)
	{
		// A null array is ignored. A null element is rejected by the blocking queue with an
		// exception.
		if (baseRules != null)
		{
			behaviourHandler.add(baseRules, startQueue);
		}
	}

	/**
	 * Report a behaviour by its id.
	 * 
	 * @param eventId
	 *            the behaviour id
	 */
	public void reportBehaviour(long eventId)
	{
		behaviourHandler.reportBehaviour(eventId);
	}

	public void reportBehaviour(long screenId, long actionId)
	{
		// Screen and action ids are combined with OR, so both must use bits that do not overlap.
		behaviourHandler.reportBehaviour(BehaviourConstants.getBehaviourId(screenId, actionId));
	}

	/**
	 * This call will remove (finish) all Rules, currently still in the focus queue
	 */
	public void cleanRules()
	{
		behaviourHandler.clear();
	}

	/**
	 * A new handler starts invisible, so no rule runs until this has been called with true.
	 */
	void setFocusQueueVisible(boolean focusQueueVisible)
	{
		behaviourHandler.setVisible(focusQueueVisible);
	}
}
