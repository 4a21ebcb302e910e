/*
 * Holds the exception behind a failed share, replacing a null argument with a generic exception so
 * getException never returns null.
 */
package com.dradatro.android.common.sharing.events;

public class SharingFailedEvent 
{
	private final Exception e;
	
	
	public SharingFailedEvent(Exception e)
	{
		if (e == null)
		{
			this.e = new Exception("Unknown reason");	
		}
		else
		{
			this.e = e;
		}		
	}
	
	
	public Exception getException()
	{
		return e;
	}
}
