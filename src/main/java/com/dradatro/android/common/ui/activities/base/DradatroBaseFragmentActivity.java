/*
 * Wraps each subclass's content view in a shared frame layout, optionally with a toolbar styled
 * from theme attributes, and tracks lifecycle state for the activity and for the whole process.
 * onCreate reads the theme flags and starts a background handler thread, so initContentView must
 * run after it to build the frame and attach the content. onStart and onStop toggle visibility and
 * enable or clear the focus queue, while onResume and onPause track focus. Static counters shared
 * by all instances count created, started and resumed activities. Back presses and permission
 * results go to the current focus queue item first, and null intents passed to
 * startActivityForResult are reported instead of launched.
 */
package com.dradatro.android.common.ui.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.behaviour2.queue.BehaviourReporterFragmentActivity;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.focusQueue.FocusQueueItem;
import app.core.SsoUiHelper;
import com.dradatro.android.common.ui.layout.DrawShadowFrameLayout;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.onboarding.OnboardingManager;
import com.dradatro.android.util.DeviceUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The base class to reduce code duplication which should be extended by all Activities in the Dradatro Apps.
 */
public abstract class DradatroBaseFragmentActivity extends BehaviourReporterFragmentActivity implements DradatroBaseActivity {
    /**
     * Intent extra key read by handleIntent in onCreate and onNewIntent; only a present value of
     * true shows the relogin dialog.
     */
    public static final String EXTRA_RELOGIN = "relogin";

    private static final int TRANSPARENT_TOOLBAR_COLOR = Color.TRANSPARENT;
    /**
     * ARGB black with alpha 0x44 (68 of 255, about 27% opacity), used when the theme asks for a
     * translucent rather than transparent toolbar.
     */
    private static final int TRANSLUCENT_TOOLBAR_COLOR = 0x44000000;

    protected Handler mainThreadHandler;
    /**
     * Posts to a per-activity HandlerThread created in onCreate and quit in onDestroy, so work
     * posted after onDestroy is not run.
     */
    public Handler unimportantStuffHandler;
    private HandlerThread unimportantStuffHandlerThread;

    /**
     * True from onStart to onStop; isFocus below is true from onResume to onPause.
     */
    private boolean isVisible;
    private boolean isFocus;

    protected DrawShadowFrameLayout drawShadowFrameLayout;

    private FrameLayout content;

    private Toolbar toolbar;

    private boolean showToolbar;
    private boolean translucentToolbar;
    private boolean transparentToolbar;

    protected FocusQueue focusQueue;

    /**
     * Kept separately from the menu item so onCreateOptionsMenu can reapply it each time the menu
     * is rebuilt.
     */
    private boolean progressVisible = false;
    private MenuItem menuItemProgress;
    private SsoUiHelper ssoUiHelper;

    /**
     * Set once the instance state has been saved and reset on resume;
     * while set, back presses are treated as handled.
     */
    private boolean onSaveInstanceStateHasBeenCalled = false;

    /**
     * Static, so shared by every instance of every subclass; each pair is raised and lowered in
     * matching lifecycle callbacks.
     */
    private static volatile int refCreateDestroy = 0;
    private static volatile int refStartStop = 0;
    private static volatile int refResumePause = 0;

    @Override
    public FocusQueue getFocusQueue() {
        return focusQueue;
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Named after the concrete subclass, so each activity's thread can be told apart in thread
        // dumps.
        unimportantStuffHandlerThread = new HandlerThread(getClass().getName() + ".unimportantStuffHandlerThread");
        unimportantStuffHandlerThread.start();
        unimportantStuffHandler = new Handler(unimportantStuffHandlerThread.getLooper());

        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because onCreate runs there.
        mainThreadHandler = new Handler();
        focusQueue = new FocusQueue(new Handler());
        refCreateDestroy++;

        /**
         * determine whether we want to show a toolbar
         */
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.showToolbar, typedValue, true);
        showToolbar = typedValue.data != 0;

