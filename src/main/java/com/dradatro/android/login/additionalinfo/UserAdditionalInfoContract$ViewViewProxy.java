/*
 * Turns every call on UserAdditionalInfoContract.View into a small action object and hands it to
 * the inherited ViewProxy.dispatch instead of calling a view directly. Each action copies the
 * call's arguments into final fields. In apply, it casts its target to View and replays the same
 * call with them. All ten actions return 0 from getKey, and only ShowWeightAction and
 * ShowHeightAction report isPersistent as true. For example, showWeight(72.5f, true) becomes
 * ShowWeightAction(72.5f, true), whose apply later calls target.showWeight(72.5f, true).
 */
package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UserAdditionalInfoContract$ViewViewProxy
    extends ViewProxy
    implements UserAdditionalInfoContract.View
{
    /**
     * Returns the proxy itself, so a caller asking for the view gets this dispatching object, not
     * the target the actions are later applied to.
     */
    @Override
    public Object getView() {
        return this;
    }
    /**
     * The boolean is passed through unchanged; the action stores it as nextEnabled even though the
     * View parameter is named missing.
     */
    @Override
    final public void showWeightMissing(final boolean enabled) {
        this.dispatch(new ShowWeightMissingAction(enabled));
    }
    @Override
    final public void showNextStep() {
        this.dispatch(new ShowNextStepAction());
    }
    /**
     * Same pass-through as showWeightMissing, here stored under the name backEnabled.
     */
    @Override
    final public void showHeightMissing(final boolean enabled) {
        this.dispatch(new ShowHeightMissingAction(enabled));
    }
    @Override
    final public void showAvatar(final String url) {
        this.dispatch(new ShowAvatarAction(url));
    }
    @Override
    final public void exit() {
        this.dispatch(new ExitAction());
    }
    /**
     * Weight and flag are primitives copied at call time, so a later change to the caller's
     * variables does not alter what apply replays.
     */
    @Override
    final public void showWeightPicker(final float weight, final boolean animate) {
        this.dispatch(new ShowWeightPickerAction(weight, animate));
    }
    /**
     * One of the two proxy methods whose action is persistent, together with showWeight; the
     * picker variants are not.
     */
    @Override
    final public void showHeight(final float height, final boolean animate) {
        this.dispatch(new ShowHeightAction(height, animate));
    }
    @Override
    final public void openAvatarPicker() {
        this.dispatch(new OpenAvatarPickerAction());
    }
    @Override
    final public void showHeightPicker(final float height, final boolean animate) {
        this.dispatch(new ShowHeightPickerAction(height, animate));
    }
    @Override
    final public void showWeight(final float weight, final boolean animate) {
        this.dispatch(new ShowWeightAction(weight, animate));
    }
    /**
     * Carries a weight and its flag, and is the one weight action that reports isPersistent as
     * true.
     */
    final static class ShowWeightAction
        implements ViewProxy.ViewAction
    {
        private final float weight;
        private final boolean animate;

        ShowWeightAction(float weight, boolean animate) {
            super();
            this.weight = weight;
            this.animate = animate;
        }

        /**
         * Every action in this proxy returns the same key 0, so the key alone does not tell one
         * action type from another.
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
         * The cast throws ClassCastException if the target does not implement
         * UserAdditionalInfoContract.View; every apply in this proxy makes the same cast.
         */
        @Override
        public void apply(final Object target) {
            ((UserAdditionalInfoContract.View) target).showWeight(this.weight, this.animate);
        }
    }
    final static class ShowAvatarAction
        implements ViewProxy.ViewAction
    {
        /**
         * A null url is stored as is and passed to showAvatar without any check here.
         */
        private final String url;

        ShowAvatarAction(String url) {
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
            ((UserAdditionalInfoContract.View) target).showAvatar(this.url);
        }
    }
    /**
     * Carries no arguments, so apply only calls openAvatarPicker on the target.
     */
    final static class OpenAvatarPickerAction
        implements ViewProxy.ViewAction
    {

        OpenAvatarPickerAction() {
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
            ((UserAdditionalInfoContract.View) target).openAvatarPicker();
        }
    }
    final static class ShowHeightPickerAction
        implements ViewProxy.ViewAction
    {
        private final float height;
        private final boolean animate;

        ShowHeightPickerAction(float height, boolean animate) {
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
            ((UserAdditionalInfoContract.View) target).showHeightPicker(this.height, this.animate);
        }
    }
    /**
     * The fields are declared with animate first, but the constructor assigns them by name, so
     * their order has no effect on what apply passes.
     */
    final static class ShowWeightPickerAction
        implements ViewProxy.ViewAction
    {
        private final boolean animate;
        private final float weight;

        ShowWeightPickerAction(float weight, boolean animate) {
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
            ((UserAdditionalInfoContract.View) target).showWeightPicker(this.weight, this.animate);
        }
    }
    /**
     * Carries one boolean, which apply passes as the single argument of showHeightMissing.
     */
    final static class ShowHeightMissingAction
        implements ViewProxy.ViewAction
    {
        private final boolean backEnabled;

        ShowHeightMissingAction(boolean backEnabled) {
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
            ((UserAdditionalInfoContract.View) target).showHeightMissing(this.backEnabled);
        }
    }
    /**
     * Holds no state; apply just calls exit on the target, and isPersistent is false, as for every
     * action here except ShowWeightAction and ShowHeightAction.
     */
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
    /**
     * Copies the showWeightMissing argument and passes it back unchanged in apply.
     */
    final static class ShowWeightMissingAction
        implements ViewProxy.ViewAction
    {
        private final boolean nextEnabled;

        ShowWeightMissingAction(boolean nextEnabled) {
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
            ((UserAdditionalInfoContract.View) target).showWeightMissing(this.nextEnabled);
        }
    }
    /**
     * Holds nothing; apply calls showNextStep on the target.
     */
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
     * Persistent like ShowWeightAction, unlike ShowHeightPickerAction, which carries the same two
     * values but returns false.
     */
    final static class ShowHeightAction
        implements ViewProxy.ViewAction
    {
        private final float height;
        private final boolean animate;

        ShowHeightAction(float height, boolean animate) {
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

        /**
         * Replays showHeight with the stored height and flag, in the same order the proxy method
         * received them.
         */
        @Override
        public void apply(final Object target) {
            ((UserAdditionalInfoContract.View) target).showHeight(this.height, this.animate);
        }
    }
}
