/*
 * Click listener that sends every click on its view to retry() on the ReactFragment it was built
 * with.
 */
package com.dradatro.android.content.react.ui;

import android.view.View;

class ReactFragment$2 implements View.OnClickListener {

    final ReactFragment reactFragment;

    ReactFragment$2(ReactFragment reactFragment) {
        this.reactFragment = reactFragment;
    }

    @Override
    public void onClick(View view) {
        reactFragment.retry();
    }
}
