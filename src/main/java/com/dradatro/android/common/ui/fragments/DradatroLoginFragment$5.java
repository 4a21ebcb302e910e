/*
 * Click listener that toggles the fragment between forgot-password mode and normal login mode,
 * based on its isInForgotPasswordMode flag.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

class DradatroLoginFragment$5 implements View.OnClickListener {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$5(DradatroLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isInForgotPasswordMode) {
            this.fragment.leaveForgotPasswortMode();
        }
        else {
            this.fragment.enterForgotPasswortMode();
        }

    }
}
