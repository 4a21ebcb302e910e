/*
 * Runs the login screen: a pager that steps through the configured welcome pages and then offers
 * the login options, while a LoginRegistrationHelper performs the actual logins and calls back
 * into this activity. onCreate either starts the helper's login attempt or forwards straight to
 * the configured main activity. initUI builds the pager, buttons and listeners, and after the
 * first layout it sizes the splash background for a parallax effect; the per-page shift computed
 * there is reused on every scroll. Page changes drive button visibility, analytics screen views,
 * the keyboard and a pager lock that holds the user on the login selection page. Progress state
 * and the last shown benefits screen are kept across recreation through the saved instance state.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.apps.MeResponse;
import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.models.WelcomeItem;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.adapter.LoginPagerAdapter;
import com.dradatro.android.common.ui.adapter.LoginPagerAdapterBase;
import com.dradatro.android.common.ui.fragments.LoginSelectionFragment;
import com.dradatro.android.common.ui.fragments.DradatroLoginFragment;
import com.dradatro.android.common.ui.fragments.ViewPagerFragment;
import com.dradatro.android.common.ui.util.PostLoginFlowHelper;
import com.dradatro.android.common.ui.view.OffsetImageView;
import com.dradatro.android.common.ui.view.DradatroViewPager;
import com.dradatro.android.common.ui.view.SplashScreenUtil;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.login.LoginRegistrationHelper;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.common.util.permission.PermissionListener;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.ui.components.pagerindicator.RtPagerIndicator;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses customise the flow through the protected hooks (shouldSkipLogin, allowTryApp,
 * getBackgroundColor, getLoginSelectionBackgroundOffsetY, onSplashScreenTimedOut, onPageSelected,
 * onPageScrolled) and can replace the layout or the pager adapter.
 */
