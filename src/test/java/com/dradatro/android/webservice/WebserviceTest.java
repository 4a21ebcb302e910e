/*
 * Exercises the Webservice client end to end against the local backend. It covers login and token
 * use, the error statuses the app reacts to, profile editing, avatar upload and logout, raw
 * response headers from Http, and parsing of app settings. setUp resets the backend and
 * initialises the client as the app start does, clearing the token so each test begins logged out.
 * Calls are asynchronous: call wraps one in a NetworkListener and blocks on a latch until it
 * answers, and helper supplies the request object and a Gson parser for the response type.
 */
package com.dradatro.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import app.core.HttpCallback;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebserviceTest {

    /**
     * This secret is passed to initWs, and the first test uses it to recompute the X-Auth-Token
     * signature.
     */
    private static final String SECRET = "APP_SECRET_PLACEHOLDER";
    private final Gson gson = new Gson();
    /**
     * Set before each test, and used for the package name and the cache directory.
     */
    private Context context;

    /** Status and data (or error body) one Webservice call ended with. */
    private static final class Result {
        /**
         * Set only by onSuccess, so it stays false when the call ends in onError.
         */
        boolean success;
        int status;
        /**
         * Holds the parsed response on success, or the raw error body as a String on error.
         */
        Object data;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        // as AppStartHandler.initializeWebservice does, with the endpoint setting pointing here
        Webservice.initWs(context, LocalBackend.webserviceUrl(), SECRET, "vendor", "device", "35",
                new String[] { "carrier", "232", "01" }, "1080x1920", "udid-1");
        // Clears any token a previous test left set, so the first request of each test goes out
        // without one.
        Webservice.setAccessToken(null);
    }

    private Result call(Consumer<NetworkListener> request) throws InterruptedException {
        Result result = new Result();
        // The latch has a count of one, so the first callback, whether success or error, releases
        // the wait.
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new NetworkListener() {
            @Override
            public void onSuccess(int status, Object data) {
                result.success = true;
                result.status = status;
                result.data = data;
                done.countDown();
            }

            @Override
            public void onError(int status, Exception e, String body) {
                result.status = status;
                result.data = body;
                done.countDown();
            }
        });
        // The wait gives up after 10 s, so a call that never answers fails the test instead of
        // hanging.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return result;
    }

    /**
     * The helper returns the fixed request for any arguments and parses the body with Gson.
     * Void.class yields null for calls whose response body the test does not use.
     */
    private <Q, R> WebserviceHelper<Q, R> helper(Q request, Class<R> responseType) {
        return new WebserviceHelper<Q, R>() {
            @Override
            public Q getRequest(Object... args) {
                return request;
            }

            @Override
            public R getResponse(String response) {
                return responseType == Void.class ? null : gson.fromJson(response, responseType);
            }
        };
    }

    private Result login(String email, String password) throws InterruptedException {
        LoginUserRequest request = new LoginUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        // Asks the login to include the access token in its response, which the tests then pass to
        // setAccessToken.
        request.setAdditionalAttributes(Collections.singletonList("accessToken"));
        return call(l -> Webservice.login(helper(request, LoginUserResponse.class), null, l));
    }

    private Result usersMe() throws InterruptedException {
        return call(l -> Webservice.getUsersMe(helper(new MeRequest(), MeResponse.class), l));
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Produces the lower-case hex SHA-1 of the UTF-8 bytes, with %02x writing two digits per
        // byte, which gives 40 characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Test
    public void emailLoginGivesTokenAndUsersMeReturnsTheStoredUser() throws Exception {
        // addUser returns the new user's id, which both the login and /users/me must report back.
        long id = LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");

        Result login = login("ann@example.org", "secret1");
        assertTrue(login.success);
        LoginUserResponse response = (LoginUserResponse) login.data;
        assertEquals(id, response.getUserId());
        assertNotNull(response.getAccessToken());
        Webservice.setAccessToken(response.getAccessToken());

        Result me = usersMe();
        assertTrue(me.success);
        UserData user = ((MeResponse) me.data).getUserInfo().getUserData();
        // UserData holds the id as an Integer, so the long id is narrowed before comparing.
        assertEquals(Integer.valueOf((int) id), user.getId());
        assertEquals("Ann", user.getFirstName());

        // the request carried the token and the signed app headers
        LocalBackend.Request sent = LocalBackend.requests().get(1);
        assertEquals(LocalBackend.SERVICES_PATH + "/users/me", sent.path);
        // The token is sent as the access_token query parameter.
        assertEquals(response.getAccessToken(), sent.query.get("access_token"));
        String appKey = sent.header("X-App-Key");
        assertEquals(context.getPackageName(), appKey);
        // The signature is the SHA-1 of the app key, the secret and the request's X-Date, each
        // framed by double dashes. It therefore changes whenever X-Date changes.
        assertEquals(sha1("--" + appKey + "--" + SECRET + "--" + sent.header("X-Date") + "--"), sent.header("X-Auth-Token"));
        // X-Date uses a four-digit year and two-digit month, day, hour, minute and second, with
        // dots between the date parts and colons between the time parts.
        assertTrue(sent.header("X-Date").matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // the login itself goes out before any token exists
        assertNull(LocalBackend.requests().get(0).query.get("access_token"));
    }

    @Test
    public void loginErrorsComeWithTheStatusTheAppHandles() throws Exception {
        LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");

        Result wrongPassword = login("ann@example.org", "wrong");
        // Failures arrive through onError, which still fills status, so each case is compared with
        // the matching Webservice constant.
        assertEquals(Webservice.STATUS_INVALID_CREDENTIALS, wrongPassword.status);

        RegisterUserRequest register = new RegisterUserRequest();
        register.setEmail("ann@example.org");
        register.setPassword("other");
        // Registering with an email that is already taken is refused with its own status, separate
        // from the login failure.
        Result existing = call(l -> Webservice.registerUser(helper(register, RegisterUserResponse.class), l));
        assertEquals(Webservice.STATUS_USER_EXISTS_ALREADY, existing.status);

        // A token the backend never issued yields the unauthorized status on an authenticated
        // call.
        Webservice.setAccessToken("expired");
        assertEquals(Webservice.STATUS_UNAUTHORIZED, usersMe().status);
    }

    @Test
    public void profileEditAndAvatarAreStoredAndLogoutEndsTheToken() throws Exception {
        long id = LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");
        Webservice.setAccessToken(((LoginUserResponse) login("ann@example.org", "secret1").data).getAccessToken());

        UserData edit = new UserData();
        edit.setId((int) id);
        edit.setFirstName("Anna");
        // Void.class is passed because the upload's response body is not needed; only success is
        // checked.
        assertTrue(call(l -> Webservice.uploadUserData(helper(edit, Void.class), l)).success);
        assertEquals("Anna", ((MeResponse) usersMe().data).getUserInfo().getUserData().getFirstName());

        File photo = new File(context.getCacheDir(), "avatar.jpg");
        // These few bytes are written to a cache file and later compared byte for byte with what
        // the avatar URL serves.
        byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        }
        UploadAvatarRequest upload = new UploadAvatarRequest();
        upload.setFile(photo);
        Result avatar = call(l -> Webservice.uploadAvatarPhoto(id, helper(upload, UploadAvatarResponse.class), l));
        assertEquals(200, avatar.status);
        String avatarUrl = ((UploadAvatarResponse) avatar.data).getAvatarUrl();
        // The returned URL is fetched directly and must serve exactly the uploaded bytes.
        try (InputStream in = new URL(avatarUrl).openStream()) {
            byte[] served = new byte[jpeg.length];
            // A single read is expected to return all seven bytes of this short body.
            assertEquals(jpeg.length, in.read(served));
            assertTrue(Arrays.equals(jpeg, served));
        }
        // The profile returned by /users/me afterwards carries the same avatar URL that the upload
        // returned.
        assertEquals(avatarUrl, ((MeResponse) usersMe().data).getUserInfo().getUserData().getAvatarUrl());

        call(Webservice::logout);
        // Logout clears both the client's token and the backend's session for the user.
        assertNull(Webservice.getAccessToken());
        assertTrue(!LocalBackend.isLoggedIn(id));
    }

    @Test
    public void theCallbackGetsTheResponseHeaders() {
        Hashtable<String, String> received = new Hashtable<>();
        // Http.get is called directly, and the headers are read right after it returns with no
        // wait, so the callback must have run by then.
        Http.get(LocalBackend.webserviceUrl() + "/settings/apps", new Hashtable<>(), new HttpCallback() {
            @Override
            public void onSuccess(int status, String response, Hashtable<String, String> headers) {
                received.putAll(headers);
            }

            @Override
            public void onError(int status, Exception e, String response, Hashtable<String, String> headers) {
            }
        });
        // Header names are matched case-insensitively, as HTTP header names are.
        assertTrue(received.entrySet().stream().anyMatch(h -> h.getKey().equalsIgnoreCase("Content-Type") && h.getValue().equals("application/json")));
    }

    @Test
    public void appSettingsAreParsed() throws Exception {
        Result settings = call(l -> Webservice.getAppSettings(helper(null, AppSettings.class), l));
        assertTrue(settings.success);
        assertEquals(Integer.valueOf(15), ((AppSettings) settings.data).getLiveTracking().getMaxNumberOfLocations());
    }
}
