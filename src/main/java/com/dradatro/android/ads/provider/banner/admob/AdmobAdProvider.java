/*
 * Shows a Google Mobile Ads banner inside the container it is given. advertiseInternally posts a
 * task that builds an AdView from the ad space id, attaches it and loads a plain request. The
 * AdView is stored in adMobView, and each AdView gets its own FragmentAdMobAdListener bound to it.
 * On load, the listener shows the view and reports success. On failure, it hides the view and goes
 * through failedOrError(AdView), which detaches that view before the base listener is told.
 */
package com.dradatro.android.ads.provider.banner.admob;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dradatro.android.ads.provider.banner.AdProvider;

public class AdmobAdProvider extends AdProvider {

	/**
	 * The AdView from the latest advertise call; it is null before the first call, after tearDown,
	 * and after a failure that cleared it.
	 */
	private AdView adMobView;

	public AdmobAdProvider(final String adSpaceId) {
		super(adSpaceId);
	}

	@Override
	public void advertiseInternally(final ViewGroup adView){
		// Creation and attachment are posted so they run on the UI thread. Exceptions are
		// logged and reported as a failure.
		adView.post(new Runnable() {
			@Override
			public void run() {
				try {
					adMobView = new AdView(adView.getContext());
					adMobView.setAdSize(AdSize.BANNER);
					adMobView.setAdUnitId(getAdSpaceId());

					// CENTER_HORIZONTAL takes effect only when the container is a RelativeLayout.
					RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

					adMobView.setLayoutParams(adContainerParams);
					// The listener keeps this exact view, so its callbacks act on the view that
					// made the request even if a later call has replaced the field.
					adMobView.setAdListener(new FragmentAdMobAdListener(adMobView));
					adView.addView(adMobView);

					AdRequest.Builder builder = new AdRequest.Builder();

					AdRequest request = builder.build();
					adMobView.loadAd(request);
				}catch (Exception e){
					Log.e(TAG, "advertiseInternally", e);
					failedOrError();
				}
			}
		});
	}

	@Override
	public int getMinApiLevel() {
		return Build.VERSION_CODES.ECLAIR_MR1;
	}

	@Override
	public AdProviderName getName() {
		return AdProviderName.ADMOB;
	}

	@Override
	public boolean isInternetConnectionNeeded() {
		// Because this returns true, the base advertise checks connectivity first and reports
		// failedOrError instead of loading when offline.
		return true;
	}

	@Override
	public void tearDown() {
		// When a failure has already cleared the field, nothing is destroyed here, and repeated
		// calls are harmless.
		if (adMobView != null) {
			adMobView.destroy();
			adMobView = null;
		}
	}

	@Override
	protected void failedOrError() {
		// The offline and exception paths use whatever view the field holds at that moment, which
		// may be null or an earlier view.
		failedOrError(adMobView);
	}

	private void failedOrError(AdView failedView) {
		// The failed view is detached, and the field is cleared if it still holds that view,
		// before the listener hears of the failure.
		if (failedView != null) {
			removeViewFromAdSpace(failedView);
		}
		// This identity check stops a late failure from an older view from clearing a newer one.
		if (this.adMobView == failedView) {
			this.adMobView = null;
		}
		// The base method calls listener.backfill(), so setListener must have been called before
		// any failure.
		super.failedOrError();
	}

	@Override
	public void pause() {
		// nothing to do
	}

	@Override
	public void resume() {
		// nothing to do
	}

	public class FragmentAdMobAdListener extends AdListener {

		private final AdView adMobView;

		public FragmentAdMobAdListener(AdView adMobView){
			this.adMobView = adMobView;
		}

		@Override
		public void onAdFailedToLoad(final int errorCode){
			super.onAdFailedToLoad(errorCode);

			// Posting to the view's queue runs the hide and the listener call on the thread that
			// owns the view.
			adMobView.post(new Runnable() {
				@Override
				public void run() {
					try{
						adMobView.setVisibility(View.GONE);
						// This passes the listener's own view rather than the field, so the view
						// that failed is the one removed.
						failedOrError(adMobView);
					}catch(Throwable ht){
						// Anything thrown here is only logged; it does not propagate out of the
						// callback.
						Log.w(TAG, "onFailedToReceiveAd", ht);
					}
				}
			});
		}

		@Override
		public void onAdLoaded(){
			super.onAdLoaded();

			adMobView.post(new Runnable() {
				@Override
				public void run() {
					try{
						adMobView.setVisibility(View.VISIBLE);
						success();

					}catch(Throwable ht){
						Log.w(TAG, "onReceiveAd", ht);
					}
				}
			});
		}
	}
}
