package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for a field of the credentials fragment, if the fragment is still
 * attached.
 */
final class ShowKeyboardRunnable implements Runnable {
    private final LoginFragment fragment;
    private final View field;

    ShowKeyboardRunnable(LoginFragment fragment, View field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
