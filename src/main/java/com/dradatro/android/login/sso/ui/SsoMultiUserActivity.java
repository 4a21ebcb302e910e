/*
 * Screen for choosing between two accounts during SSO login: the app's current user and the
 * account stored on the device. It opens on MultiUserChoiceFragment, whose callbacks record the
 * choice in useDeviceAccount and swap in SpecificUserFragment. From there the user either merges
 * or cancels. A merge sends an asynchronous support ticket that names both user ids and completes
 * login at once, and the reply shows a dialog that ends the screen. A cancel completes login and
 * finishes. useDeviceAccount is the shared state: it picks the ticket fields and the completeLogin
 * branch, and it is saved across recreation.
 */
package com.dradatro.android.login.sso.ui;

import com.dradatro.android.login.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.zendesk.data.Comment;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;
import com.dradatro.android.zendesk.data.Ticket;
import com.dradatro.android.zendesk.data.UserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Collections;

import app.core.ActionEvent;
import app.core.ApmUtils;
import app.core.SessionPreferences;
import app.core.UserManager;
import com.dradatro.android.util.DeviceUtil;
import app.core.FinishOnDismissListener;
import app.core.HelpLinkClickListener;
import app.core.LoginBase;
import app.core.MultiUserChoiceFragment;
import app.core.NetworkManager;
import app.core.SpecificUserFragment;
import app.core.LoginChecker.UserHelper;
import app.core.ZendeskClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SsoMultiUserActivity extends AppCompatActivity implements
    MultiUserChoiceFragment.Listener, SpecificUserFragment.Listener {

    /**
     * Null until a choice callback runs, true to keep the device account, false to keep the
     * current app user; onMerge and completeLogin unbox it, so they rely on a choice having been
     * made first.
     */
    private Boolean useDeviceAccount;

    private View containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are held in portrait while tablets keep free rotation.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_sso_multi_user);
        containerView = findViewById(R.id.activity_sso_multi_user_container);
        // draw behind the status bar and keep the content below it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The status-bar padding applies from KitKat up, though the fullscreen layout flags
            // are set only from Lollipop.
            containerView.setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
        }

        Fragment fragment;
        // A fresh start shows the choice screen; after recreation the saved choice, if any,
        // rebuilds SpecificUserFragment with the same flag, otherwise the choice screen returns.
        if (savedInstanceState == null) {
            fragment = MultiUserChoiceFragment.newInstance();
        } else {
            if (savedInstanceState.containsKey("useDeviceAccount")) {
                useDeviceAccount = savedInstanceState.getBoolean("useDeviceAccount");
                fragment = SpecificUserFragment.newInstance(useDeviceAccount);
            } else {
                fragment = MultiUserChoiceFragment.newInstance();
            }
        }
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.activity_sso_multi_user_content, fragment, "SSOMultiUserFragment")
            .commit();

        // The result starts as canceled and nothing in this class sets another one.
        setResult(AppCompatActivity.RESULT_CANCELED);

        EventBus.getDefault().post(new ActionEvent("sso_login", "multiple_accounts_detected"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to this activity's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // no way out
    }

    @Override
    public final void onUseDeviceAccount() {
        useDeviceAccount = true;
        showSpecificUserFragment();
    }

    @Override
    public final void onUseSpecificAccount() {
        useDeviceAccount = false;
        showSpecificUserFragment();
    }

    @Override
    public final void onMerge() {
        UserManager deviceAccountHandler = UserManager.getInstance(this);
        SessionPreferences appSettings = SessionPreferences.getInstance();

        String ticketEmail;
        String ticketName;
        String mergeAccountUserId;
        String mergeWithUserId;
        // In both branches the kept account supplies the requester's name and email and its id
        // goes in the URL path, while the other account's id goes in merge_from_id.
        if (useDeviceAccount) {
            if (deviceAccountHandler.account == null) {
                // The device account is looked up lazily; if none is found the ticket email stays
                // null.
                deviceAccountHandler.account = deviceAccountHandler.findDeviceAccount();
            }
            if (deviceAccountHandler.account == null) {
                ticketEmail = null;
            } else {
                ticketEmail = deviceAccountHandler.accountManager.getUserData(deviceAccountHandler.account, "email");
            }
            // StringBuilder appends "null" for a missing property, so a first name "Jo" with no
            // last name gives "Jo null".
            ticketName = new StringBuilder()
                .append(deviceAccountHandler.getProperty("first_name"))
                .append(" ")
                .append(deviceAccountHandler.getProperty("last_name"))
                .toString();
            mergeAccountUserId = deviceAccountHandler.getProperty("user_id");
            mergeWithUserId = String.valueOf(appSettings.userId.get());
        } else {
            ticketEmail = appSettings.email.get().toString();
            ticketName = new StringBuilder()
                .append(appSettings.firstName.get())
                .append(" ")
                .append(appSettings.lastName.get())
                .toString();
            mergeAccountUserId = String.valueOf(appSettings.userId.get());
            mergeWithUserId = deviceAccountHandler.getProperty("user_id");
        }

        // ticket subject
        Ticket ticket = new Ticket();
        ticket.setSubject(getString(R.string.sso_multi_user_merge_ticket_subject));
        ticket.setTags(Collections.singletonList("sso_merge"));

        // ticket comment / body
        Comment comment = new Comment();
        // For example, kept id 12 and other id 34 give a path ending
        // "/admin/users/12/merge?merge_from_id=34".
        comment.setBody("https://www.fitness.example/admin/users/" +
            mergeAccountUserId +
            "/merge?merge_from_id=" +
            mergeWithUserId);
        // A non-public comment is an internal note in Zendesk, so the admin link stays out of the
        // requester-visible thread.
        comment.setPublic(false);
        ticket.setComment(comment);

        // ticket requester
        final UserInfo user = new UserInfo();
        user.setEmail(ticketEmail);
        user.setName(ticketName);
        ticket.setRequester(user);

        CreateTicketRequest ticketRequest = new CreateTicketRequest();
        ticketRequest.setTicket(ticket);

        ZendeskClient zendeskClient = new ZendeskClient();
        // The call is queued and does not block; success shows the email in the dialog, while an
        // HTTP error or a transport failure both show the error dialog.
        zendeskClient.endpoint.createTicket(ticketRequest)
            .enqueue(new Callback<CreateTicketResponse>() {
                @Override
                public void onResponse(Call<CreateTicketResponse> call, Response<CreateTicketResponse> response) {
                    if (response.isSuccessful()) {
                        displayMergeTicketCreatedMessage(true, ticketEmail);
                    } else {
                        displayMergeTicketCreatedMessage(false, null);
                    }
                }

                @Override
                public void onFailure(Call<CreateTicketResponse> call, Throwable t) {
                    displayMergeTicketCreatedMessage(false, null);
                }
            });

        // Login is completed at once without waiting for the ticket, and the activity closes only
        // when the result dialog is dismissed.
        EventBus.getDefault().post(new ActionEvent("sso_login", "merge_requested"));

        completeLogin();
    }

    @Override
    public final void onCancelled() {
        // Unlike onMerge, cancel finishes right away instead of waiting for a dialog.
        completeLogin();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before a choice, which is why recreation then falls back to the choice
        // screen.
        if (useDeviceAccount != null) {
            outState.putBoolean("useDeviceAccount", useDeviceAccount);
        }
    }

    private void showSpecificUserFragment() {
        Fragment fragment = SpecificUserFragment.newInstance(useDeviceAccount);
        // replace drops the choice fragment, and with no back stack entry there is nothing to
        // return to, in line with the ignored back button.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.activity_sso_multi_user_content, fragment)
            .commit();

        EventBus.getDefault().post(new ActionEvent("sso_login", "specific_user_chosen"));
    }

    private void completeLogin() {
        // Device branch order: log out the app session, log in with the device account, announce
        // LoginBase, clear cookies in both stores, then fetch user data for the new session.
        if (useDeviceAccount) {
            // switch the app session to the device account
            UserHelper userHelper = new UserHelper();
            userHelper.logout2(this, false);
            UserManager.getInstance(this).loginUsingActiveDeviceAccount2(false);
            EventBus.getDefault().post(new LoginBase());
            CookieHandler cookieHandler = CookieHandler.getDefault();
            // Only a java.net CookieManager is emptied here; any other kind of default handler is
            // left as is.
            if (cookieHandler instanceof CookieManager) {
                ((CookieManager) cookieHandler).getCookieStore().removeAll();
            }
            NetworkManager.clearCookies();
            userHelper.fetchUserData(this, null);
        } else {
            // keep the current app user as the device account
            try {
                // The current app user's access token is registered as the device account; any
                // exception is recorded and swallowed so login still finishes.
                UserManager.getInstance(this).addDeviceAccount(
                    SessionPreferences.getInstance().webServiceAccessToken.get());
            } catch (Exception e) {
                ApmUtils.recordException("sso_error", e);
            }
        }
    }

    /**
     * On success it shows the requester email with a single acknowledge button; on failure it
     * offers a help link plus an acknowledge button; setCancelable(false) means only these buttons
     * close it.
     */
    private void displayMergeTicketCreatedMessage(boolean success, String userEmail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (success) {
            builder.setMessage(getString(R.string.sso_multi_user_merge_ticket_created_message, userEmail));
        } else {
            builder.setMessage(R.string.sso_multi_user_merge_ticket_created_error_message);
        }

        builder.setOnDismissListener(new FinishOnDismissListener(this));
        if (success) {
            builder.setPositiveButton(R.string.simple_dialog_button_got_it, null);
        } else {
            builder.setPositiveButton(R.string.sso_multi_user_merge_ticket_created_error_cta_help,
                new HelpLinkClickListener(this));
            builder.setNegativeButton(R.string.simple_dialog_button_got_it, null);
        }
        builder.setCancelable(false);
        builder.create().show();
    }
}
