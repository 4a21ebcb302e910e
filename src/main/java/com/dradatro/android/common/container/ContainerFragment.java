/*
 * Keeps a stack of child fragments in its own child fragment manager. The root fragment's class
 * name arrives in the arguments built by getBaseFragmentArguments. On first creation onCreateView
 * creates the root and pushes it under a fixed tag; after a restore it looks the root up again.
 * setFragment pushes animated children, and the back-stack listener keeps currentFragment on the
 * top entry, which also receives forwarded activity results. Back presses pop entries until only
 * the root remains.
 */
package com.dradatro.android.common.container;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.ui.drawer.DrawerFragment;

public abstract class ContainerFragment extends DradatroFragment implements BaseContainerCallbacks, FragmentManager.OnBackStackChangedListener, DrawerFragment {

    /**
     * This value is both the root's fragment tag and its back-stack entry name, so goToRoot can
     * pop back to it by name.
     */
    private static final String FRAGMENT_TAG_ROOT = "rootFragment";
    private static final String ARG_ROOT_FRAGMENT_CLASS_NAME = "rootFragmentClassName";

    private String rootFragmentClassName;
    private Fragment currentFragment;
    private int enterAnimation = R.anim.slide_in_from_right;
    private int exitAnimation = R.anim.slide_out_to_left;
    private int enterPopAnimation = R.anim.slide_in_from_left;
    private int exitPopAnimation = R.anim.slide_out_to_right;
    protected BaseContainerChildFragment<? extends BaseContainerCallbacks> rootFragment;

    /**
     * The caller must set the returned bundle as this fragment's arguments before onCreate runs.
     * Otherwise no root class is known.
     */
    public static Bundle getBaseFragmentArguments(Class<? extends BaseContainerChildFragment> rootFragmentClass){
        Bundle args = new Bundle();
        args.putString(ARG_ROOT_FRAGMENT_CLASS_NAME, rootFragmentClass.getName());
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this argument the name stays null, and the first onCreateView throws
        // IllegalStateException from instantiateRootFragment.
        if (getArguments() != null && getArguments().containsKey(ARG_ROOT_FRAGMENT_CLASS_NAME)) {
            this.rootFragmentClassName = getArguments().getString(ARG_ROOT_FRAGMENT_CLASS_NAME);
        }
        // The listener is added here and removed in onDestroy, so it covers exactly one
        // create–destroy span.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    protected int getLayoutResId() {
        return R.layout.fragment_container;
    }

    public BaseContainerChildFragment<? extends BaseContainerCallbacks> instantiateRootFragment() {
        if (rootFragmentClassName == null) {
            throw new IllegalStateException("You must provide a root fragment!");
        }
        // Fragment.instantiate creates the class by reflection, so it needs a public no-argument
        // constructor. A class that is not a BaseContainerChildFragment fails on the cast.
        return (BaseContainerChildFragment) Fragment.instantiate(getActivity(), rootFragmentClassName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseContainerView = inflater.inflate(getLayoutResId(), container, false);
        // After a restore, the child manager has already brought back the fragments and the back
        // stack. Adding the root again would duplicate it, so the root is found by tag and
        // currentFragment is worked out again.
        if (savedInstanceState == null) {
            this.rootFragment = instantiateRootFragment();
            setFragment(rootFragment, FRAGMENT_TAG_ROOT, false);
        }
        else {
            this.rootFragment =  (BaseContainerChildFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_ROOT);
            updateFragmentInternal();
        }
        return baseContainerView;
    }

    @Override
    public void setTitle(int resId) {
        // This sets the title on the platform ActionBar of the activity. With no action bar,
        // nothing happens.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    public void setFragment(BaseContainerChildFragment<? extends BaseContainerCallbacks> fragment) {
        // The tag is the instance's hashCode, so each pushed fragment gets its own name. For
        // example, a hash of 12345 gives the tag "12345".
        setFragment(fragment, String.valueOf(fragment.hashCode()), true);
    }

    private void setFragment(BaseContainerChildFragment<? extends BaseContainerCallbacks> fragment, String fragmentTag, boolean animate) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The tag is also the back-stack entry name. updateFragmentInternal depends on this to
        // find the top fragment from its entry.
        ft.addToBackStack(fragmentTag);
        if (animate) {
            // The order is enter, exit, pop-enter and pop-exit, so a push slides in from the right
            // and a pop slides back the other way. The root is added without animation.
            ft.setCustomAnimations(enterAnimation, exitAnimation, enterPopAnimation, exitPopAnimation);
        }
        ft.replace(R.id.fragment_container_root, fragment, fragmentTag);
        // Nothing is committed while the activity is missing or finishing. commitAllowingStateLoss
        // lets the commit happen after state is saved, at the risk of the transaction being lost
        // on restore.
        if (getActivity() != null &&! getActivity().isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void goToRoot() {
        // Flag 0 leaves out POP_BACK_STACK_INCLUSIVE, so every entry above the root is popped and
        // the root itself stays.
        getChildFragmentManager().popBackStack(FRAGMENT_TAG_ROOT, 0);
    }

    public void popBackStack() {
        getChildFragmentManager().popBackStack();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private final void updateFragmentInternal() {
        FragmentManager fm = getChildFragmentManager();

        // With 3 entries the index is 2, and that entry's name is the tag of the fragment pushed
        // last. With 0 entries, currentFragment becomes null.
        int lastBackStackIndex = fm.getBackStackEntryCount() - 1;
        if (lastBackStackIndex >= 0) {
            String fragmentTag = fm.getBackStackEntryAt(lastBackStackIndex).getName();
            currentFragment = fm.findFragmentByTag(fragmentTag);
        }
        else {
            currentFragment = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // More than one entry means something sits above the root. With only the root left this
        // returns false, so the host handles the back press and the container never empties
        // itself.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackStackChanged() {
        // This runs after every push or pop, so forwarded results go to the fragment that is on
        // top at that moment.
        updateFragmentInternal();
    }

    /*
     * Forwards the result to the current child fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current fragment is null until the first back stack change or a restore, and until
        // then nothing is forwarded.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
