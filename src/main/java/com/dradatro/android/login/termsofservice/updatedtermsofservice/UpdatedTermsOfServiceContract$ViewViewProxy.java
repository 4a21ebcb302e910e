/*
 * Turns each call on the updated terms of service view, including the onAccept and onDecline
 * callbacks, into a small message object passed to the inherited dispatch method. A message
 * carries any boolean argument in a final field. When apply runs, it casts the target to
 * UpdatedTermsOfServiceContract.View and invokes the same method with that value, so the proxy can
 * stand in for the real screen. All five messages return key 0 and report themselves as not
 * persistent.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UpdatedTermsOfServiceContract$ViewViewProxy extends ViewProxy implements UpdatedTermsOfServiceContract.View {
    @Override
    public Object getView() {
        return this;
    }

    @Override
    public final void close() {
        // Close has no arguments, so the message holds no state and apply only calls close on the
        // target.
        dispatch(new CloseMessage((byte) 0));
    }

    @Override
    public final void setAccepted(boolean isAccepted) {
        // The flag is captured at call time; a later setAccepted produces a separate message
        // rather than changing this one.
        dispatch(new AcceptedMessage(isAccepted, (byte) 0));
    }

    @Override
    public final void onAccept() {
        // Accept and decline are forwarded like any other view method; the proxy does not handle
        // them itself.
        dispatch(new AcceptMessage((byte) 0));
    }

    @Override
    public final void onDecline() {
        dispatch(new DeclineMessage((byte) 0));
    }

    @Override
    public final void showProgress(boolean showProgress) {
        // A value of true asks the target to show its progress indicator and false asks it to hide
        // it, matching showProgress on the contract.
        dispatch(new ProgressMessage(showProgress, (byte) 0));
    }

    static final class CloseMessage implements ViewAction {
        private CloseMessage() {
        }

        /**
         * The byte parameter is unused and only selects this constructor over the private
         * no-argument one.
         */
        CloseMessage(byte marker) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((UpdatedTermsOfServiceContract.View) view).close();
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

    static final class AcceptedMessage implements ViewAction {
        private final boolean isAccepted;

        AcceptedMessage(boolean isAccepted, byte marker) {
            this(isAccepted);
        }

        @Override
        public final void apply(Object view) {
            ((UpdatedTermsOfServiceContract.View) view).setAccepted(this.isAccepted);
        }

        private AcceptedMessage(boolean isAccepted) {
            this.isAccepted = isAccepted;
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

    static final class AcceptMessage implements ViewAction {
        private AcceptMessage() {
        }

        AcceptMessage(byte marker) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((UpdatedTermsOfServiceContract.View) view).onAccept();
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

    static final class DeclineMessage implements ViewAction {
        private DeclineMessage() {
        }

        DeclineMessage(byte marker) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((UpdatedTermsOfServiceContract.View) view).onDecline();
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

    static final class ProgressMessage implements ViewAction {
        /**
         * Named inProgress here but passed unchanged as the showProgress argument.
         */
        private final boolean inProgress;

        ProgressMessage(boolean inProgress, byte marker) {
            this(inProgress);
        }

        @Override
        public final void apply(Object view) {
            ((UpdatedTermsOfServiceContract.View) view).showProgress(this.inProgress);
        }

        private ProgressMessage(boolean inProgress) {
            this.inProgress = inProgress;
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
