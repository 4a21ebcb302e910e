/*
 * Touch listener that shows the fragment's password as plain text while the view is pressed, and
 * masks it again when the touch is released or cancelled.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

class DradatroLoginFragment$1 implements View.OnTouchListener {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$1(DradatroLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Removing the transformation shows the raw
        // characters.
        if (event.getAction() == 0) {
            this.fragment.password.setTransformationMethod(null);
        }
        else if (event.getAction() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.fragment.password.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Replacing the transformation moves the cursor, so every event puts it back at the end of
        // the text. Returning true consumes every touch event.
        this.fragment.password.setSelection(this.fragment.password.getText().length());
        return true;
    }
}
