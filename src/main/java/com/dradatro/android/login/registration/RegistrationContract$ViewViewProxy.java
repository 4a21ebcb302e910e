/*
 * Turns each RegistrationContract.View call into a small ViewAction object and hands it to the
 * inherited dispatch instead of touching a view directly. Each action stores the call's arguments
 * in final fields. Its apply casts the object it receives to RegistrationContract.View and repeats
 * the same call with those arguments. Every action returns key 0 from getKey, so the actions
 * differ only in isPersistent. The fill-form, loading, field-hiding, birthday-invalid,
 * keyboard-dismiss, failure and completion actions answer true. The field errors, error dialog,
 * terms, keyboard-hide, the two finishing actions and exit answer false.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Stands in for RegistrationContract.View: each method wraps its arguments in a ViewAction and
 * passes it to dispatch, and the action's apply replays the same call on whatever view object
 * it is given.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    /**
     * Returns this proxy itself, so whoever asks for the view gets the dispatching object rather
     * than the object the actions are later applied to.
     */
    @Override
    public Object getView() {
        return this;
    }

    @Override
    public final void exit() {
        // No arguments to capture, so the action carries nothing but the call itself.
        dispatch(new ExitAction());
    }

    @Override
    public final void finishWithRegistrationData(RegistrationData data) {
        // The action keeps a reference to data, not a copy, so changes made to that same
        // RegistrationData before the action is applied reach the view.
        dispatch(new FinishWithRegistrationDataAction(data));
    }

    @Override
    public final void fillForm(RegistrationData data) {
        // Holds the reference the same way as finishWithRegistrationData, but this action reports
        // itself persistent while that one does not.
        dispatch(new FillFormAction(data));
    }

    @Override
    public final void hideEmailField() {
        dispatch(new HideEmailFieldAction());
    }

    @Override
    public final void showRegistrationFailed() {
        dispatch(new RegistrationFailedAction());
    }

    @Override
    public final void showTermsOfService(boolean loading) {
        // The flag is stored in TermsOfServiceAction and passed back unchanged as
        // showTermsOfService's only argument when applied.
        dispatch(new TermsOfServiceAction(loading));
    }

    @Override
    public final void showFirstNameError(boolean checked) {
        dispatch(new FirstNameErrorAction(checked));
    }

    @Override
    public final void showLastNameError(boolean show) {
        dispatch(new LastNameErrorAction(show));
    }

    @Override
    public final void showEmailError(boolean enabled) {
        dispatch(new EmailErrorAction(enabled));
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
        // Both ints go into ErrorDialogAction title first and come back out in that order when
        // applied; the contract marks them as string resource ids.
        dispatch(new ErrorDialogAction(titleResId, messageResId));
    }

    @Override
    public final void setLoading(boolean show) {
        // Each call creates a separate LoadingAction carrying its own flag, so a true followed by
        // a false yields two distinct actions.
        dispatch(new LoadingAction(show));
    }

    @Override
    public final void dismissKeyboard() {
        // Differs from hideKeyboard only in which view method is replayed and in this action being
        // persistent.
        dispatch(new DismissKeyboardAction());
    }

    @Override
    public final void markBirthdayInvalid() {
        dispatch(new BirthdayInvalidAction());
    }

    @Override
    public final void hideGenderPicker() {
        dispatch(new HideGenderPickerAction());
    }

    @Override
    public final void hideBirthDate() {
        dispatch(new HideBirthDateAction());
    }

    @Override
    public final void onRegistrationCompleted() {
        dispatch(new RegistrationCompletedAction());
    }

    @Override
    public final void finishWithCredentials(String email, String password) {
        // Both strings, the password included, stay inside the action object until it is applied.
        dispatch(new FinishWithCredentialsAction(email, password));
    }

    /**
     * Non-persistent action that holds email and password exactly as given; nothing here checks
     * them for null or emptiness.
     */
    static final class FinishWithCredentialsAction implements ViewProxy.ViewAction {
        private final String email;
        private final String password;

        /**
         * Private, yet the enclosing proxy can still call it because Java lets a top-level class
         * reach the private members of its nested classes; other classes in the package cannot
         * build these actions.
         */
        private FinishWithCredentialsAction(String email, String password) {
            this.email = email;
            this.password = password;
        }

        /**
         * Throws ClassCastException if handed anything that is not a RegistrationContract.View,
         * since the cast is not guarded by a type check.
         */
        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).finishWithCredentials(email, password);
        }

        /**
         * Returns 0, the same key that every action in this proxy returns.
         */
        @Override
        public final int getKey() {
            return 0;
        }

        /**
         * False here, whereas RegistrationCompletedAction answers true.
         */
        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Carries no data; apply only triggers onRegistrationCompleted on the given view.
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
         * True, like the other hiding, loading, form and result actions in this proxy.
         */
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }

    /**
     * Stateless action that replays hideBirthDate and reports itself persistent.
     */
    static final class HideBirthDateAction implements ViewProxy.ViewAction {
        private HideBirthDateAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).hideBirthDate();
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
     * Stateless action that replays hideGenderPicker and reports itself persistent.
     */
    static final class HideGenderPickerAction implements ViewProxy.ViewAction {
        private HideGenderPickerAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).hideGenderPicker();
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
     * Stateless action for markBirthdayInvalid; it is distinct from BirthdayErrorAction, which
     * carries a show flag and is not persistent.
     */
    static final class BirthdayInvalidAction implements ViewProxy.ViewAction {
        private BirthdayInvalidAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).markBirthdayInvalid();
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

    static final class DismissKeyboardAction implements ViewProxy.ViewAction {
        private DismissKeyboardAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).dismissKeyboard();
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
     * One of only two persistent actions that carry a payload; FillFormAction is the other.
     */
    static final class LoadingAction implements ViewProxy.ViewAction {
        private final boolean show;

        private LoadingAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).setLoading(show);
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
     * Keeps the two ints exactly as passed; nothing here checks that they are valid resource ids.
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
     * Carries the show flag for showBirthdayError and is not persistent.
     */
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

    /**
     * Carries the show flag for showGenderError and is not persistent.
     */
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

    /**
     * Carries the show flag for showPasswordError and is not persistent.
     */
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

    /**
     * Replays hideKeyboard, not dismissKeyboard, and is the non-persistent counterpart of
     * DismissKeyboardAction.
     */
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
     * Holds only the boolean; the latest dispatched value decides whether the e-mail error shows.
     */
    static final class EmailErrorAction implements ViewProxy.ViewAction {
        private final boolean enabled;

        private EmailErrorAction(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Passes enabled through as showEmailError's single boolean argument.
         */
        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showEmailError(enabled);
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
     * Carries the show flag for showLastNameError and is not persistent.
     */
    static final class LastNameErrorAction implements ViewProxy.ViewAction {
        private final boolean show;

        private LastNameErrorAction(boolean show) {
            this.show = show;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showLastNameError(show);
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
     * The field checked is passed as showFirstNameError's single boolean, which the contract calls
     * show.
     */
    static final class FirstNameErrorAction implements ViewProxy.ViewAction {
        private final boolean checked;

        private FirstNameErrorAction(boolean checked) {
            this.checked = checked;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showFirstNameError(checked);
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
     * The field loading is passed as showTermsOfService's argument, which the contract calls
     * acceptRequired.
     */
    static final class TermsOfServiceAction implements ViewProxy.ViewAction {
        private final boolean loading;

        private TermsOfServiceAction(boolean loading) {
            this.loading = loading;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).showTermsOfService(loading);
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
     * Carries no data and is persistent, while ErrorDialogAction is not.
     */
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

    /**
     * Stateless action that replays hideEmailField and reports itself persistent.
     */
    static final class HideEmailFieldAction implements ViewProxy.ViewAction {
        private HideEmailFieldAction() {}

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).hideEmailField();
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
     * Persistent action holding the RegistrationData reference that fillForm receives on apply.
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
     * Same payload as FillFormAction, but not persistent.
     */
    static final class FinishWithRegistrationDataAction implements ViewProxy.ViewAction {
        private final RegistrationData data;

        private FinishWithRegistrationDataAction(RegistrationData data) {
            this.data = data;
        }

        @Override
        public final void apply(Object view) {
            ((RegistrationContract.View) view).finishWithRegistrationData(data);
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
     * Carries nothing and is not persistent, like the other finishing action that takes
     * credentials.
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
