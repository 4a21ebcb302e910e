/*
 * An abstract base that holds an item's id and the string resource ids of its title and message,
 * set and read through plain accessors.
 */
package com.dradatro.android.onboarding.data;

import android.support.annotation.StringRes;

public abstract class OnboardingItem {

    /**
     * Fields stay zero until their setters are called.
     */
    private int id;
    private int message;
    private int title;

    @SuppressWarnings("unused")
    public int getId() {
        return id;
    }

    public int getMessage() {
        return message;
    }

    public int getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(@StringRes int message) {
        this.message = message;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }
}
