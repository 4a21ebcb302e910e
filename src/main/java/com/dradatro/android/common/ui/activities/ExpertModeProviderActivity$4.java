/*
 * Listens to a data export, writing the progress percentage into the progress dialog. When the
 * export finishes, it shares the resulting zip file through a SEND intent, using a FileProvider
 * URI and a subject naming the app label and version. It then dismisses the dialog and finishes
 * the activity.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import app.core.DataExporter;

final class ExpertModeProviderActivity$4
	implements DataExporter.DataExportListener
{

	final ExpertModeProviderActivity activity;
	final ProgressDialog progressDialog;

	ExpertModeProviderActivity$4(ExpertModeProviderActivity expertmodeprovideractivity, ProgressDialog progressdialog)
	{
		activity = expertmodeprovideractivity;
		progressDialog = progressdialog;
	}

	@Override
	public final void onExportProgress(int i)
	{
		// For example, a progress value of 42 is shown as "42 %".
		progressDialog.setMessage(new StringBuilder().append(i).append(" %").toString());
	}

	@Override
	public final void onExportFinished(File file)
	{
		Intent intent = new Intent("android.intent.action.SEND");
		// The subject falls back to "ERROR" when the package lookup throws, because that exception
		// is swallowed.
		String s = "ERROR";
		PackageManager packagemanager;
		Object obj;
		String s1;
		Uri uri;
		try
		{
			packagemanager = activity.getPackageManager();
			obj = packagemanager.getPackageInfo(activity.getPackageName(), 0);
			// For example, label "App", versionName "1.2" and versionCode 12 give "App, version:
			// 1.2 (12)".
			s1 = (new StringBuilder("")).append(packagemanager.getApplicationLabel(packagemanager.getApplicationInfo(activity.getPackageName(), 0))).append(", version: ").append(((PackageInfo) (obj)).versionName).append(" (").append(((PackageInfo) (obj)).versionCode).append(")").toString();
			s = s1;
		}
		catch (PackageManager.NameNotFoundException namenotfoundexception) { }
		intent.setType("application/zip");
		intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder("Exported data of: ")).append(s).toString());
		// The authority comes from a string resource and must name a FileProvider declared for
		// this app, or getUriForFile throws.
		uri = FileProvider.getUriForFile(activity, activity.getString(R.string.flavor_contentprovider_shared_files), file);
		intent.putExtra("android.intent.extra.STREAM", uri);
		activity.startActivity(intent);
		Activity hostActivity = activity;
		Dialog dialog = progressDialog;
		// dismiss the progress dialog only while it is still attached to a live activity
		if (hostActivity != null && !hostActivity.isFinishing() && dialog != null && dialog.isShowing())
		{
			try
			{
				dialog.dismiss();
			}
			catch (IllegalArgumentException e) { }
		}
		// The activity finishes after launching the share, whether or not the dialog was
		// dismissed.
		activity.finish();
	}
}
