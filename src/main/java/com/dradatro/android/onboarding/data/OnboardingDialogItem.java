/*
 * Onboarding item shown as an alert dialog. It adds positive and negative button string resources
 * to the inherited id, title and message, and the nested Builder fills a single instance through
 * chained setters.
 */
package com.dradatro.android.onboarding.data;

import android.support.annotation.StringRes;

public class OnboardingDialogItem extends OnboardingItem {

    /**
     * Zero means unset; OnboardingManager adds a negative button only when its value is above
     * zero.
     */
    private int buttonPositiveText, buttonNegativeText;

    public int getButtonPositiveText() {
        return buttonPositiveText;
    }

    public void setButtonPositiveText(@StringRes int buttonPositiveText) {
        this.buttonPositiveText = buttonPositiveText;
    }

    public int getButtonNegativeText() {
        return buttonNegativeText;
    }

    public void setButtonNegativeText(@StringRes int buttonNegativeText) {
        this.buttonNegativeText = buttonNegativeText;
    }

    public static class Builder {

        /**
         * Created with the builder, so every setter call mutates this one object.
         */
        private final OnboardingDialogItem item = new OnboardingDialogItem();

        public Builder setId(int itemId) {
            item.setId(itemId);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            item.setTitle(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            item.setMessage(message);
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int positiveButtonText) {
            item.setButtonPositiveText(positiveButtonText);
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int negativeButtonText) {
            item.setButtonNegativeText(negativeButtonText);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setter calls after build still
         * change the returned item.
         */
        public OnboardingDialogItem build() {
            return item;
        }

    }

}
