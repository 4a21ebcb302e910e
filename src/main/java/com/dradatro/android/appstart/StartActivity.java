/*
 * Runs the app's start flow. The constructor takes an AppStartConfig and a LoginConfig from the
 * application object, and onCreate registers a PresenterLoaderCallbacks that uses this activity as
 * its factory. The presenter is built in createPresenter and attached in onPresenterReady. It then
 * drives the activity through the View methods: start the action service, open login, show the
 * follow-up screens, or exit. Activity results go to the presenter, or wait in
 * pendingActivityResult until it exists. relaunchWithLogout restarts the flow with a flag that
 * buildPresenter reads back.
 */
package com.dradatro.android.appstart;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.whatsnew.WhatsNewActivity;
import com.dradatro.android.appstart.action.AppStartActionService;
import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.AppStartConfig;
import app.core.AppStartConfigProvider;
import app.core.IntPair;
import app.core.LoginConfig;
import app.core.LoginConfigProvider;
import app.core.LoginInitializer;
import app.core.Logger;
import app.core.PresenterLoaderCallbacks;
import app.core.StartInteractor;
import app.core.StartPresenter;

public final class StartActivity extends AppCompatActivity implements StartContract.View, PresenterLoaderCallbacks.PresenterFactory {

    /**
     * Companion has no state or methods; its byte argument only selects the public constructor.
     */
    public static final Companion COMPANION = new Companion((byte) 0);
    private static String TAG = "StartActivity";
    /**
     * Sent with the login intent. onActivityResult passes the returned request code through to the
     * presenter unchanged, and getLoginRequestCode exposes it to other code.
     */
    private static int loginRequestCode = 999;
    private static int welcomeTourRequestCode = 132;
    /**
     * Both configs are assigned once, in the constructor, and every presenter built by this
     * activity gets them.
     */
    private final AppStartConfig appStartConfig;
    private final LoginConfig loginConfig;
    private StartContract.StartPresenter presenter;
    /**
     * True when onCreate received a non-null bundle, meaning the activity is being recreated. It
     * is handed to StartPresenter.
     */
    private boolean hasSavedState;
    /**
     * Holds the request and result codes of a result that arrived before the presenter existed. A
     * second early result overwrites the first, and the data intent is never kept.
     */
    private IntPair pendingActivityResult;

    private final AppStartConfigProvider appStartConfigProvider;

    /**
     * Runs when the activity is instantiated, before onCreate, so the application's onCreate must
     * already have set RtApplication's instance. A null instance fails the instanceof check and
     * throws ClassCastException. A null AppStartConfig, an application that is not a
     * LoginConfigProvider, or a null LoginConfig each throws IllegalStateException.
     */
    public StartActivity() {
        super();

        final RtApplication app = RtApplication.getInstance();

        if (app instanceof AppStartConfigProvider) {
            appStartConfigProvider = (AppStartConfigProvider) app;
        } else {
            throw new ClassCastException(
                    "Application needs to implement AppStartConfigProvider and return valid appStartConfig");
        }

        AppStartConfigProvider appStartConfigProvider = this.appStartConfigProvider;

        if (!(appStartConfigProvider instanceof AppStartConfigProvider)) {
            appStartConfigProvider = null;
        }

        if (appStartConfigProvider != null) {
            AppStartConfig appStartConfig = appStartConfigProvider
                    .getAppStartConfig();

            if (appStartConfig != null) {
                this.appStartConfig = appStartConfig;

                AppStartConfigProvider appStartConfigProvider2 = this.appStartConfigProvider;

                // The same application object must also implement LoginConfigProvider; otherwise
                // the reference becomes null and the branch at the else throws.
                if (!(appStartConfigProvider2 instanceof LoginConfigProvider)) {
                    appStartConfigProvider2 = null;
                }

                LoginConfigProvider loginConfigProvider = (LoginConfigProvider) appStartConfigProvider2;

                if (loginConfigProvider != null) {
                    LoginConfig loginConfig = loginConfigProvider
                            .getLoginConfig();

                    if (loginConfig != null) {
                        this.loginConfig = loginConfig;

                    } else {
                        throw new IllegalStateException(
                                "Application needs to implement LoginConfigProvider and return valid loginConfig");
                    }
                } else {
                    throw new IllegalStateException(
                            "Application needs to implement LoginConfigProvider and return valid loginConfig");
                }
            } else {
                throw new IllegalStateException(
                        "Application needs to implement AppStartConfigProvider and return valid appStartConfig");
            }
        } else {
            throw new IllegalStateException(
                    "Application needs to implement AppStartConfigProvider and return valid appStartConfig");
        }
    }

