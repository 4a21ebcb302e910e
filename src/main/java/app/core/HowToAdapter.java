/*
 * RecyclerView adapter for how-to teaser cards. Callers fill the public content list directly, and
 * both getItemCount and binding read from it. Changes to that list show only after the adapter is
 * notified. Each holder is inflated from list_item_how_to and gets the listener passed in at
 * construction. Binding stores the item on the holder, sets the teaser tag and title, and loads a
 * drawable looked up by name through Glide.
 */
package app.core;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;

import java.util.ArrayList;
import java.util.List;

public final class HowToAdapter extends RecyclerView.Adapter {

  private final LayoutInflater inflater;

  public final List<HowToContent> content = new ArrayList<>();

  private final OnHowToClickListener listener;

  public HowToAdapter(Context context, final OnHowToClickListener listener) {
    inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(com.dradatro.android.runtasty.lite.R.layout.list_item_how_to, parent, false);
    // The holder is inflated without attaching it to the parent; the RecyclerView attaches it.
    return new HowToViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HowToViewHolder howToHolder = (HowToViewHolder) holder;
    // The item is stored on the holder on every bind, because holders are recycled and the item at
    // a position changes.
    howToHolder.howTo = content.get(position);
    howToHolder.binding.tag.setText(RuntastyApp.getContext().getString(com.dradatro.android.runtasty.lite.R.string.runtasty_teaser_how_to));
    howToHolder.binding.title.setText(howToHolder.howTo.getTitle());
    // The teaser image is a drawable resource looked up by its name.
    Integer imageResourceId = RuntastyApp.getContext().getResources().getIdentifier(
        howToHolder.howTo.getImageName(), "drawable", RuntastyApp.getContext().getPackageName());
    Glide.with(RuntastyApp.getContext())
        .load(imageResourceId)
        .centerCrop()
        .into(howToHolder.binding.image);
  }

  @Override
  public int getItemCount() {
    return content.size();
  }

  @FunctionalInterface
  public interface OnHowToClickListener {

    void onItemClick(HowToContent howTo, ListItemHowToBinding itembinding);
  }
}