        // A fresh TypedValue for each attribute, so a flag missing from the theme leaves data at 0
        // (false) instead of reusing the previous flag's value.
        typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.translucentToolbar, typedValue, true);
        translucentToolbar = typedValue.data != 0;

        typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.transparentToolbar, typedValue, true);
        transparentToolbar = typedValue.data != 0;

        // Handles the relogin extra of the launching intent; later intents arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper exists only on the main activity class (see setupSsoUiHelper) and sees each
        // touch before normal dispatch.
        if (ssoUiHelper != null) {
            ssoUiHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Marked deprecated; initContentView is the path that builds the base frame and it calls this
     * method itself.
     */
    @Deprecated
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * On the first call content is still null, so the inflated root gets no parent layout params;
     * initContentView(View) then adds it with MATCH_PARENT in both directions.
     */
    public View initContentView(int layoutResId) {
        // The view is inflated without being attached to a parent. It is attached by
        // initContentView(View) once the frame exists.
        View contentView = LayoutInflater.from(this).inflate(layoutResId, content, false);
        initContentView(contentView);
        return contentView;
    }

    /**
     * Must run after onCreate, since it reads the toolbar flags set there; each call replaces the
     * whole window content.
     */
    public void initContentView(View view) {
        if (showToolbar()) {
            setContentView(R.layout.activity_base_fragment_toolbar);
            toolbar = (Toolbar) findViewById(R.id.activity_base_fragment_toolbar);
            drawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.activity_base_fragment_content);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

            // For translucent or transparent toolbars the content is no longer laid out below the
            // toolbar, so it extends underneath it.
            if (translucentToolbar || transparentToolbar) {
                FrameLayout content = (FrameLayout) findViewById(R.id.activity_base_fragment_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();

                toolbar.setBackgroundColor(transparentToolbar ? TRANSPARENT_TOOLBAR_COLOR : TRANSLUCENT_TOOLBAR_COLOR);
                // removeRule exists from API 17; on older releases adding the BELOW rule with
                // anchor 0 clears it instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lp.removeRule(RelativeLayout.BELOW);
                } else {
                    //noinspection deprecation
                    lp.addRule(RelativeLayout.BELOW, 0);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar.setElevation(0f);
                }

                // With a translucent status bar the window draws beneath it, so the toolbar is
                // pushed down by the status bar height.
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    toolbarLayoutParams.topMargin = DeviceUtil.getStatusBarHeight(this);
                }
            }
            setSupportActionBar(toolbar);
        } else {
            setContentView(R.layout.activity_base_fragment);
        }

        // Both base layouts use the same id for the content frame, so this lookup works with or
        // without a toolbar.
        content = (FrameLayout) findViewById(R.id.activity_base_fragment_content);

        // A null view builds only the frame, leaving content empty for the subclass to fill.
        if (view != null) {
            content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated through this activity get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean showToolbar() {
        return showToolbar;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
        focusQueue.setEnabled(true);
        refStartStop++;
        // Run on start rather than create so the content view set by initContentView can be found.
        setupSsoUiHelper();
        ((DradatroBaseApplication) getApplication()).onActivityStart();
    }

    private void setupSsoUiHelper() {
        Class mainActivityClazz = ApplicationStatus.getInstance()
                .getProjectConfiguration()
                .getAppStartConfiguration()
                .getMainActivityClassName();
        // Matches only the exact configured class, not its subclasses, and creates the helper once
        // per instance.
        if (getClass() == mainActivityClazz && ssoUiHelper == null) {
            View activityContentView = findActivityContentView(this);
            ssoUiHelper = new SsoUiHelper(this, activityContentView);
        }
    }

    public void setToolbarShadowVisible(boolean visible) {
        // drawShadowFrameLayout is only assigned when the toolbar layout is used, so this needs
        // showToolbar to be true.
        drawShadowFrameLayout.setShadowVisible(visible, false);
    }

    public void removeToolbarElevation() {
        if (showToolbar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0f);
            } else {
                setToolbarShadowVisible(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
        // Pending focus queue items are cleared and the queue stays disabled until the next
        // onStart.
        focusQueue.clear();
        focusQueue.setEnabled(false);
        refStartStop--;
        ((DradatroBaseApplication) getApplication()).onActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFocus = true;
        // Reset here so back presses are handled normally again once the activity is back in the
        // foreground.
        onSaveInstanceStateHasBeenCalled = false;
        refResumePause++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFocus = false;
        refResumePause--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refCreateDestroy--;
        // Quitting the looper ends the background thread; messages still queued on
        // unimportantStuffHandler are discarded.
        unimportantStuffHandlerThread.quit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_base, menu);

        // progressVisible may have changed while the menu did not exist; applying it here makes
        // showProgress and hideProgress take effect on rebuild.
        menuItemProgress = menu.findItem(R.id.menu_base_progress);
        menuItemProgress.setVisible(progressVisible);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean isVisible() {
        // An activity that is started but already finishing reports itself as not visible.
        return isVisible && !isFinishing();
    }

    public boolean isFocus() {
        return isFocus;
    }

    @Override
    public void showProgress() {
        progressVisible = true;
        invalidateOptionsMenuInUiThread();
    }

    @Override
    public void hideProgress() {
        progressVisible = false;
        invalidateOptionsMenuInUiThread();
    }

    private void invalidateOptionsMenuInUiThread() {
        // Posted to the UI thread so showProgress and hideProgress can be called from any thread;
        // invalidation rebuilds the menu through onCreateOptionsMenu.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While set, checkBackPress reports the press as handled, so the default back handling
        // does not run after state has been saved.
        onSaveInstanceStateHasBeenCalled = true;
    }

    /**
     * Checks if the back press was handled.
     *
     * @return true iff the back press was handled, otherwise false
     */
    protected boolean checkBackPress() {
        // Short-circuit order matters: saved state first, then the current focus queue item, then
        // onboarding; later handlers are not asked once one returns true.
        return onSaveInstanceStateHasBeenCalled || checkFocusQueueBackPressed() || OnboardingManager.getInstance().onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!checkBackPress()) {
            try {
                // Any exception from the default back handling is swallowed, so a failed back
                // press leaves the activity as it was.
                super.onBackPressed();
            } catch (Exception e) {
                // exceptions from the default back handling are ignored
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FocusQueueItem focusQueueItem = focusQueue.getCurrentItem();
        // The result goes to the current item only; if it reports the result as handled, the queue
        // moves on to the next item.
        if (focusQueueItem != null &&
                focusQueueItem.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            focusQueue.executeNext();
        }
    }

    /**
     * Checks if the back press was handled using the focus queue.
     *
     * @return True if the back press was handled by the current focus queue item.
     */
    protected boolean checkFocusQueueBackPressed() {
        FocusQueueItem currentItem = focusQueue.getCurrentItem();
        return currentItem != null && currentItem.onBackPressed();
    }

    /**
     * Returns true iff any activity in this process is running.
     *
     * @return True iff any activity in this process is running.
     */
    protected boolean isAnyActivityRunning() {
        // Counts instances between onCreate and onDestroy across the process, e.g. two open
        // activities give 2.
        return refCreateDestroy > 0;
    }

    /**
     * Returns true iff any activity in this process is started.
     *
     * @return True iff any activity in this process is started.
     */
    protected boolean isAnyActivityStarted() {
        return refStartStop > 0;
    }

    /**
     * Returns true iff any activity in this process is visible.
     *
     * @return True iff any activity in this process is visible.
     */
    protected boolean isAnyActivityVisible() {
        return refResumePause > 0;
    }

    @Override
    protected boolean shouldEvaluateRules() {
        return false;
    }

    // fix for LG
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On LGE devices at API 16 or below the menu key down is consumed here, and onKeyUp opens
        // the options menu itself.
        if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && Build.MANUFACTURER.compareTo("LGE") == 0) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    // fix for LG
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && Build.MANUFACTURER.compareTo("LGE") == 0) {
            this.openOptionsMenu();
            return true;
        } else return super.onKeyUp(keyCode, event);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A null intent is reported to app monitoring with the subclass name and request code, and
        // nothing is launched or thrown to the caller.
        if (intent == null) {
            reportStartActivityError(requestCode);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            reportStartActivityError(requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    private void reportStartActivityError(int requestCode) {
        APMUtils.reportError("start_activity_for_result_error",
                new IllegalArgumentException("Intent is null: " + getClass().getSimpleName() + ", requestcode: " + requestCode));
    }

    private void handleIntent(Intent intent) {
        // The intent must not be null; with no extras or no relogin key nothing happens.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_RELOGIN)) {
                boolean relogin = extras.getBoolean(EXTRA_RELOGIN);
                if (relogin) {
                    SsoUiHelper.showReloginDialog(this);
                }
            }
        }
    }

    private View findActivityContentView(Activity activity) {
        // android.R.id.content is the framework container; its first child is the layout set by
        // setContentView, and an empty container is returned as it is.
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            if (rootViewGroup.getChildCount() > 0) {
                rootView = rootViewGroup.getChildAt(0);
            }
        }
        return rootView;
    }

}
