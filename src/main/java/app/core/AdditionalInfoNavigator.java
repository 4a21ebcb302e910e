/*
 * Connects the additional-info screen's navigation callbacks to app actions. A confirm posts a
 * screen-view event named register_additional_data on the default EventBus, and a cancel uploads
 * user data through UserHelper.
 */
package app.core;

import app.core.LoginChecker.UserHelper;


import android.content.Context;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import org.greenrobot.eventbus.EventBus;

public final class AdditionalInfoNavigator implements UserAdditionalInfoContract.NavigationListener {

    private Context context;

    public AdditionalInfoNavigator(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancelled() {
        UserHelper.uploadUserData();
    }

    @Override
    public final void onConfirmed() {
        EventBus.getDefault().post(new ReportScreenViewEvent("register_additional_data"));
    }
}
