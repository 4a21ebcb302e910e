/*
 * Text watcher bound to one EditText that keeps the parent watcher's behaviour and, after each
 * change, makes the fragment's show-password button visible again.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class DradatroLoginFragment$4 extends DradatroLoginFragment.ClearErrorTextWatcher {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$4(DradatroLoginFragment fragment, EditText editText) {
        // The superclass is an inner class of the fragment, so its constructor needs the enclosing
        // instance through a qualified super call.
        fragment.super(editText);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The submit handler hides this button when the password fails validation, so the next
        // edit restores it.
        if (this.fragment.showPwButton != null) {
            this.fragment.showPwButton.setVisibility(View.VISIBLE);
        }

    }
}
