/*
 * Dagger members injector for MvpFragment that sets the fragment's public presenter field from a
 * Provider. Each injectMembers call asks the provider again, so whether fragments share a
 * presenter depends on the provider's scope.
 */
package com.dradatro.android.mvp.dagger.base;

import com.dradatro.android.mvp.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MvpFragment_MembersInjector<T extends BasePresenter>
        implements MembersInjector<MvpFragment<T>> {
    private final Provider<T> presenterProvider;

    public MvpFragment_MembersInjector(Provider<T> presenterProvider) {
        // Only checked when assertions are enabled; otherwise a null provider fails later, in
        // injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <T extends BasePresenter>
    MembersInjector<MvpFragment<T>> create(Provider<T> presenterProvider) {
        return new MvpFragment_MembersInjector<T>(presenterProvider);
    }

    @Override
    public void injectMembers(MvpFragment<T> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
