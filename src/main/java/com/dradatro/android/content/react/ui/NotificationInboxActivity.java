/*
 * Shows a notification inbox screen as a ReactActivity. It sets up the toolbar as the support
 * action bar, with a title and an Up arrow that acts like the back button.
 */
package com.dradatro.android.content.react.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class NotificationInboxActivity extends ReactActivity
{
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getString(R.string.content_notification_inbox_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The Up arrow is handled directly on the toolbar. Tapping it runs the same back handling
        // as the device back key rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.activity_notification_inbox;
    }
}
