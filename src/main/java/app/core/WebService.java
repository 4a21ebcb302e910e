/*
 * Static client for the app's backend: each public call builds an HttpRequest or UploadRequest
 * from the base URL plus a Service path and hands it to RequestQueue, whose HttpCallback later
 * maps the reply onto the caller's ResultCallback2. Most calls take a Converter2 that both creates
 * the request object, serialized to JSON in buildRequest, and parses the response body. initWs
 * must run first, because it stores the context and base URL that requests and buildHeaders read.
 * All configuration, tokens and caches sit in static fields shared by every call, and buildHeaders
 * adds app, device and locale headers plus a SHA-1 token over key, secret and date.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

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
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.constants.Service;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebService {

    /**
     * Promo status codes that RedeemPromoCallback reports as errors instead of successes; they are
     * compared with equals, so the identity of the boxed values does not matter.
     */
    static final Integer[] statusCodes = {
        Integer.valueOf(1),
        Integer.valueOf(2),
        Integer.valueOf(3)
    };
    /**
     * Created lazily by format and used only under the class lock, since a SimpleDateFormat
     * instance must not be used by several threads at once.
     */
    private static DateFormat utcFormat = null;
    private static DateFormat spareFormat;
    private static boolean DEBUG;
    /**
     * Together with isValidLicense, decides in buildHeaders whether the X-App-Info header is sent:
     * only when strictMode is true and isValidLicense is false.
     */
    private static boolean strictMode;
    private static boolean isValidLicense;
    private static HttpRequest pendingCall;
    /**
     * Shared SHA-1 instance from getDigest; computeAuthToken serializes its use on the class lock
     * because MessageDigest keeps state between reset, update and digest.
     */
    private static MessageDigest digest;
    /**
     * Starts empty; buildHeaders fills it from the package name or the APP_KEY meta-data entry,
     * and it feeds both the cached appInfo and the auth token input.
     */
    private static String appKey;
    /**
     * Set by initWs and used only inside the auth token input, never sent as a header of its own.
     */
    private static String appSecret;
    /**
     * null means no X-Device-Token header; initWs resets it to null, so setUdid has to be called
     * after initWs for a device token to be sent.
     */
    private static String udid;
    private static String appVersion;
    /**
     * Cached app and device description built once by buildHeaders; volatile so other threads see
     * the finished object, though two threads arriving while it is still null may each build one.
     */
    private static volatile RequestInfo appInfo;
    private static Context context;
    /**
     * Prefix for every URL built by buildRequest, getAppSettings and uploadAvatar; the Service
     * path is appended by plain concatenation, so any slash between them must come from one of the
     * two parts.
     */
    private static String URL;
    /**
     * Holds null rather than an empty string after setAccessToken; a successful logout clears it.
     */
    private static String accessToken;
    private static final RequestQueue.QueueListener clearListener;
    private static AtomicBoolean requestInFlight;
    private static AtomicBoolean sessionActive;
    private static AtomicBoolean refreshing;

    static  {
        spareFormat = null;
        DEBUG = true;
        strictMode = false;
        isValidLicense = true;
        digest = null;
        appKey = "";
        appSecret = "";
        udid = "";
        appVersion = "";
        appInfo = null;
        context = null;
        URL = "";
        accessToken = null;
        // drops the pending call when the queue notifies this listener
        clearListener = new RequestQueue.QueueListener() {
            @Override
            public final void onIdle() {
                if (WebService.pendingCall != null) {
                    WebService.pendingCall = null;
                }
            }
        };
        requestInFlight = new AtomicBoolean(false);
        sessionActive = new AtomicBoolean(false);
        refreshing = new AtomicBoolean(false);
    }

    /**
     * Must run before any request: it stores the application context that buildHeaders reads and
     * the base URL prefixed to every path. Only IndexOutOfBoundsException is caught and logged;
     * anything else, including a null context, propagates to the caller.
     */
    public static void initWs(final Context context, final String url, final String appSecret) {
        try {
            // Keeping the application context rather than the caller's avoids holding a
            // shorter-lived context in a static field; RequestQueue.init still receives the
            // original.
            WebService.context = context.getApplicationContext();
            RequestQueue.init(context);
            WebService.appSecret = appSecret;
            // Clears any earlier udid, so a value set before initWs is lost.
            WebService.udid = null;
            WebService.URL = url;
        }
        catch (IndexOutOfBoundsException ex) {
            Logger.tag("WebService").e(ex, "WebService, initWs, indexoutOfBoundsEx");
        }
    }

    /**
     * Uses the pattern yyyy.MM.dd HH:mm:ss in UTC with the US locale, so the X-Date value does not
     * depend on the device's zone or language; the formatter is built on first use.
     */
    private static synchronized String format(final Date date) {
        if (WebService.utcFormat == null) {
            WebService.utcFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
            WebService.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return WebService.utcFormat.format(date);
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(final String accessToken) {
        // the common Webservice (gold verification, promo codes) calls the same backend for the same user
        com.dradatro.android.webservice.Webservice.setAccessToken(accessToken);
        // Both null and empty clear the local token, while the other Webservice receives the value
        // exactly as given, including an empty string.
        if (accessToken == null || accessToken.equals("")) {
            WebService.accessToken = null;
            return;
        }
        WebService.accessToken = accessToken;
    }

    // SHA-1 of the input, written as lowercase hex
    private static String computeAuthToken(final String input) {
        // One lock covers reset, update and digest on the shared MessageDigest, so concurrent
        // callers cannot mix their bytes into one hash.
        synchronized (WebService.class) {
            try {
                final byte[] bytes = input.getBytes("UTF8");
                getDigest().reset();
                getDigest().update(bytes);
                final byte[] digest = getDigest().digest();
                if (digest == null) {
                    return null;
                }
                final StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digest.length; ++i) {
                    // Each byte becomes two characters, high nibble first; values 0-9 map to '0'+n
                    // and 10-15 to 'a'+n-10, so byte 0x3F yields "3f" and a 20-byte SHA-1 result
                    // yields 40 characters.
                    int nibble = digest[i] >>> 4 & 0xF;
                    for (int j = 0; j < 2; ++j) {
                        if (nibble >= 0 && nibble <= 9) {
                            sb.append((char)(nibble + 48));
                        }
                        else {
                            sb.append((char)(nibble - 10 + 97));
                        }
                        // The second pass of the inner loop uses the low nibble; masking with 0xF
                        // drops the sign extension of negative bytes, as the shift-then-mask does
                        // for the high nibble.
                        nibble = (digest[i] & 0xF);
                    }
                }
                return sb.toString();
            }
            catch (UnsupportedEncodingException ex) {
                // Returns an empty string rather than null, so the caller still gets a value to
                // put into the X-Auth-Token header.
                Logger.tag("WebService").e(ex, "WebService::authToken, unsupportedEncodingEx");
                return "";
            }
        }
    }

    /**
     * Does nothing when serverCall is null. A null parse result is turned into an unmarshalling
     * error, so resultCallback2.onSuccess only ever receives a non-null RegisterUserResponse.
     */
    public static void registerUser(final Converter2<RegisterUserRequest, RegisterUserResponse> serverCall, final ResultCallback2 resultCallback2) {
        if (serverCall == null) {
            return;
        }
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.REGISTER_USER, null, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "registerUser::onError");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("registerUser::onSuccess");
                final RegisterUserResponse registerUserResponse = serverCall.parseResponse(response);
                if (registerUserResponse == null) {
                    resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    return;
                }
                resultCallback2.onSuccess(resultCode, registerUserResponse);
            }
        }));
    }

    /**
     * serverCall takes precedence: the Facebook converter is used only when serverCall is null,
     * and nothing is sent when both are null. Both variants post JSON and deliver their parse
     * results through their own callback classes.
     */
    public static void loginUser(final Converter2<LoginUserRequest, LoginUserResponse> serverCall, final Converter2<LoginFacebookUserRequest, LoginUserResponse> facebookServerCall, final ResultCallback2 resultCallback2) {
        HttpRequest httpRequest = null;
        if (serverCall != null) {
            final Hashtable<String, String> headers = new Hashtable<String, String>();
            headers.put("content-type", "application/json");
            RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.LOGIN_USER, null, "POST", headers, new LoginUserCallback(resultCallback2, serverCall)));
        }
        else if (facebookServerCall != null) {
            final Hashtable<String, String> headers = new Hashtable<String, String>();
            headers.put("content-type", "application/json");
            httpRequest = buildRequest(facebookServerCall.createRequest(), Service.LOGIN_FB_USER, null, "POST", headers, new LoginFacebookCallback(resultCallback2, facebookServerCall));
            RequestQueue.enqueue(httpRequest);
        }
    }

    /**
     * loginProvider selects the single path parameter of LOGIN_USER_V2, e.g. GooglePlus is sent as
     * google_plus. A null provider throws NullPointerException at the switch, and a constant added
     * to the enum without a case here leaves providerName null.
     */
    public static void loginV2(final LoginProvider loginProvider, final Converter2<LoginV2Request, LoginV2Response> serverCall, final ResultCallback2 resultCallback2) {
        String providerName = null;
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        switch (loginProvider) {
            case Dradatro: {
                providerName = "dradatro";
                break;
            }
            case Facebook: {
                providerName = "facebook";
                break;
            }
            case Google: {
                providerName = "google";
                break;
            }
            case GooglePlus: {
                providerName = "google_plus";
                break;
            }
            case Docomo: {
                providerName = "docomo";
                break;
            }
            case Jawbone: {
                providerName = "jawbone";
                break;
            }
            case Garmin: {
                providerName = "garmin";
                break;
            }
        }
        // The callback rejects a null parse result before onSuccess, the same way registerUser
        // does.
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.LOGIN_USER_V2, new String[] { providerName }, "POST", headers, new HttpCallback() {
            @Override
            public void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "loginV2::onError");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("loginV2::onSuccess");
                final LoginV2Response loginV2Response = serverCall.parseResponse(response);
                if (loginV2Response == null) {
                    resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    return;
                }
                resultCallback2.onSuccess(resultCode, loginV2Response);
            }
        }));
    }

    /**
     * Unlike registerUser, the parsed MeResponse is delivered even when parsing yields null.
     */
    public static void getMe(final Converter2<MeRequest, MeResponse> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.USERDATA_ME, null, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "usersMe failed");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("usersMe succeed");
                resultCallback2.onSuccess(resultCode, serverCall.parseResponse(response));
            }
        }));
    }

    /**
     * The response body is ignored; success is reported with a null result, so callers only learn
     * the HTTP result code.
     */
    public static void resetPassword(final Converter2<ResetPasswordRequest, Void> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.RESET_PASSWORD, null, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "Reset Password Failed!");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("Reset Password Succeed!");
                resultCallback2.onSuccess(resultCode, null);
            }
        }));
    }

    /**
     * The id read from the request object fills the USERDATA path parameter while the same kind of
     * object is serialized as the body; createRequest is invoked once for each use.
     */
    public static void uploadUserData(final Converter2<UserData, Void> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.USERDATA, new String[] { String.valueOf(serverCall.createRequest().getId()) }, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "uploadUserData, userData upload error");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("uploadUserData, userData upload successfull");
                resultCallback2.onSuccess(resultCode, null);
            }
        }));
    }

    /**
     * Built directly instead of through buildRequest because this GET has a null body; the
     * APP_SETTINGS path takes no parameters.
     */
    public static void getAppSettings(final Converter2<Void, AppSettings> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(new HttpRequest(WebService.URL + Service.substituteServiceParameters(Service.APP_SETTINGS, null), "GET", headers, null, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "getAppSettings::onError");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("getAppSettings::onSuccess");
                // A null parse result becomes an unmarshalling error; otherwise the body is parsed
                // again and that second result is delivered.
                if (serverCall.parseResponse(response) == null) {
                    resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    return;
                }
                resultCallback2.onSuccess(resultCode, serverCall.parseResponse(response));
            }
        }));
    }

    /**
     * Posts an empty body with no content-type header. Only a successful reply clears the access
     * token; on error the token is kept. Because resultCallback2 is a null local, clearing the
     * token is the only lasting effect.
     */
    public static void logout() {
        final ResultCallback2 resultCallback2 = null;
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        RequestQueue.enqueue(buildRequest(null, Service.LOGOUT_USER, null, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "logout: onError: " + statusCode + ", resp: " + response);
                if (resultCallback2 != null) {
                    // The error branch would also report through onSuccess, passing the HTTP
                    // status and raw body.
                    resultCallback2.onSuccess(statusCode, response);
                }
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e("logout: onsuccess: " + resultCode + ", resp: " + response);
                WebService.setAccessToken(null);
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(resultCode, response);
                }
            }
        }));
    }

    /**
     * RedeemPromoCallback handles parsing and the server status-code check, using the same
     * converter that built the request.
     */
    public static void redeemPromoCode(final Converter2<RedeemPromoCodeRequest, RedeemPromoCodeResponse> serverCall, final ResultCallback2 resultCallback2) {
        final RedeemPromoCodeRequest redeemPromoCodeRequest = serverCall.createRequest();
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(redeemPromoCodeRequest, Service.PROMOTIONCODE, null, "POST", headers, new RedeemPromoCallback(serverCall, resultCallback2)));
    }

    /**
     * Sends the file named by the request object's getFile through UploadRequest together with the
     * strings avatar and image/jpeg; userId fills the UPLOAD_AVATAR path parameter. No logging is
     * done, and the parse result is delivered without a null check.
     */
    public static void uploadAvatar(final long userId, final Converter2<UploadAvatarRequest, UploadAvatarResponse> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        final String[] array = new String[1];
        array[0] = String.valueOf(userId);
        RequestQueue.enqueue(new UploadRequest(WebService.URL + Service.substituteServiceParameters(Service.UPLOAD_AVATAR, array), "avatar", "image/jpeg", headers, new Hashtable<String, String>(), new HttpCallback() {
            @Override
            public void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                resultCallback2.onSuccess(resultCode, serverCall.parseResponse(response));
            }
        }, Uri.fromFile(serverCall.createRequest().getFile())));
    }

    /**
     * Serializes requestObject to JSON, or uses an empty body when it is null as in logout, and
     * joins the base URL with the endpoint path after pathParameters are substituted.
     */
    private static HttpRequest buildRequest(final Object requestObject, final Service endpoint, final String[] pathParameters, final String method, final Hashtable<String, String> headers, final HttpCallback httpCallback) {
        String json;
        if (requestObject != null) {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            final Gson gson = gsonBuilder.create();
            if (!(gson instanceof Gson)) {
                json = gson.toJson(requestObject);
            } else {
                json = GsonInstrumentation.toJson(gson, requestObject);
            }
        } else {
            json = "";
        }
        return new HttpRequest(WebService.URL + Service.substituteServiceParameters(endpoint, pathParameters), method, headers, json, httpCallback);
    }

    /**
     * Returns null for null or empty input and for any parse exception, which is logged; otherwise
     * returns the object Gson builds for clazz.
     */
    public static <T> T fromJson(final String json, final Class<T> clazz) {
        Object o = null;
        if (json != null) {
            if (!json.equals("")) {
                try {
                    // Parsing uses a fresh Gson with default settings on every call.
                    return GsonInstrumentation.fromJson(new Gson(), json, clazz);
                }
                catch (Exception ex) {
                    Logger.tag("WebService").e(ex, "registerUser::onSuccess::JsonSyntaxEx");
                    o = null;
                }
                return (T)o;
            }
        }
        return null;
    }

    /**
     * Same pattern as registerUser: a null parse result is reported as an unmarshalling error
     * rather than passed to onSuccess.
     */
    public static void checkUserExists(final Converter2<CheckUserExistRequest, CheckUserExistResponse> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.CHECK_USER_EXISTS, null, "POST", headers, new HttpCallback() {
            @Override
            public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").e(ex, "checkUserExists::onError!");
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("checkUserExists::onSuccess!");
                final CheckUserExistResponse checkUserExistResponse = serverCall.parseResponse(response);
                if (checkUserExistResponse == null) {
                    resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    return;
                }
                resultCallback2.onSuccess(resultCode, checkUserExistResponse);
            }
        }));
    }

    /**
     * Takes effect on the next buildHeaders call, where it gates the X-App-Info header.
     */
    public static void setStrictMode(final boolean strictMode) {
        WebService.strictMode = strictMode;
    }

    public static void setValidLicense(final boolean isValidLicense) {
        WebService.isValidLicense = isValidLicense;
    }

    public static void setDebug(final boolean debug) {
        WebService.DEBUG = debug;
    }

    // builds the post url from the "url" and "post" entries of the given json
    private static String buildFacebookUrl(final String postDescription, final String accessToken) {
        // Example: url U, token T and post {"message":"a b"} give
        // U?access_token=T&message=a+b&format=json. Only post values are URL-encoded; keys and the
        // token are appended as given, and parameter order follows the JSONObject key iteration.
        try {
            final JSONObject json = JSONObjectInstrumentation.init(postDescription);
            final StringBuilder sb = new StringBuilder();
            sb.append(json.getString("url")).append("?access_token=").append(accessToken);
            final JSONObject jsonObject = json.getJSONObject("post");
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // toString lets numbers and booleans in post be sent as text, just like strings.
                sb.append("&").append(key).append("=").append(URLEncoder.encode(jsonObject.get(key).toString(), "UTF-8"));
            }
            return sb.append("&format=json").toString();
        }
        catch (JSONException ex) {
            // A missing url or post, or invalid JSON, yields null, which postToFacebook turns into
            // an error callback.
            return null;
        }
        catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * The caller picks the endpoint; results are passed through without logging or a null check.
     */
    public static void postSocialMedia(final Service endpoint, final Converter2<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), endpoint, null, "POST", headers, new HttpCallback() {
            @Override
            public void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                resultCallback2.onError(statusCode, ex, response);
            }

            @Override
            public void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                resultCallback2.onSuccess(resultCode, serverCall.parseResponse(response));
            }
        }));
    }

    /**
     * json must hold a facebook entry whose string value is itself JSON with url and post. Without
     * a uri the post goes out as a plain POST with an empty body; with a uri the file is sent
     * through UploadRequest instead. In both cases an unusable description reports an
     * unmarshalling error and nothing is enqueued.
     */
    public static void postToFacebook(final String json, final Uri uri, final String accessToken, final ResultCallback2 resultCallback2) {
        if (uri == null) {
            try {
                final String url = buildFacebookUrl(JSONObjectInstrumentation.init(json).getString("facebook"), accessToken);
                if (url == null || url.equals("")) {
                    resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                    return;
                }
                // FacebookPostCallback reports errors under -8, while the upload branch below uses
                // Webservice.STATUS_FACEBOOK_ERROR.
                final HttpCallback httpCallback = new FacebookPostCallback(resultCallback2);
                final Hashtable<String, String> headers = new Hashtable<String, String>();
                // A fixed User-Agent is the only header; none of the buildHeaders set is added to
                // Facebook requests.
                headers.put("User-Agent", "FBAndroidSDK.3.7.0");
                RequestQueue.enqueue(new HttpRequest(url, "POST", headers, "", httpCallback));
                return;
            }
            catch (JSONException ex) {
                resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                return;
            }
        }
        String url = null;
        try {
            // A JSONException is swallowed here; url stays null and the check below reports it.
            url = buildFacebookUrl(JSONObjectInstrumentation.init(json).getString("facebook"), accessToken);
        }
        catch (JSONException ex) {
        }
        if (url == null || url.equals("")) {
            resultCallback2.onError(Webservice.STATUS_UNMARSHALLING_EXCEPTION_OR_NULL_RESPONSE, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            return;
        }
        final HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
                // The HTTP status is folded into the exception message, e.g. "status: 403,
                // response: x", and the original exception is kept as the cause.
                resultCallback2.onError(Webservice.STATUS_FACEBOOK_ERROR, new Exception("status: " + statusCode + ", response: " + response, ex), response);
                Logger.tag("WebService").e("facebook post v2 error!");
            }

            @Override
            public void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").d("facebook post v2 successfull!");
                resultCallback2.onSuccess(resultCode, response);
            }
        };
        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("User-Agent", "FBAndroidSDK.3.7.0");
        // The strings source and multipart/form-data are passed to UploadRequest along with the
        // file uri.
        RequestQueue.enqueue(new UploadRequest(url, "source", "multipart/form-data", headers, new Hashtable<String, String>(), httpCallback, uri));
    }

    /**
     * Creates the SHA-1 digest on first use; if the algorithm is unavailable the failure is
     * logged, null is returned, and creation is tried again on the next call.
     */
    private static MessageDigest getDigest() {
        if (WebService.digest == null) {
            try {
                WebService.digest = MessageDigest.getInstance("SHA1");
            }
            catch (NoSuchAlgorithmException ex) {
                Logger.tag("WebService").e(ex, "webservice::static, noSuchAlgorithmEx");
            }
        }
        return WebService.digest;
    }

    public static void setUdid(final String udid) {
        WebService.udid = udid;
    }

    public static String getUdid() {
        return WebService.udid;
    }

    /**
     * The only call here that adds the buildHeaders set, so its request carries the signed app and
     * device headers in addition to the JSON content type.
     */
    public static void purchaseGold(final Converter2<PurchaseGoldRequest, PurchaseGoldResponseV2> serverCall, final ResultCallback2 resultCallback2) {
        final Hashtable<String, String> hashtable = buildHeaders();
        hashtable.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(serverCall.createRequest(), Service.PURCHASE_GOLD, null, "POST", hashtable, new HttpCallback() {
            @Override
            public void onError(final int n, final Exception ex, final String s, final Hashtable<String, String> hashtable) {
                resultCallback2.onError(n, ex, s);
            }

            @Override
            public void onSuccess(final int n, final String s, final Hashtable<String, String> hashtable) {
                resultCallback2.onSuccess(n, serverCall.parseResponse(s));
            }
        }));
    }

    /**
     * Builds the appInfo cache on first use, then creates a fresh table on each call. Requires
     * initWs to have set the context first.
     */
    public static Hashtable<String, String> buildHeaders() {
        if (WebService.appInfo == null) {
            try {
                if (TextUtils.isEmpty((CharSequence)WebService.appKey)) {
                    // The package name is the default key; the APP_KEY meta-data entry below
                    // overrides it when present.
                    WebService.appKey = WebService.context.getApplicationInfo().packageName;
                }
                if (TextUtils.isEmpty((CharSequence)WebService.appVersion)) {
                    // Flag 128 is PackageManager.GET_META_DATA.
                    WebService.appVersion = WebService.context.getPackageManager().getPackageInfo(WebService.appKey, 128).versionName;
                }
                // Everything from the first @ on is dropped, e.g. 2.1@x becomes 2.1.
                if (WebService.appVersion.contains("@")) {
                    WebService.appVersion = WebService.appVersion.substring(0, WebService.appVersion.indexOf("@"));
                }
                final ApplicationInfo applicationInfo = WebService.context.getPackageManager().getApplicationInfo(WebService.context.getPackageName(), 128);
                if (applicationInfo.metaData != null) {
                    final String string = applicationInfo.metaData.getString("APP_KEY");
                    if (string != null) {
                        WebService.appKey = string;
                    }
                }
                // Drops .withSuffix and everything after it, e.g. com.example.app.withSuffix
                // becomes com.example.app.
                if (WebService.appKey.contains(".withSuffix")) {
                    WebService.appKey = WebService.appKey.substring(0, WebService.appKey.indexOf(".withSuffix"));
                }
                WebService.appInfo = new RequestInfo(WebService.appKey, WebService.appVersion, DeviceUtil.getManufacturer(), DeviceUtil.getDeviceModel(), DeviceUtil.getVersionRelease(), DeviceUtil.getCarrierInfo(WebService.context), DeviceUtil.displayMetricsToString(WebService.context));
            }
            catch (PackageManager.NameNotFoundException ex) {
                // On failure only a log line is written and appInfo stays null, so the next call
                // tries the build again.
                Logger.tag("WebService").e("NameNotFoundException: " + ex.getMessage());
            }
        }
        // One Date feeds both X-Date and the token input, so the two always carry the same second.
        final Date date = new Date();
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("X-App-Key", WebService.appInfo.appName);
        hashtable.put("X-App-Version", WebService.appInfo.appVersionName);
        hashtable.put("X-Date", format(date));
        // The token input has the form --appKey--appSecret--date--, which computeAuthToken hashes
        // into 40 lowercase hex characters.
        hashtable.put("X-Auth-Token", computeAuthToken("--" + WebService.appKey + "--" + WebService.appSecret + "--" + format(date) + "--"));
        hashtable.put("X-Device-Vendor", WebService.appInfo.deviceVendor);
        hashtable.put("X-Device-Name", WebService.appInfo.deviceName);
        hashtable.put("X-Device-Firmware", WebService.appInfo.deviceFirmWare);
        // carrier name, optionally followed by MCC and MNC
        final String[] carrierInfo = WebService.appInfo.carrierInfo;
        // Example: carrier info [Net, 232, 01] gives Net;MCC=232;MNC=01; an empty MCC or MNC is
        // left out, and a null array or fewer than three entries sends an empty X-Carrier.
        String s = "";
        if (carrierInfo != null && carrierInfo.length >= 3) {
            final StringBuilder sb = new StringBuilder();
            sb.append(carrierInfo[0]);
            if (carrierInfo[1].length() > 0) {
                sb.append(";MCC=");
                sb.append(carrierInfo[1]);
            }
            if (carrierInfo[2].length() > 0) {
                sb.append(";MNC=");
                sb.append(carrierInfo[2]);
            }
            s = sb.toString();
        }
        hashtable.put("X-Carrier", s);
        hashtable.put("X-Screen-Pixels", WebService.appInfo.screenPixels);
        // Language is lowercased and country uppercased with US rules, e.g. de-AT; a locale
        // without a country yields a trailing dash such as de-.
        hashtable.put("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));
        if (WebService.strictMode && !WebService.isValidLicense) {
            hashtable.put("X-App-Info", "Cr4cked");
        }
        // Skipped while udid is null, which is the state right after initWs.
        if (WebService.udid != null) {
            hashtable.put("X-Device-Token", WebService.udid);
        }
        return hashtable;
    }

    static {
        // Static initializers run in textual order, so this runs after the first block and
        // pendingCall starts as null.
        WebService.pendingCall = null;
    }

    /**
     * Each constant maps to a lowercase path name in loginV2.
     */
    public enum LoginProvider
    {
        Dradatro, 
        Facebook, 
        Google, 
        GooglePlus, 
        Docomo, 
        Jawbone, 
        Garmin;
    }
}
