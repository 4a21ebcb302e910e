/*
 * Hosts the Gold benefit screens in one content container and switches between them with fragment
 * transactions. With viewType 0 it shows a BenefitListFragment, whose clicks come back here and
 * open a BenefitDetailFragment on the back stack. Other view types show one benefit directly, and
 * viewType 2 also makes isCompactView true. A benefit that cannot be found yet is kept as pending
 * and retried when a GoldOverview event arrives.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldExtras extends GoldBaseFragment implements BenefitListFragment.BenefitSelectionListener {

    private int viewType;

    private boolean hasPendingBenefit;

    private String pendingBenefitKey;

    private boolean showMore;

    private boolean showIcon;

    private boolean useSmallInline;

    /**
     * A null bundle is replaced by an empty one, so getArguments is non-null in the lifecycle
     * methods below.
     */
    public static GoldExtras newInstance(Bundle arguments) {
        Bundle b = arguments;
        if (b == null) {
            b = new Bundle();
        }
        GoldExtras l = new GoldExtras();
        l.setArguments(b);
        return l;
    }

    /**
     * Puts no "benefit" key, so onViewCreated reads null and hands the list a null highlight key.
     */
    public static Bundle buildArguments(boolean showPurchaseDialog, boolean isYearPurchase) {
        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", showPurchaseDialog);
        args.putBoolean("isYearPurchase", isYearPurchase);
        args.putInt("viewType", 0);
        args.putBoolean("showMore", false);
        args.putBoolean("showIcon", true);
        args.putBoolean("useSmallInline", false);
        return args;
    }

    public static Bundle buildDefaultArguments() {
        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", false);
        args.putInt("viewType", 0);
        args.putString("benefit", null);
        args.putBoolean("showMore", false);
        args.putBoolean("showIcon", true);
        args.putBoolean("useSmallInline", false);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewType = getArguments().getInt("viewType", 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showMore = getArguments().getBoolean("showMore");
        showIcon = getArguments().getBoolean("showIcon");
        useSmallInline = getArguments().getBoolean("useSmallInline");

        // Runs only on first creation, because after recreation the FragmentManager restores the
        // child fragment, and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            String benefitKey = getArguments().getString("benefit");

            if (viewType == 0) {
                Bundle args = new Bundle();
                args.putString("extraBenefitKeyHighlight", benefitKey);
                BenefitListFragment listFragment = BenefitListFragment.newInstance(args);
                // listener is assigned directly rather than through arguments, so onResume assigns
                // it again for a restored list.
                listFragment.listener = this;

                getFragmentManager()
                        .beginTransaction()
                        .replace(AppResources.ViewIds.fragment_gold_content, listFragment)
                        .commit();
            } else {
                showBenefit(benefitKey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list fragment restored by the FragmentManager skips the setup in onViewCreated, so the
        // click listener is reattached on each resume.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment f = fragmentManager.findFragmentById(AppResources.ViewIds.fragment_gold_content);
        if (f instanceof BenefitListFragment) {
            BenefitListFragment listFragment = (BenefitListFragment) f;
            listFragment.listener = this;
        }
    }

    @Override
    public final boolean isCompactView() {
        return viewType == 2;
    }

    /**
     * The purchase-dialog and year-purchase flags come from the base class; the rest are this
     * fragment's display options.
     */
    private void showBenefitDetail(PremiumBenefit benefit) {
        BenefitFragment fragment = BenefitFragment.newInstance(benefit.imageId, benefit.iconId,
                benefit.title, benefit.description, showMore, showPurchaseDialog,
                isYearPurchase, showIcon, useSmallInline);

        getFragmentManager()
                .beginTransaction()
                .replace(AppResources.ViewIds.fragment_gold_content, fragment)
                .commit();
    }

    private void showBenefit(String benefitKey) {
        GoldBenefitRegistry registry = GoldBenefitRegistry.getInstance(getActivity());
        PremiumBenefit benefit;
        // A missing overview and an unknown key both leave benefit null and take the pending path
        // below.
        if (registry.overview == null) {
            benefit = null;
        } else {
            benefit = registry.overview.findBenefit(benefitKey);
        }
        if (benefit == null) {
            // shown once the overview has been loaded
            hasPendingBenefit = true;
            pendingBenefitKey = benefitKey;
        } else {
            hasPendingBenefit = false;
            pendingBenefitKey = null;
            showBenefitDetail(benefit);
        }
    }

    @Override
    public final void onBenefitClicked(PremiumBenefit benefit) {
        String key = benefit.key;

        Bundle args = new Bundle();
        args.putString("benefit", key);
        args.putBoolean("showMore", showMore);
        args.putBoolean("showIcon", showIcon);
        args.putBoolean("useSmallInline", useSmallInline);

        BenefitDetailFragment fragment = BenefitDetailFragment.newInstance(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // In other view types the detail replaces the content with no back-stack entry, so Back
        // leaves this screen.
        if (viewType == 0) {
            // we only want to go back to list if we show the list
            transaction.addToBackStack("benefits");
        }
        transaction
                .replace(AppResources.ViewIds.fragment_gold_content, fragment)
                .commit();

        // new page -> set previous screen to current screen (overview)
        if (GoldManager.instance == null) {
            GoldManager.instance = new GoldManager();
        }
        // GoldManager.instance and its tracking state are created on demand, so this works before
        // anything else has set them up.
        GoldManager mgr = GoldManager.instance;
        if (mgr.tracking == null) {
            mgr.tracking = new GoldTrackingState();
        }
        mgr.tracking.previousScreen.set("gold_overview");

        Logger.forTag("Gold")
              .v("Previous screen = gold_overview (from overview)");
    }

    /**
     * Being sticky, an overview posted before this subscriber registers is still delivered, on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldOverview overview) {

        // The event's contents are not read. showBenefit asks the registry again, and a key that
        // is still missing stays pending for the next event.
        if (hasPendingBenefit) {
            showBenefit(pendingBenefitKey);
        }
    }
}
