/*
 * Shows the find-friends screen by placing a FindFriendsFragment in its container and, when that
 * fragment hands over its toolbar, making the toolbar the action bar.
 */
package com.dradatro.android.friends.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dradatro.android.friends.R;

import app.core.FindFriendsFragment;

/**
 * Search for users to add as friends: hosts {@link FindFriendsFragment} with this screen's extras
 * (e.g. "friendsConfig") as its arguments.
 */
public class FindFriendsActivity extends AppCompatActivity implements FindFriendsFragment.FragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.findFriendsContainer, FindFriendsFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar returns this toolbar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
