/*
 * Factory through which Dagger obtains SubModule's provided value; each get calls provideSubModule
 * and throws a NullPointerException if it returns null, since that method is not marked @Nullable.
 */
package com.dradatro.android.mvp.dagger.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubModule_ProvideSubModuleFactory<T> implements Factory<T> {
    private final SubModule<T> module;

    public SubModule_ProvideSubModuleFactory(SubModule<T> module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public T get() {
        return Preconditions.checkNotNull(
                module.provideSubModule(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T> Factory<T> create(SubModule<T> module) {
        return new SubModule_ProvideSubModuleFactory<T>(module);
    }
}
