package com.dradatro.android.common.sharing.twitter;

/**
 * Stand-in for the Twitter sign-in dialog: only the callback the app's sharing screen listens to.
 */
public class TwitterDialog {

    public interface TwDialogListener {
        void onComplete(String screenName);

        void onError(boolean abort, String error);
    }
}
