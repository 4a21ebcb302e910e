package com.dradatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.core.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisteredUserLogsInByEmailAndTheScreenReturnsOk() throws Exception {
        long userId = LocalBackend.addUser("lia@example.org", "secret1", "Lia", "Cook");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.presenter != null);

        activity.binding.loginButtons.emailLoginButton.performClick();
        await(() -> activity.loginFragment != null && activity.loginFragment.binding != null);
        activity.loginFragment.binding.emailInput.setText("lia@example.org");
        activity.loginFragment.binding.passwordInput.setText("secret1");
        activity.loginFragment.binding.loginButton.performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SessionPreferences prefs = SessionPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(Long.valueOf(userId), prefs.userId.get());
        assertEquals("Lia", prefs.firstName.get());
        assertTrue(LocalBackend.isLoggedIn(userId));
    }
}
