package com.dradatro.android.common.sharing;

import java.io.Serializable;

/**
 * This is the data model for sharing status information.
 */
public class SharingStatus implements Serializable
{
	
	/**
	 * Fixed so serialized instances stay compatible while fields are unchanged.
	 */
	private static final long	serialVersionUID			= 6729705666576491446L;
	
	/**
	 * the url for the facebook post
	 */
	public String			facebookPostUrl;
	
	/**
	 * the url for the twitter post
	 */
	public String			twitterPostUrl;
	
	/**
	 * set if the values should get posted to facebook
	 */
	public boolean			shareOnFacebook				= false;
	
	/**
	 * set if the values should get posted to twitter
	 */
	public boolean			shareOnTwitter				= false;
	
	/**
	 * set if the network call failed
	 */
	public boolean			networkError				= false;
	
	/**
	 * Failure flags per destination, separate from networkError; all start false.
	 */
	public boolean			shareOnFacebookError		= false;
	public boolean			shareOnTwitterError			= false;
	public boolean			shareOnDradatroError		= false;
}
