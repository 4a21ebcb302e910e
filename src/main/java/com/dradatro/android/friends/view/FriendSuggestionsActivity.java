package com.dradatro.android.friends.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.friends.R;

import app.core.FriendSuggestionsFragment;

/**
 * The full friend suggestions screen: hosts {@link FriendSuggestionsFragment} with this screen's
 * extras (e.g. "friendsConfig") as its arguments.
 */
public class FriendSuggestionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.findFriendsContainer, FriendSuggestionsFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
