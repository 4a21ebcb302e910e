/*
 * Implements EmailLoginContract.View by turning each of its sixteen calls into an action object
 * and passing it to the inherited ViewProxy.dispatch. Two actions carry arguments:
 * ShowErrorDialogAction holds a title id and a message id, and ShowMessageAction holds a message
 * id; the rest hold nothing. Each apply casts the target to EmailLoginContract.View and repeats
 * the original call, so showMessage(id) later becomes target.showMessage(id). All sixteen actions
 * return key 0 and isPersistent false, so none differs from another in key or persistence.
 */
package com.dradatro.android.login.email;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class EmailLoginContract$ViewViewProxy
    extends ViewProxy
    implements EmailLoginContract.View
{
    /**
     * Returns the proxy itself, not the target that actions are later applied to.
     */
    @Override
    public Object getView() {
        return this;
    }
    @Override
    final public void openResetPassword() {
        this.dispatch(new OpenResetPasswordAction());
    }
    @Override
    final public void hideKeyboard() {
        this.dispatch(new HideKeyboardAction());
    }
    /**
     * openForgotPassword and openResetPassword are separate calls with separate action types, so
     * dispatching one never replays the other.
     */
    @Override
    final public void openForgotPassword() {
        this.dispatch(new OpenForgotPasswordAction());
    }
    @Override
    final public void openTerms() {
        this.dispatch(new OpenTermsAction());
    }
    /**
     * Each call builds a new action, even for methods that take no arguments, like this one.
     */
    @Override
    final public void clearErrors() {
        this.dispatch(new ClearErrorsAction());
    }
    @Override
    final public void close() {
        this.dispatch(new CloseAction());
    }
    @Override
    final public void clearPassword() {
        this.dispatch(new ClearPasswordAction());
    }
    /**
     * Progress show and hide are separate actions with the same key and persistence, so the two
     * differ only in type and in which View method apply calls.
     */
    @Override
    final public void showProgress() {
        this.dispatch(new ShowProgressAction());
    }
    @Override
    final public void hideProgress() {
        this.dispatch(new HideProgressAction());
    }
    @Override
    final public void openSignUp() {
        this.dispatch(new OpenSignUpAction());
    }
    /**
     * Argument order is kept: titleId first, messageId second, as View.showErrorDialog expects.
     */
    @Override
    final public void showErrorDialog(final int titleId, final int messageId) {
        this.dispatch(new ShowErrorDialogAction(titleId, messageId));
    }
    /**
     * The message id is copied into the action now and replayed unchanged by apply.
     */
    @Override
    final public void showMessage(final int messageId) {
        this.dispatch(new ShowMessageAction(messageId));
    }
    /**
     * Dispatches a new ShowLoginSuccessAction; the proxy itself has no fields, so it keeps no
     * record that login succeeded.
     */
    @Override
    final public void showLoginSuccess() {
        this.dispatch(new ShowLoginSuccessAction());
    }
    @Override
    final public void exitResetPasswordMode() {
        this.dispatch(new ExitResetPasswordModeAction());
    }
    @Override
    final public void showEmailError() {
        this.dispatch(new ShowEmailErrorAction());
    }
    @Override
    final public void openLoginHelp() {
        this.dispatch(new OpenLoginHelpAction());
    }
    /**
     * Keeps both resource ids as ints; apply passes titleId first and messageId second, matching
     * the constructor.
     */
    final static class ShowErrorDialogAction
        implements ViewProxy.ViewAction
    {
        private final int titleId;
        private final int messageId;

        /**
         * Assigns in parameter order, so swapping the two ints at the call site would swap title
         * and message in the dialog.
         */
        ShowErrorDialogAction(int titleId, int messageId) {
            super();
            this.titleId = titleId;
            this.messageId = messageId;
        }

        /**
         * Returns 0, like every action in this proxy.
         */
        @Override
        public int getKey() {
            return 0;
        }

        /**
         * False here as for every action in this proxy, unlike ShowWeightAction and
         * ShowHeightAction in UserAdditionalInfoContract$ViewViewProxy.
         */
        @Override
        public boolean isPersistent() {
            return false;
        }

        /**
         * Throws ClassCastException if the target is not an EmailLoginContract.View; all sixteen
         * apply methods make this cast.
         */
        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).showErrorDialog(this.titleId, this.messageId);
        }
    }
    /**
     * No fields; apply only calls showProgress on the target.
     */
    final static class ShowProgressAction
        implements ViewProxy.ViewAction
    {

        ShowProgressAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).showProgress();
        }
    }
    /**
     * Takes no arguments and replays openResetPassword, while ExitResetPasswordModeAction replays
     * exitResetPasswordMode.
     */
    final static class OpenResetPasswordAction
        implements ViewProxy.ViewAction
    {

        OpenResetPasswordAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).openResetPassword();
        }
    }
    /**
     * Separate from ClearPasswordAction; each replays only its own View method.
     */
    final static class ClearErrorsAction
        implements ViewProxy.ViewAction
    {

        ClearErrorsAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).clearErrors();
        }
    }
    /**
     * Carries a single string resource id for showMessage.
     */
    final static class ShowMessageAction
        implements ViewProxy.ViewAction
    {
        private final int messageId;

        ShowMessageAction(int messageId) {
            super();
            this.messageId = messageId;
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).showMessage(this.messageId);
        }
    }
    /**
     * No state; apply calls close on the target.
     */
    final static class CloseAction
        implements ViewProxy.ViewAction
    {

        CloseAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).close();
        }
    }
    /**
     * Replays openForgotPassword; OpenResetPasswordAction and OpenLoginHelpAction are distinct
     * types that call their own methods.
     */
    final static class OpenForgotPasswordAction
        implements ViewProxy.ViewAction
    {

        OpenForgotPasswordAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).openForgotPassword();
        }
    }
    /**
     * Replays openTerms and holds no state.
     */
    final static class OpenTermsAction
        implements ViewProxy.ViewAction
    {

        OpenTermsAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).openTerms();
        }
    }
    /**
     * apply calls hideKeyboard; nothing is stored.
     */
    final static class HideKeyboardAction
        implements ViewProxy.ViewAction
    {

        HideKeyboardAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).hideKeyboard();
        }
    }
    /**
     * Replays clearPassword only; errors are cleared by ClearErrorsAction.
     */
    final static class ClearPasswordAction
        implements ViewProxy.ViewAction
    {

        ClearPasswordAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).clearPassword();
        }
    }
    /**
     * Replays openSignUp with no arguments.
     */
    final static class OpenSignUpAction
        implements ViewProxy.ViewAction
    {

        OpenSignUpAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).openSignUp();
        }
    }
    /**
     * A separate type from ShowProgressAction that calls hideProgress instead.
     */
    final static class HideProgressAction
        implements ViewProxy.ViewAction
    {

        HideProgressAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        /**
         * Casts and calls hideProgress; a target that does not implement EmailLoginContract.View
         * fails the cast here, as in the other actions.
         */
        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).hideProgress();
        }
    }
    /**
     * Takes no arguments; apply calls showLoginSuccess.
     */
    final static class ShowLoginSuccessAction
        implements ViewProxy.ViewAction
    {

        ShowLoginSuccessAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).showLoginSuccess();
        }
    }
    /**
     * Replays exitResetPasswordMode with no arguments.
     */
    final static class ExitResetPasswordModeAction
        implements ViewProxy.ViewAction
    {

        ExitResetPasswordModeAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).exitResetPasswordMode();
        }
    }
    /**
     * Carries no error text or id; apply calls showEmailError, which takes no arguments.
     */
    final static class ShowEmailErrorAction
        implements ViewProxy.ViewAction
    {

        ShowEmailErrorAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).showEmailError();
        }
    }
    /**
     * Last of the actions without arguments; apply calls openLoginHelp on the target.
     */
    final static class OpenLoginHelpAction
        implements ViewProxy.ViewAction
    {

        OpenLoginHelpAction() {
            super();
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(final Object target) {
            ((EmailLoginContract.View) target).openLoginHelp();
        }
    }
}
