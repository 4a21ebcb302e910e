package com.dradatro.android.mvp.dagger.components;

/**
 * Base of the Dagger components that a {@link ComponentLoader} keeps across configuration changes.
 */
public abstract class BaseComponent {
}
