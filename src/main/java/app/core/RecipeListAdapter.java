/*
 * Supplies recipe list rows: each new holder inflates list_item_recipe without attaching it to the
 * parent, since RecyclerView attaches rows itself, and receives the adapter's listener.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.lite.R;

public final class RecipeListAdapter extends BaseRecipeAdapter {

	public RecipeListAdapter(Context context, RecipeAdapterListener listener) {
		super(context, listener);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = inflater.inflate(R.layout.list_item_recipe, parent, false);
		return new RecipeListViewHolder(view, listener);
	}
}
