package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Lets the presenter's loader and the session check on the io thread reach the main looper. */
    private static ShadowActivity.IntentForResult awaitStartedForResult(StartActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aFirstStartWithoutAccountOpensTheLoginScreen() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(StartActivity.getLoginRequestCode(), started.requestCode);
    }

    @Test
    public void aStartAfterLogoutOpensTheLoginScreenAtOnce() throws InterruptedException {
        Intent intent = new Intent().putExtra("wasLogout", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void cancellingTheLoginScreenEndsTheStart() throws InterruptedException {
        Intent intent = new Intent().putExtra("wasLogout", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult started = awaitStartedForResult(activity);

        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, activity.isFinishing());
    }
}
