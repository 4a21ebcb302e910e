/*
 * Creates an EmarsysCrmProvider from an EmarsysConfig, initializes it with the application and
 * logs user 42 in. It then reads the recorded state from EngageRegistry to check the config and
 * the login request's payload. A second test fetches the inbox and waits on the main looper until
 * the listener's error callback has run.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The Emarsys provider against the SDK stand-in: it starts with the given application code, logs
 * the user in, and its inbox reports a fetch to the listener's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class EmarsysCrmProviderTest {

    /**
     * blockingAwait holds until the login Completable finishes, so the login request is recorded
     * by the time the provider is returned.
     */
    private static EmarsysCrmProvider startedProvider() {
        EmarsysConfig config = new EmarsysConfig();
        config.applicationCode = "APP-CODE";
        config.applicationPassword = "app-password";
        EmarsysCrmProvider provider = new EmarsysCrmProvider(config);
        provider.initialize(RuntimeEnvironment.getApplication());
        provider.login("42").blockingAwait();
        return provider;
    }

    @Test
    public void theProviderStartsWithItsConfigAndLogsTheUserIn() {
        startedProvider();
        assertEquals("APP-CODE", EngageRegistry.config.applicationCode);
        // The first recorded request is the login sent by startedProvider.
        EngageRequest login = EngageRegistry.engageSession.requestManager.requests.get(0);
        assertEquals("APP-CODE", login.payload.get("application_id"));
        assertEquals("42", login.payload.get("contact_field_value"));
    }

    @Test
    public void aFailedInboxFetchReachesTheErrorCallback() throws Exception {
        EmarsysCrmProvider provider = startedProvider();
        final List<Integer> counts = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        // The listener takes two Kotlin lambdas, one for the count and one for the error message;
        // each must return Unit.
        provider.getInbox().fetchNotifications(new InboxService.InboxResultListener(
                count -> { counts.add(count); return Unit.INSTANCE; },
                message -> { errors.add(message); return Unit.INSTANCE; }));
        // Waits up to 400 × 25 ms, idling the main looper, until an error message arrives.
        for (int i = 0; i < 400 && errors.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the stand-in service is not reachable
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("Not reachable: "));
        // An error delivered without any count shows only the error callback ran.
        assertTrue(counts.isEmpty());
    }
}
