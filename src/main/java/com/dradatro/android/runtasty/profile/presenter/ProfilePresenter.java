/*
 * Drives the profile screen from a User and a cross-selling list. The constructor takes both from
 * the interactor once and pushes them to the view straight away. Later view events all act on that
 * same User object. Logout and country requests go straight back to the view, and an avatar path
 * change rewrites the user's avatar URL. A save request copies the non-empty edits onto the user,
 * then asks the interactor to upload any new avatar and to update the server.
 */
package com.dradatro.android.runtasty.profile.presenter;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.profile.ProfileContract;
import com.dradatro.android.user.User;

import java.io.File;
import java.util.List;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

public class ProfilePresenter extends ProfileContract.Presenter {


    private final Scheduler viewScheduler;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final ProfileContract.Interactor interactor;

    /**
     * Read once in the constructor and never replaced, so every edit below changes this same
     * object through its field setters.
     */
    private User user;
    private List<CrossSellingContent> crossSellingContent;

    public ProfilePresenter(ProfileContract.Interactor interactor, Scheduler viewScheduler) {
        this.viewScheduler = viewScheduler;
        this.interactor = interactor;

        // The inherited view must already be usable here, because both load calls below use it
        // before the constructor returns.
        this.user = interactor.getUser();
        this.crossSellingContent = interactor.getCrossSellingContent();

        loadUserProfile();
        loadCrossSellingContent();
    }

    @Override
    public void loadUserProfile() {
        view.showUserData(user);
    }

    @Override
    public void loadCrossSellingContent() {
        ((ProfileContract.View) view).showCrossSellingContent(crossSellingContent);
    }

    @Override
    public void onLogoutRequested() {
        view.logoutUser();
    }

    @Override
    public void onSaveUserRequested(String newFirstName, String newLastName, Boolean isMale, File avatarImageFile, String avatarFilePath) {
        // For a logged-out user nothing is changed and nothing is sent.
        if (user.isUserLoggedIn()) {
            // An empty string means the current name is kept.
            if (!newFirstName.isEmpty()) {
                user.firstName.set(newFirstName);
            }

            if (!newLastName.isEmpty()) {
                user.lastName.set(newLastName);
            }

            // A null value leaves gender untouched. A match that ignores case is not rewritten,
            // for example a stored "m" with isMale true.
            if (isMale != null) {
                if (isMale && !"M".equalsIgnoreCase(user.gender.get())) {
                    user.gender.set("M");
                } else if (!isMale && !"F".equalsIgnoreCase(user.gender.get())) {
                    user.gender.set("F");
                }
            }

            // The avatar URL is pointed at the local file before the upload is requested.
            if(avatarImageFile != null){
                user.avatarUrl.set("file:///" + avatarFilePath);
                interactor.uploadAvatarPhoto(avatarImageFile);
            }

            // Runs on every save by a logged-in user, even when no field changed.
            interactor.updateUserDataOnServer();
        }
    }

    @Override
    public void onChangeCountryRequested() {
        view.showCountryDialog(user);
    }

    @Override
    public void onAvatarFilePathChanged(String avatarFilePath) {
        // Uses the same prefix as the save path, but no upload happens here.
        user.avatarUrl.set("file:///" + avatarFilePath);
    }

    @Override
    public void destroy() {

    }

}
