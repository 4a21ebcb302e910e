/*
 * Opens a user's profile page in the in-app web view after recording a profile-visit tracking
 * event, and passes an access token to the page.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.ui.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link FriendProfileOpener} is a helper class to open the profile of a friend/user on some
 * page in a {@link com.dradatro.android.ui.webview.WebViewActivity WebViewActivity}.
 */
public final class FriendProfileOpener {
    public static void openProfile(Context context, FriendsUser friendsUser, String uiType) {
        // Does nothing, and tracks nothing, when context or user is null or the profile URL is
        // null or empty.
        if (context == null || friendsUser == null || TextUtils.isEmpty(friendsUser.profileUrl)) {
            return;
        }
        Map<String, String> props = new HashMap<>();
        props.put("ui_type", uiType);
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        TrackerHolder.instance.tracker.trackEventWithParams(context, "visit.profile_social", "social_friend_mgmt", props);
        // Keeps the URL's existing query and adds in_app=true and back_to_profile=false.
        String url = Uri.parse(friendsUser.profileUrl).buildUpon()
                .appendQueryParameter("in_app", "true")
                .appendQueryParameter("back_to_profile", "false")
                .build().toString();
        WebViewActivity.Builder builder = new WebViewActivity.Builder(context);
        builder.title = friendsUser.getName();
        builder.url = url;
        String accessToken;
        SessionPreferences appSettings = SessionPreferences.getInstance();
        // Uses the stored web service token when it is non-empty; otherwise it falls back to the
        // token from UserManager.
        String appToken = appSettings.webServiceAccessToken.get();
        if (appToken == null || appToken.length() == 0) {
            accessToken = UserManager.getInstance(context).getAccessToken();
        } else {
            accessToken = appSettings.webServiceAccessToken.get();
        }
        builder.accessToken = accessToken;
        // Asks the web view to inject the chosen token into the page.
        builder.injectAccessToken = true;
        context.startActivity(builder.build());
    }
}
