/*
 * Shows the avatar, first name and a stats line in the navigation drawer, or a login prompt when
 * no one is logged in. On attach it subscribes to the User singleton's first name, last name and
 * avatar URL, and calls onUserChanged on each change. onUserChanged caches the name and login
 * state, starts the avatar load and queues a text refresh. On detach the subscription, the pending
 * Glide request and queued text refreshes are cleared. The name and stats views are only written
 * inside reloadTexts, so the setters may be called in any order. Clicks from the avatar and the
 * stats area go to one OnAvatarClickListener, chosen by login state.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.dradatro.android.common.R;
import com.dradatro.android.user.User;

import java.io.FileNotFoundException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subscriptions.CompositeSubscription;

public class AvatarView extends FrameLayout implements View.OnClickListener {

	/**
	 * Attempts are counted from 0, so a URL gets at most three Glide loads (retries 0, 1 and 2).
	 * The call with retries 3 takes the fallback branch of setImage.
	 */
	private static final int MAX_IMAGE_RETRIES = 3;

	/**
	 * Notified from onClick; while null, clicks do nothing.
	 */
	OnAvatarClickListener onAvatarClickListener;
	protected TextView firstNameTextView;
	protected TextView stats;
	protected ImageView avatarImage;
	protected FrameLayout avatarLayout;
	protected ImageView goldStar;
	protected FrameLayout content;
	protected TextView openRequestsView;

	private String firstName;
	private String statsData;
	/**
	 * While logged in, any value above 0 shows as a badge and replaces the stats text with the
	 * new-requests string.
	 */
	private int openRequests;
	private boolean isLoggedIn;
	private boolean isGoldUser;
	/**
	 * Set in setOpenFriendRequests, true while there are open requests. While true and logged in,
	 * clicks on the stats root go to onTextLabelClicked.
	 */
	private boolean additionalStatsAvailable = false;
	/**
	 * Bound to the thread that builds the view and used only by reloadTexts, so detaching can drop
	 * its queued refreshes.
	 */
	private Handler handler;
	/**
	 * Holds the User observer while attached; it is cleared rather than unsubscribed on detach, so
	 * RxJava lets it take a new subscription on the next attach.
	 */
	private final CompositeSubscription userSubscription = new CompositeSubscription();

	public AvatarView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Inflating with attachToRoot true adds the layout under this FrameLayout, so initViews
		// finds the inflated children.
		final View root = LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true);
		initViews(root);

		avatarLayout.setOnClickListener(this);
		root.findViewById(R.id.view_avatar_stats_root).setOnClickListener(this);

		// Hides the star at first, since isGoldUser starts false.
		updateGoldStar();
		handler = new Handler();
	}

	private void initViews(View view) {
		firstNameTextView = (TextView) view.findViewById(R.id.view_avatar_first_name);
		stats = (TextView) view.findViewById(R.id.view_avatar_stats);
		openRequestsView = (TextView) view.findViewById(R.id.view_avatar_friend_requests);
		avatarImage = (ImageView) view.findViewById(R.id.view_avatar_image);
		avatarLayout = (FrameLayout) view.findViewById(R.id.view_avatar_avatar);
		goldStar = (ImageView) view.findViewById(R.id.view_avatar_gold_star);
		content = (FrameLayout) view.findViewById(R.id.view_avatar_content);
	}

	public void setContentMarginTop(int marginTop) {
		// The cast holds only while content's parent gives it FrameLayout.LayoutParams;
		// setLayoutParams is needed for the changed margin to take effect in a new layout pass.
		FrameLayout.LayoutParams params = (LayoutParams) content.getLayoutParams();
		params.topMargin = marginTop;
		content.setLayoutParams(params);
	}

	public void setStatsData(String statsData) {
		this.statsData = statsData;
		reloadTexts();
	}

	public void setGoldUser(boolean isGoldUser) {
		this.isGoldUser = isGoldUser;
		updateGoldStar();
	}

	public void setOpenFriendRequests(int openRequests) {
		this.openRequests = openRequests;

		additionalStatsAvailable = openRequests > 0;

		reloadTexts();
	}

	private void updateGoldStar() {
		// findViewById returns null when the layout lacks the view, so the star is skipped then;
		// INVISIBLE rather than GONE keeps its space in the layout.
		if (goldStar != null) {
			if (isGoldUser) {
				goldStar.setVisibility(VISIBLE);
			} else {
				goldStar.setVisibility(INVISIBLE);
			}
		}
	}
	
	public void setImage(final String avatarUrl, final int retries) {
		// The gender default is used for logged-out users, an empty URL, or after the retry limit.
		// For example, a third failed load calls setImage with retries 3, which lands here.
		if (!isLoggedIn || TextUtils.isEmpty(avatarUrl) || retries >= MAX_IMAGE_RETRIES) {
			setUserPic(User.get().isUserMale() ? R.drawable.img_user_male : R.drawable.img_user_female);
		} else {
			// The avatar update time becomes the Glide cache signature, so a new upload under the
			// same URL does not reuse the old cached bitmap.
			final String avatarUpdatedAt = String.valueOf(User.get().avatarUpdatedAt.get());
			final Context context = getContext();

			boolean loadImage = true;

			// A null context or a finishing AppCompatActivity skips the load and keeps the current
			// picture; any other context type loads.
			if (context == null) {
				loadImage = false;
			} else if (context instanceof AppCompatActivity) {
				final AppCompatActivity activity = (AppCompatActivity) context;
				loadImage = !activity.isFinishing();
			}

			if (loadImage) {
				// Both listener callbacks return true, which in Glide means Glide does not set the
				// result on the target; setUserPic or a retry does that instead.
				Glide.with(context.getApplicationContext()).load(avatarUrl).asBitmap().
						signature(new StringSignature(avatarUpdatedAt)).listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						// a missing file will not appear on retry, so fall back to the default picture
						if (e == null || e.getCause() instanceof FileNotFoundException) {
							setUserPic(User.get().isUserMale() ? R.drawable.img_user_male : R.drawable.img_user_female);
						} else {
							// Other errors retry with the count raised by one, until retries
							// reaches MAX_IMAGE_RETRIES and the default picture is shown.
							setImage(avatarUrl, retries + 1);
						}
						return true;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						if (resource != null) {
							setUserPic(resource);
						} else {
							setImage(avatarUrl, retries + 1);
						}
						return true;
					}
				}).into(avatarImage);
			}
		}
	}

	private void setUserPic(Bitmap bitmap) {
		avatarImage.setImageBitmap(bitmap);
	}

	private void setUserPic(final int image) {
		// Posting defers the drawable swap to the image view's message queue, after work already
		// queued there.
		avatarImage.post(new Runnable() {
			public void run() {
				Drawable d = getResources().getDrawable(image);
				avatarImage.setImageDrawable(d);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cancels a request left from a previous attach before the fresh load in onUserChanged.
		Glide.clear(avatarImage);

		if (!isInEditMode()) {
			final User user = User.get();
			// combineLatest emits only once all three fields have emitted, then again on each
			// change of any of them. The combined value is just the User singleton, because
			// onUserChanged reads the fields itself.
			userSubscription.add(Observable.combineLatest(user.firstName.getObservable(), user.lastName.getObservable(), user.avatarUrl.getObservable(), new Func3<String, String, String, User>() {
				@Override
				public User call(String firstName, String lastName, String avatarUrl) {
					return User.get();
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<User>() {
				@Override
				public void call(User user) {
					onUserChanged();
				}
			}));

			// Fills the view at once rather than waiting for the first combined emission.
			onUserChanged();
		}
	}

	/**
	 * isLoggedIn is updated before setImage because setImage reads it to choose between loading
	 * and the default picture. Each user change restarts retries at 0.
	 */
	private void onUserChanged() {
		final User user = User.get();
		this.firstName = user.firstName.get();
		this.isLoggedIn = user.isUserLoggedIn();

		setImage(user.avatarUrl.get(), 0);
		reloadTexts();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Glide.clear(avatarImage);

		if (!isInEditMode()) {
			if (userSubscription != null) {
				userSubscription.clear();
			}

			// Drops queued reloadTexts runnables so none run after detach.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
		this.onAvatarClickListener = onAvatarClickListener;
	}

	private void reloadTexts() {
		// The runnable reads the fields when it runs, not when it is posted, so several quick
		// setter calls all show the latest values.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isLoggedIn) {
					// For example, openRequests 3 shows the badge "3" and the new-requests string
					// in place of statsData; 0 hides the badge and shows statsData.
					if (openRequests > 0) {
						openRequestsView.setVisibility(VISIBLE);
						openRequestsView.setText(String.valueOf(openRequests));
						stats.setText(getResources().getString(R.string.friends_new_requests));
					} else {
						openRequestsView.setVisibility(GONE);
						stats.setText(statsData);
					}

					firstNameTextView.setText(firstName);
				} else {
					firstNameTextView.setText(R.string.tap_to_log_in_drawer);
					stats.setText(R.string.not_logged_in_drawer);
					openRequestsView.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (onAvatarClickListener != null) {
			// The stats root only reports a text label click while logged in and
			// additionalStatsAvailable is true. Otherwise both click targets act on the avatar or
			// the login.
			if (v.getId() == R.id.view_avatar_stats_root && additionalStatsAvailable && isLoggedIn) {
				onAvatarClickListener.onTextLabelClicked();
			} else if (isLoggedIn) {
				onAvatarClickListener.onAvatarClicked();
			} else {
				onAvatarClickListener.onLoginClicked();
			}
		}
	}

	/**
	 * onAvatarClicked and onTextLabelClicked fire only while logged in; onLoginClicked fires
	 * otherwise.
	 */
	public interface OnAvatarClickListener {
		public void onAvatarClicked();

		public void onTextLabelClicked();
		
		public void onLoginClicked();
	}
}
