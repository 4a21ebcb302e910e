/*
 * Holds one benefit entry as display data. The constructor normalizes the raw key, resolves the
 * title and description text through GoldUtils, and resolves the icon and image resource ids
 * through the shared GoldResourceMapper. compareTo orders benefits by sortOrder.
 */
package com.dradatro.android.gold.data;

import android.content.Context;

import com.dradatro.android.gold.util.GoldResourceMapper;
import com.dradatro.android.gold.util.GoldUtils;

import java.util.List;
import java.util.Locale;

public class GoldBenefit implements Comparable<GoldBenefit> {
	public final String key;
	public final int iconId;
	public final String title;
	public final String description;
	public final int imageId;
	public final String nameForScreenTracking;
	public final int sortOrder;
	public final String sectionKey;
	public final List<String> regions;

	public GoldBenefit(String key, String sectionKey, int sortOrder, List<String> regions, Context context) {
		GoldResourceMapper mapper = GoldResourceMapper.getInstance();
		// Built from the raw key before lowercasing, so the tracking name keeps the original
		// casing.
		nameForScreenTracking = sectionKey + "_" + key;

		key = key.toLowerCase(Locale.US);
		this.key = GoldUtils.convertToGoldBenefitKey(key, sectionKey);
		this.sectionKey = sectionKey;
		this.sortOrder = sortOrder;
		this.regions = regions;

		title = GoldUtils.getTitleFromKey(this.key, context);
		description = GoldUtils.getDescriptionFromKey(this.key, context);

		// The icon and image lookups use the lowercased raw key, not the converted this.key.
		iconId = mapper.getResource(GoldUtils.convertToGoldBenefitIconKey(key, sectionKey));
		imageId = mapper.getResource(GoldUtils.convertToGoldBenefitImageKey(key, sectionKey));
	}

	@Override
	public int compareTo(GoldBenefit another) {
		return (sortOrder - another.sortOrder);
	}
}
