/*
 * Runs the login screen. It shows the sign-in buttons, a login form fragment and a background
 * video or image, and it starts the sub-screens for registration, terms, marketing consent,
 * multi-user selection, Google sign-in and DocomoAuthActivity. The screen acts as the view for
 * LoginPresenter, which the presenter loader builds through createPresenter and hands to
 * onPresenterReady. Results that arrive in onActivityResult before then are parked in
 * PendingResults and replayed once the presenter is attached. Google credential and sign-in
 * outcomes are pushed into the two subjects of GoogleSignInHelper and reach the handlers
 * subscribed in onPresenterReady. The lifecycle callbacks pause and rewind the video and drop
 * those subscriptions.
 */
package com.dradatro.android.login;

import app.core.SessionPreferences;

import com.dradatro.android.common.sharing.provider.Facebook;

import com.dradatro.android.login.R;

import rx.subscriptions.CompositeSubscription;

import android.accounts.Account;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.login.sso.ui.SsoMultiUserActivity;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;
import com.dradatro.android.marketingconsent.MarketingConsentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.ApmUtils;
import app.core.AnimationInterpolators;
import app.core.BackgroundFadeRunnable;
import app.core.CredentialResultHandler;
import app.core.CredentialResult;
import app.core.UserManager;
import app.core.DotView;
import app.core.GoogleSignInHelper;
import app.core.GoogleSignInResultCallback;
import app.core.GoogleSignInResultHandler;
import app.core.HideViewRunnable;
import app.core.LoginActivityBinding;
import app.core.LoginConfig;
import app.core.LoginConfigProvider;
import app.core.LoginFragment;
import app.core.LoginInitializer;
import app.core.LoginInteractor;
import app.core.LoginPresenter;
import app.core.Logger;
import app.core.RegistrationTypeHolder;
import app.core.PresenterLoaderCallbacks;
import app.core.RatioCropImageView;
import app.core.RevealAnimationRunnable;
import app.core.SaveCredentialCallback;
import app.core.SsoUiHelper;
import app.core.SignInResult;
import app.core.SlideInAnimationRunnable;
import app.core.SocialUserInfo;
import app.core.UserDataHolder;
import app.core.UserNameFormatter;
import app.core.VersionSettings;
import app.core.VideoPlayerView;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Plays four roles: the presenter's view, the factory the presenter loader calls, the video
 * player's listener and the login fragment's listener.
 */
