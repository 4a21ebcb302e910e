package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Stands in for RegistrationContract.View: each method wraps its arguments in a ViewAction and
 * passes it to dispatch, and the action's apply replays the same call on whatever view object
 * it is given.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    @Override
    public Object getView() {
        // Returns the proxy itself, so code holding it calls View methods that all go through
        // dispatch.
        return this;
    }

    @Override
    public final void exit() {
        dispatch(new ExitAction());
    }

    @Override
    public final void showRegistrationData(RegistrationData data) {
        dispatch(new RegistrationDataAction(data));
    }

    @Override
    public final void fillForm(RegistrationData data) {
        dispatch(new FillFormAction(data));
    }

    @Override
    public final void showTermsDialog() {
        dispatch(new TermsDialogAction());
    }

    @Override
    public final void showRegistrationFailed() {
        dispatch(new RegistrationFailedAction());
    }

    @Override
    public final void setLoading(boolean loading) {
        dispatch(new LoadingAction(loading));
    }

    @Override
    public final void setNewsletterChecked(boolean checked) {
        dispatch(new NewsletterAction(checked));
    }

    @Override
    public final void showEmailError(boolean show) {
        dispatch(new EmailErrorAction(show));
    }

    @Override
    public final void setSubmitEnabled(boolean enabled) {
        dispatch(new SubmitEnabledAction(enabled));
    }

    @Override
    public final void hideKeyboard() {
        dispatch(new KeyboardHideAction());
    }

    @Override
    public final void showPasswordError(boolean show) {
        dispatch(new PasswordErrorAction(show));
    }

    @Override
    public final void showGenderError(boolean show) {
        dispatch(new GenderErrorAction(show));
    }

    @Override
    public final void showBirthdayError(boolean show) {
        dispatch(new BirthdayErrorAction(show));
    }

    @Override
    public final void showErrorDialog(int titleResId, int messageResId) {
        dispatch(new ErrorDialogAction(titleResId, messageResId));
    }

    @Override
    public final void showNameError(boolean show) {
        dispatch(new NameErrorAction(show));
    }

    @Override
    public final void showLoginScreen() {
        // The command name differs from the method name, but executing it calls showLoginScreen on
        // the view.
        dispatch(new HideProgressAction());
    }

    @Override
    public final void showPasswordReset() {
        dispatch(new PasswordResetAction());
    }

    @Override
    public final void onRegistrationStarted() {
        dispatch(new RegistrationStartedAction());
    }

    @Override
    public final void showProgress() {
        dispatch(new ProgressAction());
    }

    @Override
    public final void onRegistrationCompleted() {
        dispatch(new RegistrationCompletedAction());
    }

    @Override
    public final void showCredentials(String email, String password) {
        dispatch(new ShowCredentialsAction(email, password));
    }

    /**
     * Keeps the email and password in the command object until it is executed.
     */
    static final class ShowCredentialsAction implements ViewProxy.ViewAction {
        private final String email;
        private final String password;

        private ShowCredentialsAction(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showCredentials(email, password);
        }

        /**
         * Every command in this proxy returns type 0, so the type never tells one command from
         * another.
         */
        @Override
        public final int getKey() {
            return 0;
        }

        /**
         * Reports non-persistent, so the credentials are not marked for keeping after execution.
         */
        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Commands with no arguments still get their own class, because each execute maps to exactly
     * one View method.
     */
    static final class RegistrationCompletedAction implements ViewProxy.ViewAction {
        private RegistrationCompletedAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).onRegistrationCompleted();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        /**
         * Reports persistent, as do the started, progress, password reset, hide progress, name
         * error, failed, terms dialog and fill form commands; all other commands report false.
         */
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    static final class ProgressAction implements ViewProxy.ViewAction {
        private ProgressAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showProgress();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    static final class RegistrationStartedAction implements ViewProxy.ViewAction {
        private RegistrationStartedAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).onRegistrationStarted();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    static final class PasswordResetAction implements ViewProxy.ViewAction {
        private PasswordResetAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showPasswordReset();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    static final class HideProgressAction implements ViewProxy.ViewAction {
        private HideProgressAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showLoginScreen();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    /**
     * Unlike the email, password, gender and birthday error commands, this one reports persistent.
     */
    static final class NameErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private NameErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showNameError(show);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    /**
     * Holds string resource ids, not text, so the view resolves them itself when the command
     * executes.
     */
    static final class ErrorDialogAction implements ViewProxy.ViewAction {
        private final int titleResId;
        private final int messageResId;

        private ErrorDialogAction(int titleResId, int messageResId) {
            this.titleResId = titleResId;
            this.messageResId = messageResId;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showErrorDialog(titleResId, messageResId);
        }

        /**
         * Returns 0, like every other command in this proxy.
         */
        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class BirthdayErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private BirthdayErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showBirthdayError(show);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class GenderErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private GenderErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showGenderError(show);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class PasswordErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private PasswordErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showPasswordError(show);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class KeyboardHideAction implements ViewProxy.ViewAction {
        private KeyboardHideAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).hideKeyboard();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Holds only the boolean; the latest dispatched value decides whether submit is enabled.
     */
    static final class SubmitEnabledAction implements ViewProxy.ViewAction {
        private final boolean enabled;

        private SubmitEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).setSubmitEnabled(enabled);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class EmailErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private EmailErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showEmailError(show);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class NewsletterAction implements ViewProxy.ViewAction {
        private final boolean checked;

        private NewsletterAction(boolean checked) {
            this.checked = checked;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).setNewsletterChecked(checked);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class LoadingAction implements ViewProxy.ViewAction {
        private final boolean loading;

        private LoadingAction(boolean loading) {
            this.loading = loading;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).setLoading(loading);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class RegistrationFailedAction implements ViewProxy.ViewAction {
        private RegistrationFailedAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showRegistrationFailed();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    static final class TermsDialogAction implements ViewProxy.ViewAction {
        private TermsDialogAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showTermsDialog();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    /**
     * Stores the same RegistrationData reference it was given, not a copy, so changes made before
     * execute are seen by the view.
     */
    static final class FillFormAction implements ViewProxy.ViewAction {
        private final RegistrationData data;

        private FillFormAction(RegistrationData data) {
            this.data = data;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).fillForm(data);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    /**
     * Also stores the caller's RegistrationData reference; unlike FillFormAction it reports
     * non-persistent.
     */
    static final class RegistrationDataAction implements ViewProxy.ViewAction {
        private final RegistrationData data;

        private RegistrationDataAction(RegistrationData data) {
            this.data = data;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showRegistrationData(data);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Reports non-persistent, like the other one-off commands here.
     */
    static final class ExitAction implements ViewProxy.ViewAction {
        private ExitAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).exit();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }
}
