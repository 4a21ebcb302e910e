/*
 * Id constants for the first behaviour scheme. An id ORs a screen id in the low bits with an
 * action shifted left by SHIFT_ACTION, which is 24.
 */
package com.dradatro.android.common.behaviour;

public class BehaviourConstants
{
	// SHIFT ACTION
	public static final long SHIFT_ACTION	=					16L		+	8L;
	// SHIFT VERSION
	public	static final long SHIFT_VERSION	=					16L;

	// ACTION
	public static class Action
	{
		public static final long SHARE								=					1027L;
		/**
		 * SHOW is 1026 << 24 = 17213423616, so OR'ing in a screen id such as 1026 keeps the action
		 * and screen parts apart.
		 */
		public static final long SHOW								=					1026L 	<<	SHIFT_ACTION;
		public static final long CREATE								=					1025L 	<<	SHIFT_ACTION;
	}

	
	// SCREENS
    public static class Screens
    {
    	// FRAGMENTS
    	public static final long FRAGMENT_CROSS_PROMO					=					3L;
    	
    	//Share and have fun fragment related
    	public static final long FRAGMENT_SHARING						=					1025L;
    	public static final long FRAGMENT_SHARE_VIEW_SHARE_AND_HAVE_FUN_INTRODUCTION=		1026L;
    }
}
