/*
 * Describes one What's New page: the fragment class to show, the Bundle of arguments for it, and
 * whether the toolbar uses dark text. The call-to-action getters read from that Bundle by
 * WhatsNewFragment's argument keys, so a Bundle must be set before they are called.
 */
package com.dradatro.android.common.whatsnew;

import android.content.Intent;
import android.os.Bundle;

public class WhatsNewModel {
    public Class<? extends WhatsNewFragment> fragment;
    public Bundle bundle;
    public boolean useDarkToolbarText;

    public WhatsNewModel(Class<? extends WhatsNewFragment> cls, Bundle bundle) {
        this.fragment = cls;
        this.bundle = bundle;
    }

    public WhatsNewModel() {
    }

    public void setFragment(Class<? extends WhatsNewFragment> cls) {
        this.fragment = cls;
    }

    public void setFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public Intent getCtaIntent() {
        return (Intent) this.bundle.getParcelable(WhatsNewFragment.ARG_BUTTON_INTENT);
    }

    public int getCtaText() {
        return this.bundle.getInt(WhatsNewFragment.ARG_BUTTON_TEXT_RES_ID);
    }

    /**
     * Defaults to false when the key is absent, so the call to action shows unless the Bundle says
     * otherwise.
     */
    public boolean hideCallToAction() {
        return this.bundle.getBoolean(WhatsNewFragment.ARG_HIDE_CALL_TO_ACTION, false);
    }

    public void setUseDarkToolbarText(boolean darkToolbarText) {
        useDarkToolbarText = darkToolbarText;
    }
}
