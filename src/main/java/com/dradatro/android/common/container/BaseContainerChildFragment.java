package com.dradatro.android.common.container;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.fragments.base.DradatroFragment;

/**
 * A fragment shown inside a parent container. On attach it takes the parent as its callbacks if
 * the parent implements BaseContainerCallbacks. On every resume it sends its title resource to the
 * callbacks, and on detach it drops the reference.
 */
public class BaseContainerChildFragment<T extends BaseContainerCallbacks> extends DradatroFragment {

    private T callbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parent = getParentFragment();
        if (parent instanceof BaseContainerCallbacks) {
            // The parent is checked only against BaseContainerCallbacks, not against the more
            // specific T.
            callbacks = (T) getParentFragment();
        }
    }

    public ContainerFragment getContainerFragment() {
        // Returns null when there is no parent, and throws ClassCastException if the parent is not
        // a ContainerFragment.
        return (ContainerFragment) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbacks != null) {
            callbacks.setTitle(getTitleResId());
        }
    }

    /**
     * Subclasses override this. The default of 0 is still passed to setTitle on every resume.
     */
    protected int getTitleResId() {
        return 0;
    }

    protected T getCallbacks() {
        return callbacks;
    }
}
