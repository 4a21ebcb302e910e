package com.dradatro.android.mvp.dagger.subcomponents;

import com.dradatro.android.mvp.dagger.scopes.FragmentScope;

import dagger.Provides;

/**
 * Provides the given module within the fragment scope.
 * @param <T> module that should be provided
 */
@dagger.Module
public abstract class SubModule<T> {
    /**
     * Must not be null: the factory rejects a null return from provideSubModule.
     */
    protected final T subModule;

    public SubModule(T subModule) {
        this.subModule = subModule;
    }

    /**
     * FragmentScope: the component hands out this same instance every time.
     */
    @Provides
    @FragmentScope
    public T provideSubModule() {
        return subModule;
    }

}
