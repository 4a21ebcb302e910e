/*
 * Builds the list of sibling apps to promote inside the running app. getCrossPromoItemList clears
 * a shared static list and offers a fixed sequence of candidates to addItemIfNotAvailable. That
 * method keeps a candidate only while fewer than MAX_ITEMS are listed, its branch is not yet
 * listed, and neither its package nor any alternate package is installed. Call order is therefore
 * priority order. A candidate whose branch matches the running app's own package is inserted at
 * the front.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.R;
import com.dradatro.android.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class CrossPromoUtil
{
	/**
	 * Cap on the list size. Once six items are listed, every later candidate is ignored, so
	 * entries near the end appear only when earlier ones were filtered out.
	 */
	public static int MAX_ITEMS = 6;
	/**
	 * Branch of the candidate whose main package equals the running app's package. It is set as a
	 * side effect while candidates are offered and is not cleared between calls.
	 */
	private static String prioritizedBranch;
	/**
	 * Single shared list. getCrossPromoItemList refills and returns this same instance, so a
	 * caller holding an earlier result sees it change on the next call.
	 */
	private static ArrayList<CrossPromoItem> items = new ArrayList<CrossPromoItem>();

	public static List<CrossPromoItem> getCrossPromoItemList(Context context)
	{
		items.clear();
		// Its main package and the pro package both count, so having either one installed drops
		// this candidate.
		addItemIfNotAvailable(context,
				new CrossPromoItem(R.mipmap.ic_launcher_dradatro_lite, R.string.dradatro_lite, "dradatro", false),
				"com.dradatro.android", "com.dradatro.android.pro2");			
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_me, R.string.me, "me", false), "com.dradatro.android.me.lite");		
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_sixpack, R.string.sixpack, "sixpack", false), "com.dradatro.android.sixpack.lite");		
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_roadbike_lite, R.string.roadbike_lite, "roadbike", false), "com.dradatro.android.roadbike.lite", "com.dradatro.android.roadbike.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_mountainbike_lite, R.string.mountainbike_lite, "mountainbike", false), "com.dradatro.android.mountainbike.lite", "com.dradatro.android.mountainbike.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_sleep, R.string.sleep, "sleepbetter", false), "com.dradatro.android.sleepbetter.lite");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_butttrainer, R.string.butt_trainer, "butttrainer", false), "com.dradatro.android.butttrainer.lite");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_pedometer_lite, R.string.pedometer_lite, "pedometer", false), "com.dradatro.android.pedometer.lite", "com.dradatro.android.pedometer.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_libra, R.string.libra, "libra", false), "com.dradatro.android.libra.lite");  
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_pushups_lite, R.string.pushups_lite, "pushups", false), "com.dradatro.android.pushup.lite", "com.dradatro.android.pushup.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_situps_lite, R.string.situps_lite, "situps", false), "com.dradatro.android.situp.lite", "com.dradatro.android.situp.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_heartrate_lite, R.string.heart_rate_lite, "heartrate", false), "com.dradatro.android.heartrate.lite", "com.dradatro.android.heartrate.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_nutritionquiz_lite, R.string.nutrition_quiz_lite, "NutritionQuiz", false), "com.dradatro.android.nutritionmyth.lite", "com.dradatro.android.nutritionmyth.pro");
		
		// Pro candidates come after the lite ones, and a branch can be listed only once. A pro
		// entry is therefore listed only when its lite entry was skipped. For example, with
		// roadbike lite installed and roadbike pro not, the roadbike lite candidate is dropped and
		// the roadbike pro entry is listed instead.
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_dradatro_pro, R.string.dradatro_pro, "dradatro", true), "com.dradatro.android.pro2");		
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_roadbike_pro, R.string.roadbike_pro, "roadbike", true), "com.dradatro.android.roadbike.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_mountainbike_pro, R.string.mountainbike_pro, "mountainbike", true), "com.dradatro.android.mountainbike.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_pedometer_pro, R.string.pedometer_pro, "pedometer", true), "com.dradatro.android.pedometer.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_squats_lite, R.string.squats_lite, "squats", false), "com.dradatro.android.squats.lite", "com.dradatro.android.squats.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_pullups_lite, R.string.pullups_lite, "pullups", false), "com.dradatro.android.pullup.lite", "com.dradatro.android.pullup.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_altimeter_lite, R.string.altimeter_lite, "altimeter", false), "com.dradatro.android.altimeter", "com.dradatro.android.altimeter.pro");
		
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_pushups_pro, R.string.pushups_pro, "pushups", true), "com.dradatro.android.pushup.pro");		
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_situps_pro, R.string.situps_pro, "situps", true), "com.dradatro.android.situp.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_heartrate_pro, R.string.heart_rate_pro, "heartrate", true), "com.dradatro.android.heartrate.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_squats_pro, R.string.squats_pro, "squats", true), "com.dradatro.android.squats.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.mipmap.ic_launcher_pullups_pro, R.string.pullups_pro, "pullups", true), "com.dradatro.android.pullup.pro");
		addItemIfNotAvailable( context, new CrossPromoItem(R.drawable.ic_launcher_altimeter_pro, R.string.altimeter_pro, "altimeter", true), "com.dradatro.android.altimeter.pro");
		
		// At most MAX_ITEMS items, each with a distinct branch; the list is empty when every
		// candidate is filtered out.
		return items;
	}

	/**
	 * The room and branch checks run before any install lookup. An installed alternate, such as
	 * the pro package for a lite item, suppresses the item just as the main package does.
	 */
	private static void addItemIfNotAvailable(Context context, CrossPromoItem item, String packageName, String... alternatePackageNames)
	{
		if (items.size() < MAX_ITEMS && !isBranchAlreadyInList(item.getTargetBranch()) )
		{
			String applicationPackage = context.getPackageName();
			
			// The branch is recorded before the install checks, so it is prioritized even if this
			// candidate is skipped. Example: when running as the pushups lite package, that
			// candidate sets the branch to pushups. If it is skipped, the pushups pro candidate is
			// later inserted at index 0.
			if (packageName.equals(applicationPackage))
			{
				prioritizedBranch = item.getTargetBranch();
			}
			
			if (!ApplicationUtil.isAppInstalled(context, packageName))
			{
				for (String alternatePackageName : alternatePackageNames)
				{
					if (ApplicationUtil.isAppInstalled(context, alternatePackageName))
					{
						return;
					}
				}

				if (item.getTargetBranch().equals(prioritizedBranch))
				{
					items.add(0, item);
				}
				else
				{
					items.add(item);
				}
			}
		}
	}

	/**
	 * Linear scan over listed items. A null branch returns false, so items without a branch are
	 * never treated as duplicates.
	 */
	private static boolean isBranchAlreadyInList(String targetBranch)
	{
		boolean result = false;

		if (targetBranch != null)
		{
			for (CrossPromoItem item : items)
			{
				if (targetBranch.equals(item.getTargetBranch()))
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * One promotable app: image and text are resource ids, targetBranch groups the lite and pro
	 * variants of an app, and pro selects the reported feature set.
	 */
	public static class CrossPromoItem
	{
		private final String targetBranch;
		private final boolean pro;
		private int imageResourceId;
		private int text;

		public CrossPromoItem(int imageResourceId, int text, String dradatroBranch, boolean pro)
		{
			this.imageResourceId = imageResourceId;
			this.text = text;
			this.pro = pro;
			this.targetBranch = dradatroBranch;
		}

		public int getImageResource()
		{
			return imageResourceId;
		}

		public int getText()
		{
			return text;
		}

		public void setText(int text)
		{
			this.text = text;
		}

		public String getFeatureSet()
		{
			return pro ? "pro" : "lite";
		}

		public String getTargetBranch()
		{
			return targetBranch;
		}

		public void setResource(int resource)
		{
			this.imageResourceId = resource;
		}

	}
}
