/*
 * Builds the list of apps that can receive a share of a given MIME type, sorted so the highest
 * sortKey comes first. sortKey is the package's stored usage count plus an optional fixed bonus or
 * penalty from packagePriority.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ShareTarget implements Comparable {
    /**
     * Packages absent from this map get no adjustment; 1024 lifts a package above most usage
     * counts and -1024 pushes it below them.
     */
    private static final HashMap<String, Integer> packagePriority = new HashMap<String, Integer>() {
        {
            put("com.google.android.apps.plus", 1024);
            put("com.whatsapp", 9);
            put("com.google.android.gm", 8);
            put("com.google.android.talk", 7);
            put("com.facebook.orca", 6);
            put("com.skype.raider", 5);
            put("com.snapchat.android", 4);
            put("com.facebook.katana", -1024);
            put("com.twitter.android", -1024);
        }
    };
    private Integer sortKey;
    public String label;
    public String packageName;
    public Drawable icon;
    public Integer usageCount;

    @Override
    public final int compareTo(Object object) {
        // Compares other against this, reversing the natural order, so Collections.sort yields
        // descending sortKey.
        return ((ShareTarget) object).sortKey.compareTo(this.sortKey);
    }

    private ShareTarget(int usageCount, Drawable icon, String packageName, String label) {
        this.icon = icon;
        this.packageName = packageName;
        this.label = label;
        this.usageCount = Integer.valueOf(usageCount);
        if (packagePriority.containsKey(packageName)) {
            // Example: usage 3 with bonus 9 gives 12; usage 50 with -1024 gives -974, which sorts
            // after an unlisted package with usage 0.
            this.sortKey = Integer.valueOf(this.usageCount.intValue() + packagePriority.get(packageName).intValue());
            return;
        }
        this.sortKey = this.usageCount;
    }

    public static List<ShareTarget> getShareTargets(Context context, String mimeType) {
        Intent shareIntent = new Intent("android.intent.action.SEND", null);
        PackageManager pm = context.getPackageManager();
        shareIntent.setType(mimeType);
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
        List<ShareTarget> shareTargets = new ArrayList();
        for (ResolveInfo resolveInfo : resInfos) {
            // Counts are read per package name, so several activities of one package share a
            // count; a missing entry reads as 0, and this method only reads the counts.
            int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("ShareAppUsage." + resolveInfo.activityInfo.packageName, 0);
            Drawable icon = resolveInfo.loadIcon(pm);
            String packageName = resolveInfo.activityInfo.packageName;
            String label = resolveInfo.loadLabel(pm).toString();
            shareTargets.add(new ShareTarget(count, icon, packageName, label));
        }
        // The sort is stable, so targets with equal keys keep the order returned by
        // queryIntentActivities.
        Collections.sort(shareTargets);
        return shareTargets;
    }
}
