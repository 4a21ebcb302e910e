/*
 * Runs queued items one at a time on the given Handler. Each add variant appends through
 * LinkedList, then calls startQueueIfNecessary, which, if enabled and idle, sets active and calls
 * executeNext. executeNext destroys the previous item, pops the head into currentItem and posts
 * its execute after the item's delay, passing a new FocusQueueCallbackListener. The item answers
 * through loseFocus: continuing runs executeNext again, and stopping clears the queue. The queue
 * goes idle again when it runs empty or is cleared.
 */
package com.dradatro.android.common.focusQueue;

import android.os.Handler;

import java.util.Collection;
import java.util.LinkedList;

public class FocusQueue extends LinkedList<FocusQueueItem>
{
	private static final boolean DEBUG = false;
	
	private static final long serialVersionUID = -7318548624568941604L;

	/**
	 * Defaults to false, so nothing runs until setEnabled(true) is called.
	 */
	private boolean enabled;
	
	/**
	 * True from the moment a run starts until the queue runs dry or is cleared; it keeps later
	 * adds from starting a second chain.
	 */
	private boolean active = false;
	
	private FocusQueueItem currentItem = null;
	
	private final Handler mainThreadHandler;
	
	public FocusQueue(final Handler handler)
	{
		this.mainThreadHandler = handler;
	}
	
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		if (enabled)
		{
			startQueueIfNecessary();
		}
	}

	@Override
	public synchronized void add(int location, FocusQueueItem object) 
	{
		super.add(location, object);
		startQueueIfNecessary();
	}

	@Override
	public synchronized boolean addAll(int location,
		Collection<? extends FocusQueueItem> collection) 
	{
		boolean returnValue = super.addAll(location, collection);
		startQueueIfNecessary();
		return returnValue;
	}
	
	@Override
	public synchronized boolean add(FocusQueueItem object) 
	{
		Boolean returnValue = super.add(object);
		startQueueIfNecessary();
		return returnValue;
	}
	

	@Override
	public synchronized boolean addAll(Collection<? extends FocusQueueItem> collection)
	{
		Boolean returnValue = super.addAll(collection);
		startQueueIfNecessary();
		return returnValue;
	}
	
	@Override
	public synchronized void addFirst(FocusQueueItem object)
	{
		super.addFirst(object);
		startQueueIfNecessary();
	}

	@Override
	public synchronized void addLast(FocusQueueItem object)
	{
		super.addLast(object);
		startQueueIfNecessary();
	}
	
	public synchronized void startQueueIfNecessary() 
	{
		if (!active && this.enabled)
		{
			this.active = true;
			executeNext();
		}
	}

	@Override
	public synchronized void clear() 
	{
		for (int i=0; i<this.size(); i++)
		{
			this.get(i).destroy();
		}
		super.clear();
		if (this.currentItem != null)
		{
			currentItem.destroy();
		}
		this.currentItem = null;
		this.active = false;
		// Drops any pending delayed execute, so a cleared item cannot start afterwards.
		this.mainThreadHandler.removeCallbacksAndMessages(null);
	}
	
	public synchronized void executeNext()
	{
		if (this.currentItem != null)
		{
			currentItem.destroy();
		}
		// Disabling does not cancel the current item, but the next executeNext call stops here and
		// marks the queue idle.
		if (this.size() > 0 && enabled)
		{
			this.currentItem =  removeFirst();
			this.mainThreadHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run()
				{
					currentItem.execute(new FocusQueueCallbackListener());
				}
			},currentItem.getDelay());
		}
		else
		{
			this.active = false;
			this.currentItem = null;
		}
	}

	public FocusQueueItem getCurrentItem() {
		return currentItem;
	}
	
	public class FocusQueueCallbackListener
	{
		boolean alreadyFired = false;
		
		/**
		 * Captured when the listener is built inside the posted runnable, so it names the item
		 * that was just executed.
		 */
		private final FocusQueueItem item = currentItem;
		
		public synchronized void loseFocus(boolean continueQueue)
		{
			if (continueQueue)
			{
				// Ignores repeat calls and calls from an item that is no longer current, so each
				// listener advances the queue at most once.
				if (!alreadyFired && item == currentItem)
				{
					alreadyFired = true;
					executeNext();
				}
			}
			else
			{
				FocusQueue.this.clear();
				active = false;
				currentItem = null;
			}
		}
	}
}
