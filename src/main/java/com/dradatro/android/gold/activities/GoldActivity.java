/*
 * Hosts the Gold upsell screen. It reads the intent extras to pick the GoldFragment arguments, and
 * it records the previous screen and the trigger in the shared GoldModel current-data model. It
 * then builds a BillingHelper, which fragments reach through getBillingHelper and which receives
 * every activity result. On destroy it releases the helper and bumps the page count. It then
 * either clears the purchaseMade flag or reports the stored trigger to GoldTracker, but only for a
 * non-gold user while GoldPurchaseService is idle.
 */
package com.dradatro.android.gold.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dradatro.android.billing.BillingHelper;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.fragments.GoldFragment;
import com.dradatro.android.gold.model.GoldCurrentDataModel;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.gold.util.GoldTracker;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.util.DeviceUtil;

public class GoldActivity extends DradatroBaseFragmentActivity implements BillingProvider, View.OnClickListener
{
    public static final String EXTRA_TRIGGER = "trigger";
    public static final String EXTRA_CALLING_SCREEN = "callingScreen";
    public static final String EXTRA_ARGS = "args";
    /**
     * onCreate prefers this extra over EXTRA_ARGS. Its inner bundle carries
     * ARG_SHOW_PURCHASE_DIALOG, ARG_GOLD_DEEP_LINK_IS_YEAR_PURCHASE and EXTRA_TRIGGER.
     */
    public static final String EXTRA_ARGS_DEEP_LINK = "argsDeepLink";
    public static final String ARG_SHOW_PURCHASE_DIALOG = "showPurchaseDialog";
    public static final String ARG_GOLD_DEEP_LINK_IS_YEAR_PURCHASE = "isYearPurchase";
    
    /**
     * Assigned near the end of onCreate. onActivityResult and onDestroy dereference it, so they
     * rely on onCreate having completed.
     */
    private BillingHelper helper;
    
    /**
     * A null or empty value is stored as "unknown", and previousScreen and triggerScreen always
     * get the same value. For example, ("", "promo") sets both screens to "unknown" and the
     * trigger to "promo".
     */
    private void setPrevScreenAndTrigger(final String prevScreen, final String trigger)
    {
        final GoldCurrentDataModel currentDataModel = GoldModel.getInstance().getCurrentDataModel();
        
        if ((prevScreen != null) && !prevScreen.equals(""))
        {
            currentDataModel.previousScreen.set(prevScreen);
            currentDataModel.triggerScreen.set(prevScreen);
        }
        else
        {
            currentDataModel.previousScreen.set("unknown");
            currentDataModel.triggerScreen.set("unknown");
        }
        
        if ((trigger != null) && !trigger.equals(""))
        {
            currentDataModel.trigger.set(trigger);
        }
        else
        {
            currentDataModel.trigger.set("unknown");
        }
    }
    
