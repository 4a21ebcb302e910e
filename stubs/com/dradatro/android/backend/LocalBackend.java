// Stand-in for the app's backend web service (can't be had here): a small HTTP server on 127.0.0.1; see the class comment.
package com.dradatro.android.backend;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's backend web service (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that keeps its state in memory and answers the paths the app calls.
 *
 * Usage (tests, the README's start):
 * <pre>
 *   String base = LocalBackend.start();        // starts once per JVM on a free port, returns "http://127.0.0.1:PORT"
 *   LocalBackend.webserviceUrl();              // base of the Webservice stack: the app's "webserviceUrl" setting
 *                                              // (Webservice.initWs(context, LocalBackend.webserviceUrl(), ...))
 *   LocalBackend.hubsUrl();                    // base of the Retrofit stack: the app's "hubsUrl" setting / RtNetworkConfiguration.getUrl()
 *   LocalBackend.useFor(context);              // starts it and writes the app's own endpoint settings ("webserviceUrl",
 *                                              // "hubsUrl" in the default SharedPreferences, used in expert mode, which this
 *                                              // build declares): do it before the app's start reads them (an Application
 *                                              // subclass in the tests calling it before super.onCreate())
 *   LocalBackend.reset();                      // forgets all users, tokens, friendships ... and the request log
 *   LocalBackend.addUser("a@b.c", "pw", "Ann", "Cook");   // a registered user, returns its id
 *   LocalBackend.addAbility(id, "canSeeNewsFeed");        // an ability users/me grants that user
 *   LocalBackend.requests();                   // every request received: method, path, query, headers, body
 *   LocalBackend.retire("/users/v1/");         // an API version the server no longer serves: 410 Gone
 * </pre>
 * Webservice stack, under /webapps/services (JSON keys as the Java fields, camelCase; the token as ?access_token=):
 * GET settings/apps; POST auth/login, auth/loginFb, auth/v2/login/{provider}, auth/checkUserExist, auth/register,
 * auth/resetPassword, auth/logout, users/me, users/{id}, users/{id}/avatar (multipart part "avatar"); the token also
 * as "Authorization: Bearer" (app.core WebService);
 * POST payment/v1/purchases.json (verifies the receipt: a purchase token the store issued for that app and sku, see
 * addStorePurchase, bought by the calling user and not used before; adds a gold subscription to users/me; 204 when
 * its buyer sends it again, else 403); POST socialMedia/v2/{content} (a combined share of a signed-in user: each network's post); POST promotion/redeemCode (a code added by addPromoCode answers its grant once, then
 * statusCode 2; an unknown code statusCode 1). Errors: 402 wrong email or password, 460 email already
 * registered, 401 missing or unknown token (a provider login without the provider's token for that account), 403 a token of another
 * user or a provider login whose account's e-mail (addProviderToken) belongs to a user it is not connected to.
 * Retrofit stack (JSON:API, snake_case, gzip bodies, "Authorization: Bearer"): GET assets/v4/bundles/react_native_bundle.json
 * (the archives of the scope, platform and version filters, e.g. "~>14.0", newest first);
 * POST users/v1/user_searches; POST users/v1/users/{id}/marketing_consents;
 * GET (oldest change first), POST social/v1/users/{id}/friendships; PATCH, DELETE social/v1/users/{id}/friendships/{friendshipId} (a deleted
 * friendship stays listed with status "deleted").
 * An avatar is served back at /avatars/{id}.jpg, an archive added by addArchive at /rna/{file}.
 */
public final class LocalBackend {

    public static final String SERVICES_PATH = "/webapps/services";

    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String baseUrl;

    private static final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private static final Map<Long, JsonObject> abilities = new LinkedHashMap<>();
    private static final Map<Long, String> passwords = new LinkedHashMap<>();
    private static final Map<Long, String> facebookIds = new LinkedHashMap<>();
    private static final Map<String, String> providerIds = new LinkedHashMap<>();
    private static final Map<String, Long> tokens = new LinkedHashMap<>();
    private static final Map<Long, byte[]> avatars = new LinkedHashMap<>();
    private static final Map<String, String> facebookTokens = new LinkedHashMap<>();
    private static final Map<String, String> providerEmails = new LinkedHashMap<>();
    private static final Map<String, String> storePurchases = new LinkedHashMap<>();
    private static final Map<String, Long> usedReceipts = new LinkedHashMap<>();
    private static final Map<String, JsonObject> promoCodes = new LinkedHashMap<>();
    private static final List<String> redeemedCodes = new ArrayList<>();
    private static final Map<Long, JsonObject> friendships = new LinkedHashMap<>();
    private static final Map<Long, JsonObject> marketingConsents = new LinkedHashMap<>();
    private static final Map<String, byte[]> archiveFiles = new LinkedHashMap<>();
    private static final List<JsonObject> archives = new ArrayList<>();
    private static final List<String> passwordResets = new ArrayList<>();
    private static final List<Request> requests = new ArrayList<>();
    private static final List<String> retiredPaths = new ArrayList<>();
    private static long nextId = 1;

    private LocalBackend() {
    }

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** First value of a header (names are case-insensitive), or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Starts the server once (later calls return the same URL). */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the local backend", e);
            }
            server.createContext("/", LocalBackend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    public static String webserviceUrl() {
        return start() + SERVICES_PATH;
    }

    public static String hubsUrl() {
        return start() + "/";
    }

    /** Starts the server and points the app's endpoint settings at it. */
    public static String useFor(Context context) {
        String base = start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("webserviceUrl", webserviceUrl())
                .putString("hubsUrl", hubsUrl())
                .commit();
        return base;
    }

    public static synchronized void reset() {
        users.clear();
        abilities.clear();
        passwords.clear();
        facebookIds.clear();
        providerIds.clear();
        tokens.clear();
        avatars.clear();
        facebookTokens.clear();
        providerEmails.clear();
        storePurchases.clear();
        usedReceipts.clear();
        promoCodes.clear();
        redeemedCodes.clear();
        friendships.clear();
        marketingConsents.clear();
        archiveFiles.clear();
        archives.clear();
        passwordResets.clear();
        requests.clear();
        retiredPaths.clear();
    }

    /** Paths starting with this prefix are an API version the server no longer serves: they answer 410 Gone. */
    public static synchronized void retire(String pathPrefix) {
        retiredPaths.add(pathPrefix);
    }

    /** A registered user (as auth/register would make it); returns its id. */
    public static synchronized long addUser(String email, String password, String firstName, String lastName) {
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("firstName", firstName);
        data.addProperty("lastName", lastName);
        return createUser(data, password);
    }

    /** An ability of the user: users/me answers it in its "abilities" (name: true). */
    public static synchronized void addAbility(long userId, String name) {
        abilities.computeIfAbsent(userId, id -> new JsonObject()).addProperty(name, true);
    }

    /** A user who signed up with this Facebook account (as auth/register with its token makes it); returns its id. */
    public static synchronized long addFacebookUser(String email, String facebookUserId, String firstName, String lastName) {
        long id = addUser(email, null, firstName, lastName);
        facebookIds.put(id, facebookUserId);
        return id;
    }

    /** What Facebook answers for a token: the Facebook user it belongs to (without it the token stands for itself). */
    public static synchronized void addFacebookToken(String facebookToken, String facebookUserId) {
        facebookTokens.put(facebookToken, facebookUserId);
    }

    /** What a login provider (auth/v2/login/{provider}) answers for a token: the e-mail of the account it belongs to. */
    public static synchronized void addProviderToken(String provider, String token, String email) {
        providerEmails.put(provider + ":" + token, email);
    }

    /** What the app store answers for a purchase token: a purchase of this sku in this app (package name). */
    public static synchronized void addStorePurchase(String packageName, String sku, String purchaseToken) {
        storePurchases.put(purchaseToken, packageName + "/" + sku);
    }

    /** A promo code the server knows, and what redeeming it grants ("features", "validTo", "campaignId", ...). */
    public static synchronized void addPromoCode(String code, JsonObject grant) {
        promoCodes.put(code, grant);
    }

    /** A token for the user, as after a login. */
    public static synchronized String tokenFor(long userId) {
        return newToken(userId);
    }

    /** A React Native content archive the bundle list offers, served at /rna/{file}. */
    public static synchronized void addArchive(String version, String platform, String scope, byte[] zip) {
        String file = "content." + platform + "." + version + ".zip";
        archiveFiles.put(file, zip);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("version", version);
        attributes.addProperty("platform", platform);
        attributes.addProperty("scope", scope);
        attributes.addProperty("md5_checksum", hex("MD5", zip));
        attributes.addProperty("download_url", start() + "/rna/" + file);
        archives.add(resource("a" + (archives.size() + 1), "react_native_archive", attributes));
    }

    public static synchronized JsonObject user(long userId) {
        return users.get(userId);
    }

    public static synchronized boolean isLoggedIn(long userId) {
        return tokens.containsValue(userId);
    }

    public static synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    public static synchronized JsonObject marketingConsent(long userId) {
        return marketingConsents.get(userId);
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    // ------------------------------------------------------------------------------------------

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json", body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Answer status(int status) {
        return json(status, new JsonObject());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
            }
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            Request request = new Request(exchange.getRequestMethod(), path, query, headers, new String(raw, StandardCharsets.ISO_8859_1));
            synchronized (LocalBackend.class) {
                requests.add(request);
                answer = route(request, raw);
            }
        } catch (RuntimeException e) {
            answer = status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static final Pattern USER = Pattern.compile("/users/(\\d+)");
    private static final Pattern AVATAR = Pattern.compile("/users/(\\d+)/avatar");
    private static final Pattern LOGIN_V2 = Pattern.compile("/auth/v2/login/([^/]+)");
    private static final Pattern CONSENT = Pattern.compile("/users/v1/users/(\\d+)/marketing_consents");
    private static final Pattern FRIENDSHIPS = Pattern.compile("/social/v1/users/(\\d+)/friendships(?:/(\\d+))?");

    private static Answer route(Request r, byte[] raw) {
        String method = r.method;
        for (String retired : retiredPaths) {
            if (r.path.startsWith(retired)) return status(410);
        }
        if (r.path.startsWith(SERVICES_PATH + "/")) {
            String p = r.path.substring(SERVICES_PATH.length());
            Matcher m;
            if (method.equals("GET") && p.equals("/settings/apps")) return appSettings();
            if (!method.equals("POST")) return status(405);
            JsonObject body = parseObject(r.body);
            switch (p) {
                case "/auth/login": return login(body);
                case "/auth/loginFb": return loginFacebook(body);
                case "/auth/checkUserExist": return checkUserExist(body);
                case "/auth/register": return register(body);
                case "/auth/resetPassword": return resetPassword(body);
                case "/auth/logout": return logout(r);
                case "/users/me": return me(r);
                case "/payment/v1/purchases.json": return purchase(r, body);
                case "/promotion/redeemCode": return redeemCode(body);
                default:
            }
            if ((m = LOGIN_V2.matcher(p)).matches()) return loginV2(m.group(1), body);
            if ((m = AVATAR.matcher(p)).matches()) return uploadAvatar(r, Long.parseLong(m.group(1)), raw);
            if ((m = USER.matcher(p)).matches()) return updateUser(r, Long.parseLong(m.group(1)), body);
            if (p.matches("/socialMedia/v2/[^/]+")) return caller(r) == null ? status(401) : socialMediaPost(body);
            return status(404);
        }
        Matcher m;
        if (method.equals("GET") && (m = Pattern.compile("/avatars/(\\d+)\\.jpg").matcher(r.path)).matches()) {
            byte[] image = avatars.get(Long.parseLong(m.group(1)));
            return image == null ? status(404) : new Answer(200, "image/jpeg", image);
        }
        if (method.equals("GET") && r.path.startsWith("/rna/")) {
            byte[] zip = archiveFiles.get(r.path.substring(5));
            return zip == null ? status(404) : new Answer(200, "application/zip", zip);
        }
        if (method.equals("GET") && r.path.equals("/assets/v4/bundles/react_native_bundle.json")) return bundles(r);
        if (method.equals("POST") && r.path.equals("/users/v1/user_searches")) return bearer(r) == null ? status(401) : userSearch(parseObject(r.body));
        if ((m = CONSENT.matcher(r.path)).matches() && method.equals("POST")) {
            Long caller = bearer(r);
            if (caller == null) return status(401);
            if (caller != Long.parseLong(m.group(1))) return status(403);
            JsonObject attributes = firstData(parseObject(r.body)).getAsJsonObject("attributes");
            marketingConsents.put(caller, attributes);
            return status(201);
        }
        if ((m = FRIENDSHIPS.matcher(r.path)).matches()) {
            Long caller = bearer(r);
            if (caller == null) return status(401);
            if (caller != Long.parseLong(m.group(1))) return status(403);
            return friendships(method, caller, m.group(2), r, parseObject(r.body));
        }
        return status(404);
    }

    // --- Webservice stack ---------------------------------------------------------------------

    private static Answer appSettings() {
        JsonObject settings = new JsonObject();
        JsonObject liveTracking = new JsonObject();
        liveTracking.addProperty("maxNumberOfLocations", 15);
        liveTracking.addProperty("updateInterval", 30);
        settings.add("liveTracking", liveTracking);
        // the app stores every value it is sent (AppSettingsListener), so the answer holds them all
        JsonObject backgroundSync = new JsonObject();
        backgroundSync.addProperty("backgroundSyncGuardIntervalDuration", 3600000L);
        backgroundSync.addProperty("backgroundSyncWindowDuration", 7200000L);
        backgroundSync.addProperty("backgroundSyncUtcOffset", 0L);
        settings.add("backgroundSync", backgroundSync);
        JsonObject autoPause = new JsonObject();
        autoPause.addProperty("minGpsAccuracyEnter", 30);
        autoPause.addProperty("minGpsAccuracyExit", 100);
        autoPause.addProperty("allowed", true);
        settings.add("autoPause", autoPause);
        settings.addProperty("usersMeRequestGuardInterval", 300000);
        settings.addProperty("rnaCheckGuardInterval", 86400000);
        settings.addProperty("adRequestInterval", 60000);
        settings.addProperty("upsellingAdFrequencySessionCompleted", 0);
        settings.addProperty("enableCrossPromoScreen", false);
        settings.addProperty("loginRequiredForPromoCode", true);
        settings.addProperty("liteToPremiumActive", false);
        settings.addProperty("showRateDialog", false);
        settings.addProperty("enableNewRelic", false);
        settings.addProperty("enableHockeyCrashReporting", false);
        settings.addProperty("elevationServiceRefreshRate", 60);
        settings.addProperty("elevationServiceCanyonThreshold", 3.0f);
        settings.addProperty("useDradatroElevationService", true);
        settings.addProperty("goodGpsAccuracy", 30);
        settings.addProperty("goodGpsModuleQuality", true);
        settings.addProperty("gpsLostTimeout", 30);
        settings.addProperty("maxGpsPositionAge", 10);
        settings.addProperty("maxValidGpsAccuracy", 100);
        settings.addProperty("maxAverageFilterDistanceFactor", 0.015f);
        settings.addProperty("maxGeoImageSize", 800);
        settings.addProperty("speedFilterForInvalidAcceleration", 1.3f);
        settings.addProperty("hrmDongleNoiseThreshold", 10000);
        settings.addProperty("flatGradientZoneBorderHigh", 2.0f);
        settings.addProperty("flatGradientZoneBorderLow", -2.0f);
        settings.addProperty("weatherCacheTimeout", 3600);
        settings.addProperty("appTurboPromotionCode", "");
        return json(200, settings);
    }

    private static Answer login(JsonObject body) {
        Long id = findUser("email", string(body, "email"));
        if (id == null || passwords.get(id) == null || !passwords.get(id).equals(string(body, "password"))) {
            return status(402);
        }
        return loginAnswer(id, body);
    }

    private static Answer loginFacebook(JsonObject body) {
        String facebookId = facebookUserId(string(body, "accessToken"));
        for (Map.Entry<Long, String> e : facebookIds.entrySet()) {
            if (e.getValue().equals(facebookId)) {
                return loginAnswer(e.getKey(), body);
            }
        }
        return status(402);
    }

    private static Answer loginAnswer(long id, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", id);
        answer.addProperty("userActivated", true);
        answer.addProperty("uidt", users.get(id).get("uidt").getAsString());
        JsonArray wanted = body.has("additionalAttributes") && body.get("additionalAttributes").isJsonArray()
                ? body.getAsJsonArray("additionalAttributes") : new JsonArray();
        for (JsonElement attribute : wanted) {
            if ("accessToken".equals(attribute.getAsString())) {
                answer.addProperty("accessToken", newToken(id));
            }
        }
        return json(200, answer);
    }

    private static Answer loginV2(String provider, JsonObject body) {
        String username = string(body, "username");
        if (username == null || username.isEmpty()) {
            return status(402);
        }
        String token = string(body, "password");
        if (!providerEmails.containsKey(provider + ":" + token)) {
            // not a token the provider issued (addProviderToken)
            return status(401);
        }
        String key = provider + ":" + username;
        boolean registered = false;
        Long id = null;
        for (Map.Entry<String, String> e : providerIds.entrySet()) {
            if (e.getValue().equals(key)) {
                id = Long.parseLong(e.getKey());
            }
        }
        if (id != null && !java.util.Objects.equals(providerEmails.get(provider + ":" + token), string(users.get(id), "email"))) {
            // the token is one the provider issued for another of its accounts
            return status(401);
        }
        if (id == null) {
            // the provider's account has the e-mail of a user who signed up otherwise: that user must connect it
            String email = providerEmails.get(provider + ":" + token);
            if (email != null && findUser("email", email) != null) {
                return status(403);
            }
            JsonObject data = body.has("me") && body.get("me").isJsonObject() ? body.getAsJsonObject("me").deepCopy() : new JsonObject();
            JsonElement birthday = data.get("birthday");
            if (birthday != null && birthday.isJsonPrimitive() && birthday.getAsJsonPrimitive().isString()) {
                // the login sends the birthday as a date (yyyy-MM-dd); the user holds it in epoch millis
                data.addProperty("birthday", java.time.LocalDate.parse(birthday.getAsString()).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli());
            }
            if (email != null) {
                data.addProperty("email", email);
            }
            id = createUser(data, null);
            providerIds.put(String.valueOf(id), key);
            registered = true;
        }
        JsonObject me = users.get(id).deepCopy();
        me.addProperty("registered", registered);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", newToken(id));
        answer.add("me", me);
        return json(200, answer);
    }

    private static Answer checkUserExist(JsonObject body) {
        boolean exists = false;
        String email = string(body, "email");
        if (email != null && findUser("email", email) != null) {
            exists = true;
        }
        JsonElement facebookId = body.get("fbUserId");
        if (facebookId != null && !facebookId.isJsonNull() && facebookIds.containsValue(facebookId.getAsString())) {
            exists = true;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("exists", exists);
        return json(200, answer);
    }

    private static Answer register(JsonObject body) {
        JsonObject data = body.has("userData") && body.get("userData").isJsonObject() ? body.getAsJsonObject("userData").deepCopy() : new JsonObject();
        String email = string(body, "email") != null ? string(body, "email") : string(data, "email");
        if (email != null && findUser("email", email) != null) {
            return status(460);
        }
        if (email != null) {
            data.addProperty("email", email);
        }
        String facebookToken = string(body, "accessToken");
        long id = createUser(data, string(body, "password"));
        if (facebookToken != null) {
            facebookIds.put(id, facebookUserId(facebookToken));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", id);
        answer.addProperty("uidt", users.get(id).get("uidt").getAsString());
        answer.addProperty("accessToken", newToken(id));
        return json(200, answer);
    }

    private static Answer resetPassword(JsonObject body) {
        String email = string(body, "email");
        if (email == null || findUser("email", email) == null) {
            return status(404);
        }
        passwordResets.add(email);
        return status(200);
    }

    private static Answer logout(Request r) {
        String token = r.query.containsKey("access_token") ? r.query.get("access_token") : bearerToken(r);
        if (token == null || tokens.remove(token) == null) {
            return status(401);
        }
        return status(200);
    }

    private static Answer me(Request r) {
        Long id = caller(r);
        if (id == null) {
            return status(401);
        }
        JsonObject userInfo = new JsonObject();
        userInfo.add("userData", users.get(id).deepCopy());
        JsonObject userSettings = new JsonObject();
        userSettings.addProperty("myFitnessPalConnected", false);
        userSettings.addProperty("jawboneConnected", false);
        userSettings.addProperty("garminConnected", false);
        userInfo.add("userSettings", userSettings);
        JsonObject answer = new JsonObject();
        answer.add("userInfo", userInfo);
        answer.add("abilities", abilities.getOrDefault(id, new JsonObject()).deepCopy());
        answer.add("notifications", new JsonArray());
        return json(200, answer);
    }

    /** A known code grants once; the answer's statusCode 1 is an unknown code, 2 a code already redeemed. */
    private static Answer redeemCode(JsonObject body) {
        String code = string(body, "code");
        JsonObject grant = promoCodes.get(code);
        JsonObject answer = new JsonObject();
        if (grant == null) {
            answer.addProperty("statusCode", 1);
        } else if (redeemedCodes.contains(code)) {
            answer.addProperty("statusCode", 2);
        } else {
            redeemedCodes.add(code);
            answer = grant.deepCopy();
        }
        return json(200, answer);
    }

    /**
     * A combined share (socialMedia/v2/{content}, postKey and parameters): the tweet and the Facebook post carry the
     * user's message; the Facebook post's fields are the parameters sent, its url Facebook's feed, which can't be
     * reached here (this server has no such path). The content's own text (the server's template for the postKey) is
     * not known here, so the general and Google+ messages are empty.
     */
    private static Answer socialMediaPost(JsonObject body) {
        JsonObject parameters = body.has("parameters") && body.get("parameters").isJsonObject() ? body.getAsJsonObject("parameters") : new JsonObject();
        String message = string(parameters, "message") == null ? "" : string(parameters, "message");
        JsonObject facebook = new JsonObject();
        facebook.addProperty("url", baseUrl + "/facebook/me/feed/");
        facebook.addProperty("message", message);
        facebook.add("post", parameters);
        JsonObject twitter = new JsonObject();
        twitter.addProperty("message", message);
        JsonObject gplus = new JsonObject();
        gplus.addProperty("message", "");
        JsonObject answer = new JsonObject();
        answer.add("facebook", facebook);
        answer.add("twitter", twitter);
        answer.add("gplus", gplus);
        answer.addProperty("generalShareMessage", "");
        return json(200, answer);
    }

    /** Asks the store about the receipt (the base64 purchase token) and, when it holds, gives the user gold. */
    private static Answer purchase(Request r, JsonObject body) {
        Long caller = caller(r);
        if (caller == null) return status(401);
        JsonObject purchase = body.has("purchase") && body.get("purchase").isJsonObject() ? body.getAsJsonObject("purchase") : new JsonObject();
        JsonObject offer = purchase.has("offer") ? purchase.getAsJsonObject("offer") : new JsonObject();
        JsonObject payment = purchase.has("payment") ? purchase.getAsJsonObject("payment") : new JsonObject();
        JsonObject price = offer.has("price") ? offer.getAsJsonObject("price") : new JsonObject();
        JsonObject product = offer.has("product") ? offer.getAsJsonObject("product") : new JsonObject();
        if (!String.valueOf(caller).equals(string(purchase, "userId"))) return status(403);
        String token;
        try {
            token = new String(java.util.Base64.getMimeDecoder().decode(String.valueOf(string(payment, "receipt"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return status(400);
        }
        // The app store is not asked here: the token is looked up only in the storePurchases map
        // that addStorePurchase fills, so a receipt for a purchase that was never added there
        // answers 403.
        String bought = storePurchases.get(token);
        if (bought == null || !bought.equals(string(purchase, "appKey") + "/" + string(price, "sku"))) return status(403);
        Long owner = usedReceipts.get(token);
        // a receipt counts once: sent again by its buyer it is already purchased, by anyone else refused
        if (owner != null) return status(owner.equals(caller) ? 204 : 403);
        usedReceipts.put(token, caller);
        long from = payment.has("purchasedAt") ? payment.get("purchasedAt").getAsLong() : System.currentTimeMillis();
        long duration = product.has("duration") ? product.get("duration").getAsLong() : 0;
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", usedReceipts.size());
        subscription.addProperty("planName", string(product, "type"));
        subscription.addProperty("status", "paid");
        subscription.addProperty("active", from + duration * 1000 > System.currentTimeMillis());
        subscription.addProperty("validFrom", from);
        subscription.addProperty("validTo", from + duration * 1000);
        subscription.addProperty("paymentProvider", string(payment, "provider"));
        subscription.addProperty("appName", string(purchase, "appKey"));
        JsonObject user = users.get(caller);
        if (!user.has("subscriptions") || !user.get("subscriptions").isJsonArray()) user.add("subscriptions", new JsonArray());
        user.getAsJsonArray("subscriptions").add(subscription);
        return status(200);
    }

    private static Answer updateUser(Request r, long id, JsonObject body) {
        Long caller = caller(r);
        if (caller == null) return status(401);
        if (caller != id || !users.containsKey(id)) return status(403);
        JsonObject stored = users.get(id);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("uidt") && !e.getValue().isJsonNull()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        return status(200);
    }

    private static Answer uploadAvatar(Request r, long id, byte[] raw) {
        Long caller = caller(r);
        if (caller == null) return status(401);
        if (caller != id) return status(403);
        byte[] image = multipartPart(r.header("Content-Type"), raw, "avatar");
        if (image == null) return status(400);
        avatars.put(id, image);
        String url = baseUrl + "/avatars/" + id + ".jpg";
        users.get(id).addProperty("avatarUrl", url);
        JsonObject answer = new JsonObject();
        answer.addProperty("avatarUrl", url);
        return json(200, answer);
    }

    // --- Retrofit stack (JSON:API) ---------------------------------------------------------------

    private static Answer bundles(Request r) {
        if (bearer(r) == null && r.header("Authorization") != null) return status(401);
        String platform = r.query.get("filter[react_native_archives.platform]");
        String scope = r.query.get("filter[react_native_archives.scope]");
        String version = r.query.get("filter[react_native_archives.version]");
        List<JsonObject> included = new ArrayList<>();
        for (JsonObject archive : archives) {
            JsonObject attributes = archive.getAsJsonObject("attributes");
            if ((platform == null || platform.equals(attributes.get("platform").getAsString()))
                    && (scope == null || scope.equals(attributes.get("scope").getAsString()))
                    && (version == null || meets(attributes.get("version").getAsString(), version))) {
                included.add(archive);
            }
        }
        // newest first: the app installs the first one as the latest
        included.sort((x, y) -> compareVersions(y.getAsJsonObject("attributes").get("version").getAsString(),
                x.getAsJsonObject("attributes").get("version").getAsString()));
        JsonArray links = new JsonArray();
        for (JsonObject archive : included) links.add(identifier(archive.get("id").getAsString(), "react_native_archive"));
        JsonObject bundle = resource("b1", "react_native_bundle", new JsonObject());
        JsonObject relationships = new JsonObject();
        JsonObject relation = new JsonObject();
        relation.add("data", links);
        relationships.add("react_native_archives", relation);
        bundle.add("relationships", relationships);
        return document(Collections.singletonList(bundle), included, null);
    }

    /** Whether a version meets a constraint: "~>14.0" is at least 14.0 and below 15, a plain version itself. */
    private static boolean meets(String version, String constraint) {
        if (!constraint.startsWith("~>")) return compareVersions(version, constraint) == 0;
        String floor = constraint.substring(2).trim();
        return version.startsWith(floor.substring(0, floor.lastIndexOf('.') + 1)) && compareVersions(version, floor) >= 0;
    }

    /** Compares dotted version numbers part by part (14.10.0 is after 14.2.0; a missing part counts as 0). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static Answer userSearch(JsonObject body) {
        JsonObject attributes = firstData(body).getAsJsonObject("attributes");
        String type = attributes == null ? null : string(attributes, "search_type");
        List<String> values = new ArrayList<>();
        if (attributes != null && attributes.has("values")) {
            for (JsonElement v : attributes.getAsJsonArray("values")) values.add(v.getAsString().toLowerCase(Locale.US));
        }
        int size = attributes != null && attributes.has("page_size") ? attributes.get("page_size").getAsInt() : 100;
        int number = attributes != null && attributes.has("page_number") ? attributes.get("page_number").getAsInt() : 1;
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> e : users.entrySet()) {
            JsonObject u = e.getValue();
            String name = (string(u, "firstName") + " " + string(u, "lastName")).toLowerCase(Locale.US);
            String email = string(u, "email") == null ? "" : string(u, "email").toLowerCase(Locale.US);
            String facebookId = facebookIds.get(e.getKey());
            for (String value : values) {
                boolean match = "any_email".equals(type) ? email.equals(value)
                        : "facebook_id".equals(type) ? value.equals(facebookId)
                        : name.contains(value);
                if (match) {
                    found.add(userResource(e.getKey()));
                    break;
                }
            }
        }
        int from = Math.min(found.size(), Math.max(0, (number - 1) * size));
        int to = Math.min(found.size(), from + size);
        JsonObject meta = new JsonObject();
        meta.addProperty("more_data_available", to < found.size());
        return document(found.subList(from, to), Collections.emptyList(), meta);
    }

    private static Answer friendships(String method, long caller, String friendshipId, Request r, JsonObject body) {
        long now = System.currentTimeMillis();
        if (friendshipId == null && method.equals("GET")) {
            String since = r.query.get("filter[updated_since]");
            int size = r.query.containsKey("page[size]") ? Integer.parseInt(r.query.get("page[size]")) : Integer.MAX_VALUE;
            List<JsonObject> data = new ArrayList<>();
            List<JsonObject> included = new ArrayList<>();
            long lastUpdatedAt = 0;
            int total = 0;
            List<JsonObject> byChange = new ArrayList<>(friendships.values());
            // oldest change first: a page's last_updated_at is where the next page (updated_since) goes on
            byChange.sort((x, y) -> Long.compare(x.get("updatedAt").getAsLong(), y.get("updatedAt").getAsLong()));
            for (JsonObject f : byChange) {
                long other = otherUser(f, caller);
                if (other < 0 || (since != null && f.get("updatedAt").getAsLong() <= Long.parseLong(since))) continue;
                total++;
                if (data.size() >= size) continue;
                data.add(friendshipResource(f, caller));
                included.add(userResource(other));
                lastUpdatedAt = Math.max(lastUpdatedAt, f.get("updatedAt").getAsLong());
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("last_updated_at", lastUpdatedAt);
            meta.addProperty("more_data_available", total > data.size());
            return document(data, included, meta);
        }
        if (friendshipId == null && method.equals("POST")) {
            Long friend = null;
            JsonObject relationships = firstData(body).getAsJsonObject("relationships");
            if (relationships != null) {
                for (Map.Entry<String, JsonElement> e : relationships.entrySet()) {
                    JsonElement data = e.getValue().getAsJsonObject().get("data");
                    JsonArray list = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
                    if (data.isJsonObject()) list.add(data);
                    for (JsonElement d : list) {
                        long id = Long.parseLong(d.getAsJsonObject().get("id").getAsString());
                        if (id != caller && users.containsKey(id)) friend = id;
                    }
                }
            }
            if (friend == null) return status(422);
            for (JsonObject f : friendships.values()) {
                if (otherUser(f, caller) == friend && !"deleted".equals(f.get("status").getAsString())) return status(409);
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId++);
            f.addProperty("initiator", caller);
            f.addProperty("friend", friend);
            f.addProperty("status", "pending");
            f.addProperty("createdAt", now);
            f.addProperty("updatedAt", now);
            friendships.put(f.get("id").getAsLong(), f);
            return document(Collections.singletonList(friendshipResource(f, caller)), Collections.singletonList(userResource(friend)), null, 201);
        }
        JsonObject f = friendshipId == null ? null : friendships.get(Long.parseLong(friendshipId));
        if (f == null || otherUser(f, caller) < 0 || "deleted".equals(f.get("status").getAsString())) return status(404);
        if (method.equals("PATCH")) {
            if (f.get("initiator").getAsLong() == caller) return status(403);
            f.addProperty("status", "accepted");
            f.addProperty("updatedAt", now);
            return document(Collections.singletonList(friendshipResource(f, caller)), Collections.singletonList(userResource(otherUser(f, caller))), null);
        }
        if (method.equals("DELETE")) {
            // kept as deleted, so the other user's next sync (updated_since) learns of it
            f.addProperty("status", "deleted");
            f.addProperty("updatedAt", now);
            return status(204);
        }
        return status(405);
    }

    private static long otherUser(JsonObject friendship, long user) {
        long initiator = friendship.get("initiator").getAsLong();
        long friend = friendship.get("friend").getAsLong();
        return initiator == user ? friend : friend == user ? initiator : -1;
    }

    private static JsonObject friendshipResource(JsonObject f, long caller) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("status", f.get("status").getAsString());
        attributes.addProperty("initiator", f.get("initiator").getAsLong() == caller);
        attributes.addProperty("created_at", f.get("createdAt").getAsLong());
        attributes.addProperty("updated_at", f.get("updatedAt").getAsLong());
        JsonObject resource = resource(f.get("id").getAsString(), "friendship", attributes);
        JsonObject relationships = new JsonObject();
        JsonObject user = new JsonObject();
        user.add("data", identifier(String.valueOf(otherUser(f, caller)), "user"));
        relationships.add("user", user);
        resource.add("relationships", relationships);
        return resource;
    }

    private static JsonObject userResource(long id) {
        JsonObject u = users.get(id);
        JsonObject attributes = new JsonObject();
        attributes.add("first_name", u.has("firstName") ? u.get("firstName") : JsonNull.INSTANCE);
        attributes.add("last_name", u.has("lastName") ? u.get("lastName") : JsonNull.INSTANCE);
        attributes.add("avatar_url", u.has("avatarUrl") ? u.get("avatarUrl") : JsonNull.INSTANCE);
        attributes.add("country_code", u.has("countryCode") ? u.get("countryCode") : JsonNull.INSTANCE);
        return resource(String.valueOf(id), "user", attributes);
    }

    private static Answer document(List<JsonObject> data, List<JsonObject> included, JsonObject meta) {
        return document(data, included, meta, 200);
    }

    private static Answer document(List<JsonObject> data, List<JsonObject> included, JsonObject meta, int status) {
        JsonObject doc = new JsonObject();
        JsonArray d = new JsonArray();
        data.forEach(d::add);
        doc.add("data", d);
        JsonArray i = new JsonArray();
        included.forEach(i::add);
        doc.add("included", i);
        if (meta != null) doc.add("meta", meta);
        return json(status, doc);
    }

    private static JsonObject resource(String id, String type, JsonObject attributes) {
        JsonObject resource = identifier(id, type);
        resource.add("attributes", attributes);
        return resource;
    }

    private static JsonObject identifier(String id, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject firstData(JsonObject body) {
        JsonElement data = body.get("data");
        if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) return data.getAsJsonArray().get(0).getAsJsonObject();
        if (data != null && data.isJsonObject()) return data.getAsJsonObject();
        return new JsonObject();
    }

    private static String bearerToken(Request r) {
        String authorization = r.header("Authorization");
        return authorization == null || !authorization.startsWith("Bearer ") ? null : authorization.substring(7);
    }

    private static Long bearer(Request r) {
        String token = bearerToken(r);
        return token == null ? null : tokens.get(token);
    }

    /** The user of the token sent as ?access_token= or as "Authorization: Bearer". */
    private static Long caller(Request r) {
        String token = r.query.get("access_token");
        return token != null ? tokens.get(token) : bearer(r);
    }

    // --- helpers --------------------------------------------------------------------------------

    private static long createUser(JsonObject data, String password) {
        long id = nextId++;
        data.addProperty("id", id);
        data.addProperty("uidt", "u" + id);
        if (!data.has("createdAt")) data.addProperty("createdAt", System.currentTimeMillis());
        users.put(id, data);
        passwords.put(id, password);
        return id;
    }

    private static String newToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private static String facebookUserId(String facebookToken) {
        return facebookToken == null ? "" : facebookTokens.getOrDefault(facebookToken, facebookToken);
    }

    private static Long findUser(String key, String value) {
        if (value == null) return null;
        for (Map.Entry<Long, JsonObject> e : users.entrySet()) {
            if (value.equalsIgnoreCase(string(e.getValue(), key))) return e.getKey();
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(String contentType, byte[] raw, String name) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