    @Override
    public final Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public final void onPresenterReady(final Object presenterObject) {
        StartContract.StartPresenter startPresenter;
        // The field is set before onViewAttached, so any result that comes in after this point
        // goes straight to the presenter. A non-StartPresenter object fails the cast with
        // ClassCastException.
        this.presenter = startPresenter = (StartContract.StartPresenter) presenterObject;
        startPresenter.onViewAttached(this);
        // Forward a result that arrived before the presenter was available
        if (this.pendingActivityResult != null) {
            final IntPair pendingActivityResult = this.pendingActivityResult;
            startPresenter.handleActivityResult(pendingActivityResult.first, pendingActivityResult.second);
            // Cleared so the same result is not replayed if a presenter is delivered again.
            this.pendingActivityResult = null;
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        // An existing task was only brought to the front
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0x0) {
            // Returning here means no loader is started, so presenter stays null for this
            // instance.
            this.finish();
        } else {
            this.hasSavedState = (savedInstanceState != null);
            // The activity is passed both as the loader host and as the factory that builds the
            // presenter.
            final PresenterLoaderCallbacks loaderCallbacks = new PresenterLoaderCallbacks<>((FragmentActivity) this, (PresenterLoaderCallbacks.PresenterFactory) this);
            final LoaderManager loaderManager = loaderCallbacks.host.getLoaderManager();
            // With no LoaderManager, initLoader is skipped and no presenter is ever built. Loader
            // id 0 with null arguments.
            if (loaderManager != null) {
                loaderManager.initLoader(0, null, loaderCallbacks);
            }
        }
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not passed to setIntent, so its extras are not read here; only the
        // existing presenter gets the view reattached. Before the presenter exists, nothing
        // happens.
        StartContract.StartPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.onViewAttached(this);
            return;
        }
    }

    @Override
    public final void exit() {
        finish();
    }

    private StartContract.StartPresenter buildPresenter() {
        // Defaults to false when there is no intent, no extras, no such key, or an unreadable
        // parcel.
        boolean wasLogout = false;

        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    wasLogout = bundle.getBoolean(EXTRA_WAS_LOGOUT);
                }
            }

        } catch (BadParcelableException e) {
            // The exception is only logged; wasLogout keeps whatever value it had, false unless
            // the read succeeded.
            Logger.tag(TAG)
                    .w((Throwable) e, "Received an unknown parcelable in intent:");
        }


        // Example: an intent from relaunchWithLogout carries wasLogout=true, so the
        // StartInteractor is built with wasLogout true.
        return new StartPresenter(new StartInteractor(this.appStartConfig, this.loginConfig, wasLogout), new LoginInitializer(), this.hasSavedState);

    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the request and result codes reach the presenter; the data intent is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.presenter == null) {
            this.pendingActivityResult = new IntPair(requestCode, resultCode);
            return;
        }
        presenter.handleActivityResult(requestCode, resultCode);
    }

    @Override
    public final void startActionService() {
        this.startService(new Intent((Context) this, AppStartActionService.class));
    }

    @Override
    public final void openLoginScreen() {
        // The result returns through onActivityResult with request code 999.
        startActivityForResult(LoginActivity.createIntent((Context) this), loginRequestCode);
    }

    @Override
    public final void showStartScreens(final boolean showWhatsNew, final boolean showAdditionalInfo, final boolean additionalInfoMandatory, final boolean showTermsOfService) {
        final List<Intent> intents = new ArrayList<Intent>();
        // An existing main activity is reused and everything above it is cleared.
        final Intent mainActivityIntent = this.appStartConfig.getStartIntent();
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intents.add(mainActivityIntent);
        if (showWhatsNew) {
            intents.add(new Intent((Context) this, WhatsNewActivity.class));
        }
        if (showAdditionalInfo) {
            final Intent intent = UserAdditionalInfoActivity.newIntent((Context) this, additionalInfoMandatory);
            intents.add(intent);
        }
        if (showTermsOfService) {
            final Intent termsIntent = new Intent((Context) this, UpdatedTermsOfServiceActivity.class);
            // setFlags replaces all flags.
            termsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intents.add(termsIntent);
        }
        if (!(intents.isEmpty())) {
            final Context context = (Context) this;
            // With all flags false, only the main activity intent is in the list, so it is started
            // alone.
            if (intents.size() == 1) {
                context.startActivity(intents.get(0));
                return;
            }
            final Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
            // On API 19 the activity stack is launched through a PendingIntent
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // Request code 23 with FLAG_ONE_SHOT, so this PendingIntent can be
                // sent only once. If it was cancelled, the error is logged and nothing is
                // launched.
                final PendingIntent pendingIntent = PendingIntent.getActivities(context, 23, intentArray, PendingIntent.FLAG_ONE_SHOT);
                try {
                    pendingIntent.send();
                    return;
                } catch (PendingIntent.CanceledException canceledException) {
                    final String message = canceledException.getMessage();
                    Logger.tag("ActivityUtil").e(message);
                    return;
                }
            }
            // Other API levels start the whole stack directly, with an empty Bundle as launch
            // options.
            context.startActivities(intentArray, new Bundle());
        }
    }

    /**
     * Holds no state; both constructors do nothing.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Key of the boolean extra that relaunchWithLogout writes and buildPresenter reads.
     */
    private static String EXTRA_WAS_LOGOUT = "wasLogout";

    public static int getLoginRequestCode() {
        return loginRequestCode;
    }

    public static int getWelcomeTourRequestCode() {
        return welcomeTourRequestCode;
    }

    public static void relaunchWithLogout(final Activity activity) {
        // Closes this task's activities first, then starts a fresh start flow with wasLogout set
        // to true.
        activity.finishAffinity();
        Intent intent = new Intent((Context) activity, StartActivity.class);
        intent.putExtra(EXTRA_WAS_LOGOUT, true);
        // SINGLE_TOP with CLEAR_TOP makes Android reuse a StartActivity still in the task, which
        // gets onNewIntent instead of onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    static {
        // Assigns the same values as the field initializers, which run earlier in textual order.
        StartActivity.TAG = "StartActivity";
        StartActivity.loginRequestCode = 999;
        StartActivity.welcomeTourRequestCode = 132;
        StartActivity.EXTRA_WAS_LOGOUT = "wasLogout";
    }

}