public final class LoginActivity
        extends AppCompatActivity
        implements LoginContract.View, PresenterLoaderCallbacks.PresenterFactory, VideoPlayerView.Listener, LoginFragment.Listener {
    /**
     * The Bundle from onCreate, kept until onPresenterReady so the interactor state and
     * pendingTermsAction can be restored there. It is null on a fresh start.
     */
    private Bundle savedState;
    /**
     * Stays null until onPresenterReady. The click handlers, showBackgroundImage and
     * setupVideoBackground call it without a null check, so they need the presenter to have
     * arrived first.
     */
    public LoginPresenter presenter;

    /** Holds results that arrived while the presenter was not yet available. */
    final class PendingResults {
        /**
         * Each flag marks one waiting result, and the value fields below carry its data:
         * pendingErrorSet goes with pendingErrorCode, pendingSignInError with pendingErrorMessage,
         * and pendingTermsResult with pendingTermsResultCode.
         */
        boolean pendingSignInError;
        boolean pendingErrorSet;
        boolean pendingSsoReturn;
        boolean pendingSsoResult;
        boolean pendingDocomoCancel;
        boolean pendingRegistrationOpen;
        boolean pendingEmailLoginSucceeded;
        boolean pendingTermsResult;
        boolean pendingUserCancelled;
        int pendingErrorCode;
        /**
         * Holds the raw result code of the terms screen. It becomes accepted or declined only at
         * replay, by comparing it with RESULT_OK.
         */
        int pendingTermsResultCode;
        String pendingErrorMessage;
        RegistrationData pendingRegistrationData;
        DocomoAuthActivity.DocomoUserProfile pendingDocomoProfile;
        String pendingAccessToken;
        String pendingRefreshToken;
    }

    /**
     * Created in onCreate before the loader starts, because onPresenterReady reads it whenever a
     * presenter is delivered.
     */
    private PendingResults pendingResults;
    /**
     * Collects the two subject subscriptions made in onPresenterReady. onDestroy clears them.
     */
    private CompositeSubscription subscriptions;
    /**
     * Taken from the sticky UserDataHolder event when one is posted. Otherwise it stays null and
     * reaches LoginInteractor as null.
     */
    private UserData userData;
    private LoginConfig loginConfig;
    /**
     * The color given to the reveal dot in hideLoginForm, resolved once in onCreate.
     */
    public int blackColor;
    /**
     * The buttons, the loading indicator and the logo. animateFormAlpha fades them out when the
     * form opens and back in when it closes.
     */
    protected List<View> loginViews;
    public ImageView backgroundImage;
    public LoginActivityBinding binding;
    public LoginFragment loginFragment;
    /**
     * Set only by setupVideoBackground. onStart and onStop touch the player only while it is true,
     * so a screen with a static image never drives the video.
     */
    private boolean videoStarted;
    /**
     * True between showLoginForm and hideLoginForm. onBackPressed uses it to decide whether back
     * goes to the form or leaves the screen.
     */
    private boolean formVisible;
    /**
     * The pixel distance the form container slides down while hideLoginForm fades it out.
     */
    private int formTranslationY;
    /**
     * Holds the Google API client, the Smart Lock flags and the two subjects that carry credential
     * and sign-in outcomes to the handlers.
     */
    private GoogleSignInHelper signInFlow;

    @Override
    public final Object createPresenter() {
        // Builds the presenter from loginConfig and userData as they stand when the factory is
        // called, so onCreate sets both before the loader starts.
        return new LoginPresenter(new LoginInteractor(this.loginConfig, this.userData), new LoginInitializer());
    }

    @Override
    public final void onPresenterReady(Object presenter) {
        this.presenter = ((LoginPresenter) presenter);
        this.presenter.attachView(this);
        this.binding.setActivity(this);

        // State is restored after attachView, so the interactor and pendingTermsAction are filled
        // in on a presenter that already has its view. The key matches the one written in
        // onSaveInstanceState.
        if (this.savedState != null) {
            LoginPresenter restoredPresenter = this.presenter;
            Bundle savedState = this.savedState;
            restoredPresenter.interactor.onRestoreInstanceState(savedState);
            restoredPresenter.pendingTermsAction = (RegistrationTypeHolder) savedState.getSerializable("pending_registration_extra");
        }

        // Replays parked results in a fixed order: registration data, registration completion,
        // Google error, user cancel, error code, the authenticated profile with its tokens,
        // cancel, SSO return, terms answer and SSO continue. Each block clears its flag or fields
        // after handing them over, so a later delivery of a presenter does not replay them again.
        PendingResults pendingResults = this.pendingResults;
        LoginPresenter loginPresenter = this.presenter;
        if (pendingResults.pendingRegistrationData != null) {
            RegistrationData registrationData = pendingResults.pendingRegistrationData;
            if (loginPresenter != null)
                loginPresenter.onRegistrationData(registrationData);
            else {
                pendingResults.pendingRegistrationData = registrationData;
            }
            pendingResults.pendingRegistrationData = null;
        }
        if (pendingResults.pendingRegistrationOpen) {
            if (loginPresenter != null)
                loginPresenter.onRegistrationCompleted();
            else {
                pendingResults.pendingRegistrationOpen = true;
            }
            pendingResults.pendingRegistrationOpen = false;
        }
        // This block and the next call the presenter with no null check; they use the presenter
        // assigned at the top of this method.
        if (pendingResults.pendingSignInError) {
            loginPresenter.onGoogleError(pendingResults.pendingErrorMessage);
            pendingResults.pendingSignInError = false;
        }
        if (pendingResults.pendingUserCancelled) {
            loginPresenter.onUserCancelled();
            pendingResults.pendingUserCancelled = false;
        }
        if (pendingResults.pendingErrorSet) {
            int errorCode = pendingResults.pendingErrorCode;
            if (loginPresenter != null)
                loginPresenter.onDocomoError(errorCode);
            else {
                pendingResults.pendingErrorCode = errorCode;
                pendingResults.pendingErrorSet = true;
            }
            pendingResults.pendingErrorSet = false;
        }
        // Replay needs all three values. If any of them came back null from the result intent,
        // nothing is replayed and all three stay stored. For example, a profile with a null
        // refresh token is kept but never passed on.
        if ((pendingResults.pendingDocomoProfile != null) && (pendingResults.pendingAccessToken != null) && (pendingResults.pendingRefreshToken != null)) {
            DocomoAuthActivity.DocomoUserProfile profile = pendingResults.pendingDocomoProfile;
            String accessToken = pendingResults.pendingAccessToken;
            String refreshToken = pendingResults.pendingRefreshToken;
            if (loginPresenter != null)
                loginPresenter.onDocomoAuthenticated(profile, accessToken, refreshToken);
            else {
                pendingResults.pendingDocomoProfile = profile;
                pendingResults.pendingAccessToken = accessToken;
                pendingResults.pendingRefreshToken = refreshToken;
            }
            pendingResults.pendingDocomoProfile = null;
            pendingResults.pendingAccessToken = null;
            pendingResults.pendingRefreshToken = null;
        }
        if (pendingResults.pendingDocomoCancel) {
            if (loginPresenter != null)
                loginPresenter.hideProgress();
            else {
                pendingResults.pendingDocomoCancel = true;
            }
            pendingResults.pendingDocomoCancel = false;
        }
        // A parked SSO return sends the presenter down the Facebook login click path, with this
        // activity as the caller.
        if (pendingResults.pendingSsoReturn) {
            if (loginPresenter != null)
                loginPresenter.onFacebookLoginClicked(LoginActivity.this);
            else {
                pendingResults.pendingSsoReturn = true;
            }
            pendingResults.pendingSsoReturn = false;
        }
        if (pendingResults.pendingTermsResult) {
            int termsResultCode = pendingResults.pendingTermsResultCode;
            if (loginPresenter != null) {
                // Only an OK result counts as accepted terms.
                loginPresenter.onTermsAnswered(termsResultCode == RESULT_OK);
            } else {
                pendingResults.pendingTermsResultCode = termsResultCode;
                pendingResults.pendingTermsResult = true;
            }
            pendingResults.pendingTermsResult = false;
        }
        if (pendingResults.pendingSsoResult) {
            if (this.presenter != null)
                this.presenter.onContinueClicked();
            else {
                pendingResults.pendingSsoResult = true;
            }
            pendingResults.pendingSsoResult = false;
        }

        // Credential outcomes go to CredentialResultHandler and sign-in outcomes to
        // GoogleSignInResultHandler, and both handlers get this activity. Subscribing here, after
        // the presenter is attached, and clearing in onDestroy ties their lifetime to the screen.
        this.subscriptions.add(this.signInFlow.resultSubject.asObservable().subscribe(new CredentialResultHandler(this)));
        this.subscriptions.add(this.signInFlow.credentialSubject.asObservable().subscribe(new GoogleSignInResultHandler(this)));
    }

    /**
     * Returns a plain intent with no extras. EXTRA_RELOGIN is not set, so onCreate shows no
     * relogin dialog for it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the loader starts, because onPresenterReady reads it.
        this.savedState = savedInstanceState;
        this.subscriptions = new CompositeSubscription();
        // Phones get a fixed orientation through setRequestedOrientation(1). Tablets keep the
        // default.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(1);
        }
        this.binding = ((LoginActivityBinding) DataBindingUtil.setContentView(this, R.layout.activity_login));
        this.loginViews = new ArrayList<>();
        this.loginViews.add(this.binding.loginButtonContainer);
        this.loginViews.add(this.binding.loginButtons.facebookButton);
        this.loginViews.add(this.binding.loginButtons.emailLoginButton);
        this.loginViews.add(this.binding.loginButtons.loadingIndicator);
        this.loginViews.add(this.binding.loginButtons.docomoButton);
        this.loginViews.add(this.binding.logo);
        // Resolved once here and reused each time hideLoginForm animates the form down.
        this.formTranslationY = getResources().getDimensionPixelSize(R.dimen.login_form_translation_y);
        this.blackColor = ContextCompat.getColor(this, R.color.black_80_percent);
        UserDataHolder stickyEvent = EventBus.getDefault().getStickyEvent(UserDataHolder.class);
        // getStickyEvent gives null when no UserDataHolder has been posted, and userData then
        // stays null.
        if (stickyEvent != null) {
            this.userData = stickyEvent.userData;
        }
        // Fails fast when the application does not implement LoginConfigProvider, since
        // createPresenter needs loginConfig.
        if ((RtApplication.getInstance() instanceof LoginConfigProvider)) {
            this.loginConfig = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
        } else {
            throw new IllegalStateException("Application needs to implement LoginConfigProvider");
        }
        // Both are created before initLoader, since onPresenterReady uses pendingResults and the
        // subjects of signInFlow.
        this.pendingResults = new PendingResults();
        this.signInFlow = new GoogleSignInHelper(this);
        // The callbacks get this activity both as their host and as the PresenterFactory. The
        // loader id is 0.
        PresenterLoaderCallbacks loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = loaderCallbacks.host.getLoaderManager();
        // When there is no LoaderManager, no loader is started here.
        if (loaderManager != null)
            loaderManager.initLoader(0, null, loaderCallbacks);
        // Opened by the application because the session expired: as the framework's login screens
        // (DradatroBaseFragmentActivity) do, it says so and ends the expired session.
        if (getIntent().getBooleanExtra(DradatroBaseFragmentActivity.EXTRA_RELOGIN, false)) {
            SsoUiHelper.showReloginDialog(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resumes the video only after setupVideoBackground has run.
        if (this.videoStarted)
            this.binding.backgroundVideo.play();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pausing and seeking to 0 makes the next onStart play the video from its start.
        if (this.videoStarted) {
            this.binding.backgroundVideo.pause();
            this.binding.backgroundVideo.mediaPlayer.seekTo(0);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped before the presenter is detached, so the handlers stop
        // receiving outcomes first.
        this.subscriptions.clear();
        if (this.presenter != null) {
            this.presenter.onViewDetached();
        }
        Logger.forTag("LoginActivity").d("onDestroy SmartLock is still resolving: " + this.signInFlow.autoSignInEnabled);
        // autoSignInEnabled is cleared on every onActivityResult. If it is still set here, the
        // activity was destroyed while Smart Lock was resolving. Smart Lock is then disabled for
        // good through VersionSettings, and requestCredential checks that flag before it requests
        // credentials.
        if (this.signInFlow.autoSignInEnabled) {
            ApmUtils.recordException("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
            VersionSettings.getInstance().smartLockIncompatibleAndDisabled.set(Boolean.valueOf(true));
            Logger.forTag("LoginActivity").d("onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
        }
    }

    @Override
    public final void setSocialButtonsVisible(boolean visible) {
        // The values 0 and 8 are View.VISIBLE and View.GONE. Both social buttons share one switch,
        // while the email and loading views have their own setters.
        this.binding.loginButtons.facebookButton.setVisibility(visible ? 0 : 8);
        this.binding.loginButtons.googleButton.setVisibility(visible ? 0 : 8);
    }

    @Override
    public final void setEmailLoginVisible(boolean enabled) {
        this.binding.loginButtons.emailLoginButton.setVisibility(enabled ? 0 : 8);
    }

    @Override
    public final void setLoading(boolean isloading) {
        this.binding.loginButtons.loadingIndicator.setVisibility(isloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void exit() {
        // onBackPressed reports RESULT_CANCELED instead.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void setRemindMeLaterVisible(boolean visible) {
        // The two containers are mutually exclusive. True shows remind-me-later and hides
        // have-an-account; false does the reverse.
        this.binding.remindMeLaterContainer.setVisibility(visible ? 0 : 8);
        this.binding.haveAnAccountContainer.setVisibility(visible ? 8 : 0);
    }

    @Override
    public final void showSsoMultiUser() {
        Intent intent = new Intent(this, SsoMultiUserActivity.class);
        startActivityForResult(intent, 362);
    }

    @Override
    public final void showProgress() {
        this.binding.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showHeaderInfo(@DrawableRes int logoRes, @ColorRes int colorRes, int logoPadding, @StringRes int titleRes, @StringRes int descriptionRes) {
        this.binding.logo.setImageResource(logoRes);
        this.binding.logo.setColorFilter(ContextCompat.getColor(this, colorRes));
        ((PercentRelativeLayout.LayoutParams) this.binding.logo.getLayoutParams()).getPercentLayoutInfo().topMarginPercent = getResources().getFraction(logoPadding, 1, 1);
        // A title or description of -1 hides the mandatory description. When both are set, the
        // background fade, the texts and the slide-in run only if the description is not already
        // shown, so repeated calls do not restart the animations.
        if ((titleRes != -1) && (descriptionRes != -1)) {
            if (!this.binding.getShowMandatoryLoginDescription() && !this.binding.getShowMandatoryLoginDescription()) {
                RatioCropImageView backgroundImage = this.binding.backgroundImage;
                backgroundImage.post(new BackgroundFadeRunnable(this, backgroundImage));
                this.binding.setShowMandatoryLoginDescription(true);
                this.binding.mandatoryTitle.setText(titleRes);
                this.binding.mandatoryDescription.setText(descriptionRes);
                LinearLayout descriptionContainer = this.binding.mandatoryDescriptionContainer;
                descriptionContainer.post(new SlideInAnimationRunnable(this, descriptionContainer));
            }
        } else {
            this.binding.setShowMandatoryLoginDescription(false);
        }
        this.binding.loginButtons.signUpButton.setVisibility(View.VISIBLE);
        // Looks the fragment up by tag first, so a fragment that survived recreation is reused
        // instead of a second one being added.
        this.loginFragment = ((LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        if (this.loginFragment == null) {
            this.loginFragment = LoginFragment.newInstance();
            // A new fragment gets this activity as listener and is committed only while the
            // activity is alive. commitAllowingStateLoss lets the commit run even after state was
            // saved. A fragment found by tag is left as it is.
            if ((!isFinishing()) && (!isDestroyed())) {
                this.loginFragment.listener = this;
                getSupportFragmentManager().beginTransaction().replace(this.binding.loginFragmentContainer.getId(), this.loginFragment, "LoginFragment").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void hideProgress() {
        this.binding.progress.setVisibility(View.GONE);
    }

    @Override
    public final void showLoginForm() {
        // Opening the form shows the container, makes the reveal layer clickable, posts the reveal
        // animation to run after layout, and fades the login buttons out.
        this.formVisible = true;
        this.binding.loginFragmentContainer.setVisibility(View.VISIBLE);
        this.binding.reveal.setClickable(true);
        this.binding.reveal.post(new RevealAnimationRunnable(this));
        animateFormAlpha(false);
    }

    @Override
    public final void loginWithEmail(String username, String password) {
        // Opens the form first. If showHeaderInfo has not created a LoginFragment yet, only the
        // form opens and no login starts. Otherwise the credentials are put into the inputs and
        // submitted through the fragment's presenter.
        showLoginForm();
        if (this.loginFragment != null) {
            LoginFragment fragment = this.loginFragment;
            fragment.binding.emailInput.setText(username);
            fragment.binding.passwordInput.setText(password);
            fragment.presenter.login(username, password);
        }
    }

    @Override
    public final void hideLoginForm() {
        this.formVisible = false;
        this.binding.reveal.setClickable(false);
        // The container fades to 0 and slides down by formTranslationY over 350 ms, and
        // HideViewRunnable runs when that ends.
        this.binding.loginFragmentContainer.animate().alpha(0.0F).translationY(this.formTranslationY).setStartDelay(0L).setDuration(350L).setInterpolator(AnimationInterpolators.getInterpolator()).withEndAction(new HideViewRunnable(this)).start();
        DotView reveal = this.binding.reveal;
        // The dot is placed at the bottom centre of the reveal view. For example, a width of 1081
        // gives 540.5, which is cut to 540.
        int centerX = (int) (this.binding.reveal.getWidth() / 2.0F);
        int height = this.binding.reveal.getHeight();
        // The 80 percent black is stored on the view and also set on the drawable's paint, so the
        // dot is drawn in that color.
        int color = reveal.dotColor = this.blackColor;
        reveal.dotDrawable.getPaint().setColor(color);
        reveal.dot.setVisibility(View.VISIBLE);
        float scaleX = reveal.dot.getScaleX();
        DotView.placeAndScale(reveal.dot, centerX, height, scaleX);
        AnimatorSet set = new AnimatorSet();
        // The dot shrinks from its current scale to 0 over 450 ms, which outlasts the 350 ms fade
        // of the form.
        set.playTogether(ObjectAnimator.ofFloat(reveal.dot, View.SCALE_X, new float[]{0.0F}),
                ObjectAnimator.ofFloat(reveal.dot, View.SCALE_Y, new float[]{0.0F}));
        Animator animator = set;
        set.setDuration(450L);
        animator.setInterpolator(AnimationInterpolators.getInterpolator());
        animator.start();
        // Passing true brings the login buttons back after a 300 ms delay.
        animateFormAlpha(true);
    }

    @Override
    public final void showTitleAndMessage(int titleRes, int messageRes) {
        // Delegates with no format arguments, so the message resource is shown unformatted.
        showFormattedMessage(titleRes, messageRes);
    }

    @Override
    public final void showFormattedMessage(int titleRes, int messageRes, String... formatArgs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleRes);
        // With formatArgs {"3"}, getString fills the message's placeholders with "3". A null or
        // empty array shows the raw resource. The OK button has no listener, so it only dismisses
        // the dialog.
        if ((formatArgs != null) && (formatArgs.length > 0))
            builder.setMessage(getString(messageRes, (Object[]) formatArgs));
        else {
            builder.setMessage(messageRes);
        }
        builder.setPositiveButton(R.string.simple_dialog_button_ok, null);
        builder.show();
    }

    @Override
    public final void showRegistration(RegistrationData registrationData) {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // The extra key and request code 99 match the onActivityResult branch that reads the
        // registration data back.
        intent.putExtra("registration_data_extra", registrationData);
        startActivityForResult(intent, 99);
    }

    @Override
    public final void saveCredential(String googleEmail, String emailProvider) {
        GoogleSignInHelper signInFlow = this.signInFlow;
        // The credential id comes from the email stored in SessionPreferences, and emailProvider
        // becomes its account type.
        Credential.Builder builder = new Credential.Builder(SessionPreferences.getInstance().email.get().toString()).setAccountType(emailProvider);
        // If the client is not connected, nothing is saved and
        // SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED is pushed to resultSubject instead.
        if (signInFlow.googleApiClient.isConnected()) {
            SessionPreferences userSettings = SessionPreferences.getInstance();
            Logger.forTag("GoogleSignInHelper").d("save credential > Account Name: " + userSettings.firstName.get() + " " + userSettings.lastName.get());
            Logger.forTag("GoogleSignInHelper").d("save credential > Profile picture: " + userSettings.avatarUrl.get());
            // An avatar is attached only for a partner login or loginType 5, and only when the URL
            // is non-empty. TextUtils.isEmpty treats null as empty.
            if ((userSettings.isPartnerLogin() || userSettings.loginType.get().equals(5)) && !TextUtils.isEmpty(userSettings.avatarUrl.get())) {
                builder.setProfilePictureUri(Uri.parse(userSettings.avatarUrl.get()));
            }
            // When isLoggedIn is true the name is the fixed provider string; otherwise it is the
            // formatted display name.
            if (userSettings.isLoggedIn()) {
                builder.setName(signInFlow.activity.getString(R.string.login_provider_dradatro));
            } else {
                builder.setName(UserNameFormatter.getDisplayName(signInFlow.activity, SessionPreferences.getInstance()));
            }
            Credential credential = builder.build();
            Logger.forTag("GoogleSignInHelper").d("credential to save: " + credential.toString());
            Logger.forTag("GoogleSignInHelper").d("googleApiClient isConnected " + signInFlow.googleApiClient.isConnected());
            // The save outcome is reported to SaveCredentialCallback, which gets both the helper
            // and the activity.
            Auth.CredentialsApi.save(signInFlow.googleApiClient, credential).setResultCallback(new SaveCredentialCallback(signInFlow, signInFlow.activity));
            return;
        }
        Logger.forTag("GoogleSignInHelper").w("saveCredential > FAILURE: Api Client not connected!");
        signInFlow.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
    }

    @Override
    public final void requestCredential() {
        GoogleSignInHelper signInFlow = this.signInFlow;
        // Any one of the three flags aborts the request: a request already pending, auto sign-in
        // in progress, or Smart Lock marked unavailable.
        if (!signInFlow.credentialSavePending && !signInFlow.autoSignInEnabled && !GoogleSignInHelper.smartLockUnavailable) {
            UserManager accountHandler = UserManager.getInstance(signInFlow.activity);
            Account account = accountHandler.findDeviceAccount();
            boolean hasAccount;
            // A device account that is found is stored on UserManager, and no credential request
            // is sent.
            if (account != null) {
                accountHandler.account = account;
                hasAccount = true;
            } else {
                hasAccount = false;
            }
            // smartLockIncompatibleAndDisabled is the flag onDestroy sets once Smart Lock was
            // still resolving when the activity died.
            if (!hasAccount && !VersionSettings.getInstance().smartLockIncompatibleAndDisabled.get().booleanValue()) {
                // Set before the request is sent, so a second call made while one is outstanding
                // aborts at the gate above.
                signInFlow.credentialSavePending = true;
                CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true)
                        .setAccountTypes("https://accounts.google.com", "https://www.facebook.com",
                                "https://www.nttdocomo.co.jp").build();
                Auth.CredentialsApi.request(signInFlow.googleApiClient, request).setResultCallback(new GoogleSignInResultCallback(signInFlow));
                return;
            }
        }
        // Every path that sends no request pushes RETRIEVE_CREDETIAL_ABORTED, so each call ends in
        // either a request or this outcome.
        signInFlow.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_ABORTED));
    }

    @Override
    public final void startGoogleSignIn() {
        GoogleSignInHelper signInFlow = this.signInFlow;
        // The "connectivity" service is ConnectivityManager. A null NetworkInfo means there is no
        // active network, and the result is NO_INTERNET with no intent started.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) signInFlow.activity.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            signInFlow.credentialSubject.onNext(new SignInResult(SignInResult.SignInState.NO_INTERNET));
            return;
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(signInFlow.googleApiClient);
        // Request code 1851 is handled in the second half of onActivityResult, which turns the
        // result into a SignInResult.
        signInFlow.activity.startActivityForResult(signInIntent, 1851);
    }

    @Override
    public final void startGoogleResolution(Intent login) {
        // Request code 33. OK starts Google sign-in, cancel reports onUserCancelled, and any other
        // code reports a Google error.
        startActivityForResult(login, 33);
    }

    @Override
    public final void showRegistrationScreen() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // Request code 11. Only an OK result calls onRegistrationCompleted.
        startActivityForResult(intent, 11);
    }

    @Override
    public final void showTermsOfService(boolean isRequired) {
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        // isRequired travels as an extra. The answer comes back under request code 98 and goes to
        // onTermsAnswered.
        intent.putExtra("extra_accept_required", isRequired);
        startActivityForResult(intent, 98);
    }

    @Override
    public final void showBackgroundVideo(String videoPath, int imageRes) {
        this.binding.backgroundVideo.setScaleType(VideoPlayerView.ScaleType.CENTER_CROP);
        this.binding.backgroundVideo.setVisibility(View.VISIBLE);
        this.binding.backgroundVideo.setListener(this);
        // try-with-resources closes the descriptor once setDataSource returns. On IOException the
        // static image is shown instead.
        try (AssetFileDescriptor afd = getAssets().openFd(videoPath)) {
            this.binding.backgroundVideo.setDataSource(afd);
        } catch (IOException localIOException) {
            Logger.forTag("LoginActivity").e(localIOException, "prepare Video");
            showStaticImage(imageRes);
        }
    }

    @Override
    public final void showBackgroundImage(int logoResource) {
        // Shows the image and then lets the presenter show the login screen.
        showStaticImage(logoResource);
        this.presenter.showLoginScreen();
    }

    @Override
    public final void showMarketingConsent() {
        // Launched without a request code, so no result comes back here.
        MarketingConsentActivity.launch(this);
    }

    public final void onFacebookClicked(View v) {
        this.presenter.onFacebookLoginClicked(this);
    }

    public final void onGoogleClicked(View v) {
        this.presenter.onGoogleLoginClicked();
    }

    public final void onDocomoClicked(View v) {
        // Goes straight to the interactor with this activity instead of through a presenter
        // method.
        this.presenter.interactor.startDocomoLogin(this);
    }

    public final void onSignupClicked(View v) {
        this.presenter.onSignUpClicked();
    }

    public final void onLoginClicked(View v) {
        this.presenter.onDradatroLoginClicked();
    }

    public final void onRemindMeLaterClicked(View v) {
        this.presenter.onRemindMeLaterClicked();
    }

    @Override
    public final void onBackPressed() {
        // While the form is open, the fragment's presenter gets the back press first. Only when it
        // returns false does the activity presenter handle it. The activity does not finish on
        // this path.
        if (this.formVisible) {
            if (!this.loginFragment.presenter.onBackPressed())
                this.presenter.onLoginFormBackPressed();
            return;
        }
        // Leaving reports RESULT_CANCELED, which is the counterpart of exit().
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public final void setupVideoBackground() {
        // Makes the window background transparent, as showStaticImage does.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.presenter.showLoginScreen();
        // The play, pause, seek to 0 and play sequence leaves the looping video playing from its
        // start. videoStarted is set last, and from then on onStart and onStop pause and resume
        // it.
        this.binding.backgroundVideo.setLooping(true);
        this.binding.backgroundVideo.play();
        this.binding.backgroundVideo.pause();
        this.binding.backgroundVideo.mediaPlayer.seekTo(0);
        this.binding.backgroundVideo.play();
        this.videoStarted = true;
    }

    @Override
    public final void onEmailLoginSucceeded() {
        PendingResults pendingResults = this.pendingResults;
        // Only a present presenter acts here. Otherwise pendingEmailLoginSucceeded is set, which
        // onPresenterReady does not replay.
        if (this.presenter != null) {
            LoginPresenter presenter = this.presenter;
            // Pushes 0 into the SessionPreferences intCache before asking the presenter to check
            // the login.
            SessionPreferences.getInstance().intCache.onNext(0);
            presenter.checkDradatroLogin();
            return;
        }
        pendingResults.pendingEmailLoginSucceeded = true;
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written only when there is a presenter. Otherwise the restore in
        // onPresenterReady reads a null pendingTermsAction.
        if (this.presenter != null) {
            LoginPresenter presenter = this.presenter;
            presenter.interactor.onSaveInstanceState(outState);
            outState.putSerializable("pending_registration_extra", presenter.pendingTermsAction);
        }
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can
        // apply its font settings to views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook helper first, whatever its request code.
        Facebook.get(this).onActivityResult(this, requestCode, resultCode, data);
        // This chain covers results the presenter consumes, and each one is either handed over now
        // or parked. For example, registration returning OK while the presenter is null stores
        // pendingRegistrationData, which onPresenterReady passes on later. Non-OK results for 99
        // and 11 are ignored.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            PendingResults pendingResults = this.pendingResults;
            LoginPresenter presenter = this.presenter;
            RegistrationData registrationData = (RegistrationData) data.getParcelableExtra("registration_data_extra");
            if (presenter != null)
                presenter.onRegistrationData(registrationData);
            else
                pendingResults.pendingRegistrationData = registrationData;
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            PendingResults pendingResults = this.pendingResults;
            LoginPresenter presenter = this.presenter;
            if (presenter != null)
                presenter.onRegistrationCompleted();
            else
                pendingResults.pendingRegistrationOpen = true;
        } else if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                // A successful resolution starts Google sign-in through startGoogleSignIn, which checks
                // the network first.
                startGoogleSignIn();
            } else if (resultCode == RESULT_CANCELED) {
                PendingResults pendingResults = this.pendingResults;
                LoginPresenter presenter = this.presenter;
                if (presenter != null)
                    presenter.onUserCancelled();
                else
                    pendingResults.pendingUserCancelled = true;
            } else {
                PendingResults pendingResults = this.pendingResults;
                LoginPresenter presenter = this.presenter;
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The code and message are joined without a separator. Status 8 with the message
                // "Internal error" gives "8Internal error", and a null message gives "8null".
                String errorMessage = "" + result.getStatus().getStatusCode() + result.getStatus().getStatusMessage();
                if (presenter != null)
                    presenter.onGoogleError(errorMessage);
                else {
                    pendingResults.pendingSignInError = true;
                    pendingResults.pendingErrorMessage = errorMessage;
                }
            }
        } else if (requestCode == DocomoAuthActivity.REQUEST_CODE) {
            if (resultCode == DocomoAuthActivity.RESULT_CODE_ERROR) {
                // A missing errorCode extra arrives as -1.
                int errCode = data.getIntExtra("errorCode", -1);
                PendingResults pendingResults = this.pendingResults;
                LoginPresenter presenter = this.presenter;
                if (presenter != null)
                    presenter.onDocomoError(errCode);
                else {
                    pendingResults.pendingErrorCode = errCode;
                    pendingResults.pendingErrorSet = true;
                }
            } else if (resultCode == DocomoAuthActivity.RESULT_CODE_SUCCESS) {
                DocomoAuthActivity.DocomoUserProfile profile = (DocomoAuthActivity.DocomoUserProfile) data.getSerializableExtra("docomoProfile");
                String accessToken = data.getStringExtra("accessToken");
                String refreshToken = data.getStringExtra("refreshToken");
                PendingResults pendingResults = this.pendingResults;
                LoginPresenter presenter = this.presenter;
                if (presenter != null)
                    presenter.onDocomoAuthenticated(profile, accessToken, refreshToken);
                else {
                    pendingResults.pendingDocomoProfile = profile;
                    pendingResults.pendingAccessToken = accessToken;
                    pendingResults.pendingRefreshToken = refreshToken;
                }
            } else if (resultCode == DocomoAuthActivity.RESULT_CODE_CANCELLED) {
                PendingResults pendingResults = this.pendingResults;
                LoginPresenter presenter = this.presenter;
                if (presenter != null)
                    presenter.hideProgress();
                else
                    pendingResults.pendingDocomoCancel = true;
            }
        } else if (requestCode == 98) {
            PendingResults pendingResults = this.pendingResults;
            LoginPresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.onTermsAnswered(resultCode == RESULT_OK);
            } else {
                pendingResults.pendingTermsResultCode = resultCode;
                pendingResults.pendingTermsResult = true;
            }
        } else if (requestCode == 23423) {
            PendingResults pendingResults = this.pendingResults;
            if (this.presenter != null)
                this.presenter.onContinueClicked();
            else {
                pendingResults.pendingSsoResult = true;
            }
        }
        // This runs after the chain for every request code, so autoSignInEnabled is cleared on
        // every result. onDestroy relies on that to spot a Smart Lock resolution that never
        // returned.
        GoogleSignInHelper signInFlow = this.signInFlow;
        signInFlow.autoSignInEnabled = false;
        if (requestCode == 1851) {
            // Cancelling the Google sign-in screen pushes USER_CANCELLED and skips reading the
            // intent.
            if (resultCode == RESULT_CANCELED) {
                signInFlow.credentialSubject.onNext(new SignInResult(SignInResult.SignInState.USER_CANCELLED));
                return;
            }
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
            // Success needs both isSuccess and a non-null account. A missing photo becomes an
            // empty string, and the numeric field is passed as 0.
            if (signInResult.isSuccess() && signInAccount != null) {
                Uri photoUrl = signInAccount.getPhotoUrl();
                SocialUserInfo userInfo = new SocialUserInfo(signInAccount.getId(), signInAccount.getIdToken(), signInAccount.getGivenName(),
                        signInAccount.getFamilyName(), signInAccount.getEmail(), 0L,
                        photoUrl == null ? "" : photoUrl.toString());
                signInFlow.credentialSubject.onNext(new SignInResult(SignInResult.SignInState.GOOGLE_SIGN_IN_SUCCESS, userInfo));
                Logger.forTag("GoogleSignInHelper").d("handleSignInResult: " + signInAccount.getDisplayName() + " " + signInAccount.getId());
                return;
            }
            // The status message may be null. String.valueOf turns it into "null" for the log,
            // while the SignInResult gets the raw value.
            String statusMessage = signInResult.getStatus().getStatusMessage();
            Logger.forTag("GoogleSignInHelper").d("handleSignInResult Error: ".concat(String.valueOf(statusMessage)));
            signInFlow.credentialSubject.onNext(new SignInResult(SignInResult.SignInState.GOOGLE_SIGN_IN_ERROR, statusMessage));
            return;
        }
        // A retrieved credential (request code 1852, OK) is passed to handleCredentialRetrieved.
        // Any other result code for 1852 does nothing more here.
        if (requestCode == 1852 && resultCode == RESULT_OK) {
            signInFlow.handleCredentialRetrieved((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential"));
            return;
        }
        if (requestCode == 1853) {
            if (resultCode == RESULT_OK) {
                Logger.forTag("GoogleSignInHelper").d("Credential Save: OK");
            } else {
                Logger.forTag("GoogleSignInHelper").e("Credential Save: NOT OK");
            }
            // Both outcomes push SAVE_CREDENTIAL_SUCCESS; only the log level differs.
            signInFlow.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_SUCCESS));
        }
    }

    private void showStaticImage(@DrawableRes int imageRes) {
        // Sets the image, hides the video view and makes the window background transparent.
        this.binding.backgroundImage.setImageResource(imageRes);
        this.binding.backgroundVideo.setVisibility(View.GONE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void animateFormAlpha(boolean hide) {
        // With hide false, each view jumps to alpha 1 and fades to 0 in 100 ms. With hide true, it
        // starts at 0, waits 300 ms and fades to 1. The flag names the form's direction, so the
        // buttons move the opposite way.
        for (View view : this.loginViews) {
            view.setAlpha(hide ? 0.0F : 1.0F);
            view.animate().setDuration(100L).alpha(hide ? 1.0F : 0.0F).setStartDelay(hide ? 300L : 0L).start();
        }
    }

    /**
     * Uses the animator's current Float value as the layout height, rounded. For example, 123.6
     * gives 124. The animator must produce Float values, or the cast throws ClassCastException.
     */
    public static final void setLayoutHeightFromAnimator(LinearLayout view, ValueAnimator animator) {
        float height = ((Float) animator.getAnimatedValue()).floatValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = Math.round(height);
        view.setLayoutParams(layoutParams);
    }
}
