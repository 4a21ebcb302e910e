package com.dradatro.android.webservice.constants;

/**
 * Class that manages Dradatro's Webservices. That allows to easily grab the correct Service URL for a Rest service implementation.
 */
public class Service
{
	/**
	 * Service URL to add your own App-Data 
	 * to the {@link DataStorage Datastorage}.
	 */
	public static final Service APPS_ME = new Service("/apps/me");
	/**
	 * Service URL to get the app settings.
	 */
	
	public static final Service APP_SETTINGS = new Service("/settings/apps");
	
	/**
	 * The 0 here is a fixed path segment, not a placeholder; no parameter is substituted into it.
	 */
	public static final Service RBM_STATISTICS = new Service("/rbmc/statistics/rankings/0/all");
	
	/**
	 * {0} takes the first element passed to substituteServiceParameters.
	 */
	public static final Service RBM_TRAINING_STATUS = new Service("/rbmc/users/{0}/trainingStatus");
	
	/**
	 * No placeholders; the path is used as is.
	 */
	public static final Service RBM_PRIVACY = new Service("/rbmc/settings/privacy");
	
	/**
	 * Service URL to check if a user already exists.
	 */
	public static final Service CHECK_USER_EXISTS = new Service("/auth/checkUserExist");
	
	/**
	 * Service URL to get a certain session's data in {@link com.dradatro.android.common.data.DataStorage Datastorage}
	 * by sending the detailed session's information.
	 */
	public static final Service GET_RUN_SESSIONS = new Service("/runsessions/{0}/details");
	/**
	 * Same single placeholder as GET_RUN_SESSIONS, with v2 ahead of it in the path.
	 */
	public static final Service GET_RUN_SESSIONS_V2 = new Service("/runsessions/v2/{0}/details");
	
	/**
	 * Service URL to login by using a facebook authentication token.
	 */	
	public static final Service LOGIN_FB_USER = new Service("/auth/loginFb");
	
	/**
	 * Service URL to login/authorize the user by forwarding App
	 * data and user credentails to the {@link DataStorage Datastorage}.
	 */
	public static final Service LOGIN_USER = new Service("/auth/login");
	
	/**
	 * {0} is the last path segment.
	 */
	public static final Service LOGIN_USER_V2 = new Service("/auth/v2/login/{0}");
	
	/**
	 * Service URL to logout the currently logged in user.
	 */
	public static final Service LOGOUT_USER = new Service("/auth/logout");	
	
	/**
	 * Service URL to register a user by forwarding signup data 
	 * and App data to the {@link DataStorage Datastorage}.
	 */
	public static final Service REGISTER_USER = new Service("/auth/register");
	
	/**
	 * Service URL to reset a users password.
	 */
	public static final Service RESET_PASSWORD = new Service("/auth/resetPassword");
	
	/**
	 * Service URL to get the UserData information
	 * for the currently logged in user.
	 */
	public static final Service USERDATA_ME = new Service("/users/me");
	
	/**
	 * Service URL to get the UserData information
	 * for a certaing user ID.
	 */
	public static final Service USERDATA = new Service("/users/{0}");	
	
	/**
	 * Service URL to retrieve the Promotion Code for
	 * redeeming a certain promotion.
	 */
	public static final Service PROMOTIONCODE = new Service("/promotion/redeemCode");
	
	/**
	 * Service URL to report an app event.
	 */
	public static final Service REPORT_APP_EVENT = new Service("/appevents/report");
	
	/**
	 * Service URL to upload a geo-tagged photo to
	 * the {@link DataStorage Datastorage}.
	 */
	public static final Service UPLOAD_GEOTAGGEDPHOTO = new Service("/assets/upload");
	
	/**
	 * Service URL to upload additional info for a sports session.
	 */
	public static final Service UPLOAD_ADDITIONAL_INFO = new Service("/runsessions/{0}/additionalInfo"); 
	
	/**
	 * Service URL to upload an actual sport session to
	 * the {@link DataStorage Datastorage}.
	 */
	public static final Service UPLOAD_SPORT_SESSION = new Service("/runsessions/upload");
	/**
	 * No placeholders, like UPLOAD_SPORT_SESSION.
	 */
	public static final Service UPLOAD_SPORT_SESSION_V2 = new Service("/runsessions/v2/upload");
	
	/**
	 * {0} is the same path segment as in UPLOAD_ADDITIONAL_INFO.
	 */
	public static final Service UPLOAD_HEART_RATE_DATA = new Service("/runsessions/{0}/heartrate");
	
