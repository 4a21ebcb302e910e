/*
 * Supplies the profile screen's data and server actions. The User is fetched once when the
 * interactor is created, and every method works on that instance. getCrossSellingContent builds
 * promotion cards from string and drawable resources and leaves out apps found installed on the
 * device. uploadAvatarPhoto sends the photo through Webservice and, on success, writes the
 * returned avatar URL back into the same User, while updateUserDataOnServer only delegates to
 * UserHelper.
 */
package com.dradatro.android.runtasty.profile.model;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.profile.ProfileContract;
import com.dradatro.android.runtasty.utils.Utils;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileInteractor implements ProfileContract.Interactor {

    private static final String TAG = "ProfileInteractor";
    /**
     * Captured at construction, so if User.get() later returns a different instance, this
     * interactor keeps using the old one.
     */
    private User user = User.get();

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public List<CrossSellingContent> getCrossSellingContent() {
        // The list always starts with the blog card and holds one to three entries. For example,
        // with the results app installed and neither running app installed, the list is blog, then
        // running.
        List<CrossSellingContent> crossSellingContent = new ArrayList<>();

        CrossSellingContent rBlog = new CrossSellingContent();
        rBlog.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_button_title));
        rBlog.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_description));
        rBlog.setBackground(R.drawable.blog_01);
        rBlog.setUrl(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_blog_url));
        rBlog.setType(CrossSellingContent.Type.BLOG);
        crossSellingContent.add(rBlog);

        // add results app, if it is not installed
        String resultsPackageName = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_url);
        // The resource string is used as an Android package name, both for the install check and
        // as the card's target package.
        if (!Utils.isAppInstalled(RuntastyApp.getContext(), resultsPackageName)) {
            CrossSellingContent rResults = new CrossSellingContent();
            rResults.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            rResults.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_results_description));
            rResults.setPackageName(resultsPackageName);
            rResults.setBackground(R.drawable.results_01);
            rResults.setType(CrossSellingContent.Type.RESULTS_GENERAL);
            crossSellingContent.add(rResults);
        }

        // add dradatro running app, if neither it nor its pro version is installed
        String dradatroPackageName = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url);
        String dradatroProPackageName = RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_pro_url);
        // Both checks must be false, so having either the free or the pro app installed hides this
        // card.
        if (!Utils.isAppInstalled(RuntastyApp.getContext(), dradatroPackageName)
                && !Utils.isAppInstalled(RuntastyApp.getContext(), dradatroProPackageName)) {
            CrossSellingContent rRunning = new CrossSellingContent();
            rRunning.setButtonText(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_button_title));
            rRunning.setDescription(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_description));
            rRunning.setPackageName(RuntastyApp.getContext().getString(R.string.runtasty_cross_selling_app_running_url));
            rRunning.setBackground(R.drawable.dradatro_01);
            rRunning.setType(CrossSellingContent.Type.DRADATRO_GENERAL);
            crossSellingContent.add(rRunning);
        }

        return crossSellingContent;
    }

    @Override
    public void uploadAvatarPhoto(File newPhoto) {
        // The call returns immediately and the listener runs later, so the caller cannot tell
        // whether the upload worked. user.id must already hold a value for get().longValue() to
        // work.
        Webservice.uploadAvatarPhoto(user.id.get().longValue(), WebserviceDataWrapper.getUploadAvatarHelper(newPhoto), new NetworkListener() {
            @Override
            public void onSuccess(int status, Object response) {
                // The avatar URL is replaced only when the response is an UploadAvatarResponse
                // carrying a non-null URL; any other success leaves the user unchanged.
                if (response != null && response instanceof UploadAvatarResponse) {
                    UploadAvatarResponse avatarResponse = (UploadAvatarResponse) response;
                    if (avatarResponse.getAvatarUrl() != null) {
                        user.avatarUrl.set(avatarResponse.getAvatarUrl());
                    }
                }
            }

            @Override
            public void onError(int status, Exception e, String message) {
                // Failures are only logged: the user's avatar URL keeps its old value, and nothing
                // is retried.
                Logger.e(TAG, "uploadAvatarPhoto FAILED with message: " + message + ", status: " + status);
            }
        });
    }

    @Override
    public void updateUserDataOnServer() {
        // Passes the call straight to UserHelper without using this interactor's User.
        UserHelper.updateUserDataOnServer();
    }
}
