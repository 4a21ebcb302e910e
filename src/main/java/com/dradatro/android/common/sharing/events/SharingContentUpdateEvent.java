/*
 * Wraps a SharingContentUpdater in an event; its public abortSharing flag and abortMessage stay
 * false and null until a holder sets them.
 */
package com.dradatro.android.common.sharing.events;

import com.dradatro.android.common.sharing.util.SharingContentUpdater;

public class SharingContentUpdateEvent 
{
	public SharingContentUpdater updater;
	public boolean abortSharing;
	public String abortMessage;

	
	public SharingContentUpdateEvent(SharingContentUpdater updater)
	{
		this.updater = updater;
	}

}
