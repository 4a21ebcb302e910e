/*
 * Records calls made on the terms of service view as message objects and hands each one to the
 * inherited dispatch method instead of acting on a screen itself. Each message stores the call's
 * argument and, in apply, casts the target object to TermsOfServiceContract.View and repeats the
 * same call on it, so exit and setAcceptRequired reach whichever view the messages are applied to.
 */
package com.dradatro.android.login.termsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class TermsOfServiceContract$ViewViewProxy extends ViewProxy implements TermsOfServiceContract.View {
    @Override
    public Object getView() {
        // Returns the proxy itself rather than a wrapped view.
        return this;
    }

    @Override
    public final void exit(boolean isSuccess) {
        dispatch(new ExitMessage(isSuccess, (byte) 0));
    }

    @Override
    public final void setAcceptRequired(boolean acceptRequired) {
        dispatch(new SetAcceptedMessage(acceptRequired, (byte) 0));
    }

    static final class SetAcceptedMessage implements ViewAction {
        private final boolean accepted;

        /**
         * The byte argument is ignored; this constructor only forwards the flag to the private
         * one, and ExitMessage does the same.
         */
        SetAcceptedMessage(boolean accepted, byte marker) {
            this(accepted);
        }

        @Override
        public final void apply(Object view) {
            ((TermsOfServiceContract.View) view).setAcceptRequired(this.accepted);
        }

        private SetAcceptedMessage(boolean accepted) {
            this.accepted = accepted;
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

    static final class ExitMessage implements ViewAction {
        private final boolean isSuccess;

        ExitMessage(boolean isSuccess, byte marker) {
            this(isSuccess);
        }

        @Override
        public final void apply(Object view) {
            ((TermsOfServiceContract.View) view).exit(this.isSuccess);
        }

        private ExitMessage(boolean isSuccess) {
            this.isSuccess = isSuccess;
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
