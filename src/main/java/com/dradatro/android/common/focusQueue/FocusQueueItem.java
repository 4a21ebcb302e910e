/*
 * Base for one queue step: execute does the work and reports back through the listener, destroy
 * releases it, and delay is the wait before execute; the hooks return false for not handled.
 */
package com.dradatro.android.common.focusQueue;

public abstract class FocusQueueItem 
{
	protected long delay = 0;
	
	public long getDelay() 
	{
		return delay;
	}

	public abstract void execute(FocusQueue.FocusQueueCallbackListener listener);
	
	public abstract void destroy();
	
	public boolean onBackPressed()
	{
	
		return false;
	}
	
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		return false;
	}
	
	public String describe()
	{
		return getClass().toString();
	}
}
