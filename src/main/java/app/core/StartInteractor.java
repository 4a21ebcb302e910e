/*
 * Answers the start screen's questions from shared singletons: whether login is needed, whether to
 * show the what's-new screen or the terms of service, the installed version name, and login
 * tracking. StartPresenter calls these during start-up. trySsoLogin returns a deferred Observable
 * that the caller subscribes to and schedules.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.StartContract;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import rx.Observable;

public final class StartInteractor implements StartContract.StartInteractor {
    private final AppStartConfig appStartConfig;
    private final boolean wasLogout;
    private final RtApplication application;
    private final LoginConfig loginConfig;
    private final String TAG = "StartInteractor";

    @Override
    public final boolean isAfterLogout() {
        // Simply returns the wasLogout flag given to the constructor.
        return this.wasLogout;
    }

    @Override
    public final boolean needsLogin() {
        // Login is needed unless both of these hold: login is not required without an account, and
        // the session reports a logged-in user. Example: not required and logged in gives false;
        // required gives true without checking the session.
        if (!SsoUtil.isLoginRequiredWithoutAccount((Context) this.application)) {
            SessionPreferences user = SessionPreferences.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(user, "User.get()");
            if (user.isLoggedIn()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Observable<SsoLoginResult> trySsoLogin() {
        SsoLogin ssoLogin = new SsoLogin();
        Application instance = (Application) RtApplication.getInstance();
        // fromCallable defers the SSO attempt until subscription, so it runs on whatever scheduler
        // the subscriber chooses; each call creates a fresh SsoLogin.
        Observable observable = Observable.fromCallable(new SsoLoginCallable(ssoLogin, instance));
        Intrinsics.checkExpressionValueIsNotNull(observable, "SsoInteractor().trySsoLo\u2026pplication.getInstance())");
        return observable;
    }

    @Override
    public final boolean shouldShowWhatsNew(String currentVersionName) {
        Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
        List<TitledText> whatsNewEntries;
        // Collections.emptyList() is always empty, so this condition holds on every call and the
        // method returns false without touching the stored version name.
        if (Collections.emptyList().isEmpty()) {
            whatsNewEntries = null;
        } else {
            String lastSeenVersionString = VersionSettings.getInstance().lastSeenWhatsNewVersionName.get();
            Intrinsics.checkParameterIsNotNull(currentVersionName, "current");
            // In this branch an empty or null stored name is replaced by the current one, and
            // nothing is shown.
            if (Intrinsics.areEqual(lastSeenVersionString, "") || lastSeenVersionString == null) {
                Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
                VersionSettings.getInstance().lastSeenWhatsNewVersionName.set(currentVersionName);
                whatsNewEntries = null;
            } else if (Intrinsics.areEqual(lastSeenVersionString, currentVersionName)) {
                whatsNewEntries = null;
            } else {
                Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
                boolean equal;
                if (lastSeenVersionString == null) {
                    equal = false;
                } else {
                    // Only the first two dot-separated parts are compared. Example: stored 5.2.1
                    // and current 5.2.3 match, so the current name is stored and nothing is shown;
                    // 5.3.0 differs, and so does any name with fewer than two parts.
                    List<String> lastSeenVersion = StringsKt.split((CharSequence) lastSeenVersionString, new String[]{"."}, false, 0);
                    List<String> currentVersion = StringsKt.split((CharSequence) currentVersionName, new String[]{"."}, false, 0);
                    if (lastSeenVersion.size() >= 2 && currentVersion.size() >= 2 && Intrinsics.areEqual(lastSeenVersion.get(0), currentVersion.get(0)) && Intrinsics.areEqual(lastSeenVersion.get(1), currentVersion.get(1))) {
                        equal = true;
                    } else {
                        equal = false;
                    }
                }
                if (equal) {
                    Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
                    VersionSettings.getInstance().lastSeenWhatsNewVersionName.set(currentVersionName);
                    whatsNewEntries = null;
                } else {
                    // An empty but non-null list still makes the method return true.
                    whatsNewEntries = Collections.emptyList();
                }
            }
        }
        if (whatsNewEntries == null) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean mustAcceptTermsOfService() {
        SessionPreferences user = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(user, "user");
        // Terms are pending only for a logged-in user whose stored acceptance flag is false.
        return user.isLoggedIn() && !user.agbAccepted.get().booleanValue();
    }

    @Override
    public final void saveWhatsNewVersionName(String currentVersionName) {
        Intrinsics.checkParameterIsNotNull(currentVersionName, "currentVersionName");
        VersionSettings.getInstance().lastSeenWhatsNewVersionName.set(currentVersionName);
    }

    @Override
    public final String getVersionName() {
        try {
            String versionName = this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 0).versionName;
            Intrinsics.checkExpressionValueIsNotNull(versionName, "application.getPackageMa\u2026ageName(), 0).versionName");
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is missing, the error is logged and an empty string is returned,
            // which callers then pass on as the version name.
            Logger.tag(this.TAG).e(e, "retrieve Version Name");
            return "";
        }
    }

    @Override
    public final void trackLogin() {
        // TrackerHolder.instance is created lazily; the login is tracked only when that holder has
        // a tracker, using the session's loginType as an int.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        if (TrackerHolder.instance.tracker != null) {
            if (TrackerHolder.instance == null) {
                TrackerHolder.instance = new TrackerHolder();
            }
            AnalyticsTracker3 tracker = TrackerHolder.instance.tracker;
            Context context = (Context) RtApplication.getInstance();
            Object loginType = SessionPreferences.getInstance().loginType.get();
            Intrinsics.checkExpressionValueIsNotNull(loginType, "User.get().loginType.get()");
            tracker.trackLogin(context, ((Number) loginType).intValue(), "");
        }
    }

    public StartInteractor(AppStartConfig appStartConfig, LoginConfig loginConfig, boolean wasLogout) {
        Intrinsics.checkParameterIsNotNull(appStartConfig, "appStartConfig");
        Intrinsics.checkParameterIsNotNull(loginConfig, "loginConfig");
        this.appStartConfig = appStartConfig;
        this.loginConfig = loginConfig;
        this.wasLogout = wasLogout;
        // The application is read once here and reused by needsLogin and getVersionName.
        this.application = RtApplication.getInstance();
    }
}
