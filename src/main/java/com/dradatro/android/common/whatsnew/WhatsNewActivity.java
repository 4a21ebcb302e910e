/*
 * Shows the project's what's-new pages in a swipeable pager with a page indicator. onCreate reads
 * the page models from the project configuration's start settings and closes the activity when
 * there are none. Otherwise it builds one fragment per model from the model's class name and
 * bundle. A WhatsNewPageChangeListener gets this activity and is called once for the first page,
 * and setToolbarTitleTextColor lets it switch the toolbar text between black and white.
 */
package com.dradatro.android.common.whatsnew;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.ui.components.pagerindicator.RtPagerIndicator;

import java.util.List;

/**
 * Pages through the app's what's-new screens ({@code AppStartConfiguration.getWhatsNew()}); without any it closes
 * at once.
 */
public class WhatsNewActivity extends DradatroBaseFragmentActivity {
    List<WhatsNewModel> whatsNewModels;
    View indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whatsNewModels = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().getWhatsNew();
        // Returning here skips the layout and the pager setup, so finish() runs before any view
        // exists.
        if (whatsNewModels == null || whatsNewModels.isEmpty()) {
            finish();
            return;
        }
        initContentView(R.layout.activity_whats_new);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_whats_new_pager);
        indicator = findViewById(R.id.activity_whats_new_indicator);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                WhatsNewModel model = whatsNewModels.get(position);
                // Fragment.instantiate creates the model's fragment class by name through its
                // no-argument constructor and passes model.bundle as the fragment's arguments.
                return Fragment.instantiate(WhatsNewActivity.this, model.fragment.getName(), model.bundle);
            }

            @Override
            public int getCount() {
                return whatsNewModels.size();
            }
        });
        ((RtPagerIndicator) indicator).setViewPager(pager);
        WhatsNewPageChangeListener pageChangeListener = new WhatsNewPageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not report the page it starts on to a newly added listener, so page 0 is
        // passed in by hand to set up the first page.
        pageChangeListener.onPageSelected(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the pages.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass still gets the item after the activity has been finished.
        return super.onOptionsItemSelected(item);
    }

    void setToolbarTitleTextColor(boolean useDarkToolbarText) {
        if (getToolbar() != null) {
            // Nothing happens when the base activity has no toolbar.
            getToolbar().setTitleTextColor(useDarkToolbarText ? Color.BLACK : Color.WHITE);
        }
    }
}
