package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

/**
 * Terms-of-service presenter. The screen view is reported to the model at construction, not on a
 * click.
 */
public final class TermsOfServicePresenter extends TermsOfServiceContract.PresenterBase
{
    TermsOfServiceContract.TermsOfServiceActions model;
    
    public TermsOfServicePresenter(final TermsOfServiceContract.TermsOfServiceActions model) {
        this.model = model;
        model.trackScreenView();
    }
    
    @Override
    public final void destroy() {
    }
    
    public final void onDeclineClicked() {
        this.view().setAcceptRequired(false);
    }
    
    public final void onAcceptClicked() {
        this.view().exit(true);
    }
    
    /**
     * Accept is enabled exactly when the model reports acceptance as required.
     */
    public final void refreshAcceptState() {
        this.view().setAcceptRequired(this.model.isAcceptRequired());
    }
}
