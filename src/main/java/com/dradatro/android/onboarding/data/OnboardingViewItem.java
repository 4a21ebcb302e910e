/*
 * Onboarding item for an overlay anchored on a target view: icon, highlight shape, width,
 * clickability and an instant-finish flag, on top of the inherited fields. The target view is
 * transient, so a deserialized item carries a null view; OnboardingManager sets the view before
 * queuing the item. The nested Builder configures a single instance through chained calls.
 */
package com.dradatro.android.onboarding.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import java.io.Serializable;

public class OnboardingViewItem extends OnboardingItem implements Serializable {

    /**
     * Shape codes stored in shape; because the int default is 0, an item built without a shape
     * call counts as a rectangle.
     */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;

    /**
     * Transient because a View cannot be serialized; it must be set again after the item is
     * restored.
     */
    private transient View targetView;

    private int iconResId;

    private int shape;

    private boolean fullWidth;

    private boolean clickable;

    private boolean instantFinish;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public View getTargetView() {
        return targetView;
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public boolean isInstantFinish() {
        return instantFinish;
    }

    public void setInstantFinish(boolean instantFinish) {
        this.instantFinish = instantFinish;
    }

    public static class Builder {

        private final OnboardingViewItem item = new OnboardingViewItem();

        /**
         * These defaults match the boolean field defaults anyway; instantFinish and shape keep
         * their zero values, that is false and rectangle.
         */
        public Builder() {
            //defaults
            item.setClickable(false);
            item.setFullWidth(false);
        }

        public Builder setId(int itemId) {
            item.setId(itemId);
            return this;
        }

        public Builder setIconResId(@DrawableRes int iconResId) {
            item.setIconResId(iconResId);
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

        public Builder setTargetView(View targetView) {
            item.setTargetView(targetView);
            return this;
        }

        public Builder setClickable(boolean isClickable) {
            item.setClickable(isClickable);
            return this;
        }

        public Builder setInstantFinish(boolean instantFinish) {
            item.setInstantFinish(instantFinish);
            return this;
        }

        public Builder withRectangleShape() {
            item.setShape(SHAPE_RECTANGLE);
            return this;
        }

        public Builder setFullWidth(boolean isFullWidth) {
            item.setFullWidth(isFullWidth);
            return this;
        }

        public Builder withCircleShape() {
            item.setShape(SHAPE_CIRCLE);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so calling build twice yields the same
         * object.
         */
        public OnboardingViewItem build() {
            return item;
        }

    }

}
