package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.login.R;

import app.core.AcceptListener;
import app.core.UpdatedTermsOfServiceBinding;
import app.core.UpdatedTermsOfServicePresenter;

/**
 * The updated terms of service: headline, the terms and an accept button (layout
 * activity_updated_terms_of_service, whose include hands the accept click to this activity).
 */
public class UpdatedTermsOfServiceActivity extends AppCompatActivity implements UpdatedTermsOfServiceContract.View, AcceptListener {

    private UpdatedTermsOfServiceBinding binding;
    private UpdatedTermsOfServicePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_updated_terms_of_service);
        binding.setActivity(this);
        presenter = new UpdatedTermsOfServicePresenter();
        presenter.onViewAttached(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void onAcceptClicked(View view) {
        presenter.onAcceptClicked();
    }

    @Override
    public void onAccept() {
        close();
    }

    @Override
    public void onDecline() {
        close();
    }

    @Override
    public void setAccepted(boolean isAccepted) {
        binding.mToolbar.acceptButton.setEnabled(!isAccepted);
    }

    @Override
    public void showProgress(boolean showProgress) {
        binding.mToolbar.disclaimer.setVisibility(showProgress ? View.GONE : View.VISIBLE);
    }

    @Override
    public void close() {
        finish();
    }
}
