package com.dradatro.android.runtasty.data.entity;

import com.dradatro.android.runtasty.lite.R;

/**
 * One cross-selling card (blog post or app promotion) shown in the recipe list and on the profile.
 * An app card carries a package name, a blog card a URL.
 */
public class CrossSellingContent {

    public enum Type {
        BLOG, BALANCE, RESULTS_MALE, RESULTS_FEMALE, RESULTS_GENERAL, DRADATRO_MALE, DRADATRO_FEMALE, DRADATRO_GENERAL
    }

    private String buttonText;
    private String description;
    private int background;
    private String url;
    private String packageName;
    /** Blog and balance cards set no colour of their own and keep the app colour. */
    private int buttonBackgroundColor = R.color.primary;
    private Type type;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(int buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
