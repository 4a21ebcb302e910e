/*
 * Stands in for the marketing consent view by wrapping its exit and showContent calls in
 * argument-free message objects and passing them to the inherited dispatch method. When a message
 * is applied, it casts the target to MarketingConsentContract.View and makes the matching call.
 */
package com.dradatro.android.marketingconsent;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class MarketingConsentContract$ViewViewProxy extends ViewProxy implements MarketingConsentContract.View {
    @Override
    public Object getView() {
        return this;
    }

    @Override
    public final void exit() {
        dispatch(new ExitMessage((byte) 0));
    }

    @Override
    public final void showContent() {
        dispatch(new ShowContentMessage((byte) 0));
    }

    static final class ExitMessage implements ViewAction {
        private ExitMessage() {
        }

        /**
         * The byte argument is ignored; both messages carry no state and report key 0 and
         * non-persistent.
         */
        ExitMessage(byte marker) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((MarketingConsentContract.View) view).exit();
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

    static final class ShowContentMessage implements ViewAction {
        private ShowContentMessage() {
        }

        ShowContentMessage(byte marker) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((MarketingConsentContract.View) view).showContent();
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
