/*
 * Sets the toolbar title to the current user's first and last name joined by a space whenever it
 * is called, ignoring its argument. It does nothing when the fragment has no activity, and it
 * needs the host activity to be a NavigationActivity for the cast to hold.
 */
package app.core;

import rx.functions.Action1;

import com.dradatro.android.runtasty.navigation.NavigationActivity;

final class StatsNotificationCallback implements Action1 {
    private final ProfileFragment fragment;

    @Override
    public void call(Object obj) {
        User user = User.getInstance();
        NavigationActivity activity = (NavigationActivity) fragment.getActivity();
        if (activity != null) {
            activity.setToolbarTitle(user.firstName.get() + " " + user.lastName.get(), true);
        }
    }

    StatsNotificationCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
