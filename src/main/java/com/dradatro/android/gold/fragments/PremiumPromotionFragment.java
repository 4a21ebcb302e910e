/*
 * Base for premium promotion pages. It reads the module name and the discount deadline from the
 * arguments, reports a screen view whenever the page becomes visible to the user, and forwards
 * start and stop to the ApplicationStateMonitor. Subclasses supply the layout and the image.
 */
package com.dradatro.android.gold.fragments;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public abstract class PremiumPromotionFragment extends Fragment implements TraceFieldInterface {

	public static final String KEY_MODULE_NAME = "module_name";
	public static final String KEY_PREMIUM_DISCOUNT = "premium_discount";

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The module name is appended directly, so module "x_male" gives
			// "premium_purchase_promotionx_male", and no module gives just the prefix.
			EventBus.getDefault().post(new ReportScreenViewEvent("premium_purchase_promotion" + getModuleName()));
		}
	}

	protected boolean isMale() {
		return getModuleName().endsWith("_male");
	}

	protected String getModuleName() {
		// Missing arguments or a missing name yield an empty string, in which case isMale is
		// false.
		return (getArguments() != null && getArguments().getString(KEY_MODULE_NAME) != null ?
				getArguments().getString(KEY_MODULE_NAME) : "");
	}

	protected long getDiscountUntil() {
		return (getArguments() != null && getArguments().getLong(KEY_PREMIUM_DISCOUNT, 0) != 0 ?
				getArguments().getLong(KEY_PREMIUM_DISCOUNT, 0) : 0);
	}

	public abstract int getLayoutResId();

	public abstract int getImageResId(boolean isMale);

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
