/*
 * Hosts a sharing panel as its own screen. onCreate builds the panel from the intent's extras,
 * shows it once the first layout pass is done, and finishes the activity when the panel reports it
 * is hidden. Back presses ask the panel to dismiss itself instead of ending the screen directly.
 * finish clears the sticky ErrorResult and SocialPostResult events from the default EventBus, and
 * activity results are forwarded to the Facebook provider.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.util.DeviceUtil;

import app.core.ErrorResult;
import app.core.SharingDetailsPanel;
import app.core.SharingPanelLayout;
import app.core.SocialPostResult;

import org.greenrobot.eventbus.EventBus;

public class SharingActivity extends DradatroBaseFragmentActivity {
    public SharingDetailsPanel shareLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Zero animation resources turn off the default enter transition, and finish does the same
        // on exit.
        overridePendingTransition(0, 0);
        initContentView(R.layout.activity_sharing);
        // The layout is already set, but without extras there are no share details to build the
        // panel from, so the activity ends at once.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        this.shareLayout = (SharingDetailsPanel) findViewById(R.id.activity_sharing_share_layout);
        this.shareLayout.setShareDetails(getSupportFragmentManager(), DradatroEmptyFragmentActivity.intentToFragmentArguments(getIntent()));
        this.shareLayout.setOnViewMoveListener(new SharingPanelLayout.OnViewMoveListener() {
            @Override
            public final void onHidden() {
                SharingActivity.this.finish();
            }
        });
        // showSharing runs after the first layout pass, when the panel's sizes are known. The
        // listener removes itself first so later layouts don't show the panel again.
        // removeGlobalOnLayoutListener is the method name before Jelly Bean.
        this.shareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    SharingActivity.this.shareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    SharingActivity.this.shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                SharingActivity.this.shareLayout.showSharing();
            }
        });
        boolean landscapeAllowed = getIntent().getBooleanExtra("extra_landscape_allowed", false);
        // Phones are locked to portrait unless the intent allows landscape. Tablets keep any
        // orientation.
        if (!DeviceUtil.isTablet(this) && !landscapeAllowed) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ProjectConfiguration.getInstance().getTrackingReporter().reportScreenView(this, "share_view");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // Sticky events stay on the default EventBus after this activity ends. Removing them keeps
        // a later subscriber from receiving this screen's error or post result.
        EventBus.getDefault().removeStickyEvent(ErrorResult.class);
        EventBus.getDefault().removeStickyEvent(SocialPostResult.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Facebook.get(this).onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // shareLayout stays null when onCreate returned early for missing extras, so back then
        // just finishes.
        if (this.shareLayout != null) {
            this.shareLayout.dismissSharing();
        } else {
            finish();
        }
    }
}
