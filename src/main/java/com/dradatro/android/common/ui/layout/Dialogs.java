/*
 * Static helpers that build, show and dismiss dialogs for an activity. Builders that take resource
 * ids resolve their strings and delegate to the String overloads, which create a
 * DradatroAlertDialog and return its Dialog without showing it. The progress builder returns a
 * ProgressDialog instead. The show and dismiss helpers act only while the activity is not
 * finishing, and most of them swallow IllegalArgumentException from dismiss. The Facebook helpers
 * combine these pieces: they build and show an error dialog, and the relogin dialog restarts
 * authorization when its button is pressed.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v4.app.DialogFragment;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog.NegativeButtonClickListener;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog.NeutralButtonClickListener;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog.PositiveButtonClickListener;
import com.dradatro.android.interfaces.FacebookLoginListener;

public class Dialogs {
	
	/**
	 * Returns a progress dialog.
	 * 
	 * @param context A reference to the context.
	 * @param resIdTextToShow String resource id of displayed text.
	 * @param cancelable Is this dialog cancelable.
	 * @return Return the dialog.
	 */
	public static AlertDialog getProgressDialog(Context context, int resIdTextToShow, boolean cancelable) {
		return getProgressDialog(context, context.getString(resIdTextToShow), cancelable);
	}
	
	/**
	 * Returns a progress dialog.
	 * 
	 * @param context A reference to the context.
	 * @param textToShow Displayed text.
	 * @param cancelable Is this dialog cancelable.
	 * @return Return the dialog.
	 */
	public static AlertDialog getProgressDialog(Context context, String textToShow, boolean cancelable) {
		// ProgressDialog is a subclass of AlertDialog; it is returned unshown, so the caller
		// decides when to show it.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(textToShow);
		pd.setCancelable(cancelable);

		return pd;
	}

	/**
	 * Returns null for a null activity. The default button listener only dismisses the dialog.
	 */
	public static final Dialog getSingleButtonDialog(final Activity activity, final String title, final String body, final String buttonText) {
		if (activity == null)
		{
			return null;
		}

		return getSingleButtonDialog(activity, title, body, buttonText, new PositiveButtonClickListener()
				{
				@Override
				public void onClicked(DradatroAlertDialog dialog)
				{
				dialog.dismiss();
				}
				});
	}

	public static final Dialog getSingleButtonDialog(final Activity activity, final String title, final String body, final String buttonText, PositiveButtonClickListener positiveButtonClickListener) {
		Dialog dialog = null;

		if (activity != null) {
			DradatroAlertDialog dradatroDialog = new DradatroAlertDialog(activity);
			// A null second button text and a null second listener leave just the one button.
			dradatroDialog.createDialog(title, body, buttonText, null, 0, positiveButtonClickListener, null);
			dialog = dradatroDialog.getDialog();
		}

		return dialog;
	}
	
	/**
	 * Resolves the three string resources and delegates; a null activity returns null before any
	 * lookup.
	 */
	public static final Dialog getSingleButtonDialog(final Activity activity, final int idTitle, final int idBody, final int idButtonText) {
		if (activity == null)
		{
			return null;
		}

		String title = activity.getString(idTitle);
		String body = activity.getString(idBody);
		String buttonText = activity.getString(idButtonText);

		return getSingleButtonDialog(activity, title, body, buttonText);
	}

	public static final Dialog getTwoButtonDialog(final Activity activity, final String title, final String body, 
			final String buttonTextPositive, PositiveButtonClickListener positiveButtonClickListener,
			final String buttonTextNegative, NegativeButtonClickListener negativeButtonClickListener) {
		Dialog dialog = null;

		if (activity != null) {
			DradatroAlertDialog dradatroDialog = new DradatroAlertDialog(activity);
			dradatroDialog.createDialog(title, body, buttonTextPositive, buttonTextNegative, 0, positiveButtonClickListener, negativeButtonClickListener);
			dialog = dradatroDialog.getDialog();
		}

		return dialog;
	}

	public static final Dialog getTwoButtonDialog(final Activity activity, final int idTitle, final int idBody,
			final int idButtonTextPositive, PositiveButtonClickListener positiveButtonClickListener,
			final int idButtonTextNegative, NegativeButtonClickListener negativeButtonClickListener) {
		Dialog dialog = null;

		// The null check comes before getString because resolving the resources needs the
		// activity.
		if (activity != null) {
			String title = activity.getString(idTitle);
			String body = activity.getString(idBody);
			String positiveButtonText = activity.getString(idButtonTextPositive);
			String negativeButtonText = activity.getString(idButtonTextNegative);

			dialog = getTwoButtonDialog(activity, title, body, positiveButtonText, positiveButtonClickListener, negativeButtonText, negativeButtonClickListener);
		}

		return dialog;
	}

	public static Dialog createRatingDialog(final Activity activity,
			 								PositiveButtonClickListener rateButtonListener,
			 								NegativeButtonClickListener dismissButtonListener,
			 								NeutralButtonClickListener remindLaterButtonListener) {
		
		// The activity must be non-null. The title and body both format in the app name, and the
		// three listeners follow the positive, negative and neutral order.
		DradatroAlertDialog dialog = new DradatroAlertDialog(activity);
		dialog.createDialog(activity.getString(R.string.rate_us_text_1,
											   ApplicationStatus.getInstance().getProjectConfiguration().getAppname(activity)), 
							activity.getString(R.string.rate_us_text_2,
											   ApplicationStatus.getInstance().getProjectConfiguration().getAppname(activity)), 
							activity.getString(R.string.rate_it),
							activity.getString(R.string.rate_it_later),
							null,
							0,
							rateButtonListener,
							dismissButtonListener,
							remindLaterButtonListener);
		
		Dialog result = dialog.getDialog();
		// The dialog cannot be cancelled, so the user has to pick one of its buttons.
		result.setCancelable(false);
		return result;
	}
	
	public static void showDialog(Activity activity, Dialog dialog) {
		// Does nothing when the dialog is null or the activity is finishing; the activity itself
		// must be non-null.
		if ( dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public static void showFacebookError(Activity activity) {
		// The general sharing-error text is formatted with the Facebook label and shown at once in
		// a one-button dialog.
		String errorMessage = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.facebook));
		showDialog(activity, Dialogs.getSingleButtonDialog(activity,
				activity.getString(R.string.login_not_successful),
				errorMessage,
				activity.getString(R.string.ok)));
	}
	
	/**
	 * Shows the dialog immediately and also returns it, so it needs a non-null activity. The OK
	 * button dismisses it and starts Facebook authorization with the same listener. Cancelling
	 * reports a failed login to the listener.
	 */
	public static Dialog getFacebookReloginDialog(final Activity activity, String errorMessage, int titleId, final FacebookLoginListener listener, final boolean isUserLoggedIn) {
		
		String title = activity.getString(titleId);

		PositiveButtonClickListener positiveButtonListener = new PositiveButtonClickListener() {
			@Override
			public void onClicked(DradatroAlertDialog dialog) {
				dialog.dismiss();
				Facebook.get(activity).authorize(activity, listener);
			}
		};
		
		Dialog d = getSingleButtonDialog(activity, title, errorMessage, activity.getString(R.string.ok), positiveButtonListener);
		d.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onLoginFailed(true, null);
			}
		});

		Dialogs.showDialog(activity, d);
		return d;
	}

	/**
	 * Dismisses only a showing dialog and ignores IllegalArgumentException from dismiss.
	 */
	public static void dismissDialog(Dialog dialog) {
		try {
			if ((dialog != null) &&
				(dialog.isShowing())) {
				dialog.dismiss();
			}
		}
		catch (IllegalArgumentException e) {
		}
	}

	public static void dismissDialog(Activity activity, Dialog dialog) {
		try {
			if ((activity != null) && (!activity.isFinishing()) && (dialog != null) && (dialog.isShowing())) {
				dialog.dismiss();
			}
		}
		catch (IllegalArgumentException e) {
		}
	}
	
	public static void dismissDialog(DialogFragment dialog) {
		if (dialog != null) {
			if (dialog.isAdded() && !dialog.isDetached()) {
				// Dismissal allowing state loss works even after the activity's state has been
				// saved. The isAdded and isDetached checks skip fragments that have no live
				// dialog.
				dialog.dismissAllowingStateLoss();
			}
		}
	}

	public static void dismissDialog(Activity activity, DialogInterface dialog) {
		try {
			// Unlike the Dialog overloads, this one has no isShowing check and dismisses whenever
			// the activity is alive.
			if ((activity != null) && (!activity.isFinishing()) && (dialog != null)) {
				dialog.dismiss();
			}
		}
		catch (IllegalArgumentException e) {
		}
	}

    public static void dismissDialog(Activity activity, DradatroAlertDialog dialog) {
        try {
            if ((activity != null) && (!activity.isFinishing()) && (dialog != null)) {
                dialog.dismiss();
            }
        }
        catch (IllegalArgumentException e) {
        }
    }
}
