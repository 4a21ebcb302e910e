/*
 * View holder for a how-to card. It binds the item view with data binding and wires the play-video
 * action button to a HowToItemClickListener holding this holder and the listener. The adapter sets
 * howTo on each bind.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradatro.android.runtasty.data.entity.HowToContent;

public final class HowToViewHolder extends RecyclerView.ViewHolder {

  final ListItemHowToBinding binding;

  HowToContent howTo;

  public HowToViewHolder(View view, final HowToAdapter.OnHowToClickListener listener) {
    super(view);

    binding = (ListItemHowToBinding) DataBindingUtil.bind(view);
    binding.playVideo.actionButton.setOnClickListener(new HowToItemClickListener(this, listener));
  }
}
