/*
 * Runs login requirements one at a time and signals completion on initFinished. This object is the
 * LoginCallback for each step: every success or failure report takes the next queued step, and an
 * empty queue emits true. The constructor only fills the queue, so the first onLoginSucceeded call
 * starts the chain.
 */
package app.core;

import rx.subjects.PublishSubject;

import android.app.Application;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import rx.subjects.PublishSubject;

public final class LoginInitializer implements LoginCallback {
    private Queue<LoginRequirement> pendingSteps;
    public PublishSubject<Boolean> initFinished;

    @Override
    public final void onLoginFailed() {
        // A failed step advances the queue in the same way as a success.
        onLoginSucceeded();
    }

    public LoginInitializer() {
        initFinished = PublishSubject.create();
        pendingSteps = new LinkedBlockingQueue<>();

        Application app = (Application) RtApplication.getInstance().getApplicationContext();
        // Construction throws a RuntimeException unless the application context is a
        // LoginConfigProvider.
        if (!(app instanceof LoginConfigProvider)) {
            throw new RuntimeException("Application does not implement LoginConfigProvider interface");
        }
        LoginConfigProvider configProvider = (LoginConfigProvider) app;
        configProvider.getLoginConfig();

        List<LoginRequirement> loginRequirements = new ArrayList<>(1);
        loginRequirements.add(StartupHolder.loginGate);
        pendingSteps.addAll(loginRequirements);
    }

    @Override
    public final void onLoginSucceeded() {
        if (!pendingSteps.isEmpty()) {
            // The step receives this object as its callback, so it must report back here for the
            // queue to continue.
            pendingSteps.poll().requireLogin(this);
        } else {
            // PublishSubject does not replay values, so only subscribers already attached receive
            // this true.
            this.initFinished.onNext(true);
        }
    }
}
