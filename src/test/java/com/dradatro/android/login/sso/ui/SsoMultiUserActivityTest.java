/*
 * Drives the single-sign-on multi-user screen with a device account and a signed-in session that
 * belong to two different users. It picks "keep this account" and then "merge", and checks three
 * outcomes: one support ticket filed for the signed-in user, a merge link naming both users, and a
 * dialog whose dismissal ends the screen with RESULT_OK. The main looper is idled after every step
 * because the screen's work is posted there.
 */
package com.dradatro.android.login.sso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.login.R;
import com.dradatro.android.zendesk.data.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.SessionPreferences;
import app.core.UserManager;
import app.core.ZendeskClient;

@RunWith(RobolectricTestRunner.class)
public class SsoMultiUserActivityTest {

    @Test
    public void keepingThisAccountAndAskingForAMergeSendsASupportTicket() throws Exception {
        // The device account is registered with the device user's token first, and the session
        // preferences are then rewritten to the app user. This leaves the device account and the
        // session on different users.
        SessionPreferences prefs = SessionPreferences.getInstance();
        long deviceUser = LocalBackend.addUser("dev@example.org", "secret1", "Dev", "Ice");
        prefs.userId.set(deviceUser);
        prefs.loginType.set(1);
        prefs.firstName.set("Dev");
        prefs.lastName.set("Ice");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).addDeviceAccount(LocalBackend.tokenFor(deviceUser));
        long appUser = LocalBackend.addUser("eve@example.org", "secret1", "Eve", "Cook");
        prefs.userId.set(appUser);
        prefs.email.set("eve@example.org");
        prefs.firstName.set("Eve");
        prefs.lastName.set("Cook");
        prefs.webServiceAccessToken.set(LocalBackend.tokenFor(appUser));
        // TICKETS is static and outlives a test, so it is emptied here to let the size check count
        // only this test's ticket.
        ZendeskClient.TICKETS.clear();

        SsoMultiUserActivity activity = Robolectric.buildActivity(SsoMultiUserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_sso_multi_user_choice_specific).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_sso_specific_user_merge).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ZendeskClient.TICKETS.size());
        Ticket ticket = ZendeskClient.TICKETS.get(0).getTicket();
        assertEquals("eve@example.org", ticket.getRequester().getEmail());
        assertEquals("Eve Cook", ticket.getRequester().getName());
        // The link puts the kept session user first and the device user as merge source. With an
        // app user id of 7 and a device user id of 3, the body ends in
        // "/users/7/merge?merge_from_id=3".
        assertTrue(ticket.getComment().getBody().endsWith("/users/" + appUser + "/merge?merge_from_id=" + deviceUser));

        // The ticket is asserted before the dialog is dismissed, because the result code and
        // finishing are only expected after dismissal.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
