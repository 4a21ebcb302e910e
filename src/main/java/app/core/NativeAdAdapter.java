/*
 * RecyclerView adapter that shows one image tile per native ad in a strip. Each bound view is
 * reset, given margins and padding, and registered with its ad for interaction. The ad's image
 * then loads asynchronously on a thread pool, and a translucent background is set once loading
 * finishes.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.List;
import java.util.concurrent.Executor;

public final class NativeAdAdapter extends RecyclerView.Adapter
{
	private final List<com.facebook.ads.aUx> ads;
	private final int padding;
	private final int horizontalMargin;
	/**
	 * Black at alpha 51 of 255, about 20% opacity.
	 */
	static final int placeholderColor = Color.argb(51, 0, 0, 0);

	public NativeAdAdapter(AdConfig adConfig, List<com.facebook.ads.aUx> nativeAdList)
	{
		Context context = adConfig.getContext();
		float density = context.getResources().getDisplayMetrics().density;

		ads = nativeAdList;
		// One density-independent pixel, for example 3 px at density 3.
		padding = Math.round(1f * density);
		horizontalMargin = adConfig.itemMargin;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		final AdViewHolder adViewHolder = (AdViewHolder) holder;

		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The first and last items get doubled outer margins: with margin 8 and three ads, left
		// margins are 16, 8, 8 and right margins 8, 8, 16. A single ad gets 16 on both sides.
		layoutParams.setMargins(position == 0 ? horizontalMargin * 2 : horizontalMargin, 0, position >= ads.size() - 1 ? horizontalMargin * 2 : horizontalMargin, 0);

		// Holders are recycled, so the previous ad's image and background are cleared first.
		adViewHolder.imageView.setBackgroundColor(0);
		adViewHolder.imageView.setImageDrawable(null);
		adViewHolder.imageView.setLayoutParams(layoutParams);
		adViewHolder.imageView.setPadding(padding, padding, padding, padding);

		com.facebook.ads.aUx ad = ads.get(position);
		ad.registerViewForInteraction(adViewHolder.imageView);

		com.facebook.ads.aUx.iF adImage = ad.ˊᐧ();
		if (adImage != null) {
			BitmapLoadTask task = new BitmapLoadTask(adViewHolder.imageView);
			task.listener = new LoadListener2() {
				@Override
				public final void onLoaded() {
					adViewHolder.imageView.setBackgroundColor(placeholderColor);
				}
			};
			String[] urls = {adImage.a};
			Executor executor = BitmapLoadTask.THREAD_POOL_EXECUTOR;
			// The task runs on the task class's thread pool through the instrumentation wrapper,
			// so loads do not run one after another.
			AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, urls);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		AdImageView imageView = new AdImageView(parent.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new AdViewHolder(imageView);
	}

	@Override
	public int getItemCount()
	{
		return ads.size();
	}
}
