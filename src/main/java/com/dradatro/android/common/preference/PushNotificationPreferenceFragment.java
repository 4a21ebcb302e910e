/*
 * Shows the notification settings page in a web view by filling fields inherited from
 * WebViewFragment during onCreate. The URL starts from a fixed redirect page and gets three query
 * parameters: the current user's uidt, the app's package name and its version name. The loading
 * text is left empty and the loading animation is switched on.
 */
package com.dradatro.android.common.preference;

import android.net.Uri;
import android.os.Bundle;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.fragments.WebViewFragment;
import com.dradatro.android.user.User;

public class PushNotificationPreferenceFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment is attached to its activity by the time onCreate runs, so the getActivity()
        // call inside the URL builder has a host activity to read the package name from.
        url = getNotificationSettingsUrl();
        loadingDescription = "";
        showLoadingAnimation = true;
    }

    private String getNotificationSettingsUrl() {
        // base url
        final String baseUrl = "https://cdn.example/mobile/notification-settings/redirect.html";

        // build url
        final String uidt = User.get().uidt.get();
        final String appIdentifier = getActivity().getApplicationInfo().packageName;
        final String appVersion = ApplicationStatus.getInstance().getAppVersion().name;

        Uri uri = Uri.parse(baseUrl);
        Uri.Builder builder = uri.buildUpon();
        // appendQueryParameter percent-encodes each value, so a uidt or version name containing
        // spaces or ampersands still ends up as one parameter.
        builder.appendQueryParameter("uidt", uidt);
        builder.appendQueryParameter("app_identifier", appIdentifier);
        builder.appendQueryParameter("app_version", appVersion);

        // return the url
        return builder.build().toString();
    }
}
