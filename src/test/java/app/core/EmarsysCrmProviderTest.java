package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Emarsys provider against the SDK stand-in: it starts with the given application code and logs
 * the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmarsysCrmProviderTest {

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
        EngageRequest login = EngageRegistry.engageSession.requestManager.requests.get(0);
        assertEquals("APP-CODE", login.payload.get("application_id"));
        assertEquals("42", login.payload.get("contact_field_value"));
    }
}
