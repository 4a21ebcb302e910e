package com.dradatro.android.webservice.constants;

/**
 * HttpHeader is used for modifying the HTTP calls with additional Headers that are needed by Dradatro or users of the framework.
 */
public class HttpHeader
{
	/**
	 * Used to transmit the differnt aapp versions into the Service calls.
	 */
	public static final String APP_VERSION = "X-App-Version";
	
	/**
	 * These constants are only header names; callers supply the values.
	 */
	public static final String APP_INFO = "X-App-Info";
	public static final String APP_KEY = "X-App-Key";
	public static final String CARRIER = "X-Carrier";
	public static final String DEVICE_FIRMWARE = "X-Device-Firmware";
	public static final String DEVICE_NAME = "X-Device-Name";
	public static final String DEVICE_VENDOR = "X-Device-Vendor";
	public static final String LOCALE = "X-Locale";
	/**
	 * The header sent is X-Date, not a name built from the constant's name.
	 */
	public static final String REQUEST_DATE = "X-Date";
	public static final String SCREEN_PIXELS = "X-Screen-Pixels";
	public static final String AUTH_TOKEN = "X-Auth-Token";
	/**
	 * The constant is UDID but the header is X-Device-Token; Parameter.UDID is the separate "udid"
	 * parameter.
	 */
	public static final String UDID = "X-Device-Token";
}
