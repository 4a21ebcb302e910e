/*
 * Shows a short tour of registration benefits before sign-up: a pager of benefit fragments, a page
 * indicator, and one large image that cross-fades to match the visible page. The page count is the
 * configured benefit list capped at BENEFITS_TO_SHOW. The button label, terms link and image are
 * refreshed from the page position on creation and on every page change. The user leaves through
 * register-now, which returns RESULT_CANCELED with the last screen name. The other way out is
 * skip/next, which on the last page, or for a user who already has agbAccepted, sets that flag and
 * returns RESULT_OK.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.models.RegistrationBenefit;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.RegistrationBenefitFragment;
import com.dradatro.android.common.ui.util.AnimationUtils;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.ui.components.pagerindicator.RtPagerIndicator;
import com.dradatro.android.user.User;
import com.dradatro.android.util.DeviceUtil;

import java.util.ArrayList;

public class RegistrationBenefitsActivity extends DradatroBaseFragmentActivity {
    public static final int BENEFITS_TO_SHOW = 3;

    private static final int ANIMATION_DURATION = 350;
    /**
     * Indexed by pager position for tracking and the result extra; its three entries match
     * BENEFITS_TO_SHOW, the most pages the adapter reports, so every position stays inside it.
     */
    private static final String[] SCREENNAMES = new String[] {
            "1.reg_for_free_community", "2.analyze_your_progress", "3.one_account_all_apps"
    };

    private ViewPager pager;
    private Button skipButton;
    private RtPagerIndicator indicator;
    private BenefitsPagerAdapter pagerAdapter;
    private ArrayList<RegistrationBenefit> benefits;
    /**
     * One drawable per configured benefit in list order, so a pager position maps to its image by
     * index; filled once in onCreate.
     */
    private final ArrayList<Drawable> benefitDrawables = new ArrayList<>();
    private ImageView benefitImage;
    private TextView title;
    private TextView tos;
    /**
     * The image currently shown, used as the starting layer of the next cross-fade; null until the
     * first update.
     */
    private Drawable currentBenefitDrawable;
    /**
     * Fetched once when the activity is constructed; agbAccepted is read from it afresh on every
     * button update and tap.
     */
    private final User user = User.get();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        initContentView(R.layout.activity_registration_benefits);

        // With a translucent status bar the layout starts underneath it, so the container is
        // pushed down by the status bar height.
        if ((getWindow().getAttributes().flags & LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            View container = findViewById(R.id.activity_registration_benefits_container);
            container.setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
        }

        benefits = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().getRegistrationBenefits();
        skipButton = (Button) findViewById(R.id.benefits_skip);
        pager = (ViewPager) findViewById(R.id.pager_tour);
        indicator = (RtPagerIndicator) findViewById(R.id.benefits_indicator);
        tos = (TextView) findViewById(R.id.activity_registration_benefits_tos);
        title = (TextView) findViewById(R.id.activity_registration_benefits_title);
        benefitImage = (ImageView) findViewById(R.id.benefit_image);

        pagerAdapter = new BenefitsPagerAdapter(getSupportFragmentManager(), benefits);
        pager.setAdapter(pagerAdapter);

        indicator.setViewPager(pager);

        // The first page is reported here because onPageSelected is not called for the page shown
        // initially.
        CommonTrackingHelper.getTracker().reportScreenView(this, "signup_benefit_1");

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateBenefitImage(position);
                updateNextButton(position);
                // Positions count from 0 while screen names count from 1: position 2 reports
                // signup_benefit_3.
                CommonTrackingHelper.getTracker().reportScreenView(RegistrationBenefitsActivity.this, "signup_benefit_" + (position + 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextOrSkip();
            }
        });

        tos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegistrationBenefitsActivity.this, TermsOfServiceActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.benefits_register_now).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Records which tour page was visible when register-now was tapped; this path
                // closes with RESULT_CANCELED, while the skip path uses RESULT_OK.
                intent.putExtra("last_shown_screen", SCREENNAMES[pager.getCurrentItem()]);

                setResult(Activity.RESULT_CANCELED, intent);
                onBackPressed();
            }
        });

        // Drawables are loaded for every configured benefit, including ones beyond the
        // BENEFITS_TO_SHOW cap that are never paged to.
        for (RegistrationBenefit benefit : benefits) {
            benefitDrawables.add(getResources().getDrawable(benefit.imageResId));
        }

        updateBenefitImage(pager.getCurrentItem());
        updateNextButton(pager.getCurrentItem());
        animateViewsIn(pager, indicator, benefitImage, title);

        // check whether we have a tablet
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void nextOrSkip() {
        CommonTrackingHelper.getTracker().reportLogin(this, 4, false, SCREENNAMES[pager.getCurrentItem()], !user.agbAccepted.get());

        boolean shouldskip = false;
        // Example with three pages and agbAccepted false: on page 0 or 1 the tap advances one
        // page; on page 2 it finishes. With agbAccepted true every tap finishes at once.
        if (user.agbAccepted.get()) {
            shouldskip = true;
        }
        else if (pager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            shouldskip = true;
        }

        if (shouldskip) {
            // Leaving through this button counts as acceptance, so the flag is set here even when
            // reached from the last page.
            user.agbAccepted.set(true);
            setResult(Activity.RESULT_OK);
            finish();
        }
        else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    private void updateNextButton(int position) {
        // Mirrors nextOrSkip: the skip label appears exactly when a tap would finish, next
        // otherwise.
        if (user.agbAccepted.get() || position == pagerAdapter.getCount() - 1) {
            skipButton.setText(R.string.registration_skip);
        }
        else {
            skipButton.setText(R.string.next);
        }

        // The terms link shows only on the last page for a user without agbAccepted, the case
        // where the tap itself sets the flag; INVISIBLE rather than GONE keeps its space so the
        // layout does not shift.
        if (!user.agbAccepted.get() && position == pagerAdapter.getCount() - 1) {
            tos.setVisibility(View.VISIBLE);
        }
        else {
            tos.setVisibility(View.INVISIBLE);
        }
    }

    private void updateBenefitImage(int position) {
        Drawable[] layers;

        // Before any image has been set, a transparent layer stands in as the start of the fade.
        if (currentBenefitDrawable == null) {
            layers = new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT),
                    benefitDrawables.get(position)
            };
        }
        else {
            layers = new Drawable[] {
                    currentBenefitDrawable,
                    benefitDrawables.get(position)
            };
        }

        TransitionDrawable td = new TransitionDrawable(layers);
        // With cross-fade on, the first layer fades out as the second fades in, instead of the new
        // image being drawn over the old one.
        td.setCrossFadeEnabled(true);
        benefitImage.setImageDrawable(td);
        td.startTransition(ANIMATION_DURATION);
        // Stored after the transition starts so the next page change fades out from this image.
        currentBenefitDrawable = benefitDrawables.get(position);
    }

    private void animateViewsIn(View... views) {
        for (int i = 0; i < views.length; i++) {
            // Where animations are supported, each view starts fully transparent and fades to
            // opaque over ANIMATION_DURATION after a 500 ms delay; otherwise it is simply made
            // visible.
            if (AnimationUtils.supportsAnimations()) {
                views[i].setAlpha(0f);
                views[i].setVisibility(View.VISIBLE);
                views[i].animate()
                        .alpha(1f)
                        .setDuration(ANIMATION_DURATION)
                        .setStartDelay(500)
                        .start();
            }
            else {
                views[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private class BenefitsPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<RegistrationBenefit> benefits;

        public BenefitsPagerAdapter(FragmentManager fm, ArrayList<RegistrationBenefit> benefits) {
            super(fm);

            this.benefits = benefits;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page wraps the benefit at the same index; positions stay below getCount, so
            // benefits beyond the cap are never shown.
            return RegistrationBenefitFragment.newInstance(benefits.get(position));
        }

        @Override
        public int getCount() {
            // Caps pages at BENEFITS_TO_SHOW: five configured benefits give 3 pages, two give 2.
            return benefits.size() < BENEFITS_TO_SHOW ? benefits.size() : BENEFITS_TO_SHOW;
        }
    }
}
