/*
 * Builds the client-side adapters for each server call the app makes: every public factory returns
 * a fresh anonymous WebserviceHelper whose getRequest assembles a request object and whose
 * getResponse turns the server's JSON text into a typed response. Factory arguments are captured
 * when the helper is created, but the request object is only built when getRequest is called, and
 * every getRequest here ignores its varargs. Nearly all getResponse methods go through the shared
 * unmarshall, so a missing or unparseable body yields null instead of an exception. Overloads fill
 * absent options with null and delegate to the fullest variant, and both session-sync factories
 * funnel into one private builder. The class holds only constants, so helpers share no mutable
 * state.
 */
package com.dradatro.android.common.util.net;

import android.content.Context;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.apps.MeResponse;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestConnectUser;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gold.GoldOffer;
import at.dradatro.server.comm.resources.data.gold.GoldPayment;
import at.dradatro.server.comm.resources.data.gold.GoldPrice;
import at.dradatro.server.comm.resources.data.gold.GoldProduct;
import at.dradatro.server.comm.resources.data.gold.GoldPurchase;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsFilter;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceRequest;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceResponse;
import at.dradatro.server.comm.resources.data.user.v2.MeasureGroup;
import at.dradatro.server.comm.resources.data.user.v2.SyncUserBodyMeasurementsRequest;
import at.dradatro.server.comm.resources.data.user.v2.SyncUserBodyMeasurementsResponse;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.sharing.shares.Share;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.user.model.UserConstants;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stateless holder of static factories; each call creates a new helper instance, so helpers can be
 * built and discarded per request without affecting one another.
 */
public class WebserviceDataWrapper {
    /**
     * Public avatar size names; within this class avatarSize is only passed through unchanged to
     * the leaderboard request, and nothing here checks it against these values.
     */
    public static final String AVATAR_SIZE_AVATAR = "avatar";
    public static final String AVATAR_SIZE_BIG = "big";
    public static final String AVATAR_SIZE_SMALL = "small";
    /**
     * Fixed grant type written into every login v2 request, whichever getLoginV2Helper overload
     * built it.
     */
    private static final String LOGIN_V2_GRANT_TYPE = "password";
    /**
     * Post keys for the social media activity helpers; each key is used by exactly one factory
     * below, which also decides which parameter fields accompany it.
     */
    private static final String POST_KEY_BADGE_AWARDED = "Fitness.badgeAwarded";
    private static final String POST_KEY_LEVEL_COMPLETED = "Fitness.levelInfo";
    private static final String POST_KEY_RECORD_SET = "Fitness.recordSet";
    private static final String POST_KEY_SESSION_COMPLETED = "Fitness.sessionCompleted";
    private static final String POST_KEY_SHARE_HEART_RATE = "Health.heartRate.summary";
    private static final String POST_KEY_SPORT_SESSION_COMPLETED = "SportSession.completed";
    private static final String POST_KEY_STATISTICS_BY_LEVEL = "Fitness.statisticsByLevel";
    private static final String POST_KEY_STATISTICS_BY_MONTH = "Fitness.statisticsByMonth";
    private static final String POST_KEY_STATISTICS_BY_YEAR = "Fitness.statisticsByYear";
    private static final String POST_KEY_STATISTICS_OVERALL = "Fitness.statisticsOverall";
    /**
     * Format template with two slots: the caller's story run key, then either the completion
     * suffix or an empty string, as filled in by getPostStoryRunHelper.
     */
    private static final String POST_KEY_STORY_RUN = "Storyrun.%s%s";
    private static final String POST_KEY_STORY_RUN_SESSION_COMPLETED = ".SessionCompleted";
    /**
     * Log tag used when unmarshall fails to parse a response.
     */
    protected static final String TAG = "webserviceDataConverter";

