package com.dradatro.android.mvp.dagger.subcomponents;

import com.dradatro.android.mvp.dagger.components.BaseComponent;

/**
 * Main interface for subcomponents.
 *
 * @param <M>
 * @param <C>
 */
public interface SubComponentBuilder<M extends SubModule, C extends BaseComponent> {

    /**
     * Defines the build operation for the subcomponent.
     *
     * @return
     */
    C build();

    /**
     * Defines the fragmentModule for the subcomponent.
     *
     * @param subModule
     * @return
     */
    SubComponentBuilder<M, C> fragmentModule(M subModule);
}
