/*
 * Tests WebService's request path against LocalBackend: a user registers, the returned access
 * token is set, and getMe then reads that user back. The /me request is checked for its headers:
 * Authorization carries the bearer token, and X-Auth-Token equals a lowercase-hex SHA-1 over the
 * app key, the app secret and the date sent with it. The call helper blocks on a latch until
 * either callback answers and collects the outcome in a Result; serverCall wraps a request object
 * and Gson parsing of the response as a Converter2.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.backend.LocalBackend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceTest {

    private final Gson gson = new Gson();

    /**
     * Holds one call's outcome: success stays false on the error path, status is set on both
     * paths, and data is set only on success.
     */
    private static final class Result {
        boolean success;
        int status;
        Object data;
    }

    @Before
    public void setUp() {
        LocalBackend.reset();
        WebService.initWs(RuntimeEnvironment.getApplication(), LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        // The static token is set to null so the registration is sent without a bearer token,
        // whatever an earlier test left behind.
        WebService.setAccessToken(null);
    }

    /**
     * Either onError or onSuccess counts the latch down once; if neither answers within ten
     * seconds, the test fails with "no answer".
     */
    private Result call(Consumer<ResultCallback2> request) throws InterruptedException {
        Result result = new Result();
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new ResultCallback2() {
            @Override
            public void onError(int status, Exception e, String body) {
                // Only the status is recorded; the exception and body are dropped, and success
                // stays false.
                result.status = status;
                done.countDown();
            }

            @Override
            public void onSuccess(int status, Object data) {
                result.success = true;
                result.status = status;
                result.data = data;
                done.countDown();
            }
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return result;
    }

    /**
     * The request object is returned unchanged, and the response text is parsed by Gson into
     * responseType; the tests cast onSuccess's data to that type, so the parsed object is what
     * arrives as data.
     */
    private <Q, R> Converter2<Q, R> serverCall(Q request, Class<R> responseType) {
        return new Converter2<Q, R>() {
            @Override
            public Q createRequest() {
                return request;
            }

            @Override
            public R parseResponse(String response) {
                return gson.fromJson(response, responseType);
            }
        };
    }

    @Test
    public void registeredUserReadsItselfWithTheBearerToken() throws Exception {
        RegisterUserRequest register = new RegisterUserRequest();
        register.setEmail("ann@example.org");
        register.setPassword("secret1");
        Result registered = call(c -> WebService.registerUser(serverCall(register, RegisterUserResponse.class), c));
        assertTrue(registered.success);
        RegisterUserResponse user = (RegisterUserResponse) registered.data;

        // The token from the registration response is set before getMe, so the /me request carries
        // it in its Authorization header.
        WebService.setAccessToken(user.getAccessToken());
        Result me = call(c -> WebService.getMe(serverCall(new MeRequest(), MeResponse.class), c));
        assertEquals("ann@example.org", ((MeResponse) me.data).getUserInfo().getUserData().getEmail());
        // After the reset in setUp, the registration is request 0 and /me is request 1.
        LocalBackend.Request sent = LocalBackend.requests().get(1);
        assertEquals("Bearer " + user.getAccessToken(), sent.header("Authorization"));
        // signed with the app's secret: SHA-1 of "--key--secret--date--"
        StringBuilder sha1 = new StringBuilder();
        // The digest input joins the sent X-App-Key, the secret passed to initWs and the sent
        // X-Date; each of SHA-1's 20 bytes becomes two lowercase hex digits (a byte of -1 formats
        // as "ff"), giving 40 characters.
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(("--" + sent.header("X-App-Key") + "--APP_SECRET_PLACEHOLDER--"
                + sent.header("X-Date") + "--").getBytes("UTF-8"))) sha1.append(String.format("%02x", b));
        assertEquals(sha1.toString(), sent.header("X-Auth-Token"));
    }
}
