/*
 * Feature identifier for gamification; not final, so code can reassign it.
 */
package com.dradatro.android.common.contentProvider;

public class ContentProviderFacadeFeatures {
	
	public static int GAMIFICATION = 1;
}