	/**
	 * Service URL to upload a manually added sports session.
	 */
	public static final Service UPLOAD_MANUAL_SESSION = new Service("/runsessions/uploadManual");
	
	/**
	 * Service URL to sync the local session's information
	 * to the session IDs stored in the 
	 * {@link DataStorage Datastorage}.
	 * The Service then returns any sessions that are more recent 
	 * than the locally stored sessions and need to be downloaded.
	 */
	public static final Service SYNC_SESSIONS = new Service("/runsessions/synclist");
	
	/**
	 * Starts a new sport session to be stored in the {@link DataStorage Datastorage}.
	 */
	public static final Service START_SESSION = new Service("/runsessions/startSession");
	
	/**
	 * Caches the new location of the updated session in
	 * the {@link DataStorage Datastorage}.
	 */
	public static final Service UPDATE_LOCATION = new Service("/runsessions/{0}/live/location");
	
	/**
	 * Same placeholder position as UPDATE_LOCATION, under the v2 path.
	 */
	public static final Service UPDATE_LOCATION_V2 = new Service("/runsessions/v2/{0}/live/location");
	
	/**
	 * Ends the currently active sport session in order
	 * to store the information in the corresponding 
	 * {@link DataStorage Datastorage}.
	 */
	public static final Service END_SESSION = new Service("/runsessions/{0}/end");	
	
	/**
	 * Posts an Facebook feed to Dradatro Webservice_lib in order to create a feed on the user's Facebook account.
	 */
	public static final Service POST_SPORT_SESSION_FACEBOOK = new Service("/socialMedia/facebook/sportSession");
	
	/**
	 * Twitter counterpart of POST_SPORT_SESSION_FACEBOOK; no parameters.
	 */
	public static final Service POST_SPORT_SESSION_TWITTER = new Service("/socialMedia/twitter/sportSession");
	
	/**
	 * Posts an Facebook feed to create a feed for a heart rate session on the user's Facebook account.
	 */
	public static final Service POST_HEART_RATE_SESSION_FACEBOOK = new Service("/socialMedia/facebook/hrm");
	
	/**
	 * gplus counterpart of the facebook and twitter session paths.
	 */
	public static final Service POST_SPORT_SESSION_GPLUS = new Service("/socialMedia/gplus/sportSession");
	
	/**
	 * gplus counterpart of POST_HEART_RATE_SESSION_FACEBOOK.
	 */
	public static final Service POST_HEART_RATE_SESSION_GPLUS = new Service("/socialMedia/gplus/hrm");
	
	/**
	 * Return a count of the currently running live sessions.
	 */
	public static final Service COUNT_LIVE_SESSIONS = new Service("/livetracking/countLiveSessions");
	
	
	/**
	 * Return a count of the currently running live sessions for a given set of user ids.
	 */
	public static final Service COUNT_LIVE_SESSIONS_BULK = new Service("/livetracking/countLiveSessionsBulk");
	
	/**
	 * Get live session of the logged in user.
	 */
	public static final Service LIVE_SESSIONS = new Service("/livetracking/getLiveSessions");
	
	/**
	 * Get live sessions of friends.
	 */
	public static final Service LIVE_SESSIONS_OF_FRIENDS = new Service("/livetracking/getFriendsLiveSessions");
	
	/**
	 * Get all live sessions.
	 */
	public static final Service LIVE_SESSIONS_OF_ALL = new Service("/livetracking/getAllLiveSessions");
	
	/**
	 * Get live sessions of near by users.
	 */
	public static final Service LIVE_SESSIONS_OF_NEARBY = new Service("/livetracking/getNearByLiveSessions");
	
	/**
	 * Get live sessions of favoriteed users.
	 */
	public static final Service LIVE_SESSIONS_OF_FAVORITES = new Service("/livetracking/getFavoritesLiveSessions");
	
	/**
	 * Get live session details.
	 */
	public static final Service LIVE_SESSION_DETAILS = new Service("/livetracking/{0}/getLiveSessionDetails");
	
	
	/**
	 * Update live session.
	 */
	public static final Service UPDATE_LIVE_SESSION = new Service("/livetracking/updateLiveSession");
	
	/**
	 * Send a cheering.
	 */
	public static final Service SEND_CHEERING = new Service("/livetracking/sendCheering");
	
	
	
	/**
	 * Returns a list of routes that the user created, following routes and favorite routes. Use the service to synchronize the local routes DB.
	 */
	public static final Service ROUTES_SYNC_LIST = new Service("/routes/sync");
	
