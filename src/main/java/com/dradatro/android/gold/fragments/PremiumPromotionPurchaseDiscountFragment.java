/*
 * Shows the yearly-only discount variant of the purchase promotion, with the monthly option hidden
 * and a header that counts down to the discount deadline. setSavingsTag shows the savings either
 * as a badge or in the sub header. It then fills the body text with the user's first name and the
 * yearly per-week price.
 */
package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;

import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.util.GoldTracker;
import com.dradatro.android.user.User;

public class PremiumPromotionPurchaseDiscountFragment extends PremiumPromotionPurchaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		monthlyContainer.setVisibility(View.GONE);
	}

	@Trace
	@Override
	public void onStart() {
		super.onStart();
		GoldTracker.getInstance(getContext()).reportScreenView(getActivity(), "premium_purchase_promotion");
	}

	@Override
	public int getImageResId(boolean isMale) {
		return R.drawable.img_upselling_premium_promotion;
	}

	@Override
	protected CharSequence getHeaderText(long discountUntil) {
		long timeLeft = discountUntil - System.currentTimeMillis();
		Spanned text;
		// two days or more left: show days, otherwise hours
		if (timeLeft >= 172800000L) {
			int daysLeft = (int) (timeLeft / DateUtils.DAY_IN_MILLIS) + 1;
			text = Html.fromHtml(getString(R.string.gold_promotion_purchase_apptimize_discount_header_days_left, daysLeft));
		} else {
			int hoursLeft = (int) (timeLeft / DateUtils.HOUR_IN_MILLIS) + 1;
			text = Html.fromHtml(getString(R.string.gold_promotion_purchase_apptimize_discount_header_hours_left, hoursLeft));
		}

		return text;
	}

	@Override
	protected CharSequence getHeaderSubText() {
		// Placeholder percentage shown until setSavingsTag replaces or hides the sub header.
		return getString(R.string.gold_promotion_purchase_module_discount_header_sub, "0%");
	}

	@Override
	protected void setSavingsTag(int savings) {
		super.setSavingsTag(savings);
		// With the badge flag set, savings of 25 show "-25%" on the badge and hide the sub header;
		// otherwise the sub header reads 25% and the badge is hidden.
		if (getArguments().containsKey("showPremiumDiscountBadge")
				&& getArguments().getBoolean("showPremiumDiscountBadge")) {
			headerSub.setVisibility(View.GONE);
			badge.setVisibility(View.VISIBLE);
			savingsBadge.setText("-" + savings + "%");
		} else {
			headerSub.setVisibility(View.VISIBLE);
			headerSub.setText(getString(R.string.gold_promotion_purchase_module_discount_header_sub, savings + "%"));

			badge.setVisibility(View.GONE);
		}

		contentText.setVisibility(View.VISIBLE);
		contentText.setText(Html.fromHtml(getResources().getString(R.string.gold_promotion_purchase_module_discount_text, User.get().firstName.get(), yearlyPerWeek.getText())));
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_premium_promotion_purchase;
	}
}
