/*
 * Shows sign-in related UI: a custom "Logged in as" snackbar after an automatic device-account
 * login, a re-login dialog when a login has expired, and the label used as a credential name. An
 * instance is bound to an activity and a parent view. The constructor schedules the snackbar one
 * second later when the device account handler reports an automatic login. The host forwards touch
 * events to onTouchEventDispatched so that a tap outside dismisses the snackbar after a grace
 * period. The static methods need no instance.
 */
package com.dradatro.android.common.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.sso.ui.NotYouActivity;
import com.dradatro.android.common.ui.util.AvatarImageHelper;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.DeviceAccountHandler;

public class SsoUiHelper
{
    private static final String TAG = "SsoUiHelper";

    private static final int SNACKBAR_DURATION = -2;

    private View snackbarParentView;
    private Activity activity;
    private Snackbar snackbar;
    /**
     * Set just before the snackbar is shown; isSnackbarTapOutsideToDismissActive measures the
     * grace period from it.
     */
    private long snackbarShownTimestamp;

    public SsoUiHelper(Activity activity, View snackbarParentView)
    {
        this.activity = activity;
        this.snackbarParentView = snackbarParentView;

        // check if device Account logged in the user with default account we want to show the snackbar "Logged in as ..."
        if (DeviceAccountHandler.getInstance(activity).isAutomaticallyLoggedInWithActiveDeviceAccount() && snackbarParentView != null)
        {
            snackbarParentView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Because of the one-second delay, the activity may be finishing by the time
                    // this runs, in which case no snackbar is shown.
                    if (activity != null && !activity.isFinishing())
                    {
                        showLoggedInSnackbar();
                    }
                }
            }, 1000);
            // The flag is cleared right away rather than when the snackbar appears, so a helper
            // created during the delay will not schedule a second snackbar.
            DeviceAccountHandler.getInstance(activity).setIsAutomaticallyLoggedInWithActiveDeviceAccount(false);
        }
    }


    /**
     * The user must be non-null. The first matching login type wins, and any other user gets their
     * email address as the label.
     */
    public static String getSignedUpWith(Context context, User user)
    {
        if (user.isFacebookLogin())
        {
            return context.getString(R.string.facebook);
        }
        else if (user.isGoogleLogin())
        {
            return context.getString(R.string.google);
        }
        else if (user.isDocomoLogin())
        {
            return context.getString(R.string.docomo);
        }
        else
        {
            //dradatro user
            return user.email.get().toString();
        }
    }

    /**
     * Lets background threads trigger the dialog. When the activity is null or finishing nothing
     * happens at all, including the logout that showReLoginDialog would perform.
     */
    public static void showReLoginDialogOnUIThread(final Activity activity)
    {
        if (activity != null && !activity.isFinishing())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showReLoginDialog(activity);
                }
            });
        }
    }

    /**
     * Hides the standard snackbar content by making the background transparent, hiding its text
     * and inserting the inflated view at index 0. Each call creates a new snackbar and overwrites
     * the field.
     */
    private void showLoggedInSnackbar()
    {
        snackbar = Snackbar.make(snackbarParentView, "", SNACKBAR_DURATION);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        TextView snackbarTextView = (TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_text);
        if (snackbarTextView != null)
        {
            snackbarTextView.setVisibility(View.INVISIBLE);
        }

        // inflate the 'Logged in as' view we want to display in the snackbar
        final View loggedInAsView = LayoutInflater.from(activity).inflate(R.layout.view_logged_in_as, null);

        loggedInAsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.startActivity(new Intent(activity, NotYouActivity.class));
                CommonTrackingHelper.getTracker().reportEvent(activity, "sso_login", "not_you_tapped", null, null);

                // The delayed task checks isSnackbarShown, because an outside tap may already have
                // dismissed the snackbar in the meantime.
                loggedInAsView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // dismiss the 'Logged in as' snackbar as soon as the 'Not You?' button is clicked
                        if (isSnackbarShown())
                        {
                            snackbar.dismiss();
                        }
                    }
                }, 500);
            }
        });

        ImageView userImageView = (ImageView) loggedInAsView.findViewById(R.id.view_logged_in_as_image);

        boolean continueLoadImage = true;
        // isDestroyed exists only from API 17, so older versions assume the activity is alive and
        // always load the avatar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            continueLoadImage = !activity.isDestroyed();
        }

        if (continueLoadImage)
        {
            AvatarImageHelper.loadRoundAvatarImage(activity, userImageView);
        }

        if (User.get().isGoldUser.get())
        {
            ImageView imageView = (ImageView) loggedInAsView.findViewById(R.id.view_logged_in_as_premium_image);
            imageView.setVisibility(View.VISIBLE);
        }

        TextView loggedInAsTextView = (TextView) loggedInAsView.findViewById(R.id.view_logged_in_as_label);
        loggedInAsTextView.setText(activity.getString(R.string.sso_not_you_logged_in_as_label, User.get().firstName.get()));

        // to make sure that the 'Logged in as' view inside the modified snackbar matches the parent width
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The custom view is placed into a LinearLayout here; MATCH_PARENT width makes it span the
        // snackbar.
        loggedInAsView.setLayoutParams(layoutParams);

        // add the inflated 'Logged in as' view to the already modified snackbar
        snackbarLayout.addView(loggedInAsView, 0);

        // show the modified snackbar
        snackbarShownTimestamp = System.currentTimeMillis();
        snackbar.show();
    }

    private boolean isSnackbarShown()
    {
        return snackbar != null && snackbar.isShown();
    }

    private boolean isSnackbarTapOutsideToDismissActive()
    {
        // Becomes true once more than 1500 ms have passed since showing; for example, a snackbar
        // shown at 10000 ms accepts outside taps from 11501 ms on.
        return snackbarShownTimestamp + 1500d < System.currentTimeMillis();
    }

    /**
     * The logout at the end runs right after show() returns, not when OK is pressed, and it also
     * runs when the activity is null or finishing and no dialog appears. OK only opens the login
     * screen. Users for whom isFacebookLogin is true get their own title and message.
     */
    public static void showReLoginDialog(final Activity activity)
    {
        if (activity != null && !activity.isFinishing())
        {
            int title = R.string.credentials_changed_relogin_title;
            int message = R.string.credentials_changed_relogin_message;

            if (User.get().isFacebookLogin())
            {
                title = R.string.facebook_login_expired;
                message = R.string.facebook_relogin_message;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Logger.d(TAG, "Starting login activity!!");
                    SsoUtil.showLoginActivity(activity);
                }
            });
            // A failure in show() is logged, and the logout below still proceeds.
            try
            {
                builder.show();
            }
            catch (Exception e)
            {
                Logger.w(TAG, "showReloginDialog", e);
            }
        }

        Logger.d(TAG, "Login expired! Logging out user...");
        // reset the login expired flag
        DeviceAccountHandler.getInstance(activity).setIsLoginExpired(false);
        new UserHelper().logoutUser(activity);
    }

    /**
     * The host should pass every touch it dispatches. Only ACTION_DOWN counts, and its raw screen
     * coordinates are tested against the snackbar's visible rectangle, so a tap on the snackbar
     * itself keeps it open.
     */
    public void onTouchEventDispatched(MotionEvent ev)
    {
        if (isSnackbarShown() && isSnackbarTapOutsideToDismissActive())
        {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                Rect rect = new Rect();
                snackbar.getView().getGlobalVisibleRect(rect);

                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                {
                    snackbar.dismiss();
                    Logger.d(TAG, "onTouchEventDispatched: snackbar dismiss because of touch after: " + (System.currentTimeMillis() - snackbarShownTimestamp) + " ms");
                }
            }
        }
    }

    /**
     * Skips the constructor's automatic-login check and delay and shows the snackbar at once; the
     * parent view must be non-null for Snackbar.make.
     */
    public void forceShowLoggedInAsView()
    {
        showLoggedInSnackbar();
    }
}
