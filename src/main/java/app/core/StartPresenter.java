/*
 * Presenter for the start screen. It picks a route when the view attaches, reacts to results from
 * the welcome tour and login screens, and finishes start-up by asking the interactor what to show.
 * LoginStateCallback and SuccessCallback use its package-private fields and static helpers to
 * continue the flow. Its Rx subscriptions are collected in one CompositeSubscription that
 * destroy() clears.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartContract;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the start screen: the after-logout check, the session check, then finishing startup.
 */
public final class StartPresenter extends StartContract.StartPresenter {
    final StartContract.StartInteractor interactor;
    final LoginInitializer postLoginInteractor;
    private final boolean skipFlow;
    final CompositeSubscription subscriptions;

    @Override
    public final void onViewAttached(Object view) {
        // Untyped overload that casts and delegates; a non-View argument throws
        // ClassCastException.
        attachView((StartContract.View) view);
    }

    @Override
    public final void onViewAttached(StartContract.View view) {
        attachView(view);
    }

    /**
     * The order of checks matters. A start after logout opens login before any session check. When
     * interactor.needsLogin() is true, the SSO login is tried asynchronously. Otherwise startup
     * finishes at once.
     */
    private void attachView(StartContract.View view) {
        // super runs before this.view is read below; with skipFlow the view is attached and
        // nothing else happens.
        super.onViewAttached(view);
        if (this.skipFlow) {
            return;
        }
        if (this.interactor.isAfterLogout()) {
            this.view.openLoginScreen();
        } else if (this.interactor.needsLogin()) {
            Observable<SsoLoginResult> ssoLoginObservable = this.interactor.trySsoLogin();
            // request upstream on the scheduler unless the source was built with an emitter
            this.subscriptions.add(ssoLoginObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginStateCallback(this)));
        } else {
            this.view.startActionService();
            finishStartup();
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode) {
        // The two request-code checks are independent ifs, not else-if, and a code matching
        // neither is ignored.
        if (requestCode == StartActivity.getWelcomeTourRequestCode()) {
            boolean resultOk;
            if (resultCode == Activity.RESULT_OK) {
                resultOk = true;
            } else {
                resultOk = false;
            }
            if (resultOk) {
                if (this.interactor.needsLogin()) {
                    this.view.openLoginScreen();
                } else {
                    finishStartup();
                }
            } else {
                // Any welcome tour result other than RESULT_OK, including cancel, exits.
                this.view.exit();
            }
        }
        if (requestCode == StartActivity.getLoginRequestCode()) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finishStartup();
                    return;
                default:
                    this.view.exit();
                    return;
            }
        }
    }

    private final void finishStartup() {
        boolean showTermsOfService = false;
        // What's-new is saved as seen before the screens are shown, so the next start does not
        // show it again; with StartInteractor showWhatsNew is always false, which leaves only the
        // terms flag able to vary.
        String currentVersionName = this.interactor.getVersionName();
        boolean showWhatsNew = this.interactor.shouldShowWhatsNew(currentVersionName);
        if (showWhatsNew) {
            this.interactor.saveWhatsNewVersionName(currentVersionName);
        }
        if (this.interactor.mustAcceptTermsOfService()) {
            showTermsOfService = true;
        }
        // The two middle flags are always false here, and exit() is called right after asking the
        // view to show the screens.
        this.view.showStartScreens(showWhatsNew, false, false, showTermsOfService);
        this.view.exit();
    }

    @Override
    public final void destroy() {
        this.subscriptions.clear();
    }

    public StartPresenter(StartContract.StartInteractor interactor, LoginInitializer postLoginInteractor, boolean skipFlow) {
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(postLoginInteractor, "postLoginInteractor");
        this.interactor = interactor;
        this.postLoginInteractor = postLoginInteractor;
        this.skipFlow = skipFlow;
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Static helpers let the callback classes reach the view and the private finishStartup.
     */
    public static final void openLoginScreen(StartPresenter presenter) {
        presenter.view.openLoginScreen();
    }

    public static final void continueAfterLogin(StartPresenter presenter) {
        presenter.finishStartup();
    }
}
