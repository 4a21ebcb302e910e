/*
 * Static client for the app's REST backend. Every request method builds a fresh set of signed
 * headers with setupRequestHeaders, turns the WebserviceHelper's request into a JSON body and URL
 * with createTask, and hands the task to HttpRequestThread. The callbacks then parse the body with
 * the helper and report to a NetworkListener, ProgressListener or SyncListener. initWs must run
 * first, because it fills the static app, device and base-URL fields that every header set and URL
 * reads. Some flows chain requests: session sync fetches an id list and then one detail request
 * per id, session upload is followed by one multipart upload per photo, and the Facebook posts
 * fetch a description from the app server and then POST to the URL built from it. Shared static
 * state includes the sync listener, progress counters, in-flight flags for route, heart-rate and
 * body-measurement syncs, and one lazily created SHA-1 digest.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.assets.GeotaggedPhotoBean;
import at.dradatro.server.comm.resources.data.assets.GeotaggedPhotoBeanResponse;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.geolocation.GeolocationSearchRequest;
import at.dradatro.server.comm.resources.data.geolocation.GeolocationSearchResponse;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldResponse;
import at.dradatro.server.comm.resources.data.livetracking.CountLiveSessionsBulkRequest;
import at.dradatro.server.comm.resources.data.livetracking.CountLiveSessionsBulkResponse;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionCheeringRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionDetailsResponse;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionListResponse;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionUpdateRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionsAllRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionsFavoritesRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionsFriendsRequest;
import at.dradatro.server.comm.resources.data.livetracking.LiveSessionsNearByRequest;
import at.dradatro.server.comm.resources.data.products.trainingplans.CategorizedTrainingPlanListRequest;
import at.dradatro.server.comm.resources.data.products.trainingplans.CategorizedTrainingPlanListResponse;
import at.dradatro.server.comm.resources.data.products.trainingplans.PurchaseStoryRunRequest;
import at.dradatro.server.comm.resources.data.products.trainingplans.PurchaseStoryRunResponse;
import at.dradatro.server.comm.resources.data.products.trainingplans.PurchaseTrainingPlanRequest;
import at.dradatro.server.comm.resources.data.products.trainingplans.PurchaseTrainingPlanResponse;
import at.dradatro.server.comm.resources.data.products.trainingplans.TrainingPlanDetailsRequest;
import at.dradatro.server.comm.resources.data.products.trainingplans.TrainingPlanDetailsResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.routes.RouteFlagResponse;
import at.dradatro.server.comm.resources.data.routes.RouteRateRequest;
import at.dradatro.server.comm.resources.data.routes.RouteRateResponse;
import at.dradatro.server.comm.resources.data.routes.RouteSearchRequest;
import at.dradatro.server.comm.resources.data.routes.RouteSearchResponse;
import at.dradatro.server.comm.resources.data.routes.RouteSyncRequest;
import at.dradatro.server.comm.resources.data.routes.RouteTraceResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.settings.PrivacySettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.FacebookPostHeartRateMeasurementRequest;
import at.dradatro.server.comm.resources.data.socialmedia.FacebookPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.FacebookPostSportSessionRequest;
import at.dradatro.server.comm.resources.data.socialmedia.GplusPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.TwitterPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.TwitterPostSportSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.AdditionalInfoRequest;
import at.dradatro.server.comm.resources.data.sportsession.LocationUpdateResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionStartRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionStartResponse;
import at.dradatro.server.comm.resources.data.sportsession.SyncListRequest;
import at.dradatro.server.comm.resources.data.sportsession.SyncListResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.LocationUpdateRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetailRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetailResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionEndRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardCreateRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.OrbitLeaderboardCreateRequest;
import at.dradatro.server.comm.resources.data.statistics.RbmcStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.BodyMeasurements;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SyncUserHeartRateRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserTrainingStatusResponse;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceRequest;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceResponse;
import at.dradatro.server.comm.resources.data.user.v2.SyncUserBodyMeasurementsRequest;
import at.dradatro.server.comm.resources.data.user.v2.SyncUserBodyMeasurementsResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.logging.Logger;
import app.core.HttpCallback;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.callbacks.ProgressListener;
import com.dradatro.android.webservice.callbacks.SyncListener;
import com.dradatro.android.webservice.constants.Service;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformationResponse;
import com.dradatro.android.webservice.exceptions.DradatroFacebookException;
import com.dradatro.android.webservice.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class acts as one process-wide client: every call reads the same
 * base URL, app key, secret, device fields and access token. The sync and upload flows also share
 * counters and listener fields between calls.
 */
public final class Webservice
{

    private static final String TAG = "WebService";

    /**
     * Pattern for the X-Date header and for the text hashed into the auth token and purchase
     * verification. initWs sets the formatter to UTC, so values formatted before initWs runs use
     * the device's default time zone.
     */
    private static final String DATE_FORMAT_PATTERN = "yyyy.MM.dd HH:mm:ss";

    /**
     * Pattern for the reduced header set of setupRequestHeadersGoogleNowAccessToken; formatUTC
     * writes a literal " UTC" suffix after it.
     */
    private static final String DATE_FORMAT_PATTERN_NEW = "yyyy-MM-dd HH:mm:ss";

    /**
     * Values of the body's own status code that redeemPromotionCode treats as a refusal even on an
     * HTTP success. The matching value is passed to onError as the status code, with a null
     * exception and a null response.
     */
    private static final Integer[] PROMO_CODES = { 1, 2, 3 };

    public static final String PARAMETER_ACCESS_TOKEN = "access_token";

    /**
     * Passed as the response string of onError when one session inside a sync fails or cannot be
     * parsed, so a listener can tell a single failed detail download apart from a failure of the
     * whole sync request.
     */
    public static final String SYNC_SINGLE_SESSION_INVALID = "sync_single_session_invalid";

    // ====== status codes =====

    public static final int STATUS_PASSWORD_POLICY = 461;

    /**
     * Positive values here are HTTP status codes that listeners may receive. The negative values
     * are client-side codes that this class puts in the statusCode argument, for example
     * STATUS_SYNC_COMPLETE to onSuccess and STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE to
     * onError.
     */
    public static final int STATUS_USER_EXISTS_ALREADY = 460;

    public static final int STATUS_CONFLICTING_USER = 403;

    public static final int STATUS_INVALID_CREDENTIALS = 402;

    public static final int STATUS_UNAUTHORIZED = 401;

    public static final int STATUS_SERVER_ERROR = 500;

    public static final int STATUS_BAD_REQUEST = 400;

    public static final int STATUS_NO_CONNECTION = -500;

    /**
     * Reported for any failure of the second, external request in the Facebook posting flows, in
     * place of that request's own HTTP status.
     */
    public static final int STATUS_FACEBOOK_ERROR = -8;

    /**
     * this status representing an user which is not logged in
     */
    public static final int STATUS_NOT_LOGGED_IN = -7;

    public static final int STATUS_START_LIVE_SESSION_ERROR = -6;

    /**
     * sync finished but there arent't any sessions inside the webservice
     */
    public static final int STATUS_SYNC_NO_SESSIONS = -5;

    public static final int STATUS_SYNC_NO_ROUTES = -10;

    /**
     * Sent once through onSuccess, with a null object, right after the last per-session detail
     * callback of a sync has run, whether that session succeeded or failed.
     */
    public static final int STATUS_SYNC_COMPLETE = -4;

    /**
     * Given to onError at once by syncRoutesList while an earlier route sync has not answered yet;
     * in that case no request is queued.
     */
    public static final int STATUS_SYNC_ROUTES_CURRENTLY_SYNCING = -11;

    /**
     * Given to onError by syncHeartRateSessions, and also by syncBodyMeasurements, while their own
     * earlier sync has not answered yet.
     */
    public static final int STATUS_SYNC_HR_CURRENTLY_SYNCING = -12;

    /**
     * Given to onError when a parsed response comes back null, as happens for an empty or
     * malformed body. The Facebook flows also use it when no post URL can be built from the
     * server's description.
     */
    public static final int STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE = -9;

    /**
     * Sent through onSuccess when every photo of a session upload has succeeded, or directly after
     * the session success when there were no photos to upload.
     */
    public static final int STATUS_PHOTO_UPLOAD_FINISHED = -3;

    /**
     * Sent through onSuccess after each photo upload; the object is the photo bean in the session
     * flow and the parsed asset response in uploadGeoTaggedPhoto.
     */
    public static final int STATUS_PHOTO_SUCCESSFULLY_UPLOADED = -2;

    /**
     * Passed as the onSuccess status after a session upload, in place of the HTTP status.
     * uploadSessionAdditionalInfoAndGeoTaggedPhotos also uses it as the key for updateStatusText.
     */
    public static final int STATUS_SESSION_SUCCESSFULLY_UPLOADED = -1;

    /**
     * Part of the progress bar given to fetching the session id list. The other 70 percent is
     * split evenly over the per-session detail downloads.
     */
    private static final int SYNC_GET_SESSIONID_PROGRESS_PERCENT = 30;

    /**
     * Progress reported once the session itself has been uploaded; the other 60 percent is shared
     * out over the photo uploads.
     */
    private static final int UPLOAD_SESSION_FINISHED_PERCENT = 40;

    /**
     * Charset name for String.getBytes in hash; Java accepts UTF8 as an alias of UTF-8.
     */
    private static final String UTF8 = "UTF8";

    public static final String REPORT_APP_INSTALL_EVENT = "app_install";

