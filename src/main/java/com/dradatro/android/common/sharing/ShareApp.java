/*
 * Lists the installed activities that accept a SEND intent of a given MIME type, ranked by how
 * often the user chose each package plus fixed per-package boosts. getShareApps reads each
 * package's stored count from the default shared preferences and builds one entry per match. It
 * then sorts the entries in descending order. onSelected writes back the raw count plus 10 under
 * the same "ShareAppUsage." key, so that package ranks higher in the next listing.
 */
package com.dradatro.android.common.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Helper Class for sharing with installed apps
 */
public class ShareApp implements Comparable<ShareApp>
{
	private static final int SHARE_APP_SELECTED_INCREMENT = 10;
	
	/**
	 * Offsets used only for sorting and never persisted; e.g. 3 stored picks with boost 9 sorts as
	 * 12, while ±1024 puts a package above or below almost everything else.
	 */
	private static final HashMap<String, Integer> BOOSTS = new HashMap<String, Integer>() {		
		private static final long serialVersionUID = -2161014764892493754L;
		{
			put( "com.google.android.apps.plus", 1024 );
			put( "com.whatsapp", 9 );
			put( "com.google.android.gm", 8 );
			put( "com.google.android.talk", 7 );
			put( "com.facebook.orca", 6 );
			put( "com.skype.raider", 5 );
			put( "com.snapchat.android", 4 );
			put( "com.facebook.katana", -1024 );
			put( "com.twitter.android", -1024 );
		}
	};
		
	private Drawable icon;
	private String label;
	private String packageName;
	/**
	 * realUsageCount is the persisted count; usageCount adds the boost and is read only by
	 * compareTo.
	 */
	private Integer realUsageCount;
	private Integer usageCount;
	
	public ShareApp(int usages, Drawable icon, String packageName, String label)
	{
		this.icon = icon;
		this.packageName = packageName;
		this.label = label;
		this.realUsageCount = usages;
		
		if (BOOSTS.containsKey(packageName))
		{
			this.usageCount = this.realUsageCount + BOOSTS.get(packageName);
		}
		else
		{			
			this.usageCount = this.realUsageCount;			
		}
	}

	@Override
	public int compareTo(ShareApp another)
	{
		// The operands are reversed so Collections.sort yields the highest boosted count first.
		return another.usageCount.compareTo(usageCount);
	}

	public String getLabel()
	{
		return label;
	}

	public String getPackage()
	{
		return packageName;
	}
	
	public Drawable getIcon()
	{
		return icon;
	}
	
	public void onSelected(Context context)
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);

		Editor e = p.edit();

		// Built from the raw count, so boosts never accumulate in storage; e.g. 3 stored becomes
		// 13. commit writes synchronously.
		int usageCount = realUsageCount + SHARE_APP_SELECTED_INCREMENT;

		e.putInt( "ShareAppUsage." + packageName, usageCount);
		e.commit();
	}
	
	public static List<ShareApp> getShareApps(Context context, String type) 
	{
		Intent mainIntent = new Intent("android.intent.action.SEND", null);

		PackageManager pm = context.getPackageManager();
		mainIntent.setType(type);
		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
		List<ShareApp> shareAppList = new ArrayList<ShareApp>();

		// Each matching activity becomes its own entry, so a package with several matching
		// activities appears several times with the same count.
		for (ResolveInfo resolveInfo : pkgAppsList)
		{
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
			int usageCount = p.getInt("ShareAppUsage." + resolveInfo.activityInfo.packageName, 0);
			
			Drawable icon = resolveInfo.loadIcon(pm);
			String packageName = resolveInfo.activityInfo.packageName;
			
			CharSequence labelCS = resolveInfo.loadLabel(pm);
			String label = labelCS.toString();
			
			if (TextUtils.isEmpty(label))
			{
			}
			
			ShareApp entry = new ShareApp(usageCount, icon, packageName, label);
			
			shareAppList.add(entry);
		}

		// The sort is stable, so entries with equal counts keep the order returned by
		// queryIntentActivities.
		Collections.sort(shareAppList);
		return shareAppList;
	}
}