	/**
	 * Search and filter all available routes of Dradatro. 
	 */
	public static final Service ROUTES_SEARCH = new Service("/routes/search");
	
	/**
	 * Returns the trace of a given route, in the preferred GPX format. The request will be rejected if the request user is not the owner of the requested route
	 * or if the user is not following the requested route.
	 */
	public static final Service ROUTES_TRACE = new Service("/routes/{0}/trace");
	
	/**
	 * The user can use the service to rate the route between 1 and 5 stars. This will update the average star rating for other users. 
	 */
	public static final Service ROUTES_RATE = new Service("/routes/{0}/ratings");
	
	/**
	 * The user can use this service to flag routes as unsuitable for others to follow by flagging with a specific category.
	 */
	public static final Service ROUTES_FLAG = new Service("/routes/{0}/flag");
	
	/**
	 * The user can unflag a previously flagged route
	 */
	public static final Service ROUTES_UNFLAG = new Service("/routes/{0}/unflag");
	
	/*
	 * Post user settings for gamification
	 */
	public static final Service GAMIFICATION_SYNC = new Service("/users/gamification/sync/");
	
	/**
	 * In the v2 social paths the network name comes after sportSession, while the older ones put
	 * it before.
	 */
	public static final Service POST_SPORT_SESSION_FACEBOOK_V2 = new Service("/socialMedia/v2/sportSession/facebook");
	
	public static final Service POST_SPORT_SESSION_TWITTER_V2 = new Service("/socialMedia/v2/sportSession/twitter");
	
	public static final Service POST_SPORT_SESSION_GPLUS_V2 = new Service("/socialMedia/v2/sportSession/gplus");
	
	/**
	 * No network segment at all, unlike the per-network v2 paths above.
	 */
	public static final Service POST_SPORT_SESSION_COMPLETE_COMBINED = new Service("/socialMedia/v2/sportSession");
	
	public static final Service POST_ROUTE_COMBINED = new Service("/socialMedia/v2/route");
	
	public static final Service POST_TRAINING_PLAN_COMBINED = new Service("/socialMedia/v2/trainingPlan");
	
	public static final Service POST_STATISTICS_COMBINED = new Service("/socialMedia/v2/statistics");
	
	public static final Service POST_ME = new Service("/socialMedia/v2/me");
	
	/**
	 * Connect and disconnect share the /ext/mfp prefix and take no parameters.
	 */
	public static final Service EXT_MFP_CONNECT = new Service("/ext/mfp/connect");

	public static final Service EXT_MFP_DISCONNECT = new Service("/ext/mfp/disconnect");	
	
	/**
	 * {0} is filled from the first parameter, like USERDATA.
	 */
	public static final Service UPLOAD_AVATAR = new Service("/users/{0}/avatar");	

	/**
	 * Same shape as UPLOAD_HEART_RATE_DATA but under /users.
	 */
	public static final Service UPDATE_HEART_RATE_MEASUREMENTS = new Service("/users/{0}/heartrate");
	
	public static final Service SYNC_HEART_RATE_SESSIONS = new Service("/users/heartrate/sync");
	
	/**
	 * A v2 social path with no placeholders.
	 */
	public static final Service POST_SLEEP_SESSION_SUMMARY = new Service("/socialMedia/v2/sleepEfficiency");
	
	/**
	 * Returns the body measurements data in the given date range.
	 */
	public static final Service SYNC_BODY_MEASUREMENTS = new Service("/users/v2/{0}/bodyMeasurements");
	
	/**
	 * Deletes the given items from the heartrate measurements table
	 */
	public static final Service DELETE_HEART_RATE_MEASUREMENTS = new Service("/users/heartrate/delete");
	
	/**
	 * Gets the region (city, country, etc.) information for the provided search term
	 */
	public static final Service GEOLOCATION_SEARCH = new Service("/geolocation/search");
	
	/**
	 * Gets the global, city, country rankings for a user
	 */
	public static final Service LEADERBOARD = new Service("/leaderboard/{0}/{1}/statistics");
	
	/**
	 * Gets the global, city, country, etc., leaderboard streams for a user
	 */
	public static final Service LEADERBOARD_LANDING = new Service("/leaderboard/{0}/landingPage");
	
	/**
	 * Call this service to create a leaderboard for the given region_id
	 */
	public static final Service LEADERBOARD_CREATE = new Service("/leaderboard/{0}/create");
	
	/**
	 * Removes a user from the leaderboard stream for a given user for the given region code
	 */
	public static final Service LEADERBOARD_DESTROY_USER = new Service("/leaderboard/{0}/{1}/destroy");
	
