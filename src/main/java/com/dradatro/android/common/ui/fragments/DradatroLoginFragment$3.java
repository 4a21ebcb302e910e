/*
 * Editor-action listener that sends the current email and password text to the fragment's
 * callbacks as a login on IME_ACTION_DONE (6). Unlike the submit button, it runs no validation
 * first.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

class DradatroLoginFragment$3 implements TextView.OnEditorActionListener {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$3(DradatroLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Nothing happens when no callbacks are set.
        if (actionId == 6 && this.fragment.callbacks != null) {
            this.fragment.callbacks.onLoginClicked(this.fragment.email.getText().toString(), this.fragment.password.getText().toString());
        }

        return false;
    }
}
