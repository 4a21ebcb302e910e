/*
 * Hosts a single fragment named in the launching intent and owns the billing helper that the
 * fragment reaches through BillingProvider. The static buildIntent overloads chain, each one
 * adding extras on top of a simpler overload. onCreatePane then instantiates the named fragment
 * and passes every extra as its arguments. The helper is created in onCreate, receives activity
 * results, and is torn down in onDestroy, so it exists before any fragment asks for it.
 */
package com.dradatro.android.gold.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradatro.android.billing.BillingHelper;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.util.GoldUtils;

public class PremiumPurchaseActivity extends DradatroEmptyFragmentActivity implements View.OnClickListener, BillingProvider
{
	protected BillingHelper helper;
	public static final String EXTRA_BUNDLE = "PremiumPurchaseActivity.bundle";
	public static final String EXTRA_SHOW_BADGE = "showPremiumDiscountBadge";

	private static final String EXTRA_IS_POPUP = "EXTRA_IS_POPUP";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//initialize billing
		GoldProvider provider = GoldProvider.getInstance(this);
		String[] productSkus = provider.getProductSkus();
		// The helper is built from the SKUs GoldProvider reports, the signing key and the
		// developer-version flag of the project configuration, and it gets onCreate before
		// anything else uses it.
		this.helper = new BillingHelper(productSkus, GoldUtils.getSigningKey(), ApplicationStatus.getInstance().getProjectConfiguration().isDeveloperVersion());
		this.helper.onCreate(this);

        boolean isPopup = getIntent().getBooleanExtra(EXTRA_IS_POPUP, false);
        // Popup mode drops the title and shows a close icon in place of the up arrow.
        if (isPopup)
        {
            setTitle(null);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        }
	}

	public static Intent buildIntent(Context context, Class<? extends Fragment> showFragment)
	{
		Intent intent = new Intent(context, PremiumPurchaseActivity.class);
		// Only the class name travels in the intent; onCreatePane resolves it back to a fragment.
		intent.putExtra("showFragment", showFragment.getName());
		return intent;
	}

	public static Intent buildIntent(Context context, Class<? extends Fragment> showFragment, Bundle bundle)
	{
		Intent intent = buildIntent(context, showFragment);
		intent.putExtra(EXTRA_BUNDLE, bundle);
		return intent;
	}

	public static Intent buildIntent(Context context, Class<? extends Fragment> showFragment, boolean isPopup)
    {
        Intent intent = buildIntent(context, showFragment, (Bundle) null);
        intent.putExtra(EXTRA_IS_POPUP, isPopup);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> showFragment, boolean isPopUp, boolean showDiscountBadge, long discountUntil)
    {
        Intent intent = buildIntent(context, showFragment, isPopUp);
        intent.putExtra(EXTRA_SHOW_BADGE, showDiscountBadge);
        // The discount end time is stored as a long under "premium_discount".
        intent.putExtra("premium_discount", discountUntil);
        return intent;
    }

	@Override
	protected void onDestroy()
	{
		this.helper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass so that purchase-flow results reach the billing helper.
		this.helper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}

	@Override
	protected Fragment onCreatePane()
	{
		if (getIntent() != null)
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("showFragment"))
				return Fragment.instantiate(PremiumPurchaseActivity.this, extras.getString("showFragment"), extras);
		}
		// Without a showFragment extra, no pane fragment is created.
		return null;
	}

	@Override
	public BillingHelper getBillingHelper()
	{
		return this.helper;
	}
}
