/*
 * Implements the profile view as a proxy. Each View call is wrapped in a small action object that
 * stores the call's arguments, and that action is handed to ViewProxy's dispatch. The action later
 * replays the same call on whatever view is passed to execute. All four actions share one shape:
 * they capture their arguments at call time, report subject 0 and are not persistent. Adding a
 * method to ProfileContract.View needs a matching forwarding method and action class here.
 */
package com.dradatro.android.runtasty.profile;

import android.support.annotation.NonNull;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.user.User;

import java.util.List;

public class ProfileContract$ViewViewProxy extends ViewProxy<ProfileContract.View> implements ProfileContract.View {

    /**
     * Returns this proxy rather than a concrete view, so callers that ask for the view send their
     * calls through dispatch.
     */
    @NonNull
    @Override
    public ProfileContract.View getView() {
        return this;
    }

    public void showUserData(User user) {
        dispatch(new ShowUserData(user));
    }

    public void showCrossSellingContent(List<CrossSellingContent> crossSellingContent) {
        dispatch(new ShowCrossSellingContent(crossSellingContent));
    }

    public void logoutUser() {
        dispatch(new LogoutUser());
    }

    public void showCountryDialog(User user) {
        dispatch(new ShowCountryDialog(user));
    }

    /**
     * Holds the User reference given at call time, and the view receives that same reference when
     * execute runs. Changes made to the object in between are therefore visible to the view.
     */
    private static class ShowUserData implements ViewAction<ProfileContract.View> {

        private final User user;

        private ShowUserData(User user) {
            this.user = user;
        }

        @Override
        public void execute(ProfileContract.View view) {
            view.showUserData(user);
        }

        @Override
        public int getSubject() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Keeps the list reference, so the view gets the list as it stands when execute runs.
     */
    private static class ShowCrossSellingContent implements ViewAction<ProfileContract.View> {

        private final List<CrossSellingContent> crossSellingContent;

        private ShowCrossSellingContent(List<CrossSellingContent> crossSellingContent) {
            this.crossSellingContent = crossSellingContent;
        }

        @Override
        public void execute(ProfileContract.View view) {
            view.showCrossSellingContent(crossSellingContent);
        }

        @Override
        public int getSubject() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Carries no data, and execute only calls logoutUser on the target view.
     */
    private static class LogoutUser implements ViewAction<ProfileContract.View> {

        @Override
        public void execute(ProfileContract.View view) {
            view.logoutUser();
        }

        @Override
        public int getSubject() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Works like ShowUserData: it stores the user and forwards it to showCountryDialog on execute.
     */
    private static class ShowCountryDialog implements ViewAction<ProfileContract.View> {

        private final User user;

        private ShowCountryDialog(User user) {
            this.user = user;
        }

        @Override
        public void execute(ProfileContract.View view) {
            view.showCountryDialog(user);
        }

        @Override
        public int getSubject() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }
}
