/*
 * Describes one gold section with its benefits and linked apps. It answers whether any of those
 * apps is installed, which one should be launched and which one should be linked to the store.
 * Installation checks go through ApplicationUtil, using the application context kept at
 * construction.
 */
package com.dradatro.android.gold.data;

import android.content.Context;

import com.dradatro.android.gold.util.GoldResourceMapper;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoldSection implements Comparable<GoldSection>
{
	public final List<GoldBenefit> benefits;
	public final ArrayList<ApplicationSection> apps;
	public final String key;
	public final String title;
	public final int iconId;
	public final int sortOrder;

	private Context context;

	public boolean isApp;
	public boolean isCurrentApp;

	public GoldSection(String key, String title, int sortOrder, Context context) {
		GoldResourceMapper mapper = GoldResourceMapper.getInstance();
		// The application context of the given context is kept, not the given context itself.
		this.context = context.getApplicationContext();

		this.key = key;
		this.sortOrder = sortOrder;

		apps = new ArrayList<ApplicationSection>();
		benefits = new ArrayList<GoldBenefit>();

		this.title = title;

		iconId = mapper.getResource(GoldUtils.convertToGoldSectionIconKey(key));
	}

	public boolean isAppInstalled() {
		boolean isInstalled = false;
		for (ApplicationSection appSection : apps) {
			if (ApplicationUtil.isAppInstalled(context, appSection.packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	/**
	 * isApp is not updated when apps are added, so call this after the app list is filled.
	 */
	public void setIsAppFlag() {
		isApp = !apps.isEmpty();
	}

	public static class ApplicationSection {
		public final String packageName;
		public final int priority;
		public final boolean linkToStore;
		public ApplicationSection(String packageName, int priority, boolean linkToStore) {
			this.packageName = packageName;
			this.priority = priority;
			this.linkToStore = linkToStore;
		}
	}

	@Override
	public int compareTo(GoldSection another) {
		return (sortOrder - another.sortOrder);
	}

	/**
	 * Returns the first app flagged linkToStore in the current list order, which getLaunchPackage
	 * may have re-sorted; returns null if none is flagged.
	 */
	public String getInstallPackage() {
		for (ApplicationSection a : apps) {
			if (a.linkToStore) {
				return a.packageName;
			}
		}
		return null;
	}

	public String getLaunchPackage() {
		// Sorts apps in place by ascending priority, so priorities 3, 1, 2 are tried as 1, 2, 3
		// and the first installed one is returned.
		Collections.sort(apps, new Comparator<ApplicationSection>() {
			@Override
			public int compare(ApplicationSection lhs, ApplicationSection rhs) {
				return lhs.priority == rhs.priority ? 0 : (lhs.priority > rhs.priority ? 1 : -1);
			}
		});
		for (ApplicationSection a : apps) {
			if (ApplicationUtil.isAppInstalled(context, a.packageName)) {
				return a.packageName;
			}
		}
		return null;
	}
}
