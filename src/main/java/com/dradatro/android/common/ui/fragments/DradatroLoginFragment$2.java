/*
 * Editor-action listener that moves focus to the fragment's password field when the keyboard
 * reports IME_ACTION_NEXT (5).
 */
package com.dradatro.android.common.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

class DradatroLoginFragment$2 implements TextView.OnEditorActionListener {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$2(DradatroLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 5) {
            this.fragment.password.requestFocus();
        }

        // Returning false lets the default editor handling run as well.
        return false;
    }
}
