/*
 * Click listener that forwards any click on its view to the owning fragment's retry method,
 * ignoring which view was clicked.
 */
package com.dradatro.android.content.react.ui;

import android.view.View;

class ReactFragmentRetryListener implements View.OnClickListener {

    final ReactFragment fragment;

    ReactFragmentRetryListener(ReactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retry();
    }
}