	/**
	 * Returns a list of runsessions and flags that must be applied to the local user table. Use the service to synchronize the local sports session and flags DB.
	 */
	public static final Service SYNC_V2 = new Service("/runsessions/v2/sync");
	
	/**
	 * Returns a list of runsessions and flags that must be applied to the local user table. Use the service to synchronize the local sports session and flags DB.
	 */
	public static final Service SYNC_V3 = new Service("/runsessions/v3/sync");
	
	/**
	 * Purchase a story run 
	 */
	public static final Service PURCHASE_STORY_RUN = new Service("/products/purchase/storyRun");
	
	/**
	 * Purchase a training plan
	 */
	public static final Service PURCHASE_TRAINING_PLAN = new Service("/products/purchase/trainingPlan");
	
	/**
	 * Get categorized training plans
	 */
	public static final Service CATEGORIZED_TRAINING_PLANS = new Service("/products/list/trainingplans/category");
	
	/**
	 * Return a list of training plans, the users can purchase (according to the mapping between the training plan and the purchase productId)
	 */
	public static final Service TRAINING_PLANS = new Service("/users/me/trainingplans/details");
	
	/**
	 * Return a list of training plans, the users can purchase
	 */
	public static final Service TRAINING_PLANS_V2 = new Service("/training_plans/v1/users/{0}/training_plans.json");
	
	/**
	 * Purchase a training plan
	 */
	public static final Service TRAINING_PLANS_NEW = new Service("/training_plans/v1/users/{0}/training_plans/{1}");
	
	/**
	 * Two placeholders, filled from parameters[0] and parameters[1] in that order.
	 */
	public static final Service USER_SPORT_DEVICE = new Service("/users/v2/{0}/sportDevices/{1}");
	
    /**
     * Purchase gold membership
     */
    public static final Service PURCHASE_GOLD = new Service("/payment/v1/purchases.json");
    
    /**
     * Gets compatible FW for currently installed FW.
     */
    public static final Service GET_COMPATIBLE_FIRMWARE_FOR_DEVICE = new Service("/sportDevices/compatibleFirmwares/{0}-{1}?udid={2}&swVersion={3}&hwVersion={4}&fwVersion={5}");
	
	/**
	 * a service URL.
	 */
	private final String url;
	
	/**
	 * Creates a new service with the given URL 
	 * @param url the service's URL
	 */
	public Service(String url)
	{
		// Stored unchanged. Every constant above is a path starting with "/" whose placeholders
		// are left for substituteServiceParameters.
		this.url = url;
	}
	
	/**
	 * @return the URL
	 */
	public String getUrl()
	{
		return url;
	}
	
	/**
	 * Replaces the parameters of the service url (e.g. user_id parameter placeholder in /users/{0}) by the values passed in parameters array
	 * @param parameters an array containing the parameter values, that are put into the service url
	 * @return the url
	 */
	public static String substituteServiceParameters(Service service, String[] parameters)
	{
		// For example, "/leaderboard/{0}/{1}/statistics" with {"7","city"} gives
		// "/leaderboard/7/city/statistics".
		String serviceUrl;
		
		// A null or empty array returns the template as is, including any unfilled placeholders.
		if(parameters == null || parameters.length == 0)
		{
			//service url is not a parameterized String
			serviceUrl = service.getUrl();
		}
		else if(service.getUrl().indexOf("{") < 0)
		{
			//parameterized url without substitution of the placeholder
			serviceUrl = service.getUrl();
		}
		else
		{
			//substitute the parameter in the url string
			//Note: the placeholder starts at {0} and increased to {n}
			serviceUrl = service.getUrl();
			// parameters[i] fills {i}. Extra entries with no matching placeholder are skipped, and
			// missing ones leave "{n}" in the result.
			for(int i = 0; i < parameters.length; i++)
			{
				String placeholder = "{" + String.valueOf(i) + "}";
				// Only the first occurrence of a placeholder is replaced.
				int placeholderIndex = serviceUrl.indexOf(placeholder);
				if(placeholderIndex >= 0)
				{
					// Values are inserted unencoded and a null element becomes "null". For the
					// firmware URL, {0}-{1} share one path segment and {2} to {5} land in the
					// query string.
					String substituted = serviceUrl.substring(0, placeholderIndex) + parameters[i] + serviceUrl.substring(placeholderIndex + placeholder.length());
					// Later passes search the string after earlier substitutions, so a value
					// containing "{1}" would itself be replaced by parameters[1].
					serviceUrl = substituted;
				}
			}
		}
		return serviceUrl;		
	}
}
