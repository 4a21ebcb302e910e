/*
 * Shows a built-in promotional image that already sits in the container's layout, with no network
 * request. The ad space id holds the URL to open when the image is tapped. advertiseInternally
 * wires the click handler, then posts a task that makes the image visible and reports success;
 * there is no failure path, and the lifecycle methods do nothing.
 */
package com.dradatro.android.ads.provider.banner.house;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradatro.android.ads.R;
import com.dradatro.android.ads.provider.banner.AdProvider;
import com.dradatro.android.ads.utils.AdUtils;

public class HouseAdProvider extends AdProvider {

	/**
	 * The URL is stored as the ad space id and read back in the click handler.
	 */
	public HouseAdProvider(final String url) {
		super(url);
	}

	@Override
	public AdProviderName getName() {
		return AdProviderName.DRADATRO_HOUSE_AD;
	}

	@Override
	public int getMinApiLevel() {
		return Build.VERSION_CODES.BASE;
	}

	@Override
	public boolean isInternetConnectionNeeded() {
		// Because this returns false, the base advertise calls advertiseInternally even when
		// offline.
		return false;
	}

	@Override
	public void tearDown() {
		// nothing to do
	}

	@Override
	public void pause() {
		// nothing to do
	}

	@Override
	public void resume() {
		// nothing to do
	}

	@Override
	protected void advertiseInternally(final ViewGroup adView) {
		// The container must hold an ImageView with id ad_dradatro_pro, or the next line throws
		// NullPointerException.
		final ImageView adDradatroPro = (ImageView)adView.findViewById(R.id.ad_dradatro_pro);
		adDradatroPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AdUtils.openUrlNoError(v.getContext(), getAdSpaceId());
			}
		});

		// The posted task runs after the click listener is set, so success is reported only once
		// the image is clickable.
		adView.post(new Runnable() {
			@Override
			public void run() {
				adDradatroPro.setVisibility(View.VISIBLE);
				success();
			}
		});
	}
}
