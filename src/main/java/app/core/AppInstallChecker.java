/*
 * Decides whether an install-state targeting rule holds on this device. The rule's package names
 * are looked up with the package manager, and the rule holds only when "at least one is installed"
 * matches the required state. When it holds and carries a tracking URL, a tracking event is sent
 * through AdManager before true is returned.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public final class AppInstallChecker
{
	public static boolean isRuleSatisfied(Context context, PackageTargeting packageTargeting)
	{
		InstallState installState = packageTargeting.getInstallState();
		// A missing state or NONE never matches, so no package lookup is done.
		if (installState == null || installState == InstallState.NONE)
			return false;

		boolean current = false;
		Collection<String> pkgNames = packageTargeting.getPackageNames();
		if (pkgNames == null || pkgNames.isEmpty())
			return false;

		// One installed package is enough: with names {a, b} and only b installed, current is
		// true, so INSTALLED passes and any other state fails.
		for (String name : pkgNames) {
			if (isPackageInstalled(context, name)) {
				current = true;
				break;
			}
		}

		boolean required = installState == InstallState.INSTALLED;
		if (current != required)
			return false;

		String trackingUrl = packageTargeting.getTrackingUrl();
		if (!TextUtils.isEmpty(trackingUrl))
			AdManager.instance(context).track(new TrackingEvent2(trackingUrl, AdManager.defaultEventType, AdManager.defaultEventSource));

		return true;
	}

	public interface PackageTargeting
	{
		String getTrackingUrl();

		InstallState getInstallState();

		Collection<String> getPackageNames();
	}

	public static Collection<String> parsePackageNames(JSONArray array)
	{
		if (array == null || array.length() == 0)
			return null;

		// The set drops duplicate names, and a null or empty array gives null, which
		// isRuleSatisfied treats as unsatisfied.
		Set<String> pkgNames = new HashSet<>();
		for (int index = 0, length = array.length(); index < length; index++) {
			pkgNames.add(array.optString(index));
		}
		return pkgNames;
	}

	public static boolean isPackageInstalled(Context context, String pkgName)
	{
		if (TextUtils.isEmpty(pkgName))
			return false;

		PackageManager packageManager = context.getPackageManager();
		try {
			// Any lookup failure, including a runtime error from the package manager, counts as
			// not installed.
			packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
