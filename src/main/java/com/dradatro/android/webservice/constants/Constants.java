package com.dradatro.android.webservice.constants;

/**
 * In Constants the very basic general constant like Tags are stored.
 */
public class Constants 
{
	/**
	 * Log tag for every message this library logs, such as failed requests.
	 */
	public final static String TAG = "WebService_lib";
}
