/*
 * Supplies the profile edit presenter and keeps it in a headless fragment so the same instance is
 * found again by tag. invoke looks up the fragment tagged rt-mvp-presenter and adds a new
 * PresenterFragment if none exists. It then returns the UserProfileEditPresenter stored in that
 * fragment's presenters map, or creates one through the activity and stores it there.
 */
package com.dradatro.android.userprofile.edit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import app.core.BasePresenter;
import app.core.DefaultHolder;
import app.core.PresenterFragment;
import app.core.UserProfileEditPresenter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PresenterProvider extends Lambda<Object> implements Function0<Object> {


    @Override
    public final Object invoke() {

        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        DefaultHolder holder = DefaultHolder.DEFAULT;
        String tag = "rt-mvp-presenter";
        
        Intrinsics.checkExpressionValueIsNotNull(fm, "fragmentManager");
        
        // Try to find an already added PresenterFragment
        Fragment fragment = fm.findFragmentByTag(tag);

        // If we can't get from Fragment Manager, create a new one and add it
        if (fragment == null) {
        	fragment = new PresenterFragment();
            // commit() only schedules the add, so the fragment is kept in the local variable for
            // the rest of this call instead of being looked up again.
            fm.beginTransaction().add(fragment, tag).commit();
        }

        if (!(fragment instanceof PresenterFragment)) {
            // Another kind of fragment already holding the tag is an error; it is not replaced.
            throw new RuntimeException(tag + " is not a PresenterFragment");
        }

        UserProfileEditPresenter presenter = (UserProfileEditPresenter) ((PresenterFragment)fragment)
                .presenters.get(UserProfileEditPresenter.class);

        if (presenter != null) {
            return presenter;
        }

        BasePresenter newPresenter = (BasePresenter) UserProfileEditActivity.createPresenter(editActivity);

        PresenterFragment presenterFragment = (PresenterFragment) fragment;
        Intrinsics.checkParameterIsNotNull(newPresenter, "presenter");
        // Stored under newPresenter.getClass() while the lookup above uses
        // UserProfileEditPresenter.class, so a later call finds it only when createPresenter
        // returns exactly that class.
        presenterFragment.presenters.put(newPresenter.getClass(), newPresenter);

        return newPresenter;
	}
    
	FragmentActivity fragmentActivity;
	UserProfileEditActivity editActivity;

	public PresenterProvider(FragmentActivity fragmentActivity, UserProfileEditActivity editActivity)
	{
		// Arity 0, matching Function0's invoke with no arguments.
		super(0);
		
		this.fragmentActivity = fragmentActivity;
		this.editActivity = editActivity;
	}

}
