/*
 * Shows one gold benefit whose content comes entirely from the arguments bundle that newInstance
 * fills. onCreateView reads the bundle, sets the image, icon, title and description and their
 * visibility, and copies the overview trigger and inline screen name into package-level fields
 * that the two click listeners read when tapped.
 */
package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;

/**
 * One gold benefit: image, icon, title and description. With "show more" a button leads to the
 * gold screen; an inline benefit's icon does the same.
 */
public class GoldBenefitFragment extends Fragment {
	private static final String ARG_IMAGE_ID = "imageId";
	private static final String ARG_ICON_ID = "iconId";
	private static final String ARG_TITLE = "title";
	private static final String ARG_DESCRIPTION = "description";
	private static final String ARG_SHOW_MORE = "showMore";
	private static final String ARG_TRIGGER_TO_OVERVIEW = "triggerToOverview";
	private static final String ARG_INLINE_SCREEN_NAME = "inlineScreenName";
	private static final String ARG_SHOW_ICON = "showIcon";
	private static final String ARG_USE_SMALL_INLINE = "useSmallInline";

	/**
	 * Package-private so the click listeners in this package can read them; null when no value was
	 * passed.
	 */
	String triggerToOverview;
	String inlineScreenName;

	/**
	 * showMore shows the more button, showIcon the icon, and useSmallInline hides the large image;
	 * e.g. useSmallInline with showIcon leaves only the icon, title and description visible.
	 */
	public static GoldBenefitFragment newInstance(int imageId, int iconId, String title, String description, boolean showMore,
												  String triggerToOverview, String inlineScreenName, boolean showIcon, boolean useSmallInline) {
		Bundle args = new Bundle();
		args.putInt(ARG_IMAGE_ID, imageId);
		args.putInt(ARG_ICON_ID, iconId);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_DESCRIPTION, description);
		args.putBoolean(ARG_SHOW_MORE, showMore);
		args.putString(ARG_TRIGGER_TO_OVERVIEW, triggerToOverview);
		args.putString(ARG_INLINE_SCREEN_NAME, inlineScreenName);
		args.putBoolean(ARG_SHOW_ICON, showIcon);
		args.putBoolean(ARG_USE_SMALL_INLINE, useSmallInline);
		GoldBenefitFragment fragment = new GoldBenefitFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Arguments are expected from newInstance; every value below is read from them.
		Bundle args = getArguments();
		triggerToOverview = args.getString(ARG_TRIGGER_TO_OVERVIEW);
		inlineScreenName = args.getString(ARG_INLINE_SCREEN_NAME);
		View root = inflater.inflate(R.layout.fragment_gold_benefit, container, false);
		ImageView image = (ImageView) root.findViewById(R.id.fragment_gold_benefit_image);
		ImageView icon = (ImageView) root.findViewById(R.id.fragment_gold_benefit_icon);
		View more = root.findViewById(R.id.fragment_gold_benefit_more);
		// Image and icon are set even when hidden, so changing visibility alone would show them.
		image.setImageResource(args.getInt(ARG_IMAGE_ID));
		image.setVisibility(args.getBoolean(ARG_USE_SMALL_INLINE) ? View.GONE : View.VISIBLE);
		icon.setImageResource(args.getInt(ARG_ICON_ID));
		icon.setVisibility(args.getBoolean(ARG_SHOW_ICON) ? View.VISIBLE : View.GONE);
		((TextView) root.findViewById(R.id.fragment_gold_benefit_title)).setText(args.getString(ARG_TITLE));
		((TextView) root.findViewById(R.id.fragment_gold_benefit_description)).setText(args.getString(ARG_DESCRIPTION));
		more.setVisibility(args.getBoolean(ARG_SHOW_MORE) ? View.VISIBLE : View.GONE);
		// The listener is attached even when the button is hidden, so it only matters when
		// showMore was true.
		more.setOnClickListener(new GoldBenefitMoreClickListener(this));
		// Without an inline screen name the icon gets no click listener and stays inert.
		if (inlineScreenName != null) {
			icon.setOnClickListener(new GoldBenefitIconClickListener(this));
		}
		return root;
	}
}
