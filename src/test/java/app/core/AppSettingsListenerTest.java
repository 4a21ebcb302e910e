package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;
import com.dradatro.android.runtasty.RuntastyApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsListenerTest {

    @After
    public void forgetWhatThisStartLeftInStaticState() {
        // a later test in this JVM would read this app's preferences and its endpoint's environment
        PreferenceHolder.preferences = null;
        PreferenceHolder.config = null;
        LoginChecker.UserHelper.setEnvironment("production");
    }


    @Test
    public void theStartFetchesTheAppSettingsFromTheEndpointTheAppsSettingsName() throws InterruptedException {
        // both stacks' endpoints come from the app's own settings, which point at the backend stand-in
        assertEquals(LocalBackend.webserviceUrl(), ServerEndpoints.getServiceEndpoint());
        assertEquals(LocalBackend.hubsUrl(), ((RuntastyApp) RuntimeEnvironment.getApplication()).getRtNetworkConfiguration().getUrl());
        // the settings listener announces the stored settings once it has copied them all
        for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(RemoteSettingsChangedEvent.class) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the start stored no settings from the backend stand-in", EventBus.getDefault().getStickyEvent(RemoteSettingsChangedEvent.class));
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.endsWith("/settings/apps")));
        assertEquals(300000, (int) PreferenceHolder.config.usersMeRequestGuardInterval.get());
    }
}
