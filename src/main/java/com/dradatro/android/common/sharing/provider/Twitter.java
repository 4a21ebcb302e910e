/*
 * Lazily creates a single TwitterApp, initialised with the application context and with the
 * consumer key and secret from the project configuration, then given its icon and string
 * resources. Only the context of the first call is used; later calls return the cached instance.
 */
package com.dradatro.android.common.sharing.provider;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.twitter.TwitterApp;

public class Twitter 
{
	private static TwitterApp twitterApp;
	

	public static TwitterApp get(Context context)
	{
		if (twitterApp == null)
		{
			twitterApp = new TwitterApp();
		    
			ProjectConfiguration projectConfiguration = ApplicationStatus.getInstance().getProjectConfiguration();
			
			twitterApp.initialize(context.getApplicationContext(), projectConfiguration.getTwitterAuthConsumerKey(), projectConfiguration.getTwitterAuthSecret());
			
			// The finalizing text is resolved to a String now, while the loading and initializing
			// texts are passed as resource ids.
			twitterApp.setResources(R.drawable.ic_action_twitter, R.string.loading, context.getString(R.string.finalizing), R.string.initializing);
		}
		
		return twitterApp;
		
	}
}
