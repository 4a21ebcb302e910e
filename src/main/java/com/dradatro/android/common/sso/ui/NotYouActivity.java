/*
 * Shows the currently logged-in user's name, avatar, premium badge and signup method, and lets
 * them leave the screen or log in with a different account. onCreate inflates the layout, fills
 * the views and moves the toolbar below the status bar. It routes all three buttons to one onClick
 * handler, which tells them apart by which view was clicked.
 */
package com.dradatro.android.common.sso.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.sso.SsoUiHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.util.AvatarImageHelper;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.user.User;
import com.dradatro.android.util.DeviceUtil;

import app.core.LoginChecker.UserHelper;

public class NotYouActivity extends DradatroBaseFragmentActivity implements View.OnClickListener {
    /**
     * Kept as a field because onClick compares the clicked view against it. The other buttons need
     * no field, since every other click takes the same path.
     */
    private View loginWithAnotherAccount;
    private View toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_you);

        // Phones are locked to portrait that follows the sensor. Tablets keep the orientation the
        // system allows.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        this.toolbar = findViewById(R.id.activity_not_you_toolbar);
        View close = findViewById(R.id.activity_not_you_close);
        View useAnotherActiveDeviceAccount = findViewById(R.id.activity_not_you_use_active_device);
        loginWithAnotherAccount = findViewById(R.id.activity_not_you_log_in_with_another_account);

        // The toolbar field must already be assigned at this point, because
        // setTranslucentStatusBar reads it.
        setupTextViews();
        setupImageViews();
        setTranslucentStatusBar();

        close.setOnClickListener(this);
        useAnotherActiveDeviceAccount.setOnClickListener(this);
        loginWithAnotherAccount.setOnClickListener(this);
    }

    private void setupTextViews() {
        //set user name first name + last name
        TextView titleTextView = (TextView) findViewById(R.id.activity_not_you_logged_in_as_title);
        // By Java string rules, a null first or last name appears as the text null.
        String nameAndLastName = User.get().firstName + " " + User.get().lastName;
        titleTextView.setText(nameAndLastName);

        //description
        TextView descriptionTextView = (TextView) findViewById(R.id.activity_not_you_logged_in_as_description);
        String signedUpWith = SsoUiHelper.getSignedUpWith(this, User.get());
        // When no signup method is found, the description keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(signedUpWith)) {
            String siginedUpWithString = getString(R.string.sso_logged_in_with, signedUpWith);
            descriptionTextView.setText(siginedUpWithString);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginWithAnotherAccount) {
            // Logs out first, then opens the configured login activity, then reports the tracking
            // event.
            UserHelper userHelper = new UserHelper();
            userHelper.logout2(this, true);
            ApplicationStatus.getInstance().getProjectConfiguration().startLoginActivity(this);
            CommonTrackingHelper.getTracker().reportEvent(this, "sso_login",
                    "login_with_different_account", null, null);
        } else { // close button or use active device account
            // Both the close button and the use-active-account button just leave this screen.
            onBackPressed();
        }
    }

    private void setupImageViews() {
        //set avatar image
        ImageView loggedInAsImageView = (ImageView) findViewById(R.id.activity_not_you_logged_in_as_image);
        // The premium badge is only ever made visible here, never hidden, so non-gold users see
        // the layout's default visibility.
        if (User.get().isGoldUser.get()) {
            ImageView isPremium = (ImageView) findViewById(R.id.activity_not_you_logged_in_premium_image);
            isPremium.setVisibility(View.VISIBLE);
        }
        AvatarImageHelper.loadRoundAvatarImage(this, loggedInAsImageView);
    }

    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the layout also extends under the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The cast requires the toolbar's parent to be a LinearLayout. A top margin equal to
            // the status bar height keeps the toolbar from sitting under the status bar on KitKat
            // and later.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = DeviceUtil.getStatusBarHeight(this);
            toolbar.setLayoutParams(layoutParams);
        }
    }
}
