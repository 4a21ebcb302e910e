/*
 * Gives access to an Android Activity through a single getter.
 */
package com.dradatro.android.content.react;

import android.app.Activity;

public interface ActivityProvider {

    Activity getActivity();
}
