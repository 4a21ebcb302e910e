/*
 * Shows the login choice screen, with a splash badge above buttons for docomo, Google, Facebook
 * and dradatro login, sign-up and trying the app, and passes each click to the hosting activity
 * through Callbacks. onAttach requires the activity to implement Callbacks, onDetach clears it,
 * and every click listener does nothing while it is null. The docomo, Google and try-app buttons
 * are hidden when unsupported or disallowed, and the later animation code repeats the same checks.
 * animateIn animates only on its first call, with the badge sliding down first and the buttons
 * popping in one by one afterwards.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;

public class LoginSelectionFragment extends DradatroFragment implements ViewPagerFragment
{
	/**
	 * Must be implemented by the hosting activity, otherwise onAttach throws.
	 */
	public interface Callbacks
	{
		void onFacebookLoginClicked();

		void onGoogleLoginClicked();

		void onDocomoLoginClicked();

		void onDradatroLoginClicked();

		void onSignUpClicked();

		void onTryAppClicked();
	}

	/**
	 * The badge waits 300 ms and then slides for 400 ms, so animateIn starts the buttons at 700
	 * ms.
	 */
	public static final int BADGE_ANIMATION_DURATION = 400;
	public static final int BADGE_ANIMATION_START_DELAY = 300;

	/**
	 * Protected so subclasses using another layout can reach the badge view.
	 */
	protected View splashBadge;
	private Button docomoLoginButton;
	private Button googleLoginButton;
	private Button facebookLoginButton;
	private Button dradatroLoginButton;
	private Button signUpButton;
	private Button tryAppButton;

	private Callbacks callbacks;
	/**
	 * Set by the first animateIn so that only that call animates; later calls show the views at
	 * once.
	 */
	private boolean wasSelected = false;
	/**
	 * Also checked by animateIn, so a try-app button hidden here is never made visible again.
	 */
	private boolean allowTryApp;

	/**
	 * onCreateView reads this flag back from the arguments, so instances are expected to come from
	 * this factory.
	 */
	public static LoginSelectionFragment newInstance(boolean allowTryApp)
	{
		LoginSelectionFragment f = new LoginSelectionFragment();
		Bundle b = new Bundle();
		b.putBoolean("allowTryApp", allowTryApp);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(getLayoutId(), container, false);

		splashBadge = root.findViewById(R.id.fragment_login_selection_splash_badge);

		docomoLoginButton = (Button) root.findViewById(R.id.fragment_login_selection_docomo);
		googleLoginButton = (Button) root.findViewById(R.id.fragment_login_selection_google);
		facebookLoginButton = (Button) root.findViewById(R.id.fragment_login_selection_facebook);
		dradatroLoginButton = (Button) root.findViewById(R.id.fragment_login_selection_dradatro);
		signUpButton = (Button) root.findViewById(R.id.fragment_login_selection_sign_up);
		tryAppButton = (Button) root.findViewById(R.id.fragment_login_selection_try_app);

		// Any Play services status other than SUCCESS hides the Google button.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS)
		{
			googleLoginButton.setVisibility(View.GONE);
		}

		// The null check allows a layout without a docomo button, since getLayoutId can be
		// overridden.
		if (docomoLoginButton != null && !ApplicationStatus.getInstance().getProjectConfiguration().isDocomoSupported(getActivity()))
		{
			docomoLoginButton.setVisibility(View.GONE);
		}

		// If the key is absent, the default of true shows the try-app button.
		allowTryApp = getArguments().getBoolean("allowTryApp", true);
		tryAppButton.setVisibility(allowTryApp ? View.VISIBLE : View.GONE);

		googleLoginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callbacks != null)
				{
					callbacks.onGoogleLoginClicked();
					// The screen view is reported only when a callback exists, and only after it
					// has run.
					CommonTrackingHelper.getTracker().reportScreenView(getActivity(), "login_google");
				}
			}
		});

		facebookLoginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callbacks != null)
				{
					callbacks.onFacebookLoginClicked();
					CommonTrackingHelper.getTracker().reportScreenView(getActivity(), "login_facebook");
				}
			}
		});

		dradatroLoginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callbacks != null)
				{
					callbacks.onDradatroLoginClicked();
				}
			}
		});

		if (docomoLoginButton != null)
		{
			docomoLoginButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (callbacks != null)
					{
						callbacks.onDocomoLoginClicked();
					}
				}
			});
		}

		signUpButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callbacks != null)
				{
					callbacks.onSignUpClicked();
				}
			}
		});

		tryAppButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callbacks != null)
				{
					callbacks.onTryAppClicked();
				}
			}
		});

		return root;
	}

	@Override
	public void onPageSelected()
	{

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs on every start, so returning to this screen reports "login" again.
		CommonTrackingHelper.getTracker().reportScreenView(getActivity(), "login");
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Dropping the activity reference makes any later click a no-op.
		callbacks = null;
	}

	@Override
	public void onPageOffsetChanged(int position, float offset)
	{
	}

	/**
	 * The layout must contain every view id looked up in onCreateView; only the docomo button may
	 * be missing.
	 */
	public int getLayoutId()
	{
		return R.layout.fragment_login_selection;
	}

	/**
	 * With animate true this sets the start state (transparent, 90% size) that animateViewIn grows
	 * to full; with false it sets the final state directly and makes the view visible.
	 */
	private void initView(View v, boolean animate)
	{
		if (v != null && animate)
		{
			v.setAlpha(0);
			v.setScaleX(0.9f);
			v.setScaleY(0.9f);
		}
		else
		{
			v.setAlpha(1f);
			v.setScaleX(1f);
			v.setScaleY(1f);
			v.setVisibility(View.VISIBLE);
		}
	}

	public void showBadge()
	{
		// Moves the badge from the upward offset set in animateIn back to its layout position.
		splashBadge.animate()
				.translationY(0)
				.setStartDelay(BADGE_ANIMATION_START_DELAY)
				.setDuration(BADGE_ANIMATION_DURATION)
				.setInterpolator(new DecelerateInterpolator())
				.start();
	}

	/**
	 * startDelay is in milliseconds; docomo and Google move the delay forward only when they are
	 * shown, so hidden buttons leave no gap.
	 */
	public void showButtons(long startDelay)
	{
		long delay = startDelay;

		// buttons appear one after another, each 100 ms later
		if (docomoLoginButton != null && ApplicationStatus.getInstance().getProjectConfiguration().isDocomoSupported(getActivity()))
		{
			animateViewIn(docomoLoginButton, delay);
			delay += 100;
		}

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS)
		{
			animateViewIn(googleLoginButton, delay);
			delay += 100;
		}

		// Example with docomo and Google both shown and startDelay 700: docomo 700, Google 800,
		// Facebook 1000, dradatro 1100, sign-up 1100, try-app 1200 ms.
		animateViewIn(facebookLoginButton, delay + 100);
		// dradatro and sign-up share the same delay, so they appear together.
		animateViewIn(dradatroLoginButton, delay + 200);
		animateViewIn(signUpButton, delay + 200);
		animateViewIn(tryAppButton, delay + 300);
	}

	private void animateViewIn(View v, long startDelay)
	{
		if (v != null)
		{
			// Over 250 ms with an overshoot interpolator, each button grows slightly past full
			// size before settling.
			v.animate()
					.alpha(1f)
					.scaleX(1f)
					.scaleY(1f)
					.translationY(0f)
					.setStartDelay(startDelay)
					.setDuration(250)
					.setInterpolator(new OvershootInterpolator())
					.start();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof Callbacks)
		{
			callbacks = (Callbacks) activity;
		}
		else
		{
			// Fails fast on attach rather than silently ignoring clicks later.
			throw new ClassCastException("Activity must implement fragment's callbacks.");
		}
	}

	public void animateIn()
	{
		if (getActivity() != null && !getActivity().isFinishing())
		{
			// True only on the first call.
			boolean animate = wasSelected ? false : true;
			wasSelected = true;

			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS)
			{
				initView(googleLoginButton, animate);
			}

			if (docomoLoginButton != null && ApplicationStatus.getInstance().getProjectConfiguration().isDocomoSupported(getActivity()))
			{
				initView(docomoLoginButton, animate);
			}
			initView(facebookLoginButton, animate);
			initView(dradatroLoginButton, animate);
			initView(signUpButton, animate);
			if (allowTryApp)
			{
				initView(tryAppButton, animate);
			}

			if (animate)
			{
				// The badge starts shifted up by the drawable's intrinsic height, for example 120
				// px gives -120, so it slides down into view.
				splashBadge.setTranslationY(-ContextCompat.getDrawable(getActivity(), R.drawable.splash_badge).getIntrinsicHeight());
				showBadge();
				// buttons start once the badge animation has finished
				showButtons(BADGE_ANIMATION_DURATION + BADGE_ANIMATION_START_DELAY);
			}
			else
			{
				// On later calls the badge is placed at its final position at once.
				splashBadge.setTranslationY(0);
				splashBadge.setAlpha(1f);
				splashBadge.setVisibility(View.VISIBLE);
			}
		}
	}
}
