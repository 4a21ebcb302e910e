/*
 * Hosts a ReactFragment and registers itself as the ReactNativeManager's current activity while it
 * is in front. onResume sets manager.activity, and onDestroy clears it only if it still points
 * here, so a newer ReactActivity that took over is left registered.
 */
package com.dradatro.android.content.react.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.runtasty.lite.R;

import app.core.ReactNativeManager;

/**
 * Shows one React Native screen: the intent's extras ("screenName", "navigationArgs", launch
 * props) are handed to a {@link ReactFragment} in the layout's container.
 */
public class ReactActivity extends AppCompatActivity {

    /**
     * Subclasses can return another layout, but it must contain react_fragment_container.
     */
    protected int getLayoutId() {
        return R.layout.activity_react;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.react_fragment_container, ReactFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactNativeManager.getInstance().activity = this;
    }

    @Override
    protected void onDestroy() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        if (manager.activity == this) {
            manager.activity = null;
        }
        super.onDestroy();
    }
}
