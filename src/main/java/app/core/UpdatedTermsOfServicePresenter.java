package app.core;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceContract;

/**
 * Presenter of the updated terms of service screen, which StartActivity opens for a logged-in user
 * who has not accepted the current terms. Accepting stores the flag, sends it with the user data
 * and closes the screen; declining closes it and the next start asks again.
 */
public final class UpdatedTermsOfServicePresenter extends UpdatedTermsOfServiceContract.UpdatedViewClass {

    @Override
    public final void destroy() {
    }

    public final void onAcceptClicked() {
        view().showProgress(true);
        SessionPreferences.getInstance().agbAccepted.set(Boolean.TRUE);
        UserHelper.uploadUserData();
        view().setAccepted(true);
        view().onAccept();
    }

    public final void onBackPressed() {
        view().onDecline();
    }
}