    // ----- end

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);

    /**
     * Both formatters are shared SimpleDateFormat instances, which are not thread-safe, so format
     * and formatUTC are synchronized on the class.
     */
    private static final DateFormat DATE_FORMAT_NEW = new SimpleDateFormat(DATE_FORMAT_PATTERN_NEW, Locale.US);

    /**
     * One-based index of the next per-session detail response in a sync. syncSessions and
     * getSessionDetails share it and reset it to 1 each time they start processing an id list.
     */
    private static int downloadSessionCounter;

    /**
     * Number of photos uploaded successfully in the current session upload; it is reset to 0 just
     * before the photo tasks are queued.
     */
    private static int uploadPhotosCounter = 0;

    /**
     * Listener of the sync that is running, kept so the cancel listener can notify it. It is
     * cleared when a sync finds no sessions, completes, fails or is canceled.
     */
    private static SyncListener syncListener;

    private static boolean DEBUG = true;

    /**
     * Together with isValidLicense this decides whether setupRequestHeaders adds the X-App-Info
     * header: it is added only when this flag is true and the license flag is false.
     */
    private static boolean isProVersion = false;

    private static boolean isValidLicense = true;

    /**
     * Created lazily by getDigest and reused by every hash call. hash is synchronized, so this
     * single instance is never used by two threads at once.
     */
    private static MessageDigest digest = null;

    /**
     * Sent as X-App-Key and mixed into every auth token. initWs sets it to the package name,
     * replaced by an APP_KEY manifest meta-data value when one exists, and cut at any .withSuffix
     * part.
     */
    private static String appKey = "";

    /**
     * Secret hashed into the auth tokens and purchase verification; no method here sends it as a
     * header.
     */
    private static String appSecret = "";

    /**
     * Device identifier, sent as X-Device-Token when it is non-null. initWs sets it,
     * setAdvertiserId can replace it, and reportAppEvent uses it as a fallback.
     */
    private static String udid = "";

    private static String deviceVendor = "";

    private static String deviceName = "";

    private static String deviceFirmware = "";

    private static String appVersionName = "";

    private static String screenPixels = "";

    private static String[] carrierInfo = new String[] {};

    /**
     * Base URL that createTask and the other URL builders put in front of each service path;
     * initWs or setURL sets it.
     */
    private static String URL = "";

    /**
     * setAccessToken stores an empty token as null, and a successful logout clears it.
     */
    private static String accessToken = null;

    /**
     * Reports a cancel to the sync in progress exactly once: after onSyncCanceled the listener
     * field is cleared, so a second cancel, or a cancel with no sync running, does nothing.
     */
    private static final HttpRequestThread.CancelHttpRequestThreadListener cancelRequestThreadListener = new HttpRequestThread.CancelHttpRequestThreadListener()
    {
        @Override
        public void onCanceled()
        {
            if (syncListener != null)
            {
                syncListener.onSyncCanceled();
                syncListener = null;
            }
        }
    };

    /**
     * Guard flags, one for each kind of sync. Each is set before its request is queued and cleared
     * in both of its callbacks, so a second call made while the first is still pending is refused.
     */
    private static AtomicBoolean isSyncingRoutes = new AtomicBoolean(false);

    private static AtomicBoolean currentlySyncingHr = new AtomicBoolean(false);

    private static AtomicBoolean currentlySyncingBodyMeasurements = new AtomicBoolean(false);

    /**
     * Delegates to the nine-argument initWs with the same values; customizationToken is not passed
     * on.
     */
    public static void initWs(final Context context, final String baseUrl, final String secret, final String deviceVendorIn,
            final String deviceNameIn, final String deviceFirmwareIn, final String[] carrierInfoIn, String customizationToken, final String screenPixelsIn,
            final String udidIn)
    {
        initWs(context, baseUrl, secret, deviceVendorIn, deviceNameIn, deviceFirmwareIn, carrierInfoIn, screenPixelsIn, udidIn);
    }

    /**
     * Must run before any request. It initializes HttpRequestThread with the context and fills
     * every static field the header sets read. A failure to read package info is logged and leaves
     * appKey, appVersionName or appSecret at their earlier values.
     */
    public static void initWs(final Context context, final String baseUrl, final String secret, final String deviceVendorIn,
            final String deviceNameIn, final String deviceFirmwareIn, final String[] carrierInfoIn, final String screenPixelsIn,
            final String udidIn)
    {

        HttpRequestThread.init(context);

        try
        {
            // Starts from the package name; a manifest APP_KEY value read below can replace it.
            appKey = context.getApplicationInfo().packageName;
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(appKey, PackageManager.GET_META_DATA);

            appVersionName = pInfo.versionName;
            // Keeps only the text before the first @, so a versionName of "3.2@beta" becomes "3.2"
            // in X-App-Version and in setApp-free headers.
            if (appVersionName.contains("@"))
            {
                appVersionName = appVersionName.substring(0, appVersionName.indexOf("@"));
            }

            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data, hence the check before
            // reading APP_KEY.
            final String overrideAppKey = appInfo.metaData == null ? null : appInfo.metaData.getString("APP_KEY");
            if (overrideAppKey != null)
            {
                appKey = overrideAppKey;
            }

            // Cuts the key at .withSuffix, so "com.example.app.withSuffix.debug" becomes
            // "com.example.app". This also applies to an APP_KEY taken from meta-data.
            if (appKey.contains(".withSuffix"))
            {
                appKey = appKey.substring(0, appKey.indexOf(".withSuffix"));
            }
            // Set only when the package lookups succeed; after a NameNotFoundException the secret
            // keeps its earlier value, which is an empty string on first use.
            appSecret = secret;
        } catch (final IndexOutOfBoundsException indexoutOfBoundsEx)
        {
            Logger.e(TAG, "WebService, initWs, indexoutOfBoundsEx", indexoutOfBoundsEx);
        } catch (final PackageManager.NameNotFoundException nameNotFoundEx)
        {
            Logger.e(TAG, "WebService, initWs, nameNotFoundEx", nameNotFoundEx);
        }

        // An explicit udidIn wins. Otherwise the telephony device id is read, but only when
        // READ_PHONE_STATE is granted; without that permission udid keeps its earlier value.
        if (udidIn == null)
        {
            // check if app has enough permissions to read phone state
            final int res = context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            if (res == PackageManager.PERMISSION_GRANTED)
            {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                udid = telephonyManager.getDeviceId();
            }
        } else
        {
            udid = udidIn;
        }
        deviceVendor = deviceVendorIn;
        deviceName = deviceNameIn;
        deviceFirmware = deviceFirmwareIn;
        carrierInfo = carrierInfoIn;
        screenPixels = screenPixelsIn;

        URL = baseUrl;
        // apply utc time zone
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Both formatters switch to UTC here, so X-Date values and the tokens hashed from them are
        // in UTC from now on. Any header built before initWs used the device's time zone.
        DATE_FORMAT_NEW.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Builds a new header table for each request, so a caller can add content-type without
     * affecting other requests. X-Date and X-Auth-Token come from the same Date, so the token is
     * the hash of exactly the date text that is sent.
     */
    public static Hashtable<String, String> setupRequestHeaders()
    {
        final Date requestDate = new Date();
        final Hashtable<String, String> requestHeaders = new Hashtable<String, String>();
        requestHeaders.put("X-App-Key", appKey);
        requestHeaders.put("X-App-Version", appVersionName);
        requestHeaders.put("X-Date", format(requestDate));
        requestHeaders.put("X-Auth-Token", authToken(requestDate));
        requestHeaders.put("X-Device-Vendor", deviceVendor);
        requestHeaders.put("X-Device-Name", deviceName);
        requestHeaders.put("X-Device-Firmware", deviceFirmware);
        requestHeaders.put("X-Carrier", formatCarrierInfo(carrierInfo));
        requestHeaders.put("X-Screen-Pixels", screenPixels);
        // Lowercase language, a dash, then uppercase country: the locale de/AT gives "de-AT", and
        // a locale with no country gives "de-".
        final String locale = Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US);
        requestHeaders.put("X-Locale", locale);
        // Added only when setProVersion(true) and setValidLicense(false) have both been called.
        if (isProVersion && !isValidLicense)
        {
            requestHeaders.put("X-App-Info", "Cr4cked");
        }
        // Hashtable rejects null values, so the device token is added only when udid is non-null.
        // The other values must be non-null too, which initWs or setApp has to ensure.
        if (null != udid)
        {
            requestHeaders.put("X-Device-Token", udid);
        }
        return requestHeaders;
    }

    /**
     * Reduced header set built with the alternate pattern. X-Date carries the " UTC" suffix and
     * the token hashes that same suffixed text, so the two match. No device, locale or carrier
     * headers are added.
     */
    public static Hashtable<String, String> setupRequestHeadersGoogleNowAccessToken()
    {
        final Date requestDate = new Date();
        final Hashtable<String, String> requestHeaders = new Hashtable<String, String>();
        requestHeaders.put("X-App-Key", appKey);
        requestHeaders.put("X-App-Version", appVersionName);
        requestHeaders.put("X-Date", formatUTC(requestDate));
        requestHeaders.put("X-Auth-Token", authTokenUTC(requestDate));

        return requestHeaders;
    }

    private static String getUrl()
    {
        return Webservice.URL;
    }

    /**
     * Replaces the base URL for later requests. Tasks already created keep the URL they were built
     * with, because createTask joins the URL when the task is made.
     */
    public static void setURL(final String url)
    {
        Webservice.URL = url;
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; a null date gives null
     * instead of throwing.
     */
    public static synchronized String format(final Date date)
    {
        return date == null ? null : DATE_FORMAT.format(date);
    }

    public static synchronized String formatUTC(final Date date)
    {
        // Gives the yyyy-MM-dd HH:mm:ss text followed by a space and UTC. It is synchronized on
        // the class, like format.
        return date == null ? null : DATE_FORMAT_NEW.format(date) + " UTC";
    }

    public static String getAccessToken()
    {
        return accessToken;
    }

    /**
     * A null token and an empty token both store null, so getAccessToken never returns an empty
     * string.
     */
    public static void setAccessToken(final String token)
    {

        if (token != null && !token.equals(""))
        {
            accessToken = token;
        } else
        {
            accessToken = null;
        }

    }

    /**
     * Overrides the key, secret and version that initWs derived; headers and tokens built
     * afterwards use these values.
     */
    public static void setApp(final String key, final String secret, final String version)
    {
        appKey = key;
        appSecret = secret;
        appVersionName = version;
    }

    /**
     * Token text is --appKey--appSecret--date--, with the date formatted exactly as in X-Date;
     * hash then turns it into SHA-1 hex.
     */
    private static String authToken(final Date requestDate)
    {
        final String text = "--" + appKey + "--" + appSecret + "--" + format(requestDate) + "--";
        return hash(text);
    }

    private static String authTokenUTC(final Date requestDate)
    {
        final String text = "--" + appKey + "--" + appSecret + "--" + formatUTC(requestDate) + "--";
        return hash(text);
    }

    /**
     * Same hash scheme as the auth token, with the receipt added as one more field between --
     * delimiters when it is non-null. A null date gives null instead of a hash.
     */
    public static String purchaseVerification(final Date requestDate, final String receipt)
    {
        String result = null;
        if (requestDate != null)
        {
            String text = null;
            if (receipt == null)
            {
                text = "--" + appKey + "--" + appSecret + "--" + format(requestDate) + "--";
            } else
            {
                text = "--" + appKey + "--" + appSecret + "--" + format(requestDate) + "--" + receipt + "--";
            }
            result = hash(text);
        }
        return result;
    }

    /**
     * Converts the text to UTF-8 bytes, hashes them with the shared SHA-1 digest and returns the
     * hex from Utils.toHexString. An encoding failure gives an empty string, which then goes out
     * as the token.
     */
    private static synchronized String hash(final String authString)
    {
        String hash = null;
        try
        {
            final byte[] bytes = authString.getBytes(UTF8);

            // reset, update and digest must run as one unit on the shared instance; the
            // method-level lock stops another thread's hash from running between them.
            getDigest().reset();
            getDigest().update(bytes);
            final byte[] hashbytes = getDigest().digest();
            hash = Utils.toHexString(hashbytes);
        } catch (UnsupportedEncodingException unsupportedEncodingEx)
        {
            Logger.e(TAG, "WebService::authToken, unsupportedEncodingEx", unsupportedEncodingEx);
            hash = "";
        }
        return hash;
    }

    /**
     * Returns without queuing anything, and without a callback, when helper or listener is null. A
     * body that parses to null is reported as an unmarshalling error, never as a success with
     * null.
     */
    public static void registerUser(final WebserviceHelper<RegisterUserRequest, RegisterUserResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        // Each request takes a fresh signed header set and then marks the body as JSON; the other
        // JSON methods below follow the same pattern.
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask registerTask = createTask(helper.getRequest(), Service.REGISTER_USER, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "registerUser::onSuccess");
                final RegisterUserResponse userResponse = helper.getResponse(response);
                if (userResponse == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE,
                            new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    listener.onSuccess(statusCode, userResponse);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "registerUser::onError", e);
                listener.onError(statusCode, e, response);
            }
        });

        // Hands the task to HttpRequestThread; the result reaches the caller only through the
        // listener calls in the callbacks above.
        HttpRequestThread.push(registerTask);
    }

    /**
     * Only a null listener returns early, so login must be non-null. A body that parses to null
     * reaches onSuccess as null rather than as an error.
     */
    public static void loginEmail(final WebserviceHelper<LoginUserRequest, LoginUserResponse> login, final NetworkListener listener)
    {

        if (listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask loginTask = createTask(login.getRequest(), Service.LOGIN_USER, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "Login Failed!", e);
                listener.onError(statusCode, e, response);
            }

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "Login Succeed!");
                final LoginUserResponse loginResponse = login.getResponse(response);
                listener.onSuccess(statusCode, loginResponse);
            }
        });

        HttpRequestThread.push(loginTask);
    }

    /**
     * Same flow as loginEmail against the Facebook login service; fbLogin must be non-null, and a
     * null parse is passed to onSuccess unchanged.
     */
    public static void loginFacebook(final WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> fbLogin, final NetworkListener listener)
    {

        if (listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask loginTask = createTask(fbLogin.getRequest(), Service.LOGIN_FB_USER, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "Login Failed!", e);
                listener.onError(statusCode, e, response);
            }

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "Login Succeed!");
                final LoginUserResponse loginResponse = fbLogin.getResponse(response);
                listener.onSuccess(statusCode, loginResponse);
            }
        });

        HttpRequestThread.push(loginTask);
    }

    /**
     * Email login wins when both helpers are given. When both are null nothing is sent and the
     * listener is never called.
     */
    public static void login(final WebserviceHelper<LoginUserRequest, LoginUserResponse> login,
            final WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> fbLogin, final NetworkListener listener)
    {

        if (login != null)
        {
            loginEmail(login, listener);
        } else if (fbLogin != null)
        {
            loginFacebook(fbLogin, listener);
        }
    }

    /**
     * provider supplies both the service and its path parameter, for example Google adds "google".
     * provider must be non-null, because only helper and listener are checked.
     */
    public static void loginV2(final LoginV2Provider provider, final WebserviceHelper<LoginV2Request, LoginV2Response> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask loginTask = createTask(helper.getRequest(), provider.getService(), provider.getServiceParameter(), "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "loginV2::onSuccess");
                        final LoginV2Response loginResponse = helper.getResponse(response);
                        if (loginResponse == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE,
                                    new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, loginResponse);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "loginV2::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(loginTask);
    }

    /**
     * Neither argument is null-checked here. The parsed MeResponse, which may be null, is handed
     * to onSuccess.
     */
    public static void getUsersMe(final WebserviceHelper<MeRequest, MeResponse> helper, final NetworkListener listener)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask downloadUserDataTask = createTask(helper.getRequest(), Service.USERDATA_ME, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "usersMe succeed");
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "usersMe failed", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(downloadUserDataTask);
    }

    /**
     * Success carries no object; only the HTTP status reaches the listener. reset and listener
     * must be non-null.
     */
    public static void resetPassword(final WebserviceHelper<ResetPasswordRequest, Void> reset, final NetworkListener listener)
    {

        final Service service = Service.RESET_PASSWORD;

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask resetTask = createTask(reset.getRequest(), service, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "Reset Password Failed!", e);
                listener.onError(statusCode, e, response);
            }

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "Reset Password Succeed!");
                listener.onSuccess(statusCode, null);
            }
        });

        HttpRequestThread.push(resetTask);
    }

    /**
     * The request's own id goes into the service path, so the UserData must already carry its id
     * when it is uploaded.
     */
    public static void uploadUserData(final WebserviceHelper<UserData, Void> userData, final NetworkListener listener)
    {
        if (userData == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask uploadUserDataTask = createTask(userData.getRequest(), Service.USERDATA, new String[] { String.valueOf(userData.getRequest()
                .getId()) }, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "uploadUserData, userData upload successfull");
                listener.onSuccess(statusCode, null);
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "uploadUserData, userData upload error", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(uploadUserDataTask);
    }

    /**
     * Built directly as a GET with a null body instead of through createTask; the helper's Void
     * request side is never read. listener must be non-null even though helper is checked.
     */
    public static void getAppSettings(final WebserviceHelper<Void, AppSettings> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getAppSettings = new HttpRequestTask(getUrl() + Service.substituteServiceParameters(Service.APP_SETTINGS, null), "GET",
                requestedHeaders, null, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getAppSettings::onSuccess");
                        final AppSettings settings = helper.getResponse(response);
                        if (settings == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getAppSettings::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getAppSettings);
    }

    /**
     * The two v1 login services match on the URL ending. For the V2 service its {0} placeholder is
     * removed and the rest is matched as a substring, so every provider's login URL is recognized.
     * url must be non-null.
     */
    public static boolean isLoginUrl(final String url)
    {
        return (url.endsWith(Service.LOGIN_USER.getUrl())) || (url.endsWith(Service.LOGIN_FB_USER.getUrl()))
                || url.contains(Service.LOGIN_USER_V2.getUrl().replace("{0}", ""));
    }

    /**
     * sessionId goes into the path. Progress jumps to 100 before onSuccess, which receives the raw
     * response string rather than a parsed object; listener must be non-null.
     */
    public static void uploadAdditionalSessionInfo(final int sessionId, final WebserviceHelper<AdditionalInfoRequest, Void> helper, final ProgressListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask additionalInfoTask = createTask(helper.getRequest(), Service.UPLOAD_ADDITIONAL_INFO, new String[] { String.valueOf(sessionId) },
                "POST", requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "Login succeed (uploadAdditionalSessionInfo)!");
                        listener.updateProgress(100);
                        listener.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "Login Failed (uploadAdditionalSessionInfo!", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(additionalInfoTask);
    }

    /**
     * Sends an empty POST body. On success the stored access token is cleared. An error is also
     * delivered through callback.onSuccess with its status and body, and in that case the token is
     * left unchanged.
     */
    public static void logout(final NetworkListener callback)
    {
        final HttpRequestTask task = createTask(null, Service.LOGOUT_USER, null, "POST", setupRequestHeaders(), new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "logout: onsuccess: " + statusCode + ", resp: " + response);
                setAccessToken(null);
                if (callback != null)
                {
                    callback.onSuccess(statusCode, response);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "logout: onError: " + statusCode + ", resp: " + response, e);
                if (callback != null)
                {
                    callback.onSuccess(statusCode, response);
                }
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Two-phase sync: first fetches the list of session ids, then queues one detail request for
     * each id and reports each detail, per-session progress and a final STATUS_SYNC_COMPLETE. Both
     * helpers must be non-null, and listener is used without a null check.
     */
    public static void syncSessions(final WebserviceHelper<SyncListRequest, SyncListResponse> syncHelper,
            final WebserviceHelper<RunSessionDetailRequest, RunSessionDetailResponse> detailHelper, final SyncListener listener)
    {
        if (syncHelper == null || detailHelper == null)
        {
            return;
        }

        // Stored so that the cancel listener can report onSyncCanceled to this sync.
        syncListener = listener;
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        // One empty string is passed as the path parameter of the sync service; the id list comes
        // back in the response body.
        final HttpRequestTask syncTask = createTask(syncHelper.getRequest(), Service.SYNC_SESSIONS, new String[] { "" }, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                // A no-content reply means the server holds no sessions. It is reported as
                // STATUS_SYNC_NO_SESSIONS and the sync ends here, with the listener field cleared.
                if (statusCode == Http.Status.NO_CONTENT)
                {
                    listener.onSuccess(STATUS_SYNC_NO_SESSIONS, null);
                    syncListener = null;
                } else
                {

                    Logger.d(TAG, "syncsessions, syncTask getSessions succeed");
                    listener.updateProgress(SYNC_GET_SESSIONID_PROGRESS_PERCENT);

                    // Fresh headers for the detail requests, so their X-Date and token are taken
                    // at this moment rather than at sync start; all detail tasks share this one
                    // table.
                    final Hashtable<String, String> requestHeaders = setupRequestHeaders();
                    requestHeaders.put("content-type", "application/json");

                    final SyncListResponse syncResponse = syncHelper.getResponse(response);
                    if (syncResponse == null)
                    {
                        listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    } else
                    {
                        // The id list itself is reported first, before any detail request is
                        // queued, so the listener can prepare for the sessions that follow.
                        listener.onSuccess(statusCode, syncResponse);

                        final List<Integer> sessionIds = syncResponse.getRunSessions();

                        // A null id list ends the sync with no completion callback. An empty list
                        // reports progress 1 of 0 and queues nothing, so STATUS_SYNC_COMPLETE is
                        // not sent either.
                        if (sessionIds != null)
                        {
                            final int noOfSessions = sessionIds.size();
                            downloadSessionCounter = 1;
                            listener.updateProgress(downloadSessionCounter, noOfSessions);

                            // Spreads the other 70 percent over the sessions. With 4 ids each gets
                            // 17.5, so the first answer reports (int)(1*17.5+30) = 47 and the
                            // fourth reports (int)(4*17.5+30) = 100.
                            final float percentPerSession = (float) (100 - SYNC_GET_SESSIONID_PROGRESS_PERCENT) / (float) noOfSessions;

                            final List<HttpRequestTask> sessionRequests = new LinkedList<HttpRequestTask>();
                            for (final Integer id : sessionIds)
                            {
                                // Each id gets its own task: the id is the path parameter and the
                                // helper's request is serialized as the body.
                                final RunSessionDetailRequest sessionRequest = detailHelper.getRequest();
                                final HttpRequestTask getSessionDetails = createTask(sessionRequest, Service.GET_RUN_SESSIONS_V2,
                                        new String[] { String.valueOf(id) }, "POST", requestHeaders, new HttpCallback()
                                        {

                                            @Override
                                            public void onSuccess(final int statusCode, final String response,
                                                    final Hashtable<String, String> responseHeaders)
                                            {
                                                Logger.d(TAG, "getSession succeed (syncSessions!)");

                                                final RunSessionDetailResponse runSessionResponse = detailHelper.getResponse(response);

                                                // A detail that cannot be parsed is reported with
                                                // SYNC_SINGLE_SESSION_INVALID but still moves
                                                // progress and the counter forward, so one bad
                                                // session does not hold back the completion
                                                // callback.
                                                if (runSessionResponse == null)
                                                {
                                                    listener.onError(
                                                            STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE,
                                                            new Exception("response is null or empty, or unmarshalling exception"),
                                                            SYNC_SINGLE_SESSION_INVALID);

                                                    // Progress uses the counter before it is
                                                    // incremented, so the n-th answer reports n of the
                                                    // total, whichever session it belongs to.
                                                    listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                                    listener.updateProgress(downloadSessionCounter, noOfSessions);

                                                    // Completion is checked before the increment, when
                                                    // the counter equals the number of ids, that is on
                                                    // the last answer to arrive in any order.
                                                    if (downloadSessionCounter == noOfSessions)
                                                    {
                                                        listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                                        syncListener = null;
                                                    }
                                                    downloadSessionCounter++;
                                                } else
                                                {
                                                    listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                                    listener.updateProgress(downloadSessionCounter, noOfSessions);
                                                    listener.onSuccess(statusCode, runSessionResponse);

                                                    if (downloadSessionCounter == noOfSessions)
                                                    {
                                                        listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                                        syncListener = null;
                                                    }
                                                    downloadSessionCounter++;
                                                }
                                            }

                                            @Override
                                            public void onError(final int statusCode, final Exception e, final String response,
                                                    final Hashtable<String, String> responseHeaders)
                                            {
                                                // A transport error for one session also counts as
                                                // an answered session, so the counter and completion
                                                // logic behave the same as on the success paths.
                                                Logger.e(TAG, "getSession failed (syncSessions!)", e);
                                                listener.onError(statusCode, e, SYNC_SINGLE_SESSION_INVALID);

                                                listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                                listener.updateProgress(downloadSessionCounter, noOfSessions);

                                                if (downloadSessionCounter == noOfSessions)
                                                {
                                                    listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                                    syncListener = null;
                                                }
                                                downloadSessionCounter++;
                                            }
                                        });
                                sessionRequests.add(getSessionDetails);
                            }

                            // All detail tasks are pushed together as one list after the loop has
                            // built them.
                            HttpRequestThread.push(sessionRequests);
                        }
                    }
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                // Failure of the id list request ends the whole sync. The error carries the
                // server's body, not SYNC_SINGLE_SESSION_INVALID, and the listener field is
                // cleared.
                Logger.e(TAG, "syncSessions failed!", e);
                listener.onError(statusCode, e, response);
                syncListener = null;
            }
        });
        HttpRequestThread.push(syncTask);
    }

    /**
     * Runs only the first phase of syncSessions: it reports the id list through onSuccess and
     * stops. Pass the parsed SyncListResponse to getSessionDetails to run the second phase.
     */
    public static void getSessions(final WebserviceHelper<SyncListRequest, SyncListResponse> syncHelper, final SyncListener listener)
    {
        if (syncHelper == null)
        {
            return;
        }

        syncListener = listener;
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask syncTask = createTask(syncHelper.getRequest(), Service.SYNC_SESSIONS, new String[] { "" }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        // No content is reported as STATUS_SYNC_NO_SESSIONS, exactly as in
                        // syncSessions.
                        if (statusCode == Http.Status.NO_CONTENT)
                        {
                            listener.onSuccess(STATUS_SYNC_NO_SESSIONS, null);
                            syncListener = null;
                        } else
                        {

                            Logger.d(TAG, "syncsessions, syncTask getSessions succeed");
                            listener.updateProgress(SYNC_GET_SESSIONID_PROGRESS_PERCENT);

                            setupRequestHeaders().put("content-type", "application/json");
                            final SyncListResponse syncResponse = syncHelper.getResponse(response);
                            if (syncResponse == null)
                            {
                                listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                        "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                            } else
                            {
                                // On success syncListener stays set; the detail phase in
                                // getSessionDetails clears it once the last detail has answered.
                                listener.onSuccess(statusCode, syncResponse);
                            }
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "syncSessions failed!", e);
                        listener.onError(statusCode, e, response);
                        syncListener = null;
                    }

                });
        HttpRequestThread.push(syncTask);
    }

    /**
     * Second phase of a sync for a list already fetched with getSessions, with the same
     * per-session progress, shared counter and completion rules as syncSessions. A null
     * syncResponse is reported as one invalid session and queues nothing.
     */
    public static void getSessionDetails(final WebserviceHelper<RunSessionDetailRequest, RunSessionDetailResponse> detailHelper, final SyncListener listener,
            final SyncListResponse syncResponse)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        if (syncResponse == null)
        {
            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"),
                    SYNC_SINGLE_SESSION_INVALID);
        } else
        {
            final List<Integer> sessionIds = syncResponse.getRunSessions();

            if (sessionIds != null)
            {
                final int noOfSessions = sessionIds.size();
                downloadSessionCounter = 1;
                listener.updateProgress(downloadSessionCounter, noOfSessions);

                // With 2 sessions each gets 35 percent, so the answers report (int)(1*35+30) = 65
                // and (int)(2*35+30) = 100.
                final float percentPerSession = (float) (100 - SYNC_GET_SESSIONID_PROGRESS_PERCENT) / (float) noOfSessions;

                final List<HttpRequestTask> sessionRequests = new LinkedList<HttpRequestTask>();
                for (final Integer id : sessionIds)
                {
                    final RunSessionDetailRequest sessionRequest = detailHelper.getRequest();
                    final HttpRequestTask getSessionDetails = createTask(sessionRequest, Service.GET_RUN_SESSIONS_V2, new String[] { String.valueOf(id) }, "POST",
                            requestHeaders, new HttpCallback()
                            {

                                @Override
                                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    Logger.d(TAG, "getSession succeed (syncSessions!)");

                                    final RunSessionDetailResponse runSessionResponse = detailHelper.getResponse(response);

                                    // As in syncSessions, a failed parse still moves progress and
                                    // the counter forward, so completion is sent once every id has
                                    // answered.
                                    if (runSessionResponse == null)
                                    {
                                        listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                                "response is null or empty, or unmarshalling exception"), SYNC_SINGLE_SESSION_INVALID);

                                        listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                        listener.updateProgress(downloadSessionCounter, noOfSessions);

                                        if (downloadSessionCounter == noOfSessions)
                                        {
                                            listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                            syncListener = null;
                                        }
                                        downloadSessionCounter++;
                                    } else
                                    {
                                        listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                        listener.updateProgress(downloadSessionCounter, noOfSessions);
                                        listener.onSuccess(statusCode, runSessionResponse);

                                        if (downloadSessionCounter == noOfSessions)
                                        {
                                            listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                            syncListener = null;
                                        }
                                        downloadSessionCounter++;
                                    }
                                }

                                @Override
                                public void onError(final int statusCode, final Exception e, final String response,
                                        final Hashtable<String, String> responseHeaders)
                                {
                                    // Transport errors count toward completion exactly like parsed
                                    // answers.
                                    Logger.e(TAG, "getSession failed (syncSessions!)", e);
                                    listener.onError(statusCode, e, SYNC_SINGLE_SESSION_INVALID);

                                    listener.updateProgress((int) ((downloadSessionCounter * percentPerSession) + SYNC_GET_SESSIONID_PROGRESS_PERCENT));
                                    listener.updateProgress(downloadSessionCounter, noOfSessions);

                                    if (downloadSessionCounter == noOfSessions)
                                    {
                                        listener.onSuccess(STATUS_SYNC_COMPLETE, null);
                                        syncListener = null;
                                    }
                                    downloadSessionCounter++;
                                }
                            });
                    sessionRequests.add(getSessionDetails);
                }

                HttpRequestThread.push(sessionRequests);
            }
        }

    }

    /**
     * Fetches one session by id with no progress or counter handling. The parsed response, which
     * may be null, goes to onSuccess, and errors carry SYNC_SINGLE_SESSION_INVALID instead of the
     * body.
     */
    public static void getSessionDetails(final long sessionId, final WebserviceHelper<RunSessionDetailRequest, RunSessionDetailResponse> detailHelper,
            final NetworkListener listener)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final RunSessionDetailRequest request = detailHelper.getRequest();
        final HttpRequestTask sessionDetailsTask = createTask(request, Service.GET_RUN_SESSIONS_V2, new String[] { String.valueOf(sessionId) }, "POST",
                requestHeaders, new HttpCallback()
                {

                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        final RunSessionDetailResponse runSessionResponse = detailHelper.getResponse(response);
                        listener.onSuccess(statusCode, runSessionResponse);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, SYNC_SINGLE_SESSION_INVALID);

                    }
                });
        HttpRequestThread.push(sessionDetailsTask);
    }

    /**
     * An HTTP success can still be a refusal: the body's own status code is checked against
     * PROMO_CODES before onSuccess is called.
     */
    public static void redeemPromotionCode(final WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final RedeemPromoCodeRequest redeemRequest = helper.getRequest();

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask redeemPromoTask = createTask(redeemRequest, Service.PROMOTIONCODE, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "redeemPromo succeed");
                final RedeemPromoCodeResponse redeemResponse = helper.getResponse(response);

                if (redeemResponse == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                            "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    final Integer responseCode = redeemResponse.getStatusCode();
                    if (responseCode != null)
                    {
                        // For example, a body status code of 2 gives onError(2, null, null) and
                        // stops here; 0, or a missing code, falls through to onSuccess with the
                        // HTTP status.
                        for (final Integer promoCode : PROMO_CODES)
                        {
                            if (responseCode.equals(promoCode))
                            {
                                listener.onError(promoCode, null, null);
                                return;
                            }
                        }
                    }

                    listener.onSuccess(statusCode, redeemResponse);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "redeemPromo onError", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(redeemPromoTask);
    }

    /**
     * Delegates to redeemPromotionCode(helper, listener) with the same helper and listener.
     */
    public static void redeemPromotionCode(final WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> helper, final boolean loginFirst,
            final NetworkListener listener)
    {
        redeemPromotionCode(helper, listener);
    }

    /**
     * Nothing happens for a null helper. A missing or empty udid in the request is filled from the
     * stored udid, so the event carries the same id as the X-Device-Token header.
     */
    public static void reportAppEvent(final WebserviceHelper<ReportAppEventRequest, Void> helper, final NetworkListener listener)
    {
        if (helper != null)
        {
            final Hashtable<String, String> requestHeaders = setupRequestHeaders();
            requestHeaders.put("content-type", "application/json");
            final ReportAppEventRequest request = helper.getRequest();
            if (request.getUdid() == null || request.getUdid().length() < 1)
            {
                request.setUdid(udid);
            }
            final HttpRequestTask reportAppEventTask = createTask(request, Service.REPORT_APP_EVENT, null, "POST", requestHeaders, new HttpCallback()
            {
                @Override
                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                {
                    Logger.d(TAG, "reportAppEvent succeed!");
                    listener.onSuccess(statusCode, null);
                }

                @Override
                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                {
                    Logger.e(TAG, "reportAppEvent failed", e);
                    listener.onError(statusCode, e, response);
                }
            });

            HttpRequestThread.push(reportAppEventTask);
        }
    }

    /**
     * A null parsed start response is routed into this callback's own onError with an empty header
     * table, so the listener sees it like any other failure.
     */
    public static void startLiveSession(final WebserviceHelper<RunSessionStartRequest, RunSessionStartResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask startLiveSessionTask = createTask(helper.getRequest(), Service.START_SESSION, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "startLiveSession succeed");
                final RunSessionStartResponse startResponse = helper.getResponse(response);
                if (startResponse == null)
                {
                    onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"),
                            "response is null or empty, or unmarshalling exception", new Hashtable<String, String>());
                } else
                {
                    listener.onSuccess(statusCode, startResponse);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "startLiveSession failed!", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(startLiveSessionTask);

    }

    /**
     * id goes into the location update path. A parsed LocationUpdateResponse must be non-null to
     * count as a success; listener must be non-null.
     */
    public static void locationUpdate(final WebserviceHelper<LocationUpdateRequest, LocationUpdateResponse> helper, final long id,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask updateLocationTask = createTask(helper.getRequest(), Service.UPDATE_LOCATION_V2, new String[] { String.valueOf(id) }, "POST",
                requestHeaders, new HttpCallback()
                {

                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "liveTracking, locationUpdate succeed");
                        final LocationUpdateResponse updateResponse = helper.getResponse(response);
                        if (updateResponse == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, updateResponse);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "liveTracking, locationUpdate failed!", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(updateLocationTask);
    }

    /**
     * id fills the path of the end-session call. Success carries no object, only the HTTP status.
     */
    public static void endSession(final WebserviceHelper<RunSessionEndRequest, Void> helper, final long id, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask stopSessionTask = createTask(helper.getRequest(), Service.END_SESSION, new String[] { String.valueOf(id) }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "liveTracking, endSession succeed");
                        listener.onSuccess(statusCode, null);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "liveTracking, endSession exception", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(stopSessionTask);
    }

    /**
     * Uploads the session first and then, using the server's session id, queues one multipart
     * upload for each photo. Progress reaches 40 after the session and moves toward 100 as photos
     * succeed; listener must be non-null.
     */
    public static void uploadSessionAdditionalInfoAndGeoTaggedPhotos(final WebserviceHelper<RunSessionUploadRequest, RunSessionUploadResponse> helper,
            final boolean uploadManual, final List<GeotaggedPhotoBean> geotaggedPhoto, final ProgressListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        // uploadManual selects the manual-session endpoint; otherwise the V2 sport session
        // endpoint is used. Both send the same V2 request body.
        final Service service = uploadManual ? Service.UPLOAD_MANUAL_SESSION : Service.UPLOAD_SPORT_SESSION_V2;

        final HttpRequestTask uploadSession = createTask(helper.getRequest(), service, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "uploadSessionAdditionalInfoAndGeotaggedPhoto, session upload succeed");
                listener.updateProgress(UPLOAD_SESSION_FINISHED_PERCENT);

                final RunSessionUploadResponse sessionResponse = helper.getResponse(response);
                if (sessionResponse == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                            "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    // The server id is read before the session success is reported, then written
                    // into each photo so its form carries that runSessionId.
                    final Long serverSessionId = sessionResponse.getRunSessionId();
                    listener.onSuccess(STATUS_SESSION_SUCCESSFULLY_UPLOADED, sessionResponse);

                    if (geotaggedPhoto != null && !geotaggedPhoto.isEmpty())
                    {
                        final int geotaggedPhotosSize = geotaggedPhoto.size();
                        // Integer share of the other 60 percent: 3 photos give 20 and 7 give 8.
                        // The list is known to be non-empty here, so there is no division by zero.
                        final int percentPerPhoto = (100 - UPLOAD_SESSION_FINISHED_PERCENT) / geotaggedPhotosSize;
                        // Reset before queuing because the counter is a shared static field that
                        // an earlier upload may have moved.
                        uploadPhotosCounter = 0;

                        final List<HttpRequestTask> photoTasks = new LinkedList<HttpRequestTask>();

                        // The status text starts at "1" before any photo finishes and, after each
                        // success that is not the last, is set to the number of successes so far.
                        listener.updateStatusText(STATUS_SESSION_SUCCESSFULLY_UPLOADED, "1");

                        for (final GeotaggedPhotoBean photo : geotaggedPhoto)
                        {
                            // Must happen before createGeotaggedPhotoTask, which copies the id
                            // into the runSessionId form field when it builds the task.
                            photo.setServerSessionId(serverSessionId);
                            final MultipartHttpRequestTask photoTask = createGeotaggedPhotoTask(photo, new HttpCallback()
                            {
                                @Override
                                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    Logger.d(TAG, "uploadSessionAdditionalInfoAndGeotaggedPhoto, photo upload succeed");
                                    final GeotaggedPhotoBeanResponse respObject = unmarshall(response, GeotaggedPhotoBeanResponse.class);
                                    if (respObject != null)
                                    {
                                        photo.setServerSessionId(respObject.getAssetId().intValue());
                                    }

                                    listener.updateProgress(percentPerPhoto + UPLOAD_SESSION_FINISHED_PERCENT);
                                    listener.onSuccess(STATUS_PHOTO_SUCCESSFULLY_UPLOADED, photo);
                                    uploadPhotosCounter++;

                                    // Only successes raise the counter. With 3 photos and one
                                    // failure it stops at 2, so STATUS_PHOTO_UPLOAD_FINISHED and
                                    // the final progress of 100 are not sent.
                                    if (uploadPhotosCounter == geotaggedPhotosSize)
                                    {
                                        listener.onSuccess(STATUS_PHOTO_UPLOAD_FINISHED, photo);
                                        listener.updateProgress(100);
                                    } else
                                    {
                                        listener.updateStatusText(STATUS_SESSION_SUCCESSFULLY_UPLOADED, String.valueOf(uploadPhotosCounter));
                                    }
                                }

                                @Override
                                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    Logger.e(TAG, "uploadSessionAdditionalInfoAndGeotaggedPhoto, photo upload error", e);
                                    // Each photo failure reaches onError on its own, with that
                                    // upload's status and body; the other queued photo tasks are
                                    // left as they are.
                                    listener.onError(statusCode, e, response);
                                }
                            });
                            photoTasks.add(photoTask);
                        }

                        HttpRequestThread.push(photoTasks);
                    } else
                    {
                        // With no photos the upload finishes right after the session success,
                        // without a final progress step to 100.
                        listener.onSuccess(STATUS_PHOTO_UPLOAD_FINISHED, null);
                    }
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "uploadSessionAdditionalInfoAndGeotaggedPhoto, session upload error", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(uploadSession);
    }

    /**
     * Keeps the runSessionId form field, taking its value from the photo's stored server session
     * id.
     */
    public static void uploadGeoTaggedPhoto(final GeotaggedPhotoBean photo, final NetworkListener listener)
    {
        uploadGeoTaggedPhoto(photo, listener, false);
    }

    /**
     * ignoreRunSessionId leaves runSessionId out of the form. The parsed asset response, which may
     * be null, goes to onSuccess as STATUS_PHOTO_SUCCESSFULLY_UPLOADED.
     */
    public static void uploadGeoTaggedPhoto(final GeotaggedPhotoBean photo, final NetworkListener listener, final boolean ignoreRunSessionId)
    {
        final MultipartHttpRequestTask photoTask = createGeotaggedPhotoTask(photo, ignoreRunSessionId, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "uploadGeoTaggedPhoto, photo upload succeed");
                final GeotaggedPhotoBeanResponse respObject = unmarshall(response, GeotaggedPhotoBeanResponse.class);

                listener.onSuccess(STATUS_PHOTO_SUCCESSFULLY_UPLOADED, respObject);
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "uploadGeoTaggedPhoto, photo upload error", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(photoTask);
    }

    private static MultipartHttpRequestTask createGeotaggedPhotoTask(final GeotaggedPhotoBean photo, final HttpCallback httpCallback)
    {
        return createGeotaggedPhotoTask(photo, false, httpCallback);
    }

    /**
     * Builds a multipart POST with the JPEG file as the asset part and the photo's metadata as
     * text fields; a null photo gives a null task.
     */
    private static MultipartHttpRequestTask createGeotaggedPhotoTask(final GeotaggedPhotoBean photo, final boolean ignoreRunSessionId,
            final HttpCallback httpCallback)
    {
        MultipartHttpRequestTask task = null;

        // Headers are signed now, when the task is created, not when the upload later runs.
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();

        if (photo != null)
        {
            final String url = getUrl() + Service.substituteServiceParameters(Service.UPLOAD_GEOTAGGEDPHOTO, null);

            final Hashtable<String, String> formFields = new Hashtable<String, String>();
            if (!ignoreRunSessionId)
            {
                formFields.put("runSessionId", String.valueOf(photo.getServerSessionId()));
            }
            // Hashtable rejects null values, so sampleId must be non-null; the note is the only
            // field that is skipped when null.
            formFields.put("sampleId", photo.getSampleId());
            formFields.put("longitude", String.valueOf(photo.getLongitude()));
            formFields.put("latitude", String.valueOf(photo.getLatitude()));
            formFields.put("recordingTimestamp", String.valueOf(photo.getTimestamp()));
            formFields.put("sessionDistance", String.valueOf(photo.getDistance()));
            formFields.put("sessionDuration", String.valueOf(photo.getDuration()));
            if (photo.getNote() != null)
            {
                formFields.put("description", photo.getNote());
            }
            formFields.put("width", String.valueOf(photo.getPhotoWidth()));
            formFields.put("height", String.valueOf(photo.getPhotoHeight()));
            formFields.put("contentType", "image/jpeg");
            // File.length gives the size in bytes, or 0 when the file does not exist.
            formFields.put("assetSize", String.valueOf(photo.getPhotoFile().length()));

            task = new MultipartHttpRequestTask(url, "asset", "image/jpeg", requestHeaders, formFields, httpCallback, Uri.fromFile(photo.getPhotoFile()));
        }

        return task;
    }

    /**
     * Multipart upload of the request's file as the avatar part, with no extra form fields, to a
     * path built from userId. A null helper sends nothing and gives no callback.
     */
    public static void uploadAvatarPhoto(final long userId, final WebserviceHelper<UploadAvatarRequest, UploadAvatarResponse> helper, final NetworkListener listener)
    {

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();

        if (helper != null)
        {
            final String url = getUrl()
                    + Service.substituteServiceParameters(Service.UPLOAD_AVATAR, new String[] { String.valueOf(userId) });

            final Hashtable<String, String> formFields = new Hashtable<String, String>();

            final MultipartHttpRequestTask task = new MultipartHttpRequestTask(url, "avatar", "image/jpeg", requestHeaders, formFields, new HttpCallback()
            {
                @Override
                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                {
                    listener.onSuccess(statusCode, helper.getResponse(response));
                }

                @Override
                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                {
                    listener.onError(statusCode, e, response);
                }
            }, Uri.fromFile(helper.getRequest().getFile()));
            HttpRequestThread.push(task);
        }

    }

    /**
     * Serializes the request to JSON with HTML escaping turned off, so characters such as <, > and
     * & appear literally; a null request gives an empty body. The URL is the base URL followed by
     * the service path with serviceParams filled in.
     */
    private static HttpRequestTask createTask(final Object requestObject, final Service service, final String[] serviceParams, final String httpMethod,
            final Hashtable<String, String> headers, final HttpCallback callback)
    {
        String postBody;

        if (requestObject != null)
        {
            // A new Gson is built for each call, so no serializer state is shared between threads.
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();

            final Gson gson = gsonBuilder.create();

            if (!(gson instanceof Gson))
            {
                postBody = gson.toJson(requestObject);
            } else
            {
                // Serialization runs through the instrumentation's toJson with the configured
                // Gson, keeping the HTML-escaping setting.
                postBody = GsonInstrumentation.toJson(gson, requestObject);
            }

        } else
        {
            postBody = "";
        }
        // The URL is fixed when the task is created; a later setURL does not change this task.
        final String url = getUrl() + Service.substituteServiceParameters(service, serviceParams);
        return new HttpRequestTask(url, httpMethod, headers, postBody, callback);
    }

    /**
     * The query string is placed after "?", and the request body is sent empty. The
     * "?" is added even when the query is empty, so the URL then ends in "?".
     */
    private static HttpRequestTask createTaskV2(final String queryString, final Service service, final String[] serviceParams, final String httpMethod,
            final Hashtable<String, String> headers, final HttpCallback callback)
    {
        final String url = getUrl() + Service.substituteServiceParameters(service, serviceParams) + "?" + queryString;
        return new HttpRequestTask(url, httpMethod, headers, "", callback);
    }

    /**
     * Returns null for null or empty input and for any exception while parsing, so a caller only
     * needs one null check to catch every failure.
     */
    public static <T> T unmarshall(final String jsonString, final Class<T> objectClass)
    {
        T result;
        if (jsonString == null || jsonString.equals(""))
        {
            result = null;
        } else
        {
            try
            {

                final Gson gson = new Gson();
                if (!(gson instanceof Gson))
                {
                    result = gson.fromJson(jsonString, objectClass);
                } else
                {
                    result = GsonInstrumentation.fromJson(gson, jsonString, objectClass);
                }
            } catch (final Exception ex)
            {
                Logger.e(TAG, "registerUser::onSuccess::JsonSyntaxEx", ex);
                result = null;
            }
        }
        return result;
    }

    /**
     * Two requests: the app server returns a post description, and buildFacebookPostUrl combines
     * it with FB_ACCESS_TOKEN into the URL of a second POST. Errors in the first step report
     * STATUS_SERVER_ERROR whatever the real status; errors in the second report
     * STATUS_FACEBOOK_ERROR.
     */
    public static void postSportSessionOnFacebook(final String FB_ACCESS_TOKEN, final WebserviceHelper<FacebookPostSportSessionRequest, FacebookPostResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getFacebookPost = createTask(helper.getRequest(), Service.POST_SPORT_SESSION_FACEBOOK, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "webService::createFacebookPost::onError");
                        listener.onError(STATUS_SERVER_ERROR, e, response);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "create facebookPost onSuccess");
                        if (response == null || response.equals(""))
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            // A description that is not valid JSON, or that lacks url or post,
                            // gives null here and is reported below as an unmarshalling error.
                            final String url = buildFacebookPostUrl(response, FB_ACCESS_TOKEN);
                            if (url == null || url.equals(""))
                            {
                                listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                        "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                                return;
                            }
                            // The external request gets a new empty header table and an empty
                            // body, so none of the app's signed headers go with it and all data
                            // travels in the query string.
                            final HttpRequestTask facebookPost = new HttpRequestTask(url, "POST", new Hashtable<String, String>(), "", new HttpCallback()
                            {

                                @Override
                                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    Logger.d(TAG, "facebookPost successfull!");
                                    listener.onSuccess(statusCode, response);

                                }

                                @Override
                                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    listener.onError(STATUS_FACEBOOK_ERROR, e, response);
                                    Logger.e(TAG, "facebookPost error!");
                                }
                            });
                            HttpRequestThread.push(facebookPost);

                        }
                    }
                });

        HttpRequestThread.push(getFacebookPost);
    }

    /**
     * One request only. An empty body is an unmarshalling error, any other body is parsed and
     * passed to onSuccess even if the parse is null, and every failure is reported as
     * STATUS_SERVER_ERROR.
     */
    public static void postSportSessionOnTwitter(final String TWITTER_ACCESS_TOKEN,
            final WebserviceHelper<TwitterPostSportSessionRequest, TwitterPostResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getTwitterPost = createTask(helper.getRequest(), Service.POST_SPORT_SESSION_TWITTER, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "create twitterPost onSuccess");
                        if (response == null || response.equals(""))
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "webService::createTwitterPost::onError");
                        listener.onError(STATUS_SERVER_ERROR, e, response);
                    }
                });

        HttpRequestThread.push(getTwitterPost);
    }

    /**
     * Same two-step flow as postSportSessionOnFacebook, with the URL built inline the same way as
     * in buildFacebookPostUrl. A JSON error in the second step is reported to the listener as an
     * unmarshalling error; an encoding error is only logged.
     */
    public static void postHeartRateSessionOnFacebook(final String FB_ACCESS_TOKEN,
            final WebserviceHelper<FacebookPostHeartRateMeasurementRequest, FacebookPostResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getFacebookPost = createTask(helper.getRequest(), Service.POST_HEART_RATE_SESSION_FACEBOOK, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "webService::createFacebookPost::onError");
                        listener.onError(STATUS_SERVER_ERROR, e, response);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "create facebookPost onSuccess");
                        if (response == null || response.equals(""))
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            try
                            {
                                JSONObject json = JSONObjectInstrumentation.init(response);
                                StringBuilder urlBuilder = new StringBuilder();
                                // The token is added directly after ?, so the url from the
                                // description must not already contain a query string.
                                urlBuilder = urlBuilder.append(json.getString("url")).append("?access_token=").append(FB_ACCESS_TOKEN);
                                json = json.getJSONObject("post");
                                for (final Iterator<String> i = json.keys(); i.hasNext();)
                                {
                                    final String key = i.next().toString();
                                    // Keys are appended raw and values URL-encoded with UTF-8,
                                    // matching buildFacebookPostUrl.
                                    urlBuilder.append("&").append(key).append("=").append(URLEncoder.encode(json.get(key).toString(), "UTF-8"));
                                }
                                urlBuilder.append("&format=json");
                                final String url = urlBuilder.toString();
                                // Empty header table again, which keeps the app's signed headers
                                // off the external request.
                                final Hashtable<String, String> postHeaders = new Hashtable<String, String>();
                                HttpCallback facebookCallback;
                                facebookCallback = new HttpCallback()
                                {
                                    @Override
                                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                                    {
                                        Logger.d(TAG, "facebookPost successfull!");
                                        listener.onSuccess(statusCode, response);

                                    }

                                    @Override
                                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                                    {
                                        listener.onError(STATUS_FACEBOOK_ERROR, e, response);
                                        Logger.e(TAG, "facebookPost error!");
                                    }
                                };
                                final HttpRequestTask httpRequestTask = new HttpRequestTask(url, "POST", postHeaders, "", facebookCallback);
                                HttpRequestThread.push(httpRequestTask);
                            } catch (JSONException jsonEx)
                            {
                                Logger.e(TAG, "webService::postOnfacebook::onSuccess, json Ex", jsonEx);
                                listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, jsonEx, response);
                            } catch (UnsupportedEncodingException e)
                            {
                                Logger.e(TAG, "webService::postOnfacebook::onSuccess, encoding exception", e);
                            }
                        }
                    }
                });

        HttpRequestThread.push(getFacebookPost);
    }

    /**
     * Both the parse and the helper must succeed for a success; a null parsed response becomes an
     * unmarshalling error.
     */
    public static void checkUserExists(final WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask checkUserExistTask = createTask(helper.getRequest(), Service.CHECK_USER_EXISTS, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "checkUserExists::onSuccess!");
                final CheckUserExistResponse userExistsResponse = helper.getResponse(response);
                if (userExistsResponse == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                            "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    listener.onSuccess(statusCode, userExistsResponse);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "checkUserExists::onError!", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(checkUserExistTask);
    }

    /**
     * Uses the non-V2 request and response types, written with their full names because the V2
     * classes are imported under the same simple names. Success is reported as
     * STATUS_SESSION_SUCCESSFULLY_UPLOADED instead of the HTTP status.
     */
    public static void uploadManualSession(
            final WebserviceHelper<at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest, at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask uploadManualSessionTask = createTask(helper.getRequest(), Service.UPLOAD_MANUAL_SESSION, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "uploadManual::onSuccess!");
                        final at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse uploadResponse = helper
                                .getResponse(response);
                        if (uploadResponse == null)
                        {
                            listener.onError(
                                    STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE,
                                    new Exception("response is null or empty, or unmarshalling exception"),
                                    "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(STATUS_SESSION_SUCCESSFULLY_UPLOADED, uploadResponse);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "uploadManualSession::onError!", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(uploadManualSessionTask);
    }

    /**
     * Read by setupRequestHeaders on every later request, together with the license flag.
     */
    public static void setProVersion(final boolean isPro)
    {
        isProVersion = isPro;
    }

    /**
     * Passing false while the pro flag is set makes every later header set include X-App-Info.
     */
    public static void setValidLicense(final boolean isValid)
    {
        isValidLicense = isValid;
    }

    /**
     * Joins name, mobile country code and mobile network code: {"Carrier","232","01"} gives
     * "Carrier;MCC=232;MNC=01". An empty code leaves out its part, so {"Carrier","","01"} gives
     * "Carrier;MNC=01".
     */
    private static String formatCarrierInfo(final String[] carrierInfo)
    {

        String result;
        // A null array or fewer than three entries gives an empty X-Carrier value. When there are
        // three or more, entries 1 and 2 must be non-null.
        if (carrierInfo == null || carrierInfo.length < 3)
        {
            result = "";
        } else
        {

            final StringBuilder sb = new StringBuilder();
            sb.append(carrierInfo[0]);
            if (carrierInfo[1].length() > 0)
            {
                sb.append(";MCC=").append(carrierInfo[1]);
            }
            if (carrierInfo[2].length() > 0)
            {
                sb.append(";MNC=").append(carrierInfo[2]);
            }

            result = sb.toString();
        }
        return result;
    }

    /**
     * GET with a null body against the apps service. The response type is the apps MeResponse,
     * written with its full name to keep it apart from the imported user MeResponse.
     */
    public static void getAppsMe(final WebserviceHelper<Void, at.dradatro.server.comm.resources.data.apps.MeResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getAppsMe = new HttpRequestTask(getUrl() + Service.substituteServiceParameters(Service.APPS_ME, null), "GET",
                requestedHeaders, null, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getAppSettings::onSuccess");
                        final at.dradatro.server.comm.resources.data.apps.MeResponse meResponse = helper.getResponse(response);
                        if (meResponse == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getAppSettings::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getAppsMe);
    }

    /**
     * userid fills the path of the training status GET; a null parsed response becomes an
     * unmarshalling error.
     */
    public static void getTrainingStatus(final long userid, final WebserviceHelper<Void, UserTrainingStatusResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getTrainingStatus = new HttpRequestTask(getUrl()
                + Service.substituteServiceParameters(Service.RBM_TRAINING_STATUS, new String[] { String.valueOf(userid) }), "GET", requestedHeaders, null,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getAppSettings::onSuccess");
                        final UserTrainingStatusResponse trainingStatus = helper.getResponse(response);
                        if (trainingStatus == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, trainingStatus);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getAppSettings::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getTrainingStatus);
    }

    /**
     * GET with no path parameters and a null body; a null parsed response becomes an unmarshalling
     * error.
     */
    public static void getRbmcStatistics(final WebserviceHelper<Void, RbmcStatisticsResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getStatistics = new HttpRequestTask(getUrl() + Service.substituteServiceParameters(Service.RBM_STATISTICS, null), "GET",
                requestedHeaders, null, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getAppSettings::onSuccess");
                        final RbmcStatisticsResponse statistics = helper.getResponse(response);
                        if (statistics == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, statistics);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getAppSettings::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getStatistics);
    }

    /**
     * The listener is optional here: with a null listener the upload is still sent and only the
     * callbacks are skipped. The raw body string is passed to onSuccess.
     */
    public static void uploadPrivacy(final WebserviceHelper<PrivacySettings, Void> helper, final long userid, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask uploadPrivacyTask = createTask(helper.getRequest(), Service.RBM_PRIVACY, null, "POST", requestedHeaders, new HttpCallback()
        {

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onSuccess(statusCode, response);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onError(statusCode, e, response);
                }

            }
        });

        HttpRequestThread.push(uploadPrivacyTask);
    }

    public static void setCustomizationToken(final String token)
    {
    }

    public static void setDebug(final boolean debug)
    {
        DEBUG = debug;
    }

    /**
     * A non-null parse is required for success, and the body is parsed again for the object handed
     * to onSuccess. Both callbacks also echo status and body to standard output.
     */
    public static void getNumberOfLiveSessionsBulk(final WebserviceHelper<CountLiveSessionsBulkRequest, CountLiveSessionsBulkResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getNumberOfLiveSessionsBulkTask = createTask(helper.getRequest(), Service.COUNT_LIVE_SESSIONS_BULK, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getNumberOfLiveSessionsBulk::onSuccess");
                        System.out.println("response: " + response);
                        System.out.println("status: " + statusCode);
                        final CountLiveSessionsBulkResponse count = helper.getResponse(response);
                        if (count == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getNumberOfLiveSessionsBulk::onError", e);
                        System.out.println("response: " + response);
                        System.out.println("status: " + statusCode);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getNumberOfLiveSessionsBulkTask);
    }

    /**
     * Posts the live session request and passes a non-null parsed list to onSuccess; a null parse
     * becomes an unmarshalling error.
     */
    public static void getLiveSessions(final WebserviceHelper<LiveSessionRequest, LiveSessionListResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionsTask = createTask(helper.getRequest(), Service.LIVE_SESSIONS, null, "POST", requestedHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "getLiveSessions::onSuccess");
                System.out.println("response: " + response);
                System.out.println("status: " + statusCode);
                final LiveSessionListResponse data = helper.getResponse(response);
                if (data == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                            "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    listener.onSuccess(statusCode, helper.getResponse(response));
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "getLiveSessions::onError", e);
                System.out.println("response: " + response);
                System.out.println("status: " + statusCode);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(getLiveSessionsTask);

    }

    /**
     * Same flow as getLiveSessions for the list of all sessions; only the service and the request
     * type differ.
     */
    public static void getLiveSessionsOfAll(final WebserviceHelper<LiveSessionsAllRequest, LiveSessionListResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionsOfAllTask = createTask(helper.getRequest(), Service.LIVE_SESSIONS_OF_ALL, null, "POST", requestedHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getLiveSessionsOfAll::onSuccess");
                        final LiveSessionListResponse data = helper.getResponse(response);
                        if (data == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getLiveSessionsOfAll::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getLiveSessionsOfAllTask);

    }

    /**
     * Same flow as getLiveSessions for the nearby list; the location data travels in the request
     * body.
     */
    public static void getLiveSessionsOfNearBy(final WebserviceHelper<LiveSessionsNearByRequest, LiveSessionListResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionsOfNearByTask = createTask(helper.getRequest(), Service.LIVE_SESSIONS_OF_NEARBY, null, "POST", requestedHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getLiveSessionsOfNearBy::onSuccess");
                        final LiveSessionListResponse data = helper.getResponse(response);
                        if (data == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getLiveSessionsOfNearBy::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getLiveSessionsOfNearByTask);

    }

    /**
     * Same flow as getLiveSessions for the friends list.
     */
    public static void getLiveSessionsOfFriends(final WebserviceHelper<LiveSessionsFriendsRequest, LiveSessionListResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionsOfFriendsTask = createTask(helper.getRequest(), Service.LIVE_SESSIONS_OF_FRIENDS, null, "POST", requestedHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getLiveSessionsOfFriends::onSuccess");
                        final LiveSessionListResponse data = helper.getResponse(response);
                        if (data == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getLiveSessionsOfFriends::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getLiveSessionsOfFriendsTask);

    }

    /**
     * Same flow as getLiveSessions for the favorites list.
     */
    public static void getLiveSessionsOfFavorites(final WebserviceHelper<LiveSessionsFavoritesRequest, LiveSessionListResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionsOfFavoritesTask = createTask(helper.getRequest(), Service.LIVE_SESSIONS_OF_FAVORITES, null, "POST", requestedHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getLiveSessionsOfFavorites::onSuccess");
                        final LiveSessionListResponse data = helper.getResponse(response);
                        if (data == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getLiveSessionsOfFavorites::onError", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getLiveSessionsOfFavoritesTask);

    }

    /**
     * The helper's request is the live session id itself. It is sent only as the path parameter,
     * and the body stays empty because createTask gets no request object.
     */
    public static void getLiveSessionDetails(final WebserviceHelper<Integer, LiveSessionDetailsResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getLiveSessionDetails = createTask(null, Service.LIVE_SESSION_DETAILS, new String[] { String.valueOf(helper.getRequest()) },
                "POST", requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "getLiveSessionDetails::onSuccess");
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "getLiveSessionDetails::onError", e);

                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(getLiveSessionDetails);
    }

    /**
     * The parsed details, which may be null, go to onSuccess without a null check.
     */
    public static void updateLiveSession(final WebserviceHelper<LiveSessionUpdateRequest, LiveSessionDetailsResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask updateLiveSession = createTask(helper.getRequest(), Service.UPDATE_LIVE_SESSION, null, "POST", requestedHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "updateLiveSession::onSuccess");

                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "updateLiveSession::onError", e);

                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(updateLiveSession);
    }

    /**
     * Success carries no object, only the HTTP status.
     */
    public static void sendCheering(final WebserviceHelper<LiveSessionCheeringRequest, Void> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestedHeaders = setupRequestHeaders();
        requestedHeaders.put("content-type", "application/json");
        final HttpRequestTask sendCheering = createTask(helper.getRequest(), Service.SEND_CHEERING, null, "POST", requestedHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "sendCheering::onSuccess");
                listener.onSuccess(statusCode, null);
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "sendCheering::onError", e);
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(sendCheering);
    }

    /**
     * Only fetches the post content from the app server; nothing is posted further here. Failures
     * are reported as STATUS_SERVER_ERROR whatever the real status.
     */
    public static void getSportSessionPostForGooglePlus(final WebserviceHelper<FacebookPostSportSessionRequest, GplusPostResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getGplusPost = createTask(helper.getRequest(), Service.POST_SPORT_SESSION_GPLUS, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.d(TAG, "webService::getSportSessionPostForGooglePlus::onSuccess");
                final GplusPostResponse post = helper.getResponse(response);
                if (post == null)
                {
                    listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                            "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else
                {
                    listener.onSuccess(statusCode, post);
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                Logger.e(TAG, "webService::getSportSessionPostForGooglePlus::onError");
                listener.onError(STATUS_SERVER_ERROR, e, response);
            }
        });

        HttpRequestThread.push(getGplusPost);
    }

    /**
     * Heart-rate variant of getSportSessionPostForGooglePlus, with the same null handling and
     * STATUS_SERVER_ERROR on failure.
     */
    public static void getHeartRateSessionPostForGooglePlus(final WebserviceHelper<FacebookPostHeartRateMeasurementRequest, GplusPostResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask getGplusPost = createTask(helper.getRequest(), Service.POST_HEART_RATE_SESSION_GPLUS, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "webService::getSportSessionPostForGooglePlus::onSuccess");
                        final GplusPostResponse post = helper.getResponse(response);
                        if (post == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, post);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "webService::getSportSessionPostForGooglePlus::onError");
                        listener.onError(STATUS_SERVER_ERROR, e, response);
                    }
                });

        HttpRequestThread.push(getGplusPost);
    }

    /**
     * A call made while an earlier route sync is pending gets STATUS_SYNC_ROUTES_CURRENTLY_SYNCING
     * and queues nothing. listener must be non-null, even for that refusal.
     */
    public static void syncRoutesList(final WebserviceHelper<RouteSyncRequest, at.dradatro.server.comm.resources.data.routes.SyncListResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        if (isSyncingRoutes.get())
        {
            listener.onError(STATUS_SYNC_ROUTES_CURRENTLY_SYNCING, new Exception("routes list is currently syncing!"), "already syncing list");
        } else
        {
            isSyncingRoutes.set(true);

            final Hashtable<String, String> requestHeaders = setupRequestHeaders();
            requestHeaders.put("content-type", "application/json");
            final HttpRequestTask task = createTask(helper.getRequest(), Service.ROUTES_SYNC_LIST, null, "POST", requestHeaders, new HttpCallback()
            {
                @Override
                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                {
                    // Cleared before the listener runs, so the listener may start the next route
                    // sync from inside this callback.
                    isSyncingRoutes.set(false);

                    // No content is reported as STATUS_SYNC_NO_ROUTES with a null object.
                    if (statusCode == Http.Status.NO_CONTENT)
                    {
                        listener.onSuccess(STATUS_SYNC_NO_ROUTES, null);
                    } else
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }
                }

                @Override
                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                {
                    // Also cleared on error, so a failed sync does not block later ones.
                    isSyncingRoutes.set(false);

                    listener.onError(statusCode, e, response);
                }
            });

            HttpRequestThread.push(task);
        }
    }

    /**
     * GET with routeIdServer in the path; if the helper's request is null the body is empty.
     */
    public static void getRouteTraces(final WebserviceHelper<Void, RouteTraceResponse> helper, final String routeIdServer, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.ROUTES_TRACE, new String[] { routeIdServer }, "GET", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * routeIdServer fills the path and the rating request is the JSON body.
     */
    public static void rateRoute(final WebserviceHelper<RouteRateRequest, RouteRateResponse> helper, final String routeIdServer, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.ROUTES_RATE, new String[] { routeIdServer }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * Posts the connect request and passes the parsed response, which may be null, to onSuccess.
     */
    public static void connectMfp(final WebserviceHelper<ConnectMfpRequest, ConnectMfpResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask task = createTask(helper.getRequest(), Service.EXT_MFP_CONNECT, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * No request object, so the POST body is empty; listener must be non-null.
     */
    public static void disconnectMfp(final NetworkListener listener)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask task = createTask(null, Service.EXT_MFP_DISCONNECT, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, null);
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Posts the gamification request and passes the parsed response, which may be null, to
     * onSuccess.
     */
    public static void syncGamification(final WebserviceHelper<GamificationRequest, GamificationResponse> helper, final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask task = createTask(helper.getRequest(), Service.GAMIFICATION_SYNC, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Returns silently, with no callback, when helper is null or the token is null or empty.
     * Otherwise postSocialMedia asks the app server for the post, and the reply is turned into a
     * second, external POST as in postSportSessionOnFacebook.
     */
    public static void postFbV2(final String authToken, final WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper, final NetworkListener listener)
    {
        if (helper == null || authToken == null || authToken.length() == 0)
        {
            return;
        } else
        {
            postSocialMedia(helper, listener, Service.POST_SPORT_SESSION_FACEBOOK_V2, new HttpCallback()
            {
                @Override
                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                {
                    Logger.e(TAG, "webService::createFacebookPost::onError");
                    listener.onError(STATUS_SERVER_ERROR, e, response);
                }

                @Override
                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                {
                    Logger.d(TAG, "create facebook v2 post onSuccess");
                    if (response == null || response.equals(""))
                    {
                        listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    } else
                    {
                        final String url = buildFacebookPostUrl(response, authToken);
                        // If the description cannot be turned into a URL, no second request is
                        // queued and the listener gets an unmarshalling error.
                        if (url != null && !url.equals(""))
                        {
                            final HttpRequestTask facebookPost = new HttpRequestTask(url, "POST", new Hashtable<String, String>(), "", new HttpCallback()
                            {

                                @Override
                                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    Logger.d(TAG, "facebook post v2 successfull!");
                                    listener.onSuccess(statusCode, response);

                                }

                                @Override
                                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                                {
                                    // The second-step failure is wrapped in
                                    // DradatroFacebookException, carrying the original status and
                                    // cause, while the listener's status is STATUS_FACEBOOK_ERROR.
                                    listener.onError(STATUS_FACEBOOK_ERROR,
                                            new DradatroFacebookException("status: " + statusCode + ", response: " + response, statusCode, e), response);
                                    Logger.e(TAG, "facebook post v2 error!");
                                }
                            });
                            HttpRequestThread.push(facebookPost);

                        } else
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        }
                    }
                }

            });
        }
    }

    /**
     * listener may be null. Exceptions thrown while parsing are caught and reported as
     * unmarshalling errors, while a null parse still reaches onSuccess.
     */
    public static void postGplusV2(final WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper, final NetworkListener listener)
    {
        postSocialMedia(helper, listener, Service.POST_SPORT_SESSION_GPLUS_V2, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    try
                    {
                        final SocialMediaPostResponse postResponse = helper.getResponse(response);
                        listener.onSuccess(statusCode, postResponse);
                    } catch (Exception ex)
                    {
                        listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, ex, response);
                    }
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onError(statusCode, e, response);
                }
            }
        });
    }

    /**
     * Same handling as postGplusV2 against the Twitter V2 service.
     */
    public static void postTwitterV2(final WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper, final NetworkListener listener)
    {
        postSocialMedia(helper, listener, Service.POST_SPORT_SESSION_TWITTER_V2, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    try
                    {
                        final SocialMediaPostResponse postResponse = helper.getResponse(response);
                        listener.onSuccess(statusCode, postResponse);
                    } catch (Exception ex)
                    {
                        listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, ex, response);
                    }
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onError(statusCode, e, response);
                }
            }
        });
    }

    /**
     * Shared sender for the V2 social posts; the caller's callback decides how the reply is
     * handled. A null helper sends nothing and gives no callback.
     */
    private static void postSocialMedia(final WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper, final NetworkListener listener,
            final Service service, final HttpCallback callback)
    {
        if (helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), service, null, "POST", requestHeaders, callback);

        HttpRequestThread.push(task);
    }

    /**
     * Turns the server's post description into a Graph-style URL. With postDescription
     * {"url":"U","post":{"message":"a b"}} and token T, the result is
     * "U?access_token=T&message=a+b&format=json". Any JSON or encoding error returns null.
     */
    private static String buildFacebookPostUrl(final String postDescription, final String accessToken)
    {
        String url = null;
        try
        {
            JSONObject json = JSONObjectInstrumentation.init(postDescription);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder = urlBuilder.append(json.getString("url")).append("?access_token=").append(accessToken);
            json = json.getJSONObject("post");
            // Keys are written as they are, while values pass through URLEncoder; a value of a&b=c
            // becomes a%26b%3Dc, and values that are not strings are encoded from their toString
            // form.
            for (final Iterator<String> i = json.keys(); i.hasNext();)
            {
                final String key = i.next().toString();
                urlBuilder.append("&").append(key).append("=").append(URLEncoder.encode(json.get(key).toString(), "UTF-8"));
            }
            urlBuilder.append("&format=json");

            url = urlBuilder.toString();
        } catch (final JSONException jsonEx)
        {
            // malformed post data yields no url
        } catch (final UnsupportedEncodingException e)
        {
            // unencodable post data yields no url
        }
        return url;
    }

    /**
     * helper must be non-null; listener may be null, in which case the reply is dropped.
     */
    public static void searchRoutes(final WebserviceHelper<RouteSearchRequest, RouteSearchResponse> helper, final NetworkListener listener)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.ROUTES_SEARCH, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onSuccess(statusCode, helper.getResponse(response));
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onError(statusCode, e, response);
                }
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * A call made while an earlier one is pending is refused with
     * STATUS_SYNC_HR_CURRENTLY_SYNCING; listener must be non-null, even for that refusal.
     */
    public static void syncHeartRateSessions(final WebserviceHelper<SyncUserHeartRateRequest, BodyMeasurements> syncHelper, final NetworkListener listener)
    {
        if (syncHelper == null)
        {
            return;
        }

        if (currentlySyncingHr.get())
        {
            listener.onError(STATUS_SYNC_HR_CURRENTLY_SYNCING, new Exception("hr list is currently syncing!"), "already syncing list");
        } else
        {
            currentlySyncingHr.set(true);

            final Hashtable<String, String> requestHeaders = setupRequestHeaders();
            requestHeaders.put("content-type", "application/json");
            final HttpRequestTask syncTask = createTask(syncHelper.getRequest(), Service.SYNC_HEART_RATE_SESSIONS, null, "POST", requestHeaders,
                    new HttpCallback()
                    {
                        @Override
                        public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                        {
                            // The flag is cleared before the listener runs, in both callbacks.
                            currentlySyncingHr.set(false);

                            Logger.d(TAG, "syncHr, onSuccess");
                            listener.onSuccess(statusCode, syncHelper.getResponse(response));
                        }

                        @Override
                        public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                        {
                            currentlySyncingHr.set(false);

                            Logger.e(TAG, "syncSessions failed!", e);
                            listener.onError(statusCode, e, response);
                        }
                    });
            HttpRequestThread.push(syncTask);
        }
    }

    /**
     * Has its own guard flag but reports the same busy code as heart-rate sync; userid is the path
     * parameter.
     */
    public static void syncBodyMeasurements(final long userid,
            final WebserviceHelper<SyncUserBodyMeasurementsRequest, SyncUserBodyMeasurementsResponse> syncHelper, final NetworkListener listener)
    {
        if (syncHelper == null)
        {
            return;
        }

        if (currentlySyncingBodyMeasurements.get())
        {
            listener.onError(STATUS_SYNC_HR_CURRENTLY_SYNCING, new Exception("currentlySyncingBodyMeasurements"), "already syncing list");
        } else
        {
            currentlySyncingBodyMeasurements.set(true);

            final Hashtable<String, String> requestHeaders = setupRequestHeaders();
            requestHeaders.put("content-type", "application/json");
            final HttpRequestTask syncTask = createTask(syncHelper.getRequest(), Service.SYNC_BODY_MEASUREMENTS,
                    new String[] { String.valueOf(userid) }, "POST", requestHeaders, new HttpCallback()
                    {
                        @Override
                        public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                        {
                            currentlySyncingBodyMeasurements.set(false);

                            Logger.d(TAG, "currentlySyncingBodyMeasurements, onSuccess");
                            listener.onSuccess(statusCode, syncHelper.getResponse(response));
                        }

                        @Override
                        public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                        {
                            currentlySyncingBodyMeasurements.set(false);

                            Logger.e(TAG, "currentlySyncingBodyMeasurements failed!", e);
                            listener.onError(statusCode, e, response);
                        }
                    });
            HttpRequestThread.push(syncTask);
        }
    }

    /**
     * userID is already a string; String.valueOf turns a null id into the text null in the path.
     */
    public static void updateHeartRateSession(final WebserviceHelper<BodyMeasurements, BodyMeasurements> helper, final String userID,
            final NetworkListener listener)
    {
        if (helper == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask uploadSession = createTask(helper.getRequest(), Service.UPDATE_HEART_RATE_MEASUREMENTS,
                new String[] { String.valueOf(userID) }, "POST", requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "upload hr measurement succeeded");
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "upload hr measurement error", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(uploadSession);
    }

    /**
     * Deletion is a POST that carries the same request type as heart-rate sync; the raw body goes
     * to onSuccess.
     */
    public static void deleteHeartRateSessions(final WebserviceHelper<SyncUserHeartRateRequest, Void> deleteMeasurements, final NetworkListener listener)
    {
        if (deleteMeasurements == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final HttpRequestTask deleteSession = createTask(deleteMeasurements.getRequest(), Service.DELETE_HEART_RATE_MEASUREMENTS, null, "POST",
                requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "delete hr measurement succeeded");
                        listener.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "delete hr measurement error", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(deleteSession);
    }

    /**
     * A null or empty route id returns early, without a callback.
     */
    public static void flagRoute(final WebserviceHelper<Void, RouteFlagResponse> helper, final String routeIdServer, final NetworkListener listener)
    {
        if (helper == null || routeIdServer == null || routeIdServer.length() <= 0)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask flagRoute = createTask(helper.getRequest(), Service.ROUTES_FLAG, new String[] { routeIdServer }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(flagRoute);
    }

    /**
     * Mirror of flagRoute against the unflag service, with the same early return for a missing
     * route id.
     */
    public static void unFlagRoute(final WebserviceHelper<Void, RouteFlagResponse> helper, final String routeIdServer, final NetworkListener listener)
    {
        if (helper == null || routeIdServer == null || routeIdServer.length() <= 0)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask unFlagRoute = createTask(helper.getRequest(), Service.ROUTES_UNFLAG, new String[] { routeIdServer }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(unFlagRoute);
    }

    /**
     * helper must be non-null; listener may be null, in which case the reply is dropped.
     */
    public static void searchGeolocation(final WebserviceHelper<GeolocationSearchRequest, GeolocationSearchResponse> helper, final NetworkListener listener)
    {
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.GEOLOCATION_SEARCH, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onSuccess(statusCode, helper.getResponse(response));
                }
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                if (listener != null)
                {
                    listener.onError(statusCode, e, response);
                }
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * application fills the path. Both helper and listener are required; if either is missing
     * nothing happens.
     */
    public static void getLeaderBoardLandingPageStatistics(
            final WebserviceHelper<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> helper, final String application,
            final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.LEADERBOARD_LANDING, new String[] { application }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * Two path parameters, in the order application then leaderboardName.
     */
    public static void getLeaderBoardStatistics(final WebserviceHelper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> helper,
            final String application, final String leaderboardName, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.LEADERBOARD, new String[] { application, leaderboardName }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * Thin wrapper that runs sync against the V2 sync service.
     */
    public static void syncV2(final WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper, final NetworkListener listener)
    {
        sync(helper, Service.SYNC_V2, listener);
    }

    /**
     * Delegates to sync with the V2 service, exactly like the two-argument form.
     */
    public static void syncV2(final WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper, final boolean loginFirst, final NetworkListener listener)
    {
        sync(helper, Service.SYNC_V2, listener);
    }

    /**
     * Both helper and listener are required. A null parsed response becomes an unmarshalling
     * error, otherwise the HTTP status is passed on.
     */
    public static void uploadV2(final WebserviceHelper<RunSessionUploadRequest, RunSessionUploadResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask uploadSessionTask = createTask(helper.getRequest(), Service.UPLOAD_SPORT_SESSION_V2, null, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "uploadV2::onSuccess!");
                        final RunSessionUploadResponse uploadResponse = helper.getResponse(response);
                        if (uploadResponse == null)
                        {
                            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                        } else
                        {
                            listener.onSuccess(statusCode, uploadResponse);
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.e(TAG, "uploadV2::onError!", e);
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(uploadSessionTask);
    }

    /**
     * Delegates to uploadV2(helper, listener).
     */
    public static void uploadV2(final WebserviceHelper<RunSessionUploadRequest, RunSessionUploadResponse> helper, final boolean loginFirst,
            final NetworkListener listener)
    {
        uploadV2(helper, listener);
    }

    /**
     * application fills the path; the parsed response of a Void helper is passed to onSuccess.
     */
    public static void createLeaderboardEntry(final WebserviceHelper<LeaderboardCreateRequest, Void> helper, final String application, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.LEADERBOARD_CREATE, new String[] { application }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);

    }

    /**
     * Posts to the same LEADERBOARD_CREATE service as createLeaderboardEntry; only the request
     * body type differs.
     */
    public static void createOrbitLeaderboardEntry(final WebserviceHelper<OrbitLeaderboardCreateRequest, Void> helper, final String application,
            final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.LEADERBOARD_CREATE, new String[] { application }, "POST", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);

    }

    /**
     * DELETE with a JSON body from the helper when its request is non-null; the path takes
     * application then leaderboardName.
     */
    public static void deleteCurrentUserFromLeaderboard(final WebserviceHelper<LeaderboardCreateRequest, Void> helper, final String application,
            final String leaderboardName, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.LEADERBOARD_DESTROY_USER, new String[] { application, leaderboardName }, "DELETE",
                requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);

    }

    /**
     * Both helper and listener are required; the parsed response, which may be null, goes to
     * onSuccess.
     */
    public static void purchaseStoryRun(final WebserviceHelper<PurchaseStoryRunRequest, PurchaseStoryRunResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.PURCHASE_STORY_RUN, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Delegates to purchaseStoryRun(helper, listener).
     */
    public static void purchaseStoryRun(final boolean loginFirst, final WebserviceHelper<PurchaseStoryRunRequest, PurchaseStoryRunResponse> helper,
            final NetworkListener listener)
    {
        purchaseStoryRun(helper, listener);
    }

    /**
     * Both helper and listener are required; the parsed response, which may be null, goes to
     * onSuccess.
     */
    public static void purchaseTrainingplan(final WebserviceHelper<PurchaseTrainingPlanRequest, PurchaseTrainingPlanResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.PURCHASE_TRAINING_PLAN, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);

    }

    /**
     * Delegates to purchaseTrainingplan(helper, listener).
     */
    public static void purchaseTrainingplan(final boolean loginFirst, final WebserviceHelper<PurchaseTrainingPlanRequest, PurchaseTrainingPlanResponse> helper,
            final NetworkListener listener)
    {
        purchaseTrainingplan(helper, listener);
    }

    /**
     * Common body of syncV2 and syncV3, where syncV names the service. Returns silently when
     * helper or listener is null, and passes the parsed response on without a null check.
     */
    private static void sync(final WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper, final Service syncV, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask syncTask = createTask(helper.getRequest(), syncV, null, "POST", requestHeaders, new HttpCallback()
        {

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });
        HttpRequestThread.push(syncTask);
    }

    /**
     * Both helper and listener are required; the categorized list is passed on as parsed.
     */
    public static void syncTrainingPlanCategories(final WebserviceHelper<CategorizedTrainingPlanListRequest, CategorizedTrainingPlanListResponse> helper,
            final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask syncTask = createTask(helper.getRequest(), Service.CATEGORIZED_TRAINING_PLANS, null, "POST", requestHeaders, new HttpCallback()
        {

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });
        HttpRequestThread.push(syncTask);
    }

    /**
     * Both helper and listener are required; the plan details are passed on as parsed.
     */
    public static void syncTrainingPlan(final WebserviceHelper<TrainingPlanDetailsRequest, TrainingPlanDetailsResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask syncTask = createTask(helper.getRequest(), Service.TRAINING_PLANS, null, "POST", requestHeaders, new HttpCallback()
        {

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });
        HttpRequestThread.push(syncTask);
    }

    /**
     * Sends the id lists as a GET query string instead of a JSON body, through createTaskV2, with
     * userId in the path.
     */
    public static void syncTrainingPlanV2(final String userId,
            final WebserviceHelper<TrainingPlanDetailsRequest, TrainingPlanDetailsResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final TrainingPlanDetailsRequest request = helper.getRequest();

        final StringBuilder requestParams = new StringBuilder();

        // check request
        final List<Integer> trainingplanIds = request.getAvailableTrainingPlanIds();
        final List<Integer> trainingplanActivitiesIds = request.getAvailableTrainingActivityIds();

        // Plan ids come first as a comma-separated list with a comma after each written id.
        if (trainingplanIds != null && trainingplanIds.size() > 0)
        {
            requestParams.append("availableTrainingPlanIds=");
            for (int i = 0; i < trainingplanIds.size(); i++)
            {
                // Unboxing into int means the lists must not hold null entries.
                final int id = trainingplanIds.get(i);
                // Zero plan ids are skipped; the activity ids below are all written, zero
                // included.
                if (id != 0)
                {
                    requestParams.append(String.valueOf(id)).append(",");
                }
            }
        }

        if (trainingplanActivitiesIds != null && trainingplanActivitiesIds.size() > 0)
        {
            // The & separator is added only when a plan id section was started, even if every plan
            // id was zero.
            if (trainingplanIds != null && trainingplanIds.size() > 0)
            {
                requestParams.append("&");
            }
            requestParams.append("availableTrainingActivityIds=");
            for (final int id : trainingplanActivitiesIds)
            {
                requestParams.append(String.valueOf(id)).append(",");
            }
        }

        // drop a trailing comma or ampersand from the query
        if (requestParams.length() > 0)
        {
            // Only one trailing character is removed, so a comma before & stays: ids [3,0,5] with
            // activities [7] give availableTrainingPlanIds=3,5,&availableTrainingActivityIds=7.
            if (requestParams.charAt(requestParams.length() - 1) == '&' || requestParams.charAt(requestParams.length() - 1) == ',')
            {
                requestParams.deleteCharAt(requestParams.length() - 1);
            }
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        // When both lists are null or empty the query string is empty.
        final HttpRequestTask syncTask = createTaskV2(requestParams.toString(), Service.TRAINING_PLANS_V2, new String[] { userId }, "GET", requestHeaders,
                new HttpCallback()
                {

                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(syncTask);
    }

    /**
     * Thin wrapper that runs sync against the V3 sync service.
     */
    public static void syncV3(final WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper, final NetworkListener listener)
    {
        sync(helper, Service.SYNC_V3, listener);
    }

    /**
     * Delegates to sync with the V3 service, exactly like the two-argument form.
     */
    public static void syncV3(final WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper, final boolean loginFirst, final NetworkListener listener)
    {
        sync(helper, Service.SYNC_V3, listener);
    }

    /**
     * The caller chooses the service; the reply is parsed with the helper and passed on without a
     * null check.
     */
    public static void combinedSocialService(final Service service, final WebserviceHelper<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> helper,
            final NetworkListener listener)
    {

        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), service, null, "POST", requestHeaders, new HttpCallback()
        {

            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, helper.getResponse(response));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * response must be JSON whose "facebook" field holds the post description as a string.
     * buildFacebookPostUrl then parses that string a second time. Malformed JSON is reported to the
     * listener as an unmarshalling error.
     */
    public static void postFacebookUrl(final String response, final String accessToken, final NetworkListener listener)
    {
        String url;
        try
        {
            final JSONObject json = JSONObjectInstrumentation.init(response);
            url = buildFacebookPostUrl(json.getString("facebook"), accessToken);
        } catch (JSONException e)
        {
            // A missing facebook field or malformed JSON ends here as null and is reported below
            // as an unmarshalling error.
            url = null;
        }
        if (url == null || url.equals(""))
        {
            listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                    "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
        } else
        {
            // Only a User-Agent header is sent to the external URL, none of the app's signed
            // headers.
            final Hashtable<String, String> requestHeaders = new Hashtable<String, String>();
            requestHeaders.put("User-Agent", "FBAndroidSDK.3.7.0");
            final HttpCallback facebookCallback = new HttpCallback()
            {
                @Override
                public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                {
                    Logger.d(TAG, "facebook post v2 successfull!");
                    listener.onSuccess(statusCode, response);
                }

                @Override
                public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                {
                    listener.onError(STATUS_FACEBOOK_ERROR, new Exception("status: " + statusCode + ", response: " + response, e), response);
                    Logger.e(TAG, "facebook post v2 error!");
                }
            };

            final HttpRequestTask httpRequestTask = new HttpRequestTask(url, "POST", requestHeaders, "", facebookCallback);
            HttpRequestThread.push(httpRequestTask);
        }
    }

    /**
     * With a picture, the same URL is posted as multipart, with the image as the source part and
     * no extra form fields; without a picture it delegates to the plain overload.
     */
    public static void postFacebookUrl(final String response, Uri pictureUri, final String accessToken, final NetworkListener listener)
    {
        if (pictureUri == null)
            postFacebookUrl(response, accessToken, listener);
        else
        {
            String url;
            try
            {
                final JSONObject json = JSONObjectInstrumentation.init(response);
                url = buildFacebookPostUrl(json.getString("facebook"), accessToken);
            } catch (JSONException e)
            {
                url = null;
            }
            if (url == null || url.equals(""))
            {
                listener.onError(STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception(
                        "response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            } else
            {
                final HttpCallback facebookCallback = new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        Logger.d(TAG, "facebook post v2 successfull!");
                        listener.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(STATUS_FACEBOOK_ERROR, new Exception("status: " + statusCode + ", response: " + response, e), response);
                        Logger.e(TAG, "facebook post v2 error!");
                    }
                };

                final Hashtable<String, String> formFields = new Hashtable<String, String>();
                final Hashtable<String, String> requestHeaders = new Hashtable<String, String>();
                requestHeaders.put("User-Agent", "FBAndroidSDK.3.7.0");
                final MultipartHttpRequestTask multipartHttpRequestTask = new MultipartHttpRequestTask(url, "source", "multipart/form-data", requestHeaders,
                        formFields, facebookCallback, pictureUri);
                HttpRequestThread.push(multipartHttpRequestTask);
            }
        }
    }

    /**
     * Creates the SHA-1 digest on first use. It is called only from the synchronized hash, so
     * creation is never raced. If the algorithm is missing, the error is logged and null is
     * returned.
     */
    private static MessageDigest getDigest()
    {
        if (digest == null)
        {
            try
            {
                digest = MessageDigest.getInstance("SHA1");
            } catch (final NoSuchAlgorithmException noSuchAlgorithmEx)
            {
                Logger.e(TAG, "webservice::static, noSuchAlgorithmEx", noSuchAlgorithmEx);
            }
        }
        return digest;
    }

    /**
     * Login provider for loginV2 and disconnectV2. Every provider uses the same V2 login service
     * and differs only in the path parameter.
     */
    public static enum LoginV2Provider
    {
        Dradatro, Facebook, Google, GooglePlus, Docomo, Jawbone;

        private Service getService()
        {
            return Service.LOGIN_USER_V2;
        }

        /**
         * Each constant maps to a lowercase parameter, for example GooglePlus to google_plus. The
         * switch covers all six constants, so the returned array never holds null.
         */
        private String[] getServiceParameter()
        {
            String serviceParameter = null;
            switch (this)
            {
            case Docomo:
                serviceParameter = "docomo";
                break;
            case Facebook:
                serviceParameter = "facebook";
                break;
            case Google:
                serviceParameter = "google";
                break;
            case GooglePlus:
                serviceParameter = "google_plus";
                break;
            case Dradatro:
                serviceParameter = "dradatro";
                break;
            case Jawbone:
                serviceParameter = "jawbone";
                break;
            }
            return new String[] { serviceParameter };
        }
    }

    /**
     * Overwrites the same udid field that initWs set, so the advertiser id becomes the
     * X-Device-Token and the fallback udid in reportAppEvent; null removes the header.
     */
    public static void setAdvertiserId(final String advertiserId)
    {
        udid = advertiserId;
    }

    public static String getAdvertiserId()
    {
        return udid;
    }

    /**
     * PUT with userId and deviceUdid as path parameters, in that order; both helper and listener
     * are required.
     */
    public static void createUserSportDevice(final WebserviceHelper<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse> helper, final long userId,
            final String deviceUdid, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.USER_SPORT_DEVICE, new String[] { String.valueOf(userId), deviceUdid }, "PUT",
                requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, helper.getResponse(response));
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * DELETE with an empty body on the same device path as createUserSportDevice; the raw response
     * string goes to onSuccess.
     */
    public static void deleteUserSportDevice(final long userId, final String deviceUdid, final NetworkListener listener)
    {
        if (listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(null, Service.USER_SPORT_DEVICE, new String[] { String.valueOf(userId), deviceUdid }, "DELETE", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * DELETE with an empty body; userId and the plan reference id fill the path in that order.
     */
    public static void deleteTrainingPlan(final long userId, final long trainingPlanReferenceId, final NetworkListener listener)
    {
        if (listener == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(null, Service.TRAINING_PLANS_NEW, new String[] { String.valueOf(userId), String.valueOf(trainingPlanReferenceId) },
                "DELETE", requestHeaders, new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        listener.onError(statusCode, e, response);
                    }
                });

        HttpRequestThread.push(task);
    }

    /**
     * Six path parameters, in the order vendor, device name, udid, software, hardware and firmware
     * version. Only the device name is URI-encoded, so "My Watch" becomes My%20Watch.
     */
    public static void getCompatibleFirmwareForDevice(final DeviceInformation device, final NetworkListener listener)
    {
        if (listener == null || device == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");

        final String[] params = { device.getVendor(), Uri.encode(device.getDeviceName()), device.getUdid(), device.getSwVersion(), device.getHwVersion(),
                device.getFwVersion() };

        final HttpRequestTask task = createTask(null, Service.GET_COMPATIBLE_FIRMWARE_FOR_DEVICE, params, "GET", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                // Parsed with unmarshall, so an empty or malformed body reaches onSuccess as null.
                final DeviceInformationResponse responseObject = unmarshall(response, DeviceInformationResponse.class);
                listener.onSuccess(statusCode, responseObject);
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);

            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Sends DELETE on the provider's V2 login path. provider and helper must be non-null, while
     * listener may be null.
     */
    public static void disconnectV2(final LoginV2Provider provider, final WebserviceHelper<Void, LoginV2Response> helper, final NetworkListener listener)
    {
        if (provider == null || helper == null)
        {
            return;
        }

        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask disconnectTask = createTask(helper.getRequest(), provider.getService(), provider.getServiceParameter(), "DELETE", requestHeaders,
                new HttpCallback()
                {
                    @Override
                    public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess(statusCode, helper.getResponse(response));
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
                    {
                        if (listener != null)
                        {
                            listener.onError(statusCode, e, response);
                        }
                    }
                });

        HttpRequestThread.push(disconnectTask);
    }

    /**
     * The body is ignored on success; the listener gets a new PurchaseGoldResponse built from the
     * HTTP status.
     */
    public static void purchaseGold(final WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse> helper, final NetworkListener listener)
    {
        if (helper == null || listener == null)
        {
            return;
        }
        final Hashtable<String, String> requestHeaders = setupRequestHeaders();
        requestHeaders.put("content-type", "application/json");
        final HttpRequestTask task = createTask(helper.getRequest(), Service.PURCHASE_GOLD, null, "POST", requestHeaders, new HttpCallback()
        {
            @Override
            public void onSuccess(final int statusCode, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onSuccess(statusCode, new PurchaseGoldResponse(statusCode));
            }

            @Override
            public void onError(final int statusCode, final Exception e, final String response, final Hashtable<String, String> responseHeaders)
            {
                listener.onError(statusCode, e, response);
            }
        });

        HttpRequestThread.push(task);
    }

    /**
     * Delegates to purchaseGold(helper, listener).
     */
    public static void purchaseGold(final boolean loginFirst, final WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse> helper, final NetworkListener listener)
    {
        purchaseGold(helper, listener);
    }

    /**
     * Substring test against the current base URL; url must be non-null.
     */
    public static boolean isDradatroUrl(final String url)
    {
        return URL != null && url.contains(URL);
    }
}
