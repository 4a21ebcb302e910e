/*
 * Adds only holder creation to BaseRecipeAdapter. Each row is inflated from list_item_recipe
 * without attaching it to the parent, then wrapped in a RecipeViewHolder with the base class's
 * listener.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class RecipeAdapter extends BaseRecipeAdapter {

  public RecipeAdapter(Context context, BaseRecipeAdapter.RecipeAdapterListener listener) {
    super(context, listener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(com.dradatro.android.runtasty.lite.R.layout.list_item_recipe, parent, false);
    return new RecipeViewHolder(view, listener);
  }
}
