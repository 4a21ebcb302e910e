package com.dradatro.android.webservice.constants;

/**
 * ContentType collects the possible Content-Types Webservice_lib like to process.
 */
public class ContentType
{
	/**
	 * Plain media type with no charset parameter.
	 */
	public static final String JSON = "application/json";
}
