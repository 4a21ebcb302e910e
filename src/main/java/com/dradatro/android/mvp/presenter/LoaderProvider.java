/*
 * Abstracts a loader's host, so the component and presenter loaders treat activities and fragments
 * alike.
 */
package com.dradatro.android.mvp.presenter;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * Interface for component/presenter loaders.
 */
public interface LoaderProvider {

    Context getContext();

    LoaderManager getLoaderManager();

    boolean isActive();
}
