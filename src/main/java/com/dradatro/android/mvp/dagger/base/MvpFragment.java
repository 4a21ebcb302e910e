/*
 * Base fragment that has a ComponentLoader build its Dagger component once the view exists, with
 * the fragment acting as both host and callback, so subclasses supply createComponent and
 * onComponentReady. The injected presenter is detached when the fragment is destroyed and
 * destroyed when the loader resets. onStart and onStop report to the New Relic application state
 * monitor.
 */
package com.dradatro.android.mvp.dagger.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.mvp.dagger.components.BaseComponent;
import com.dradatro.android.mvp.dagger.components.ComponentLoader;
import com.dradatro.android.mvp.presenter.BasePresenter;

import javax.inject.Inject;

@Instrumented
public abstract class MvpFragment<T extends BasePresenter> extends Fragment implements ComponentLoader.Callback<BaseComponent>, TraceFieldInterface {
    @Inject
    public T presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses loader id 0; when the view is recreated, initLoader reattaches to the existing
        // loader instead of building a new component.
        final ComponentLoader<BaseComponent> basePresenterLoader = new ComponentLoader<>(this, this);
        basePresenterLoader.load();
    }

    @Override
    public void onDestroy() {
        // presenter is null until something injects it, so it may still be null here and in
        // onResetComponent.
        super.onDestroy();
        // remove view from presenter
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    public void onResetComponent() {
        // destroy presenter component
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