    /**
     * Parses JSON into the given class and returns null when the input is null or empty, when
     * clazz is null, or when parsing throws; a failure is logged and never thrown, so callers must
     * treat null as "no usable response".
     */
    protected static <T> T unmarshall(String jsonString, Class<T> clazz) {
        // The early return skips creating a parser for input that cannot yield a result; an empty
        // string is treated the same as null.
        if (jsonString == null || jsonString.equals("") || clazz == null) {
            return null;
        }
        // Starts as null so that the value returned after a caught exception is null.
        T result = null;
        try {
            // A new parser is created on every call, so concurrent calls from different helpers
            // share no parser state.
            Gson gson = new Gson();
            // Parsing goes through the monitoring library's Gson wrapper, which takes the same
            // parser, text and target class as a plain fromJson call.
            result = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonString, clazz) : gson.fromJson(jsonString, clazz);
        } catch (Exception ex) {
            // Catching Exception here also covers malformed JSON and type mismatches, which end as
            // a logged null result.
            Log.e(TAG, "unmarshall::Ex", ex);
        }
        // Either the parsed object or null; a body such as "{}" still parses into an object whose
        // fields keep their defaults.
        return result;
    }

    /**
     * Convenience overload with no extra attributes; the full variant then sends a new list
     * holding only "accessToken".
     */
    public static WebserviceHelper<LoginUserRequest, LoginUserResponse> getLoginHelper(String email, String password) {
        return getLoginHelper(email, password, null);
    }

    /**
     * Builds the email/password login request; "accessToken" is always among the requested
     * additional attributes, whatever the caller passed.
     */
    public static WebserviceHelper<LoginUserRequest, LoginUserResponse> getLoginHelper(String email, String password, List<String> additionalAttributes) {
        // The anonymous helper captures email, password and the attribute list, which Java
        // requires to be effectively final.
        WebserviceHelper<LoginUserRequest, LoginUserResponse> helper = new WebserviceHelper<LoginUserRequest, LoginUserResponse>() {
            @Override
            public LoginUserRequest getRequest(Object... objects) {
                // A new request object is built on every getRequest call, so repeated calls return
                // distinct but equal requests.
                LoginUserRequest request = new LoginUserRequest();
                request.setEmail(email);
                request.setPassword(password);

                // Works on the caller's list itself when one is given, so a non-empty list passed
                // in gains "accessToken" and keeps it after this call.
                List<String> attributes = additionalAttributes;
                // A null or empty list is replaced by a fresh list; for example null becomes
                // ["accessToken"].
                if (attributes == null || attributes.size() == 0) {
                    attributes = new ArrayList<>();
                    attributes.add("accessToken");
                } else {
                    // The contains check prevents duplicates: ["email"] becomes ["email",
                    // "accessToken"], while ["accessToken"] is left unchanged.
                    if (!attributes.contains("accessToken")) {
                        attributes.add("accessToken");
                    }
                }

                request.setAdditionalAttributes(attributes);
                return request;
            }

            @Override
            public LoginUserResponse getResponse(String responseString) {
                // Parses the login response through unmarshall, so an empty body or bad JSON gives
                // null.
                return unmarshall(responseString, LoginUserResponse.class);
            }
        };
        return helper;
    }

    /**
     * Shortest login v2 overload: no connected account, no acceptance flag and no birthday, all
     * passed on as null.
     */
    public static WebserviceHelper<LoginV2Request, LoginV2Response> getLoginV2Helper(Context ctx, String email, String password) {
        return getLoginV2Helper(ctx, email, password, null, null, null, null);
    }

    /**
     * Login v2 with a birthday but no connected account or acceptance flag.
     */
    public static WebserviceHelper<LoginV2Request, LoginV2Response> getLoginV2Helper(Context ctx, String email, String password, String birthday) {
        return getLoginV2Helper(ctx, email, password, null, null, null, birthday);
    }

    /**
     * Login v2 with a connected account and the acceptance flag but no birthday.
     */
    public static WebserviceHelper<LoginV2Request, LoginV2Response> getLoginV2Helper(Context ctx, String email, String password, Integer connectUserType, String connectUserAccessToken, Boolean agbAccepted) {
        return getLoginV2Helper(ctx, email, password, connectUserType, connectUserAccessToken, agbAccepted, null);
    }

    /**
     * Fullest login v2 variant, which all other overloads call; it fills a request with
     * credentials, client credentials from ApplicationStatus and a nested "me" block describing
     * the device's country, language and time zone.
     */
    public static WebserviceHelper<LoginV2Request, LoginV2Response> getLoginV2Helper(Context ctx, String email, String password, final Integer connectUserType, final String connectUserAccessToken, final Boolean agbAccepted, final String birthday) {
        // The country code is read once when the helper is created, not on each getRequest, so a
        // helper that is kept and reused keeps the code from its creation time.
        String countryCode = getCountryCode(ctx);

        WebserviceHelper<LoginV2Request, LoginV2Response> helper = new WebserviceHelper<LoginV2Request, LoginV2Response>() {

            @Override
            public LoginV2Request getRequest(Object... objects) {
                LoginV2Request request = new LoginV2Request();
                request.setUsername(email);
                request.setPassword(password);
                // The same grant type is sent for every login v2 request, including those that
                // also carry a connected account.
                request.setGrantType(LOGIN_V2_GRANT_TYPE);
                // Client id and secret come from ApplicationStatus when getRequest runs, not when
                // the helper is created.
                request.setClientId(ApplicationStatus.getInstance().getLoginClientId());
                request.setClientSecret(ApplicationStatus.getInstance().getAppSecret());

                // Splits the default locale's string form on underscores; for a locale printed as
                // "de_AT" this gives ["de", "AT"].
                String[] localeArray = Locale.getDefault().toString().split("_");
                LoginV2RequestMe loginV2RequestMe = new LoginV2RequestMe();
                loginV2RequestMe.setCountryCode(countryCode);
                // Only the first part is sent, so in the example above the server receives "de"; a
                // locale printed without an underscore is sent whole.
                loginV2RequestMe.setLocale(localeArray[0]);
                // The time zone id is read when the request is built, so it reflects the device
                // setting at send time.
                loginV2RequestMe.setTimeZone(TimeZone.getDefault().getID());
                // agbAccepted and birthday may be null; they are set as given, without defaults.
                loginV2RequestMe.setAgbAccepted(agbAccepted);
                loginV2RequestMe.setBirthday(birthday);

                request.setMe(loginV2RequestMe);
                // A connected account is attached only when its type is non-null and its token is
                // non-null and non-empty; for example type 1 with token "" sends no connectUser
                // block at all.
                if (connectUserType != null && connectUserAccessToken != null && !connectUserAccessToken.isEmpty()) {
                    LoginV2RequestConnectUser connectUser = new LoginV2RequestConnectUser();
                    connectUser.setId(connectUserType);
                    connectUser.setAccessToken(connectUserAccessToken);
                    request.setConnectUser(connectUser);
                }
                return request;
            }

            @Override
            public LoginV2Response getResponse(String responseString) {
                // Parses the login v2 response through unmarshall, so an empty body or bad JSON
                // gives null.
                return unmarshall(responseString, LoginV2Response.class);
            }
        };
        return helper;
    }

    /**
     * Returns the device country code from CommonUtils in upper case, as sent in the login v2 "me"
     * block.
     */
    private final static String getCountryCode(Context ctx) {
        String countryCode = CommonUtils.getDeviceCountryCode(ctx);
        // Upper-casing uses the default locale, so the result follows that locale's case rules;
        // for example "at" becomes "AT".
        return countryCode.toUpperCase(Locale.getDefault());
    }

    /**
     * Convenience overload with no extra attributes; the full variant then sends a new list
     * holding only "accessToken".
     */
    public static WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> getFbLoginHelper(String fbAccessToken) {
        return getFbLoginHelper(fbAccessToken, null);
    }

    /**
     * Builds the token-based Fb login request; it parses into the same LoginUserResponse type as
     * the email login, so callers can handle both results alike.
     */
    public static WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> getFbLoginHelper(String fbAccessToken, List<String> additionalAttributes) {
        WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> helper = new WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse>() {
            @Override
            public LoginFacebookUserRequest getRequest(Object... objects) {
                LoginFacebookUserRequest request = new LoginFacebookUserRequest();
                request.setAccessToken(fbAccessToken);
                // The token type is always sent as the fixed value "OAuth2.0".
                request.setTokenType("OAuth2.0");

                // Same attribute rule as the email login: a null or empty list becomes
                // ["accessToken"], and a list the caller passes gains "accessToken" only if it is
                // missing, changing that list itself.
                List<String> attributes = additionalAttributes;
                if (attributes == null || attributes.size() == 0) {
                    attributes = new ArrayList<>();
                    attributes.add("accessToken");
                } else {
                    if (!attributes.contains("accessToken")) {
                        attributes.add("accessToken");
                    }
                }

                request.setAdditionalAttributes(attributes);
                return request;
            }

            @Override
            public LoginUserResponse getResponse(String responseString) {
                return unmarshall(responseString, LoginUserResponse.class);
            }
        };
        return helper;
    }

    /**
     * Builds a password reset request carrying only the email address.
     */
    public static WebserviceHelper<ResetPasswordRequest, Void> getResetPasswordHelper(String email) {
        WebserviceHelper<ResetPasswordRequest, Void> helper = new WebserviceHelper<ResetPasswordRequest, Void>() {
            @Override
            public ResetPasswordRequest getRequest(Object... objects) {
                ResetPasswordRequest request = new ResetPasswordRequest();
                request.setEmail(email);
                return request;
            }

            // The reset call yields no response object; the body is ignored and null is always
            // returned.
            @Override
            public Void getResponse(String responseString) {
                return null;
            }
        };
        return helper;
    }

    /**
     * Builds a promo code redemption request; ctx is held by the helper until getRequest reads the
     * display metrics from it.
     */
    public static WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> getPromoCodeHelper(String code, Context ctx) {
        WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> helper = new WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse>() {
            @Override
            public RedeemPromoCodeResponse getResponse(String responseString) {
                // Parses the redemption result through unmarshall, so an empty body or bad JSON
                // gives null.
                return unmarshall(responseString, RedeemPromoCodeResponse.class);
            }

            @Override
            public RedeemPromoCodeRequest getRequest(Object... args) {
                RedeemPromoCodeRequest redeemPromoCodeRequest = new RedeemPromoCodeRequest();
                redeemPromoCodeRequest.setCode(code);
                // Language, advertiser id and screen size are all read when getRequest runs, not
                // when the helper is created.
                redeemPromoCodeRequest.setLanguage(Locale.getDefault().getLanguage());
                // The device id field is filled from Webservice.getAdvertiserId as it stands when
                // the request is built.
                redeemPromoCodeRequest.setUdid(Webservice.getAdvertiserId());
                // Screen size is sent as the text DeviceUtil produces from the display metrics of
                // ctx.
                redeemPromoCodeRequest.setScreenSize(DeviceUtil.displayMetricsToString(ctx));
                return redeemPromoCodeRequest;
            }
        };
        return helper;
    }

    /**
     * Wraps a ready-made registration request; returns null instead of a helper when the request
     * is null, so callers must check the result before using it.
     */
    public static WebserviceHelper<RegisterUserRequest, RegisterUserResponse> getRegisterHelper(final RegisterUserRequest registerUserRequest) {
        if (registerUserRequest == null) {
            return null;
        }
        WebserviceHelper<RegisterUserRequest, RegisterUserResponse> helper = new WebserviceHelper<RegisterUserRequest, RegisterUserResponse>() {

            @Override
            public RegisterUserResponse getResponse(String responseString) {
                // Parses the registration response through unmarshall, so an empty body or bad
                // JSON gives null.
                return unmarshall(responseString, RegisterUserResponse.class);
            }

            @Override
            public RegisterUserRequest getRequest(Object... args) {
                // Returns the caller's own request object on every call rather than a copy, so
                // changes the caller makes after creating the helper are sent as well.
                return registerUserRequest;
            }
        };
        return helper;
    }

    /**
     * Helper for a call with no request body that parses the response into AppSettings.
     */
    public static WebserviceHelper<Void, AppSettings> getAppSettingsHelper() {
        WebserviceHelper<Void, AppSettings> helper = new WebserviceHelper<Void, AppSettings>() {
            @Override
            public AppSettings getResponse(String responseString) {
                return unmarshall(responseString, AppSettings.class);
            }

            @Override
            public Void getRequest(Object... args) {
                // Null stands for "no request body", as the Void request type declares.
                return null;
            }
        };
        return helper;
    }

    /**
     * Builds a request asking whether a user exists, carrying both an email and a numeric Fb user
     * id.
     */
    public static WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> getUserExistsHelper(String email, long fbUserId) {
        WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> helper = new WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse>() {
            @Override
            public CheckUserExistResponse getResponse(String responseString) {
                return unmarshall(responseString, CheckUserExistResponse.class);
            }

            @Override
            public CheckUserExistRequest getRequest(Object... args) {
                CheckUserExistRequest checkUserExistRequest = new CheckUserExistRequest();
                checkUserExistRequest.setEmail(email);
                // fbUserId is a primitive long, so it is always sent; a caller with no such id
                // still has to pass some number.
                checkUserExistRequest.setFbUserId(fbUserId);
                return checkUserExistRequest;
            }
        };
        return helper;
    }

    /**
     * Helper for a call with no request body that parses the response into MeResponse.
     */
    public static WebserviceHelper<Void, MeResponse> getAppsMeHelper() {
        WebserviceHelper<Void, MeResponse> helper = new WebserviceHelper<Void, MeResponse>() {
            @Override
            public MeResponse getResponse(String responseString) {
                return unmarshall(responseString, MeResponse.class);
            }

            @Override
            public Void getRequest(Object... args) {
                return null;
            }
        };
        return helper;
    }

    /**
     * Builds an app event report from an action name, a parameter string and a timestamp; the
     * server response is ignored.
     */
    public static WebserviceHelper<ReportAppEventRequest, Void> getReportAppEventRequestHelper(String action, String parameters, long currentTime) {
        // Copies into final locals so the anonymous helper can capture them; the values are fixed
        // at creation time.
        final String appEventAction = action;
        final String appEventParameters = parameters;
        final long appEventDate = currentTime;
        WebserviceHelper<ReportAppEventRequest, Void> helper = new WebserviceHelper<ReportAppEventRequest, Void>() {
            @Override
            public Void getResponse(String responseString) {
                // The report yields no response object; null is always returned.
                return null;
            }

            @Override
            public ReportAppEventRequest getRequest(Object... args) {
                ReportAppEventRequest request = new ReportAppEventRequest();
                request.setAction(appEventAction);
                // The date is the currentTime passed by the caller, not a clock read at send time,
                // so a delayed send still reports the original time.
                request.setDate(appEventDate);
                request.setParameters(appEventParameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a request linking an external account from an authorization code and an access token.
     */
    public static WebserviceHelper<ConnectMfpRequest, ConnectMfpResponse> getMfpConnectHelper(String authorizationCode, String accessToken) {
        final String mfpAuthorizationCode = authorizationCode;
        final String mfpAccessToken = accessToken;
        WebserviceHelper<ConnectMfpRequest, ConnectMfpResponse> helper = new WebserviceHelper<ConnectMfpRequest, ConnectMfpResponse>() {
            public ConnectMfpResponse getResponse(String respString) {
                // Parses the link result through unmarshall, so an empty body or bad JSON gives
                // null.
                return unmarshall(respString, ConnectMfpResponse.class);
            }

            public ConnectMfpRequest getRequest(Object... args) {
                ConnectMfpRequest connectMfpRequest = new ConnectMfpRequest();
                connectMfpRequest.setAuthorizationCode(mfpAuthorizationCode);
                connectMfpRequest.setAccessToken(mfpAccessToken);
                return connectMfpRequest;
            }
        };
        return helper;
    }

    /**
     * Builds a gamification sync request from the last update time the caller holds.
     */
    public static WebserviceHelper<GamificationRequest, GamificationResponse> getGamificationSyncHelper(long lastUpdatedAt) {
        final long localLastUpdatedAt = lastUpdatedAt;
        WebserviceHelper<GamificationRequest, GamificationResponse> helper = new WebserviceHelper<GamificationRequest, GamificationResponse>() {
            public GamificationResponse getResponse(String respString) {
                // Parses the sync result through unmarshall, so an empty body or bad JSON gives
                // null.
                return unmarshall(respString, GamificationResponse.class);
            }

            public GamificationRequest getRequest(Object... args) {
                // The timestamp goes into the request's constructor; nothing else is set on it
                // here.
                GamificationRequest request = new GamificationRequest(localLastUpdatedAt);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds an avatar upload request that carries a File reference; the file is not opened or
     * checked here.
     */
    public static WebserviceHelper<UploadAvatarRequest, UploadAvatarResponse> getUploadAvatarHelper(File avatarNewFile) {
        final File avatarFile = avatarNewFile;
        WebserviceHelper<UploadAvatarRequest, UploadAvatarResponse> helper = new WebserviceHelper<UploadAvatarRequest, UploadAvatarResponse>() {
            public UploadAvatarResponse getResponse(String respString) {
                // Parses the upload result through unmarshall, so an empty body or bad JSON gives
                // null.
                return unmarshall(respString, UploadAvatarResponse.class);
            }

            public UploadAvatarRequest getRequest(Object... args) {
                UploadAvatarRequest request = new UploadAvatarRequest();
                // Only the File object is stored, so the file must still exist when the request is
                // later sent.
                request.setFile(avatarFile);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a "level completed" activity post; all nine numbers are copied into the parameter
     * block, so the post carries training progress, goal, repetitions, duration and record
     * together.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostLevelCompletedHelper(int trainingDay, int trainingDaysTotal,
            int level, int sportType, int goal, int repetitions, int repetitionsToGo, int duration, int record) {
        // Final copies let the anonymous class capture the primitive arguments; they keep the
        // values from creation time.
        final int postParamTrainingDay = trainingDay;
        final int postParamTrainingDaysTotal = trainingDaysTotal;
        final int postParamLevel = level;
        final int postParamSportType = sportType;
        final int postParamGoal = goal;
        final int postParamRepetitions = repetitions;
        final int postParamRepetitionsToGo = repetitionsToGo;
        final int postParamDuration = duration;
        final int postParamRecord = record;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                // Every activity post helper parses its response into SocialMediaPostResponse
                // through unmarshall, so a bad body gives null.
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                // The post key selects the kind of post; the parameter block below holds only the
                // fields that belong to this key.
                request.setPostKey(POST_KEY_LEVEL_COMPLETED);
                parameters.setTrainingDay(postParamTrainingDay);
                parameters.setTrainingDaysTotal(postParamTrainingDaysTotal);
                parameters.setLevel(postParamLevel);
                parameters.setSportTypeId(postParamSportType);
                parameters.setGoal(postParamGoal);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setRepetitionsToGo(postParamRepetitionsToGo);
                parameters.setDuration(postParamDuration);
                parameters.setRecord(postParamRecord);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a "session completed" post with sport type, repetitions and duration only; other
     * parameter fields keep their defaults.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostSessionCompleteHelper(int sportType, int repetitions, int duration) {
        final int postParamSportType = sportType;
        final int postParamRepetitions = repetitions;
        final int postParamDuration = duration;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                // Uses the session completed key, distinct from the sport session key used by
                // getPostSportSessionHelper.
                request.setPostKey(POST_KEY_SESSION_COMPLETED);
                parameters.setSportTypeId(postParamSportType);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setDuration(postParamDuration);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a "record set" post; record and duration are sent together with the sport type.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostRecordSetHelper(int sportType, int record, int duration) {
        final int postParamSportType = sportType;
        final int postParamRecord = record;
        final int postParamDuration = duration;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                // Sets the record-set key, then fills only sport type, record and duration.
                request.setPostKey(POST_KEY_RECORD_SET);
                parameters.setSportTypeId(postParamSportType);
                parameters.setRecord(postParamRecord);
                parameters.setDuration(postParamDuration);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a per-level statistics post; highscoreRecord is sent in the record field.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostStatisticsByLevelHelper(int sportType, int level,
            int repetitions, int repetitionsPerDay, int duration, int highscoreRecord) {
        final int postParamSportType = sportType;
        final int postParamLevel = level;
        final int postParamRepetitions = repetitions;
        final int postParamRepetitionsPerDay = repetitionsPerDay;
        final int postParamDuration = duration;
        final int postParamRecord = highscoreRecord;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                // Sets the per-level statistics key; the level value distinguishes this from the
                // month, year and overall variants.
                request.setPostKey(POST_KEY_STATISTICS_BY_LEVEL);
                parameters.setLevel(postParamLevel);
                parameters.setRecord(postParamRecord);
                parameters.setSportTypeId(postParamSportType);
                parameters.setDuration(postParamDuration);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setRepetitionsPerDay(postParamRepetitionsPerDay);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a per-month statistics post; month is sent as given, with no range check.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostStatisticsByMonthHelper(int sportType, int month,
            int repetitions, int repetitionsPerDay, int duration, int highscoreRecord) {
        final int postParamSportType = sportType;
        final int postParamMonth = month;
        final int postParamRepetitions = repetitions;
        final int postParamRepetitionsPerDay = repetitionsPerDay;
        final int postParamDuration = duration;
        final int postParamRecord = highscoreRecord;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                request.setPostKey(POST_KEY_STATISTICS_BY_MONTH);
                parameters.setSportTypeId(postParamSportType);
                // The month is the only field that differs from the yearly and overall statistics
                // posts.
                parameters.setMonth(postParamMonth);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setRepetitionsPerDay(postParamRepetitionsPerDay);
                parameters.setDuration(postParamDuration);
                parameters.setRecord(postParamRecord);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a per-year statistics post, filled in the same way as the monthly one but with a year
     * field.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostStatisticsByYearHelper(int sportType, int year,
            int repetitions, int repetitionsPerDay, int duration, int highscoreRecord) {
        final int postParamSportType = sportType;
        final int postParamYear = year;
        final int postParamRepetitions = repetitions;
        final int postParamRepetitionsPerDay = repetitionsPerDay;
        final int postParamDuration = duration;
        final int postParamRecord = highscoreRecord;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                request.setPostKey(POST_KEY_STATISTICS_BY_YEAR);
                parameters.setSportTypeId(postParamSportType);
                // The year is sent as given, with no range check.
                parameters.setYear(postParamYear);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setRepetitionsPerDay(postParamRepetitionsPerDay);
                parameters.setDuration(postParamDuration);
                parameters.setRecord(postParamRecord);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a badge post from a badge definition string and a base URL for its picture.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostBadgeAwardHelper(String badgeDefinition,
            String pictureBaseUrl) {
        final String postParamBadgeDefinition = badgeDefinition;
        final String postParamPictureBaseUrl = pictureBaseUrl;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                request.setPostKey(POST_KEY_BADGE_AWARDED);
                // The badge definition is sent in the badge name field.
                parameters.setBadgeName(postParamBadgeDefinition);
                parameters.setPictureBaseUrl(postParamPictureBaseUrl);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds an overall statistics post, like the per-period ones but without a level, month or
     * year field.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostStatisticsOverallHelper(int sportType, int repetitions,
            int repetitionsPerDay, int duration, int highscoreRecord) {
        final int postParamSportType = sportType;
        final int postParamRepetitions = repetitions;
        final int postParamRepetitionsPerDay = repetitionsPerDay;
        final int postParamDuration = duration;
        final int postParamRecord = highscoreRecord;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                // Sets the overall statistics key, which carries no period or level field.
                request.setPostKey(POST_KEY_STATISTICS_OVERALL);
                parameters.setSportTypeId(postParamSportType);
                parameters.setRepetitions(postParamRepetitions);
                parameters.setRepetitionsPerDay(postParamRepetitionsPerDay);
                parameters.setDuration(postParamDuration);
                parameters.setRecord(postParamRecord);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a heart rate summary post tied to a sport session, with a message, average rate,
     * resting rate, measurement type and count of measurements.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostHeartRateOnlineHelper(long sportSessionId, String message, int heartRate,
            int measurementType, int heartRateRest, int numberOfMeasurements) {
        // The caller's names are mapped to parameter names: heartRate becomes the average,
        // heartRateRest the average resting rate, measurementType the check status.
        final int postParamHRAvgRest = heartRateRest;
        final long postParamSportSessionId = sportSessionId;
        final int postParamHRAvg = heartRate;
        final String postParamMessage = message;
        final int postParamCheckStatus = measurementType;
        final int postParamHeartRateMeasurements = numberOfMeasurements;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                // The post key is set before the parameter block is built; the order makes no
                // difference because the parameters are attached at the end.
                request.setPostKey(POST_KEY_SHARE_HEART_RATE);
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                parameters.setSportSessionId(postParamSportSessionId);
                parameters.setMessage(postParamMessage);
                parameters.setHeartRate(postParamHRAvg);
                parameters.setMeasurementType(postParamCheckStatus);
                parameters.setAverageRestingHeartRate(postParamHRAvgRest);
                parameters.setNumberOfMeasurements(postParamHeartRateMeasurements);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a finished sport session post carrying times, duration, pause, maximum speed,
     * distance, calories and elevation figures, plus a flag for kilometre display.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostSportSessionHelper(long sportSessionId, boolean showDistanceInKilometres,
            String message, long startTime, long endTime, int duration, int pause, float maxSpeed, int distance,
            int calories, int elevationGain, int elevationLoss) {
        final long postParamSportSessionId = sportSessionId;
        // showDistanceInKilometres is sent as the metric flag.
        final boolean postParamMetric = showDistanceInKilometres;
        final String postParamMessage = message;
        final long postParamStartTime = startTime;
        final long postParamEndTime = endTime;
        final int postParamDuration = duration;
        final int postParamPause = pause;
        final float postParamMaxSpeed = maxSpeed;
        final int postParamDistance = distance;
        final int postParamCalories = calories;
        final int postParamElevationGain = elevationGain;
        final int postParamElevationLoss = elevationLoss;

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                // Uses the sport session key, not the fitness session key used by
                // getPostSessionCompleteHelper.
                request.setPostKey(POST_KEY_SPORT_SESSION_COMPLETED);
                SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
                parameters.setSportSessionId(postParamSportSessionId);
                parameters.setMetric(postParamMetric);
                parameters.setMessage(postParamMessage);
                parameters.setStartTime(postParamStartTime);
                parameters.setEndTime(postParamEndTime);
                parameters.setDuration(postParamDuration);
                parameters.setPause(postParamPause);
                // Maximum speed is the only float field; the other measures are whole numbers.
                parameters.setMaxSpeed(postParamMaxSpeed);
                parameters.setDistance(postParamDistance);
                parameters.setCalories(postParamCalories);
                parameters.setElevationGain(postParamElevationGain);
                parameters.setElevationLoss(postParamElevationLoss);
                request.setParameters(parameters);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a leaderboard landing page request; only the user id is sent.
     */
    public static WebserviceHelper<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> getLeaderBoardLandingPageStatisticsHelper(
            int userId, String boardName) {
        final int postParamUserId = userId;

        WebserviceHelper<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> helper = new WebserviceHelper<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse>() {
            @Override
            public LeaderboardLandingPageStatisticsResponse getResponse(String responseString) {
                // Parses the landing page statistics through unmarshall, so an empty body or bad
                // JSON gives null.
                return unmarshall(responseString, LeaderboardLandingPageStatisticsResponse.class);
            }

            @Override
            public LeaderboardLandingPageStatisticsRequest getRequest(Object... args) {
                LeaderboardLandingPageStatisticsRequest request = new LeaderboardLandingPageStatisticsRequest();
                // The request carries the user id alone; no other field is set.
                request.setUserId(postParamUserId);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a leaderboard query with a rank window, an optional number of ranks around the user
     * and a filter by friends, ranked users and calendar period; nullable arguments are passed on
     * as null.
     */
    public static WebserviceHelper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> getLeaderBoardStatisticsHelper(
            int userId,
            final Integer rangeBottom,
            final Integer rangeTop,
            final Integer ranksAroundUser,
            final Boolean friendsOnly,
            final Boolean rankedOnly,
            Integer day,
            final Integer week,
            final Integer month,
            final Integer year,
            final String avatarSize) {
        // userId and day are copied to final locals; the other arguments are already final and
        // captured directly.
        final int postParamUserId = userId;
        final Integer postParamDay = day;

        WebserviceHelper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> helper = new WebserviceHelper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>() {
            @Override
            public LeaderboardStatisticsResponse getResponse(String responseString) {
                return unmarshall(responseString, LeaderboardStatisticsResponse.class);
            }

            @Override
            public LeaderboardStatisticsRequest getRequest(Object... args) {
                LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
                request.setUserId(postParamUserId);
                // Range bounds, ranks around the user and avatar size are set on the request
                // itself, not on the filter.
                request.setRangeBottom(rangeBottom);
                request.setRangeTop(rangeTop);
                request.setRanksAroundUser(ranksAroundUser);
                request.setAvatarSize(avatarSize);
                // Friends-only, ranked-only and the day, week, month and year values go into a
                // separate filter object attached to the request.
                LeaderboardStatisticsFilter leaderboardStatisticsFilter = new LeaderboardStatisticsFilter();
                leaderboardStatisticsFilter.setFriendsOnly(friendsOnly);
                leaderboardStatisticsFilter.setDay(postParamDay);
                leaderboardStatisticsFilter.setWeek(week);
                leaderboardStatisticsFilter.setMonth(month);
                leaderboardStatisticsFilter.setYear(year);
                leaderboardStatisticsFilter.setRankedOnly(rankedOnly);
                request.setFilter(leaderboardStatisticsFilter);
                return request;
            }
        };
        return helper;
    }


    /**
     * Version 2 session sync: paged by page number with a last-update time; it passes null for
     * syncedUntil to the shared builder.
     */
    public static WebserviceHelper<SyncSessionRequest, SyncSessionResponse> getSyncV2Helper(
            final IncludeTraceData includeCadenceTrace, final IncludeTraceData includeElevationTrace, final IncludeTraceData includeGpsTrace,
            final IncludeTraceData includeHeartRateTrace, final IncludeTraceData includeSpeedTrace, final IncludeTraceData includeStepTrace,
            long lastUpdatedAt, Integer page, Integer perPage, List<RunSessionUploadRequest> offlineSessions, List<RunSessionUploadRequest> updatedSessions,
            List<RunSessionUploadRequest> deleteSessions) {
        // lastUpdatedAt is boxed to Long here, so version 2 always sends it, while syncedUntil
        // stays null.
        return getSyncHelper(includeCadenceTrace, includeElevationTrace, includeGpsTrace, includeHeartRateTrace, includeSpeedTrace,
                includeStepTrace, lastUpdatedAt, null, page, perPage, offlineSessions, updatedSessions, deleteSessions);
    }


    /**
     * Builds a story run post whose key is formed from the caller's key and an optional completion
     * suffix; no parameter block is attached.
     */
    public static WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> getPostStoryRunHelper(final String storyRunPostKey,
            final Boolean isSessionCompletedAction) {

        WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse> helper = new WebserviceHelper<SocialMediaPostActivityRequest, SocialMediaPostResponse>() {
            @Override
            public SocialMediaPostResponse getResponse(String responseString) {
                return unmarshall(responseString, SocialMediaPostResponse.class);
            }

            @Override
            public SocialMediaPostActivityRequest getRequest(Object... args) {
                SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
                // With key "abc", a true flag gives "Storyrun.abc.SessionCompleted" and a false
                // flag gives "Storyrun.abc"; the Boolean flag is unboxed, so callers must pass a
                // non-null value.
                request.setPostKey(String.format(POST_KEY_STORY_RUN,
                        storyRunPostKey,
                        isSessionCompletedAction ? POST_KEY_STORY_RUN_SESSION_COMPLETED : ""));
                return request;
            }
        };
        return helper;
    }

    /**
     * Version 3 session sync: uses syncedUntil instead of a last-update time and sends no page
     * number, only a page size.
     */
    public static WebserviceHelper<SyncSessionRequest, SyncSessionResponse> getSyncV3Helper(
            final IncludeTraceData includeCadenceTrace, final IncludeTraceData includeElevationTrace, final IncludeTraceData includeGpsTrace,
            final IncludeTraceData includeHeartRateTrace, final IncludeTraceData includeSpeedTrace, final IncludeTraceData includeStepTrace,
            long syncedUntil, Integer perPage, List<RunSessionUploadRequest> offlineSessions, List<RunSessionUploadRequest> updatedSessions,
            List<RunSessionUploadRequest> deleteSessions) {
        // Passes null for lastUpdatedAt and page, so version 3 requests carry neither field.
        return getSyncHelper(includeCadenceTrace, includeElevationTrace, includeGpsTrace, includeHeartRateTrace, includeSpeedTrace,
                includeStepTrace, null, syncedUntil, null, perPage, offlineSessions, updatedSessions, deleteSessions);
    }

    /**
     * Shared builder for both sync versions: sets the six trace options and paging fields, then
     * merges the three session lists into one upload list.
     */
    private static WebserviceHelper<SyncSessionRequest, SyncSessionResponse> getSyncHelper(
            final IncludeTraceData includeCadenceTrace, final IncludeTraceData includeElevationTrace, final IncludeTraceData includeGpsTrace,
            final IncludeTraceData includeHeartRateTrace, final IncludeTraceData includeSpeedTrace, final IncludeTraceData includeStepTrace,
            final Long lastUpdatedAt, final Long syncedUntil, final Integer page, final Integer perPage, List<RunSessionUploadRequest> offlineSessions,
            List<RunSessionUploadRequest> updatedSessions, List<RunSessionUploadRequest> deleteSessions) {

        WebserviceHelper<SyncSessionRequest, SyncSessionResponse> helper = new WebserviceHelper<SyncSessionRequest, SyncSessionResponse>() {
            @Override
            public SyncSessionResponse getResponse(String responseString) {
                // Parses the sync result through unmarshall, so an empty body or bad JSON gives
                // null.
                return unmarshall(responseString, SyncSessionResponse.class);
            }

            @Override
            public SyncSessionRequest getRequest(Object... args) {
                SyncSessionRequest request = new SyncSessionRequest();
                request.setIncludeCadenceTrace(includeCadenceTrace);
                request.setIncludeElevationTrace(includeElevationTrace);
                request.setIncludeGpsTrace(includeGpsTrace);
                request.setIncludeHeartRateTrace(includeHeartRateTrace);
                request.setIncludeSpeedTrace(includeSpeedTrace);
                request.setIncludeStepTrace(includeStepTrace);
                // Either lastUpdatedAt or syncedUntil is null, depending on which version called,
                // and null fields are set as given.
                request.setLastUpdatedAt(lastUpdatedAt);
                request.setSyncedUntil(syncedUntil);
                request.setPerPage(perPage);
                request.setPage(page);
                // A new list is built on each getRequest, so the caller's lists are never changed;
                // their contents are read when the request is built, not when the helper is
                // created.
                List<RunSessionUploadRequest> list = new LinkedList<RunSessionUploadRequest>();
                // Each null list is skipped; the merged order is offline sessions, then deleted,
                // then updated, in the order each list holds.
                if (offlineSessions != null) {
                    list.addAll(offlineSessions);
                }
                if (deleteSessions != null) {
                    list.addAll(deleteSessions);
                }
                if (updatedSessions != null) {
                    list.addAll(updatedSessions);
                }
                // Upload sessions are set only when something was merged; with all three lists
                // null or empty the field is left unset rather than set to an empty list.
                if (!list.isEmpty()) {
                    request.setUploadSessions(list);
                }
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a combined social post from a Share, taking its post key and parameters when the
     * request is built.
     */
    public static WebserviceHelper<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> getCombinedSocialMediaHelper(final Share share) {
        WebserviceHelper<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> helper = new WebserviceHelper<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse>() {
            @Override
            public CombinedSocialMediaPostResponse getResponse(String responseString) {
                // Parses the combined post result through unmarshall, which gives null for an
                // empty body or bad JSON.
                CombinedSocialMediaPostResponse resp = unmarshall(responseString, CombinedSocialMediaPostResponse.class);
                // The raw JSON is attached only when parsing succeeded, so a null result carries
                // no raw text.
                if (resp != null) {
                    resp.setRawResponse(responseString);
                }
                return resp;
            }

            @Override
            public CombinedSocialMediaRequest getRequest(Object... args) {
                CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
                // The Share is read on each getRequest, so later changes to it show up in requests
                // built afterwards.
                request.setPostKey(share.getPostKey());
                request.setParameters(share.getParams());
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a request registering a sport device by family, name, vendor and version.
     */
    public static WebserviceHelper<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse> getCreateUserSportDeviceHelper
            (final UserConstants.SportDeviceFamily family, final String name, final String vendor, final String version) {

        WebserviceHelper<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse> helper = new WebserviceHelper<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse>() {

            @Override
            public CreateUserSportDeviceResponse getResponse(String responseString) {
                // Parses the device creation result through unmarshall, so an empty body or bad
                // JSON gives null.
                return unmarshall(responseString, CreateUserSportDeviceResponse.class);
            }

            @Override
            public CreateUserSportDeviceRequest getRequest(Object... args) {
                CreateUserSportDeviceRequest request = new CreateUserSportDeviceRequest();
                // The family enum is turned into its family name when the request is built, so a
                // null family fails at that point, not at helper creation.
                request.setFamily(family.getFamilyName());
                request.setName(name);
                request.setVendor(vendor);
                request.setVersion(version);
                return request;
            }
        };
        return helper;
    }

    /**
     * Builds a purchase report nesting product, price, offer and payment inside a purchase; the
     * store token travels as the receipt.
     */
    public static WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse> getGoldPurchaseHelper(final String userId,
            final String appKey, final String appVersion, final String purchaseToken, final String sku,
            final String currency, final float price, final long goldDuration, final long purchaseTimestamp, final int timezoneOffset) {
        WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse> helper = new WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse>() {
            @Override
            public PurchaseGoldResponse getResponse(String responseString) {
                // The purchase response body is not parsed; getResponse always returns null,
                // whatever the server sends.
                return null;
            }

            @Override
            public PurchaseGoldRequest getRequest(Object... args) {

                // product
                GoldProduct product = new GoldProduct();
                // The user id is set on both the product and the purchase.
                product.setUserId(userId);
                product.setType("gold");
                product.setDuration(goldDuration);

                // offer
                GoldPrice goldprice = new GoldPrice();
                goldprice.setSku(sku);
                goldprice.setCurrency(currency);
                goldprice.setAmount(price);

                GoldOffer offer = new GoldOffer();
                offer.setProduct(product);
                offer.setPrice(goldprice);

                // payment
                GoldPayment payment = new GoldPayment();
                // Payment type and provider are both the same fixed string.
                payment.setType("googleAppStore");
                payment.setProvider("googleAppStore");
                payment.setReceipt(purchaseToken);
                payment.setPurchasedAt(purchaseTimestamp);
                payment.setPurchasedAtTimezoneOffset(timezoneOffset);

                // purchase
                GoldPurchase purchase = new GoldPurchase();
                // The purchase ties together the app key, app version, the offer built above and
                // the payment.
                purchase.setUserId(userId);
                purchase.setAppKey(appKey);
                purchase.setAppVersion(appVersion);
                purchase.setOffer(offer);
                purchase.setPayment(payment);

                // purchase gold request
                PurchaseGoldRequest request = new PurchaseGoldRequest();
                // The request wraps the single purchase; all nested objects are created anew on
                // each getRequest.
                request.setPurchase(purchase);

                return request;
            }
        };
        return helper;
    }

    /**
     * Helper for a call with no request body whose response has the login v2 response shape.
     */
    public static WebserviceHelper<Void, LoginV2Response> getDisconnectV2Helper() {
        WebserviceHelper<Void, LoginV2Response> disconnectHelper = new WebserviceHelper<Void, LoginV2Response>() {

            @Override
            public Void getRequest(Object... args) {
                return null;
            }

            @Override
            public LoginV2Response getResponse(String responseString) {
                // Parsed with the login v2 response type through unmarshall, so an empty body or
                // bad JSON gives null.
                return unmarshall(responseString, LoginV2Response.class);
            }
        };
        return disconnectHelper;
    }

    /**
     * Builds a body measurement sync request from the last update time and a list of measure
     * groups.
     */
    public static WebserviceHelper<SyncUserBodyMeasurementsRequest, SyncUserBodyMeasurementsResponse> getBodyMeasurementsHelper(final long lastUpdatedAt, final List<MeasureGroup> measureGroups) {
        WebserviceHelper<SyncUserBodyMeasurementsRequest, SyncUserBodyMeasurementsResponse> helper = new WebserviceHelper<SyncUserBodyMeasurementsRequest, SyncUserBodyMeasurementsResponse>() {

            @Override
            public SyncUserBodyMeasurementsResponse getResponse(String s) {
                return unmarshall(s, SyncUserBodyMeasurementsResponse.class);
            }

            @Override
            public SyncUserBodyMeasurementsRequest getRequest(Object... objects) {
                SyncUserBodyMeasurementsRequest request = new SyncUserBodyMeasurementsRequest();
                request.setLastUpdatedAt(lastUpdatedAt);
                // The caller's list is set on the request as given, so null or empty lists reach
                // the request unchanged.
                request.setMeasureGroups(measureGroups);
                return request;
            }
        };
        return helper;
    }
}
