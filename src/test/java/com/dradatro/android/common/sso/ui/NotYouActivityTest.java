/*
 * Follows a user signed in by the device account from the start screen to the NotYou screen.
 * StartActivity runs until it finishes, and the main screen, built from its last
 * NavigationActivity intent, shows a "logged in as" banner. Tapping the banner opens
 * NotYouActivity. Choosing another account there ends the session and the device account before
 * the login screen starts.
 */
package com.dradatro.android.common.sso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.login.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.core.SessionPreferences;
import app.core.SignedInUser;
import app.core.UserManager;

@RunWith(RobolectricTestRunner.class)
public class NotYouActivityTest {

    @Test
    public void aUserSignedInByTheDeviceAccountIsToldSoAndCanOpenNotYou() throws InterruptedException {
        // a device account of a user this app has no session of: the start signs in with it by itself
        SignedInUser.signIn();
        // Cleared so that no app session exists and the start screen has to sign in through the
        // device account.
        SessionPreferences.getInstance().clearAll();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the start screen for at most 100 rounds of about 50 ms each, five seconds in all,
        // stopping as soon as it finishes.
        for (int i = 0; i < 100 && !start.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent mainIntent = null;
        // Drains every intent the start screen started and keeps the last one aimed at
        // NavigationActivity.
        for (Intent started = shadowOf(start).getNextStartedActivity(); started != null; started = shadowOf(start).getNextStartedActivity()) {
            if (NavigationActivity.class.getName().equals(started.getComponent().getClassName())) {
                mainIntent = started;
            }
        }

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, mainIntent).setup().get();
        // Moves the main looper's clock two seconds ahead, so delayed work posted by the main
        // screen runs before the banner is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView banner = main.findViewById(R.id.view_logged_in_as_label);
        assertEquals(main.getString(R.string.sso_not_you_logged_in_as_label, "Ann Cook"), banner.getText().toString());

        ((View) banner.getParent()).performClick();
        // The click on the banner's parent view started this intent.
        Intent notYou = shadowOf(main).getNextStartedActivity();
        assertEquals(NotYouActivity.class.getName(), notYou.getComponent().getClassName());
        NotYouActivity screen = Robolectric.buildActivity(NotYouActivity.class, notYou).setup().get();
        // The title repeats the signed-in user's name shown in the banner.
        assertEquals("Ann Cook", ((TextView) screen.findViewById(R.id.activity_not_you_logged_in_as_title)).getText().toString());

        // "log in with another account" ends this session and its device account before the login opens
        screen.findViewById(R.id.activity_not_you_log_in_with_another_account).performClick();
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance(screen).findDeviceAccount());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
