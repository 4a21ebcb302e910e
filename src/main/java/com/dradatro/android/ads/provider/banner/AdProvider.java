package com.dradatro.android.ads.provider.banner;

import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ads.utils.AdUtils;

/**
 * base object for all ad network views / software development kits that provides base functionality
 */
public abstract class AdProvider {

	public static enum AdProviderName{YOC, ADMOB, MADVERTISE, DRADATRO_HOUSE_AD, WIDESPACE, DFP};

	/**
	 * Immutable once constructed. Its meaning depends on the subclass: an ad unit id for the
	 * Google providers, and the click target passed to AdUtils.openUrlNoError for the house ad.
	 */
	private final String adSpaceId;
	private AdProviderListener listener;
	protected final String TAG = getClass().getSimpleName();

	public AdProvider(String adSpaceId){
		this.adSpaceId = adSpaceId;
	}

	/**
	 * @return the cached adSpaceId of this <code>AdProvider</code>
	 */
	public String getAdSpaceId() {
		return adSpaceId;
	}

	/**
	 * @return <code>true</code> if this <code>AdProvider</code> needs a internet connection, <code>false</code> otherwise
	 */
	public abstract boolean isInternetConnectionNeeded();

	/**
	 * @return the name of this <code>AdProvider</code>
	 */
	public abstract AdProviderName getName();

	/**
	 * De-initializes as much as possible. This method is used if
	 * the parent object is no longer in use.
	 */
	public abstract void tearDown();

	/**
	 * Actually advertises the ad within the given <code>adView</code>
	 *
	 * @param adView
	 */
	protected abstract void advertiseInternally(ViewGroup adView);

	/**
	 * Advertises the ad within the given <code>adView</code>, or reports a failure
	 * if an internet connection is needed but not available
	 *
	 * @param adView
	 */
	public void advertise(ViewGroup adView){
		// only if we must have an Internet connection
		if (isInternetConnectionNeeded()) {

			// The connectivity check uses the container's context. When offline, no request is
			// made and the listener gets backfill right away.
			if (AdUtils.isInternetConnectionAvailable(adView.getContext())){
				advertiseInternally(adView);
			}else{
				failedOrError();
			}

		}else{
			advertiseInternally(adView);
		}
	}

	/**
	 * Too sync the Android life cycle, parent objects should use
	 * this to pause this ad provider.
	 */
	public abstract void pause();

	/**
	 * Too sync the Android life cycle, parent objects should use
	 * this to resume this ad provider.
	 */
	public abstract void resume();

	/**
	 * Indicates the minimum API level of this ad provider.
	 *
	 * @return
	 */
	public abstract int getMinApiLevel();

	/**
	 * Set a listener to this <code>AdProvider</code>
	 *
	 * @param listener
	 */
	public void setListener(AdProviderListener listener){
		this.listener = listener;
	}

	/**
	 * Convenience method, which indicates that this ad provider has a successful ad advertisement.
	 */
	protected void success(){
		// No null check here. setListener must be called before any result arrives, or success and
		// failure both throw NullPointerException.
		listener.success();
	}

	/**
	 * Convenience method, which indicates that the ad request within this {@link AdProvider} failed, or an error was occurred
	 */
	protected void failedOrError(){
		listener.backfill();
	}

	/**
	 * Convenience method, which removes the <code>view</code> that should be used to display the ad.<br>
	 * This method is useful if a ad provider failed to receive a ad to remove their view from the ad container.
	 *
	 * @param view
	 */
	protected void removeViewFromAdSpace(final View view){
		// Only a view with a ViewGroup parent is removed. The removal is posted to the view's
		// queue, so it runs on the UI thread after the current callbacks finish.
		if (view != null && view.getParent() != null && (view.getParent() instanceof ViewGroup)){
			view.post(new Runnable() {
				@Override
				public void run() {
					((ViewGroup)view.getParent()).removeView(view);
				}
			});
		}
	}
}
