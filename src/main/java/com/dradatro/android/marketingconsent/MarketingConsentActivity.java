/*
 * Runs the marketing consent screen. A loader started in onCreate delivers the presenter built by
 * createPresenter, and onPresenterReady then attaches this activity and asks the presenter to
 * route by the consent. The layout is inflated only when showContent is called. Both buttons
 * report through the presenter's interactor and then close the screen. The presenter field stays
 * null until onPresenterReady runs, which is why onDestroy and onBackPressed check it.
 */
package com.dradatro.android.marketingconsent;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.login.R;
import app.core.PresenterLoaderCallbacks;

import java.util.Arrays;

import app.core.ConsentGatePresenter;
import app.core.MarketingConsentInteractor;
import app.core.MarketingConsentScrollBinding;

/**
 * Marketing consent screen shown after login (MarketingConsentContract.View): asks whether the
 * user wants news and offers; "yes" and "not now" post the answer to the backend, back closes it.
 */
public class MarketingConsentActivity extends AppCompatActivity
        implements MarketingConsentContract.View, PresenterLoaderCallbacks.PresenterFactory<ConsentGatePresenter> {

    /**
     * Passed as the first argument of the interactor that createPresenter builds.
     */
    static final String SCREEN_NAME = "marketing_consent";

    ConsentGatePresenter presenter;
    MarketingConsentScrollBinding binding;

    /** Any answer lets the login screen go on with the signed-in user (its request 23423). */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MarketingConsentActivity.class), 23423);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterLoaderCallbacks<ConsentGatePresenter> loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        // Uses loader id 0 with no arguments; the presenter does not exist yet when onCreate
        // returns and only arrives later through onPresenterReady.
        loaderCallbacks.host.getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public ConsentGatePresenter createPresenter() {
        return new ConsentGatePresenter(new MarketingConsentInteractor(SCREEN_NAME, "login", true));
    }

    @Override
    public void onPresenterReady(ConsentGatePresenter presenter) {
        this.presenter = presenter;
        // Attached before navigateByConsent so the presenter already holds this view when it
        // routes.
        presenter.onViewAttached(this);
        presenter.navigateByConsent();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaching stops the presenter from referring to this destroyed activity; it is
            // skipped when the loader never delivered a presenter.
            presenter.onViewDetached();
        }
        super.onDestroy();
    }

    @Override
    public void showContent() {
        // This guard makes showContent work only once: a repeat call keeps the existing binding
        // instead of inflating the layout again.
        if (binding != null) {
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_marketing_consent_default);
        binding.setActivity(this);
        // The bullets come from a string array wrapped by Arrays.asList, so the model gets a
        // fixed-size list backed by that array.
        binding.setModel(new MarketingConsentModel(R.drawable.mandatory_login_background,
                getString(R.string.marketing_consent_title),
                getString(R.string.marketing_consent_description),
                Arrays.asList(getResources().getStringArray(R.array.marketing_consent_bullets)),
                getString(R.string.marketing_consent_yes),
                getString(R.string.marketing_consent_not_now),
                getString(R.string.marketing_consent_fine_print)));
    }

    /** "Yes": the click is tracked and the consent is posted. */
    public void onPrimaryActionClicked(View view) {
        presenter.interactor.onAccept();
        presenter.interactor.setConsent(true);
        // The screen closes only after both interactor calls have been made.
        exit();
    }

    /** "Not now": the click is tracked and the refusal is posted. */
    public void onSecondaryActionClicked(View view) {
        presenter.interactor.onDecline();
        presenter.interactor.setConsent(false);
        exit();
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // Only the back key reports a skip; the null check covers a back press that comes
            // before the loader has delivered the presenter.
            presenter.interactor.onSkip();
        }
        super.onBackPressed();
    }

    @Override
    public void exit() {
        finish();
    }
}
