package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UserAdditionalInfoContract$ViewViewProxy
    extends ViewProxy
    implements UserAdditionalInfoContract.View
{
    /**
     * Returns the proxy itself, so calls made through getView reach this proxy and not a concrete
     * view.
     */
    @Override
    public Object getView() {
        return this;
    }
    @Override
    final public void setNextEnabled(final boolean enabled) {
        this.dispatch(new SetNextEnabledAction(enabled));
    }
    @Override
    final public void showNextStep() {
        this.dispatch(new ShowNextStepAction());
    }
    @Override
    final public void setBackEnabled(final boolean enabled) {
        this.dispatch(new SetBackEnabledAction(enabled));
    }
    @Override
    final public void openUrl(final String url) {
        this.dispatch(new OpenUrlAction(url));
    }
    @Override
    final public void exit() {
        this.dispatch(new ExitAction());
    }
    @Override
    final public void setProgressWeight(final float weight, final boolean animate) {
        this.dispatch(new SetProgressWeightAction(weight, animate));
    }
    @Override
    final public void setHeightAnimated(final float height, final boolean animate) {
        this.dispatch(new SetHeightAnimatedAction(height, animate));
    }
    @Override
    final public void showRetry() {
        this.dispatch(new ShowRetryAction());
    }
    @Override
    final public void setHeight(final float height, final boolean animate) {
        this.dispatch(new SetHeightAction(height, animate));
    }
    @Override
    final public void animateWeight(final float weight, final boolean animate) {
        this.dispatch(new AnimateWeightAction(weight, animate));
    }
    final static class AnimateWeightAction
        implements ViewProxy.ViewAction
    {
        private final float weight;
        private final boolean animate;

        AnimateWeightAction(float weight, boolean animate) {
            super();
            this.weight = weight;
            this.animate = animate;
        }

        /**
         * Every action in this proxy returns key 0, so the key alone never tells two actions
         * apart.
         */
        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        /**
         * Throws ClassCastException if the target does not implement
         * UserAdditionalInfoContract.View; every action uses the same cast.
         */
        @Override
        public void apply(final Object target) {
            ((UserAdditionalInfoContract.View) target).animateWeight(this.weight, this.animate);
        }
    }
    final static class OpenUrlAction
        implements ViewProxy.ViewAction
    {
        /**
         * A null url is stored as is and passed to openUrl without any check here.
         */
        private final String url;

        OpenUrlAction(String url) {
            super();
            this.url = url;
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
            ((UserAdditionalInfoContract.View) target).openUrl(this.url);
        }
    }
    final static class ShowRetryAction
        implements ViewProxy.ViewAction
    {

        ShowRetryAction() {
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
            ((UserAdditionalInfoContract.View) target).showRetry();
        }
    }
    final static class SetHeightAction
        implements ViewProxy.ViewAction
    {
        private final float height;
        private final boolean animate;

        SetHeightAction(float height, boolean animate) {
            super();
            this.height = height;
            this.animate = animate;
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
            ((UserAdditionalInfoContract.View) target).setHeight(this.height, this.animate);
        }
    }
    /**
     * Field declaration order differs from the constructor's parameter order; assignment is by
     * name, so weight and animate are not swapped.
     */
    final static class SetProgressWeightAction
        implements ViewProxy.ViewAction
    {
        private final boolean animate;
        private final float weight;

        SetProgressWeightAction(float weight, boolean animate) {
            super();
            this.weight = weight;
            this.animate = animate;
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
            ((UserAdditionalInfoContract.View) target).setProgressWeight(this.weight, this.animate);
        }
    }
    final static class SetBackEnabledAction
        implements ViewProxy.ViewAction
    {
        private final boolean backEnabled;

        SetBackEnabledAction(boolean backEnabled) {
            super();
            this.backEnabled = backEnabled;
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
            ((UserAdditionalInfoContract.View) target).setBackEnabled(this.backEnabled);
        }
    }
    final static class ExitAction
        implements ViewProxy.ViewAction
    {

        ExitAction() {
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
            ((UserAdditionalInfoContract.View) target).exit();
        }
    }
    final static class SetNextEnabledAction
        implements ViewProxy.ViewAction
    {
        private final boolean nextEnabled;

        SetNextEnabledAction(boolean nextEnabled) {
            super();
            this.nextEnabled = nextEnabled;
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
            ((UserAdditionalInfoContract.View) target).setNextEnabled(this.nextEnabled);
        }
    }
    final static class ShowNextStepAction
        implements ViewProxy.ViewAction
    {

        ShowNextStepAction() {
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
            ((UserAdditionalInfoContract.View) target).showNextStep();
        }
    }
    /**
     * Persistent like AnimateWeightAction, unlike SetHeightAction, which carries the same two
     * values but returns false.
     */
    final static class SetHeightAnimatedAction
        implements ViewProxy.ViewAction
    {
        private final float height;
        private final boolean animate;

        SetHeightAnimatedAction(float height, boolean animate) {
            super();
            this.height = height;
            this.animate = animate;
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public void apply(final Object target) {
            ((UserAdditionalInfoContract.View) target).setHeightAnimated(this.height, this.animate);
        }
    }
}
