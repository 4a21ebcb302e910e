/*
 * Fills a promotion header layout. onCreateView inflates the subclass's layout and looks up the
 * image, the overlay and two header views. onViewCreated then sets the header text for the
 * discount deadline and the sub text, and loads the image picked by isMale with Glide.
 */
package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.R;

public abstract class PremiumPromotionHeaderFragment extends PremiumPromotionFragment {

	@Nullable
	ImageView image;
	@Nullable
	TextView header;
	@Nullable
	TextView headerSub;
	@Nullable
	protected ViewGroup textOverlay;

	protected abstract CharSequence getHeaderText(long discountUntil);

	protected abstract CharSequence getHeaderSubText();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(getLayoutResId(), container, false);

		// Any of these views may be missing from a subclass layout and then stays null;
		// onViewCreated checks each one before use.
		image = (ImageView) v.findViewById(R.id.fragment_premium_promotion_simple_image);
		textOverlay = (ViewGroup) v.findViewById(R.id.fragment_premium_promotion_simple_image_overlay);
		header = (TextView) v.findViewById(R.id.fragment_premium_promotion_simple_header);
		headerSub = (TextView) v.findViewById(R.id.fragment_premium_promotion_simple_header_sub);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (header != null) {
			// getDiscountUntil returns 0 when no deadline argument is set, and that value is still
			// passed on.
			header.setText(getHeaderText(getDiscountUntil()));
		}

		if (headerSub != null) {
			headerSub.setText(getHeaderSubText());
		}

		if (image != null) {
			Glide.with(getContext()).load(getImageResId(isMale())).into(image);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_premium_promotion;
	}
}
