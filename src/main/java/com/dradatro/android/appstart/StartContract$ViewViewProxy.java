/*
 * Implements the start View by wrapping each call and its arguments in a ViewAction and handing it
 * to the inherited dispatch. Each action later repeats the call on the object its apply receives,
 * cast to StartContract.View. The four action types all return key 0 and isPersistent false. What
 * dispatch does with those values is up to ViewProxy.
 */
package com.dradatro.android.appstart;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class StartContract$ViewViewProxy extends ViewProxy implements StartContract.View {

    @Override
    public final void exit() {
        this.dispatch(new ExitAction((byte) 0));
    }

    @Override
    public final void startActionService() {
        this.dispatch(new StartServiceAction((byte) 0));
    }

    @Override
    public final void openLoginScreen() {
        this.dispatch(new OpenLoginAction((byte) 0));
    }

    @Override
    public final void showStartScreens(boolean showWhatsNew, boolean showAdditionalInfo, boolean additionalInfoMandatory, boolean showTermsOfService) {
        // The four flags are copied into the action, so the later call gets exactly the values
        // passed now.
        this.dispatch(new ShowStartScreensAction(showWhatsNew, showAdditionalInfo, additionalInfoMandatory, showTermsOfService, (byte) 0));
    }

    /**
     * Immutable carrier for the four flags of one showStartScreens call.
     */
    static final class ShowStartScreensAction implements ViewProxy.ViewAction {

        private final boolean showWhatsNew;
        private final boolean showAdditionalInfo;
        private final boolean additionalInfoMandatory;
        private final boolean showTermsOfService;

        @Override
        public final int getKey() {
            // Every action type in this proxy reports key 0.
            return 0;
        }

        @Override
        public final void apply(Object view) {
            ((StartContract.View) view).showStartScreens(this.showWhatsNew, this.showAdditionalInfo, this.additionalInfoMandatory, this.showTermsOfService);
        }

        @Override
        public final boolean isPersistent() {
            // None of the actions in this proxy is marked persistent.
            return false;
        }

        private ShowStartScreensAction(boolean showWhatsNew, boolean showAdditionalInfo, boolean additionalInfoMandatory, boolean showTermsOfService) {
            this.showWhatsNew = showWhatsNew;
            this.showAdditionalInfo = showAdditionalInfo;
            this.additionalInfoMandatory = additionalInfoMandatory;
            this.showTermsOfService = showTermsOfService;
        }

        /**
         * The byte only tells this constructor apart from the private one; its value is ignored.
         */
        ShowStartScreensAction(boolean showWhatsNew, boolean showAdditionalInfo, boolean additionalInfoMandatory, boolean showTermsOfService, byte marker) {
            this(showWhatsNew, showAdditionalInfo, additionalInfoMandatory, showTermsOfService);
        }
    }

    static final class OpenLoginAction implements ViewProxy.ViewAction {

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final void apply(Object view) {
            ((StartContract.View) view).openLoginScreen();
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private OpenLoginAction() {
        }

        /**
         * Forwards to the private constructor; the byte value is ignored.
         */
        OpenLoginAction(byte marker) {
            this();
        }
    }

    static final class StartServiceAction implements ViewProxy.ViewAction {

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final void apply(Object view) {
            ((StartContract.View) view).startActionService();
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private StartServiceAction() {
        }

        StartServiceAction(byte marker) {
            this();
        }
    }

    static final class ExitAction implements ViewProxy.ViewAction {

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final void apply(Object view) {
            ((StartContract.View) view).exit();
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private ExitAction() {
        }

        ExitAction(byte marker) {
            this();
        }
    }

    @Override
    public Object getView() {
        return this;
    }
}
