/*
 * Binds one how-to item into its data-bound list row. It sets the tag and title, sizes the two
 * gradient overlays from the screen width, loads the item's drawable by resource name with Glide,
 * and hides the video container. The holder keeps the last bound item in a field, so the
 * play-button listener, registered once in the constructor, reports whichever item the row shows
 * at click time.
 */
package com.dradatro.android.runtasty.howtolist.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.databinding.ListItemHowToBinding;

public class HowToViewHolder extends RecyclerView.ViewHolder {

    private final ListItemHowToBinding view;
    /**
     * Null until bind is first called, and replaced on every rebind of a recycled row.
     */
    private HowToContent howToContent;

    public HowToViewHolder(View itemView, HowToListAdapter.Callback callback) {
        super(itemView);
        view = (ListItemHowToBinding) DataBindingUtil.bind(itemView);
        // The lambda reads howToContent and the position when the click happens, not when it is
        // registered. getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no
        // longer backed by adapter data.
        view.listItemHowToPlayVideo.getActionButton().setOnClickListener((v -> {
            callback.onHowToClicked(howToContent, view, getAdapterPosition());
        }));
    }

    public void bind(HowToContent content) {
        howToContent = content;
        view.listItemHowToTag.setText(R.string.runtasty_teaser_how_to);
        view.listItemHowToTitle.setText(howToContent.getTitle());

        DisplayMetrics metrics = RuntastyApp.getContext().getResources().getDisplayMetrics();

        // Image height is 2/3 of the screen width (in px); gradients are sized relative to it.
        float imageHeight = (metrics.widthPixels / 3f * 2f);
        // For a 1080 px wide screen, imageHeight is 1080 / 3 * 2 = 720, so this gradient is 480
        // and the controller gradient below is 240.
        float viewGradientHeight = imageHeight / 3f * 2f; // 2/3 * imageHeight
        float viewVideoControllerGradientHeight = imageHeight / 3f * 1f; // 1/3 * imageHeight

        // Casting to int truncates any fraction; for example, 1081 px width gives 480.44, which
        // becomes 480.
        view.listItemHowToGradient.getLayoutParams().height = (int) viewGradientHeight;
        view.listItemHowToVideoComponent.viewVideoControllerGradient.getLayoutParams().height = (int) viewVideoControllerGradientHeight;

        // getIdentifier looks up the drawable by its name in this package and returns 0 when no
        // drawable has that name. dontAnimate shows the image without a fade.
        Glide.with(RuntastyApp.getContext())
                .load(RuntastyApp.getContext().getResources().getIdentifier(howToContent.getImageName(), "drawable", RuntastyApp.getContext().getPackageName()))
                .dontAnimate()
                .into(view.listItemHowToImage);

        // This runs on every bind, so a recycled row starts with the video container hidden.
        view.listItemHowToVideoComponent.viewVideoComponentVideoContainer.setVisibility(View.GONE);
    }
}
