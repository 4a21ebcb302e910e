package com.dradatro.android.login.termsofservice;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dradatro.android.login.R;
import app.core.AcceptListener;
import app.core.PresenterLoaderCallbacks;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import org.greenrobot.eventbus.EventBus;

import app.core.SessionPreferences;
import app.core.TermsOfServicePresenter;

/**
 * Terms of service of the login flow (TermsOfServiceContract.View): shows the terms page and,
 * when "extra_accept_required" is set, an accept action; accepting stores the acceptance and
 * returns RESULT_OK, leaving returns RESULT_CANCELED.
 */
public class TermsOfServiceActivity extends com.dradatro.android.common.ui.activities.TermsOfServiceActivity
        implements TermsOfServiceContract.View, PresenterLoaderCallbacks.PresenterFactory<TermsOfServicePresenter>, AcceptListener {

    private static final int MENU_ACCEPT = 1;

    TermsOfServicePresenter presenter;
    boolean acceptRequired;

    /** The model the presenter asks: whether acceptance is required; opening the screen is reported. */
    final class Model implements TermsOfServiceContract.TermsOfServiceActions {
        @Override
        public void trackScreenView() {
            EventBus.getDefault().post(new ReportScreenViewEvent("terms_of_service"));
        }

        @Override
        public boolean isAcceptRequired() {
            return getIntent().getBooleanExtra("extra_accept_required", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        PresenterLoaderCallbacks<TermsOfServicePresenter> loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        loaderCallbacks.host.getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public TermsOfServicePresenter createPresenter() {
        return new TermsOfServicePresenter(new Model());
    }

    @Override
    public void onPresenterReady(TermsOfServicePresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
        presenter.refreshAcceptState();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (acceptRequired) {
            menu.add(Menu.NONE, MENU_ACCEPT, Menu.NONE, R.string.terms_of_service_accept)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ACCEPT) {
            onAcceptClicked(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The accept button of include_terms_of_service_content, as the menu's accept action. */
    @Override
    public void onAcceptClicked(View view) {
        if (presenter != null) {
            presenter.onAcceptClicked();
        }
    }

    @Override
    public void setAcceptRequired(boolean accept) {
        acceptRequired = accept;
        invalidateOptionsMenu();
    }

    @Override
    public void exit(boolean isSuccess) {
        if (isSuccess) {
            SessionPreferences.getInstance().agbAccepted.set(Boolean.TRUE);
            setResult(RESULT_OK);
        }
        finish();
    }
}
