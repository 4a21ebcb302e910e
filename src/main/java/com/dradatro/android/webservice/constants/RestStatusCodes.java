package com.dradatro.android.webservice.constants;

/**
 * RestStatusCodes holds the possible Rest status codes that can occur during service calls.
 */
public interface RestStatusCodes
{
	/**
	 * REST request was successfull (e.g. HttpStatus-Code 200) 
	 */
	public static int REST_OK = 200;
	/**
	 * REST request had no content (e.g. HttpStatus-Code 204)
	 */
	public static int REST_NO_CONTENT = 204;
	/**
	 * REST request wasn't successfull (we should probably retry it)  
	 */
	public static int REST_NOT_OK = 440;
	/**
	 * some content related rest error  
	 */
	public static int REST_CONTENT_ERROR = 451;
	/**
	 * REST content is forbidden
	 */
	public static int REST_CONTENT_FORBIDDEN = 450;
	/**
	 * REST call provided invalid parameters  
	 */	
	public static int REST_INVALID_PARAMETERS = 415;
	/**
	 * http return code in case of no authentication  
	 */  
	public static int REST_INVALID_USER_PASSWORD = 402;
	/**
	 * http return code in case of no authentication  
	 */  
	public static int REST_ERROR_CLIENT_NOT_AUTHENTICATED = 403;
	/**
	 * http return code in case of no authentication  
	 */  	
	public static int REST_ERROR_USER_NOT_AUTHENTICATED = 401;
	/**
	 * Invalid client id
	 */  	
	public static int REST_INVALID_CLIENT_APPID = 403; // 403 is sent in case of an invalid App-Key
	/**
	 * Invalid request - e.g. passed wring body parameters
	 */  	
	public static int REST_INVALID_REQUEST = 406; // 406 is sent in case of an invalid request
	/**
	 * Temporary server error. Simple retry of the same call might work as expected. 
	 */  	
	public static int REST_SERVER_ERROR = 500; // 500 is sent in case of a temporary server error
	/**
	 * The service is not (temporary) not available.
	 */  		
	public static int REST_SERVICE_UNAVAILABLE = 503; // 503 is sent in case the service is not available for the time being
	
	
	/**
	 * The user already exists in the service, please see if you need to change user data via PUT request instead of registering a new user. 
	 */  		
	public static int REGISTER_USER_EXITS_ALREADY = 460; // 460: The user already exists in the service, please see if you need to change user data via PUT request instead of registering a new user.
	
	/**
	 * The password is invalid *
	 */
	public static int REGISTER_INVALID_PASSWORD = 461; // 461: The provided password is invalid
}
