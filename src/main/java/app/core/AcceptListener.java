package app.core;

import android.view.View;

/**
 * Bound as viewState on include_terms_of_service_content: the accept button's click goes here.
 */
public interface AcceptListener {
    void onAcceptClicked(View view);
}