public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity implements LoginSelectionFragment.Callbacks, DradatroLoginFragment.Callbacks, PermissionListener, LoginRegistrationHelper.Callbacks {
    /**
     * Bound to the main looper, so the delayed splash timeout posted in initUI runs on the UI
     * thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "BaseLoginActivity";
    /**
     * Boolean extra, default true. It is handed to the helper and to the post-login flow, which
     * use it to decide whether the main activity is launched once login completes.
     */
    public final static String EXTRA_START_MAIN_ACTIVITY_AFTER_LOGIN_PROCESS = "startMainActivityAfterLoginProcess";
    private static final String KEY_LAST_SHOWN_SCREEN = "lastShownScreen";
    private static final String KEY_IS_PROGRESS_VISIBLE = "isProgressVisible";
    /**
     * Boolean extra. When it is absent, allowTryApp() supplies the default, and the resulting
     * field is passed to the pager adapter.
     */
    public final static String EXTRA_ALLOW_TRY_APP = "allowTryApp";
    /**
     * Boolean extra that works like shouldSkipLogin(): when true, onCreate goes straight to the
     * main activity and passes on this intent's extras and data.
     */
    public final static String EXTRA_FORCE_SKIP_LOGIN = "forceSkipLogin";
    /**
     * Extra in the result of the try-now activity. It is read only when that activity returns
     * RESULT_CANCELED.
     */
    public final static String EXTRA_LAST_SHOWN_SCREEN = "last_shown_screen";
    public final static String LAST_SHOWN_SCREEN_DEFAULT = "0.direct_login";
    protected LoginRegistrationHelper loginRegistrationHelper;
    protected boolean allowTryApp = true;
    /**
     * Changed by a restored state or a cancelled try-now result, and passed to the helper each
     * time it changes here.
     */
    private String lastShownBenefitsScreen = LAST_SHOWN_SCREEN_DEFAULT;

    /**
     * Request code that onActivityResult uses to tell the registration benefits activity's result
     * apart from the results the helper consumes.
     */
    private final static int TRY_NOW_REQUEST = 1;

    private static final int SPLASH_RESOURCE_ID = R.drawable.splash;
    // the amount of pages that will be hold in memory, both to the left and to the right of the current page
    private static final int OFFSCREEN_PAGE_LIMIT = 1; // keep in mind: higher OFFSCREEN_PAGE_LIMIT means also: more memory needed

    private ArrayList<WelcomeItem> welcomeItems;
    protected OffsetImageView background;
    protected ImageView splash;
    protected View curtain;
    protected View progressSmartLock;
    protected ProgressBar progress;
    protected DradatroViewPager pager;
    protected LoginPagerAdapterBase pagerAdapter;
    protected RtPagerIndicator indicator;
    protected ImageButton buttonPrevious;
    protected ImageButton buttonNext;
    protected Button buttonDone;

    private boolean isProgressVisible = false;
    private boolean startMainActivityAfterLogin = true;
    /**
     * Width of the splash background once it is scaled to the view height. Set in getBackground;
     * it stays 0 until the first layout has run.
     */
    private float fullBackgroundWidth = 0;
    /**
     * Horizontal background shift per pager page, used in onPageScrolled. It is 0 until
     * getBackground has run, so earlier scrolls do not move the background.
     */
    private float translationPerPage = 0;
    private boolean hasWelcomeItems = false;
    /**
     * Set when the user taps Done or when the tour was already seen. Only then does selecting the
     * login selection page play that fragment's entrance animation.
     */
    private boolean animateLoginSelection = false;
    /**
     * True only when the parallax conditions in getBackground hold; scroll callbacks move the
     * background only while it is set.
     */
    private boolean hasMovingBackground = false;
    /**
     * Vertical background shift reached on the login selection page. A value of 0 or less disables
     * the vertical movement.
     */
    private int loginSelectionBackgroundOffsetY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        boolean forceSkipLogin = false;
        AppStartConfiguration appStartConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();
        welcomeItems = appStartConfiguration.getWelcomeItems();
        // A null or empty list counts as having no tour. The tour is then marked as seen, so the
        // first layout jumps straight to login selection.
        hasWelcomeItems = welcomeItems != null && welcomeItems.size() > 0;
        if (!hasWelcomeItems) {
            Settings.getCommonSettings().hasSeenWelcomeTour.set(true);
        }
        if (i != null) {
            startMainActivityAfterLogin = i.getBooleanExtra(EXTRA_START_MAIN_ACTIVITY_AFTER_LOGIN_PROCESS, true);
            // The intent value wins over the allowTryApp() hook, which serves only as the default.
            allowTryApp = i.getBooleanExtra(EXTRA_ALLOW_TRY_APP, allowTryApp());
            forceSkipLogin = i.getBooleanExtra(EXTRA_FORCE_SKIP_LOGIN, false);
        }

        // Created before any UI exists, because onResume, onDestroy and most callbacks dereference
        // the helper unconditionally.
        loginRegistrationHelper = new LoginRegistrationHelper(this, this);
        loginRegistrationHelper.setStartMainActivityAfterLogin(startMainActivityAfterLogin);

        // Either flag bypasses login completely. Otherwise the helper decides whether the user is
        // already logged in or the UI has to be built.
        if (!forceSkipLogin && !shouldSkipLogin()) {
            loginRegistrationHelper.tryLogin();
        } else {
            // skip login
            Intent mainActivity = new Intent(this, appStartConfiguration.getMainActivityClassName());
            if (i != null) {
                // Copying the extras and the data URI lets whatever the launching intent carried
                // reach the main activity even though the login screen is skipped.
                mainActivity.putExtras(i);
                if (i.getData() != null) {
                    mainActivity.setData(i.getData());
                }
            }
            startActivity(mainActivity);
            // Finishing removes the login screen from the back stack, so back from the main
            // activity does not return here.
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.dradatro.android.logging.Logger.d(TAG, "onResume called!");
        // Each time the activity comes to the foreground, the helper brings the visible UI in line
        // with its current login state.
        loginRegistrationHelper.syncUIState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the Smart Lock spinner so it does not stay visible if the activity is shown again.
        hideSmartLockProgress();
    }

    @Override
    protected void onDestroy() {
        if (splash != null) {
            // Drops the image references so the large splash bitmaps can be collected together
            // with the activity.
            splash.setImageBitmap(null);
        }
        if (background != null) {
            background.setImageBitmap(null);
        }
        com.dradatro.android.logging.Logger.d(TAG, "SLH onDestroy SmartLock is still resolving: " + loginRegistrationHelper.getSmartLockHelper().isResolving());
        // If a Smart Lock credential request is still resolving while the activity is destroyed,
        // the error is reported and the setting is persisted as false.
        if (loginRegistrationHelper.getSmartLockHelper().isResolving()) {
            APMUtils.reportError("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
            Settings.getCommonSettings().isSmartLockForPasswordsEnabled.set(false);
            com.dradatro.android.logging.Logger.d(TAG, "SLH onDestroy isSmartLockForPasswordsEnabled options is set to false!");
        }
        // A NullPointerException from the superclass teardown is reported to APM and logged, not
        // propagated.
        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            APMUtils.reportError("LOGIN.NPE.CAUGHT.ON.DESTROY", new Exception("BaseLoginActivity.onDestroy NPE (LoginPagerAdapter.count could be the cause!)"));
            com.dradatro.android.logging.Logger.e(TAG, "NPE: Bug workaround");
        }
    }

    @Override
    public void showUIState(boolean canLoginWithDeviceAccount) {
    }

    @Override
    public void initUI() {
        // The window background gets the hook's colour before the content view is inflated. With
        // the default 0 it is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        initContentView(getLayoutResId());
        // With a translucent status bar, the content would draw under it, so the pager container
        // is padded by the status bar height.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            findViewById(R.id.activity_login_base_pager_container).setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
        }

        // Read once here and then reused by the layout listener and every scroll callback.
        loginSelectionBackgroundOffsetY = getLoginSelectionBackgroundOffsetY();

        splash = (ImageView) findViewById(R.id.splash);
        background = (OffsetImageView) findViewById(R.id.background);
        curtain = findViewById(R.id.curtain);
        // Returning true consumes every touch, so while the progress curtain is visible nothing
        // beneath it can be tapped.
        curtain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress = (ProgressBar) findViewById(R.id.progress);
        progressSmartLock = findViewById(R.id.progress_smart_lock);

        pager = (DradatroViewPager) findViewById(R.id.pager_login);
        // Keeps one page on each side in memory, so neighbouring welcome pages are ready when
        // swiped in.
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        pagerAdapter = getLoginPagerAdapter();
        pager.setAdapter(pagerAdapter);

        indicator = (RtPagerIndicator) findViewById(R.id.indicator);
        buttonPrevious = (ImageButton) findViewById(R.id.button_previous_page);
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bounds check is needed, because ViewPager clamps the index to the adapter's
                // range.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        buttonNext = (ImageButton) findViewById(R.id.button_next_page);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        buttonDone = (Button) findViewById(R.id.button_done);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done first tries a login with the device account. Only if that fails does the
                // pager move to the login selection page, with the entrance animation enabled.
                boolean loginSuccessful = loginRegistrationHelper.startDeviceAccountLogin(true);
                if (loginSuccessful) {
                    CommonTrackingHelper.getTracker().reportEvent(BaseLoginActivity.this, "sso_login", "sso_user_logged_in_automatically", null, null);
                } else {
                    animateLoginSelection = true;
                    pager.setCurrentItem(pagerAdapter.getLoginSelectionPosition());
                }
            }
        });

        indicator.setViewPager(pager);

        // The indicator counts welcome pages only, so the login pages after them get no dots.
        int indicatorItemCount = 0;
        if (welcomeItems != null) {
            indicatorItemCount = welcomeItems.size();
        }
        indicator.setItemCount(indicatorItemCount);

        if (indicatorItemCount > 0) {
            // our fist page is a welcome page, on which the buttons should be visible
            buttonNext.setVisibility(View.VISIBLE);
        }

        // wait until the layout is complete in order to get the Background done
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = pager.getViewTreeObserver();
                // Removing the listener makes this block run once, after the first layout, when
                // the view sizes that getBackground needs are known.
                obs.removeGlobalOnLayoutListener(this);
                getBackground();
                if (Settings.getCommonSettings().hasSeenWelcomeTour.get()) {
                    animateLoginSelection = true;
                    // we have already seen the welcome tour
                    pager.setCurrentItem(pagerAdapter.getLoginSelectionPosition(), false);
                    // The jump does not produce the scroll callbacks that gradually apply the
                    // vertical offset, so its final value is set directly here.
                    if (hasMovingBackground && loginSelectionBackgroundOffsetY > 0) {
                        // the case if we have an animated background
                        background.setOffsetY(loginSelectionBackgroundOffsetY);
                    }
                } else {
                    // show the welcome tour
                    if (hasWelcomeItems && welcomeItems.get(0).analyticsScreenName != null) {
                        CommonTrackingHelper.getTracker().reportScreenView(BaseLoginActivity.this, welcomeItems.get(0).analyticsScreenName);
                    }
                }
            }
        });
        final int indicatorItemCountFinal = indicatorItemCount;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager is locked on the login selection page. It is unlocked here only when
                // the reported offset is negative.
                if (position == pagerAdapter.getLoginSelectionPosition() && pager.isLocked()) {
                    // we have to unlock the pager in order to enable paging on the login selection fragment
                    if (positionOffset < 0) {
                        pager.unlock();
                    }
                }
                if (hasMovingBackground) {
                    // Parallax follows the fractional page position. For example,
                    // translationPerPage 690 at position 1 with offset 0.5 gives 1035, so the
                    // background shifts left by 1035.
                    float newOffset = position * translationPerPage + translationPerPage * positionOffset;
                    background.setOffsetX(-newOffset);
                    // The vertical shift grows only while scrolling from the page just before
                    // login selection. For example, an offset Y of 200 at positionOffset 0.5 gives
                    // 100.
                    if (loginSelectionBackgroundOffsetY > 0 && position == pagerAdapter.getLoginSelectionPosition() - 1) {
                        background.setOffsetY(loginSelectionBackgroundOffsetY * positionOffset);
                    }
                }

                // The page that covers most of the screen counts as the centre. Offset 0.3 on page
                // 2 gives centre 2 with offset -0.3; offset 0.7 gives centre 3 with offset 0.3, so
                // the centre offset stays within (-0.5, 0.5].
                int pageCenter = position + (positionOffset >= 0.5f ? 1 : 0);
                int pageLeft = pageCenter - 1;
                int pageRight = pageCenter + 1;

                float pageCenterOffset = pageCenter == position ? -positionOffset : 1 - positionOffset;
                // The neighbours' offsets are 1 minus the centre offset, with the sign taken from
                // the side the centre page is moving toward.
                float pageLeftOffset = (1 - pageCenterOffset) * (pageCenterOffset > 0 ? 1 : -1);
                float pageRightOffset = (1 - pageCenterOffset) * (pageCenterOffset < 0 ? 1 : -1);

                notifyFragmentPageOffsetChanged(pageCenter, pageCenterOffset);
                notifyFragmentPageOffsetChanged(pageLeft, pageLeftOffset);
                notifyFragmentPageOffsetChanged(pageRight, pageRightOffset);
                // Subclasses get the raw ViewPager values after the fragments have been notified.
                BaseLoginActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 welcome pages: page 0 shows Next; page 1 shows Previous and Next; page 2
                // shows Previous and Done; the pages from 3 on show none of them.
                boolean showDoneButton = hasWelcomeItems && position == indicatorItemCountFinal - 1;
                boolean showPreviousButton = hasWelcomeItems && position > 0 && position < indicatorItemCountFinal;
                boolean showNextButton = hasWelcomeItems && position < indicatorItemCountFinal - 1;
                if (showDoneButton) {
                    buttonDone.setVisibility(View.VISIBLE);
                } else {
                    buttonDone.setVisibility(View.GONE);
                }
                if (showPreviousButton) {
                    buttonPrevious.setVisibility(View.VISIBLE);
                } else {
                    buttonPrevious.setVisibility(View.GONE);
                }
                if (showNextButton) {
                    buttonNext.setVisibility(View.VISIBLE);
                } else {
                    buttonNext.setVisibility(View.GONE);
                }

                // Reaching login selection marks the tour as seen, locks the pager there and
                // starts a Smart Lock credential request. This happens on each arrival, and only
                // when a tour exists.
                if (hasWelcomeItems && position == pagerAdapter.getLoginSelectionPosition()) {
                    Settings.getCommonSettings().hasSeenWelcomeTour.set(true);
                    pager.lock();
                    loginRegistrationHelper.getSmartLockHelper().requestCredentials();
                    if (animateLoginSelection) {
                        LoginSelectionFragment loginSelectionFragment = pagerAdapter.findLoginSelectionFragment();
                        if (loginSelectionFragment != null) {
                            loginSelectionFragment.animateIn();
                        }
                    }
                }

                // The keyboard opens only on the Dradatro login page and closes on every other
                // page. The screen view reported is the welcome item's analytics name when one
                // exists, otherwise a generic login name.
                DradatroLoginFragment dradatroLoginFragment = pagerAdapter.findDradatroLoginFragment();
                if (dradatroLoginFragment != null) {
                    if (position == pagerAdapter.getDradatroLoginPosition()) {
                        dradatroLoginFragment.showKeyboard();
                        CommonTrackingHelper.getTracker().reportScreenView(BaseLoginActivity.this, "login_dradatro");
                    } else {
                        dradatroLoginFragment.hideKeyboard();
                        if (hasWelcomeItems && position < welcomeItems.size() && welcomeItems.get(position).analyticsScreenName != null) {
                            // we have a welcome item on the left
                            CommonTrackingHelper.getTracker().reportScreenView(BaseLoginActivity.this, welcomeItems.get(position).analyticsScreenName);
                        } else {
                            CommonTrackingHelper.getTracker().reportScreenView(BaseLoginActivity.this, "login");
                        }
                    }

                }
                // Looks up the fragment the adapter already holds for this position; only
                // ViewPagerFragment instances are told they were selected.
                Fragment currentFragment = pagerAdapter.getFragment(getSupportFragmentManager(), position);
                if (currentFragment instanceof ViewPagerFragment) {
                    ((ViewPagerFragment) currentFragment).onPageSelected();
                }
                BaseLoginActivity.this.onPageSelected(currentFragment, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // An empty transformer keeps the default page layout. Any per-page movement comes from the
        // offsets passed to the fragments.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) { }
        });

        // A logged-out user sees the splash for 300 ms before the onSplashScreenTimedOut hook
        // runs.
        if (!loginRegistrationHelper.getUser().isUserLoggedIn()) {
            // give the user a moment to see the splash screen
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashScreenTimedOut();
                }
            }, 300);
        }

        if (!DeviceUtil.isTablet(this)) {
            // Phones stay in portrait. Parallax is also enabled only in portrait, as getBackground
            // checks.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Asks, if the app should skip the login process. Defaults to false.
     * @return true to skip the login
     */
    protected boolean shouldSkipLogin() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later calls to getIntent() return it and not the one that
        // first created the activity.
        setIntent(intent);
    }

    private void notifyFragmentPageOffsetChanged(int pageIndex, float position) {
        // Positions outside the adapter's range or without a ViewPagerFragment are passed over,
        // which covers the neighbours of the first and last page.
        Fragment fragment = pagerAdapter.getFragment(getSupportFragmentManager(), pageIndex);
        if (fragment instanceof ViewPagerFragment) {
            ((ViewPagerFragment) fragment).onPageOffsetChanged(pageIndex, position);
        }
    }

    protected int getLoginSelectionBackgroundOffsetY() {
        // Default of 0 turns the vertical background shift off.
        return 0;
    }

    protected int getBackgroundColor() {
        // Default of 0 is a fully transparent window background.
        return 0;
    }

    /**
     * Despite its name, it returns nothing. It measures the splash resource, decides whether
     * parallax applies, shows the background in place of the splash and computes the per-page
     * shift.
     */
    public void getBackground() {
        if (background != null && splash != null) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated just to learn the image
            // size.
            op.inJustDecodeBounds = true;
            op.inSampleSize = SplashScreenUtil.getInSampleSize(this, background, SPLASH_RESOURCE_ID);
            BitmapFactoryInstrumentation.decodeResource(getResources(), SPLASH_RESOURCE_ID, op);

            int imageViewWidth = background.getWidth();
            int imageViewHeight = background.getHeight();
            int backgroundWidth = op.outWidth;
            int backgroundHeight = op.outHeight;

            // The image is scaled to fill the view height. For example, a 1920 px tall view and a
            // 1000x2000 px image give ratio 1.92 and a full width of 3840 px.
            float ratio = (float) imageViewHeight / (float) backgroundHeight;
            fullBackgroundWidth = (float) backgroundWidth * ratio;
            int requiredWidth = background.getWidth();
            boolean inPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Parallax only runs with welcome pages in portrait. The check compares the scaled
            // fullBackgroundWidth, not the decoded bitmap width, against the view width.
            hasMovingBackground = hasWelcomeItems && inPortrait && fullBackgroundWidth > requiredWidth;

            if (hasMovingBackground) {
                // The resting offset centres the wide image. With 3840 and a 1080 px view, that
                // gives 1379.
                background.setDefaultOffsetX(((fullBackgroundWidth - imageViewWidth) / 2f) - 1);
            }
            background.setVisibility(View.VISIBLE);
            splash.setVisibility(View.GONE);
            SplashScreenUtil.loadAndSetSplashScreen(this, background, SPLASH_RESOURCE_ID);
            // The spare width is spread evenly over the page transitions. For example, (3840 -
            // 1080) / (5 pages - 1) gives 690 per page.
            translationPerPage = (fullBackgroundWidth - pager.getWidth()) / (pagerAdapter.getCount() - 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity shows the curtain again and the helper keeps the last
        // benefits screen.
        outState.putBoolean(KEY_IS_PROGRESS_VISIBLE, isProgressVisible);
        outState.putString(KEY_LAST_SHOWN_SCREEN, lastShownBenefitsScreen);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // showProgress also locks the pager, so restoring it here prevents paging behind the
        // curtain.
        isProgressVisible = savedInstanceState.getBoolean(KEY_IS_PROGRESS_VISIBLE, false);
        if (isProgressVisible) {
            showProgress();
        }
        lastShownBenefitsScreen = savedInstanceState.getString(KEY_LAST_SHOWN_SCREEN);
        loginRegistrationHelper.setLastShownBenefitsScreen(lastShownBenefitsScreen);
        loginRegistrationHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper sees every result first, including the ones from its own login flows; only
        // TRY_NOW_REQUEST is handled here.
        loginRegistrationHelper.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TRY_NOW_REQUEST: {
                // we returned from a try-now activity
                if (resultCode == RESULT_OK) {
                    // go to main activity and finish login
                    finish();
                    // The post-login flow starts after finish(), so the main activity replaces the
                    // login screen.
                    final PostLoginFlowHelper loginFlowHelper = new PostLoginFlowHelper(this);
                    loginFlowHelper.start(startMainActivityAfterLogin);
                } else if (resultCode == RESULT_CANCELED) {
                    // on RESULT_CANCELED, data could contain a reference on the last shown screen
                    if (data != null && data.hasExtra(EXTRA_LAST_SHOWN_SCREEN)) {
                        // Only a cancelled try-now activity can report where the user stopped; the
                        // helper is given that screen.
                        lastShownBenefitsScreen = data.getStringExtra(EXTRA_LAST_SHOWN_SCREEN);
                        loginRegistrationHelper.setLastShownBenefitsScreen(lastShownBenefitsScreen);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTryAppClicked() {
        // The apps/me request runs asynchronously, and its notifications and promotion end up on
        // the MessageWhiteBoard for later display.
        getAppsMe();
        AppStartConfiguration appStartConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();

        // The benefits screen is shown only when benefits are configured and the post-login flow
        // would not show what's new. Otherwise the user goes straight on.
        if (appStartConfiguration.getRegistrationBenefits() != null && !appStartConfiguration.getRegistrationBenefits().isEmpty() && !PostLoginFlowHelper.shouldShowWhatsNew(this)) {
            // start a different activity to show "Try now" registration benefits
            Intent i = new Intent(this, RegistrationBenefitsActivity.class);
            // Started for a result, so onActivityResult can either finish login or remember the
            // last benefits screen.
            startActivityForResult(i, TRY_NOW_REQUEST);
        } else {
            // continue login process and finish current activity
            final PostLoginFlowHelper loginFlowHelper = new PostLoginFlowHelper(this);
            loginFlowHelper.start(startMainActivityAfterLogin);
            finish();
        }
    }

    protected void onSplashScreenTimedOut() {
    }

    @Override
    public void onGoogleLoginClicked() {
        loginRegistrationHelper.startGoogleLogin();
    }

    @Override
    public void onFacebookLoginClicked() {
        loginRegistrationHelper.startFacebookLogin();
    }

    @Override
    public void onDradatroLoginClicked() {
        // setCurrentItem would be blocked by the lock, so the pager is briefly unlocked for the
        // programmatic move and then locked again on the login page.
        pager.unlock();
        pager.setCurrentItem(pagerAdapter.getDradatroLoginPosition(), true);
        pager.lock();
    }

    @Override
    public void onDocomoLoginClicked() {
        loginRegistrationHelper.startDocomoLogin();
    }

    @Override
    public void onSignUpClicked() {
        loginRegistrationHelper.startRegistration();
    }

    @Override
    public void onLoginClicked(String email, String password) {
        loginRegistrationHelper.startDradatroLogin(email, password);
    }

    @Override
    public void onResetPasswordClicked(String email) {
        loginRegistrationHelper.resetPassword(email);
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a running progress. On the Dradatro login page, the fragment
        // handles back first. If it declines, back returns to the login selection and unlocks the
        // pager, which is locked there.
        if (isProgressVisible) {
            hideProgress();
        } else if (pager != null && pagerAdapter != null && pager.getCurrentItem() == pagerAdapter.getDradatroLoginPosition()) {
            if (pager.isLocked()) {
                pager.unlock();
            }
            DradatroLoginFragment dradatroLoginFragment = pagerAdapter.findDradatroLoginFragment();
            if (dradatroLoginFragment == null || !dradatroLoginFragment.onBackPressed()) {
                // Goes back to the login selection page when the fragment is missing or did not
                // handle back itself.
                pager.setCurrentItem(pagerAdapter.getLoginSelectionPosition());
            }
        } else {
            super.onBackPressed();
        }
    }

    private void getAppsMe() {
        // Uses the helper object prepared by WebserviceDataWrapper. On failure the error is only
        // logged, and the try-app flow goes on without notifications.
        Webservice.getAppsMe(WebserviceDataWrapper.getAppsMeHelper(), new NetworkListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object responseData) {
                com.dradatro.android.logging.Logger.d(TAG, "BaseLoginActivity::getAppsMe, onSuccess");
                if (responseData != null && responseData instanceof MeResponse) {
                    List<Notification> notifications = ((MeResponse) responseData).getNotifications();
                    if (notifications != null) {
                        com.dradatro.android.logging.Logger.d(TAG, "BaseLoginActivity::onSuccess : " + notifications.size() + " notifications received");
                        for (Notification n : notifications) {
                            // HTML notifications are stored as a title and a processed URL. All
                            // other types have their image downloaded and are stored with text and
                            // action link.
                            if ("text/html".equals(n.getNotificationType())) {
                                String url = CommonUtils.processMobileUrl(BaseLoginActivity.this, n.getNotificationUrl());
                                MessageWhiteBoard.getInstance().putHtmlMessage(n.getNotificationTitle(), url);
                            } else {
                                Drawable image = CommonUtils.downloadDrawable(n.getNotificationImageUrl());
                                MessageWhiteBoard.getInstance().putMessage(BaseLoginActivity.this, n.getNotificationTitle(), n.getNotificationText(), n.getActionLinkName(), n.getActionLink(), image);
                            }
                        }
                    }
                    RedeemPromoCodeResponse promoResponse = ((MeResponse) responseData).getPromotion();
                    if (promoResponse != null) {
                        // The promotion is validated and applied to the project configuration, and
                        // its welcome message is queued for display.
                        ApplicationStatus.getInstance().getProjectConfiguration().validateAndSetPromoFeatures(promoResponse);
                        MessageWhiteBoard.getInstance().putMessage(promoResponse.getWelcomeTitle(), promoResponse.getWelcomeMessage());
                    }
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, String errorMessage) {
                com.dradatro.android.common.util.debug.Log.e(TAG, "BaseLoginActivity::getAppsMe, onError", exception);
            }
        });
    }

    protected boolean allowTryApp() {
        return true;
    }

    public int getLayoutResId() {
        return R.layout.activity_login_base;
    }

    protected void onPageSelected(Fragment fragment, int position) { }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    public LoginPagerAdapterBase getLoginPagerAdapter() {
        AppStartConfiguration appStartConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();
        // The adapter gets the same welcome items as the indicator, the try-app flag and this
        // activity as its callback target.
        return new LoginPagerAdapter(getSupportFragmentManager(), appStartConfiguration.getWelcomeItems(), allowTryApp, this);
    }

    // -----------------------------------------
    // Implementation of LoginRegistrationHelper.Callbacks
    // -----------------------------------------

    @Override
    public void showProgress() {
        // The flag is set before the null check, so it is saved even when called before initUI has
        // created the curtain.
        isProgressVisible = true;
        if (curtain != null) {
            curtain.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
        }
        // Locking the pager keeps the user from swiping pages while a login is in progress.
        pager.lock();
    }

    @Override
    public void hideProgress() {
        isProgressVisible = false;
        if (curtain != null) {
            curtain.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
        // Unlocks unconditionally, which also releases the lock normally held on the login
        // selection page.
        pager.unlock();
    }

    @Override
    public void showSmartLockProgress() {
        if (progressSmartLock != null) {
            progressSmartLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSmartLockProgress() {
        if (progressSmartLock != null) {
            progressSmartLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages from the helper are shown as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPasswordResetDone() {
        DradatroLoginFragment dradatroLoginFragment = pagerAdapter.findDradatroLoginFragment();
        if (dradatroLoginFragment != null) {
            // Returns the login fragment from forgot-password mode to normal login once the reset
            // request is done.
            dradatroLoginFragment.leaveForgotPasswortMode();
        }
    }

    @Override
    public void showDradatroLogin(String email) {
        DradatroLoginFragment dradatroLoginFragment = pagerAdapter.findDradatroLoginFragment();
        if (dradatroLoginFragment != null) {
            // Fills the email field when the helper asks for the Dradatro login form; nothing
            // happens if the fragment does not exist yet.
            dradatroLoginFragment.setEmail(email);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the shared permission helper, which calls back through
        // onPermissionGranted or onPermissionDenied.
        ApplicationStatus.getInstance().getProjectConfiguration().getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int permissionKey) {
        // Granted permissions are passed on to the login helper; denials are ignored.
        loginRegistrationHelper.onPermissionGranted(permissionKey);
    }

    @Override
    public void onPermissionDenied(int permissionKey) {
    }
}