    @Override
    public BillingHelper getBillingHelper()
    {
        return this.helper;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("Gold", "onActivityResult (GoldActivity)");
        
        // Every result is passed on to the helper, whatever its request code, after the base class
        // has seen it.
        this.helper.onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(final View v)
    {
        // The back view registered in onCreate is the only view wired to this listener, so a click
        // acts like the system back button.
        onBackPressed();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_gold);
        View activityGoldBack = findViewById(R.id.activity_gold_back);
        
        // The stable and fullscreen layout flags let the root lay out behind the system bars. They
        // are applied only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            View activityGoldRoot = findViewById(R.id.activity_gold_root);
            activityGoldRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
        // phones are locked to portrait
        if (!DeviceUtil.isTablet(this))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        activityGoldBack.setOnClickListener(this);
        
        Bundle args = null;
        final Bundle extras = this.getIntent().getExtras();
        
        boolean hasArgs = (extras != null) && (extras.containsKey(EXTRA_ARGS) || extras.containsKey(EXTRA_ARGS_DEEP_LINK));
        
        if ((extras != null) && hasArgs)
        {
            // When both keys are present, the deep link wins and the previous screen is recorded
            // as "unknown". The extra must hold a bundle, and a missing boolean inside it reads as
            // false.
            if (extras.containsKey(EXTRA_ARGS_DEEP_LINK))
            {
                final boolean showPurchaseDialog = extras.getBundle(EXTRA_ARGS_DEEP_LINK).getBoolean(ARG_SHOW_PURCHASE_DIALOG);
                final boolean isYearPurchase = extras.getBundle(EXTRA_ARGS_DEEP_LINK).getBoolean(ARG_GOLD_DEEP_LINK_IS_YEAR_PURCHASE);
                final String trigger = extras.getBundle(EXTRA_ARGS_DEEP_LINK).getString(EXTRA_TRIGGER);
                
                args = GoldFragment.createDeepLinkBundle(showPurchaseDialog, isYearPurchase);
                
                setPrevScreenAndTrigger("", trigger);
                Logger.v("Gold", "Previous screen not set! No intent-extra for GoldActivity");
            }
            else
            {
                final String previousScreen = extras.getString(EXTRA_CALLING_SCREEN);
                final String trigger = extras.getString(EXTRA_TRIGGER);
                
                // Both values must be present. If either is missing, both are recorded as
                // "unknown", so a trigger sent without a calling screen is dropped.
                if ((previousScreen != null) && (trigger != null))
                {
                    setPrevScreenAndTrigger(previousScreen, trigger);
                    Logger.v("Gold", "Previous screen = " + previousScreen + " (from activity)");
                    Logger.v("Gold", "Trigger = " + trigger);
                }
                else
                {
                    setPrevScreenAndTrigger("", "");
                    Logger.v("Gold", "Previous screen or trigger not set! No intent-extra for GoldActivity");
                }
                
                // In this branch hasArgs guarantees EXTRA_ARGS is present, so args is taken
                // straight from it.
                if (extras.containsKey(EXTRA_ARGS))
                {
                    args = extras.getBundle(EXTRA_ARGS);
                }
            }
        }
        else
        {
            // No extras, or neither args key present, falls back to the overview arguments and
            // records everything as "unknown".
            args = GoldFragment.createOverviewArgs(null);
            
            setPrevScreenAndTrigger("", "");
            Logger.v("Gold", "Previous screen not set! No intent-extra for GoldActivity");
        }
        
        // set fragments with fragment args
        if (savedInstanceState == null)
        {
            // The fragment is added only on first creation. On recreation the fragment manager
            // restores the existing GoldFragment, and replacing it would throw away its state.
            final FragmentManager fragmentMan = this.getSupportFragmentManager();
            final FragmentTransaction fragmentTrans = fragmentMan.beginTransaction();
            
            fragmentTrans.replace(R.id.activity_gold_container, GoldFragment.newInstance(args));
            fragmentTrans.commit();
        }
        final String[] productSkus = GoldProvider.getInstance(this).getProductSkus();
        // A fresh helper is built on every creation, including recreation, from the provider's
        // SKUs and the signing key, and onCreate hooks it to this activity.
        this.helper = new BillingHelper(productSkus, GoldUtils.getSigningKey(), false);
        this.helper.onCreate(this);
        // The count is reset here on each creation, while onDestroy raises it through
        // incrementPageCount.
        GoldModel.getInstance().getCurrentDataModel().pageCount.set(0);
        Logger.v("Gold", "pageCount = 0");
    }
    
    @Override
    protected void onDestroy()
    {
        this.helper.onDestroy();
        
        GoldModel.getInstance().incrementPageCount();
        
        // A purchase flag is consumed once. It suppresses this one conversion report and is reset,
        // so a later visit reports normally again.
        if (GoldModel.getInstance().getPurchaseDataModel().purchaseMade.get())
        {
            GoldModel.getInstance().getPurchaseDataModel().purchaseMade.set(false);
        }
        else if (!User.get().isGoldUser.get() && !GoldPurchaseService.isServiceRunning())
        {
            final String trigger = GoldModel.getInstance().getCurrentDataModel().trigger.get();
            GoldTracker.getInstance(this).reportConversionTrigger(this, trigger);
        }
        
        Logger.v("Gold", "pageCount + 1");
        
        super.onDestroy();
    }
}
