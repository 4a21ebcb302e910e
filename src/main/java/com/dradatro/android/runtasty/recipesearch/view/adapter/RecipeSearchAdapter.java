/*
 * Supplies search-result rows to the recipe list adapter, using the base adapter's inflater and
 * callback for each new view holder.
 */
package com.dradatro.android.runtasty.recipesearch.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.view.adapter.BaseRecipeListAdapter;

public class RecipeSearchAdapter extends BaseRecipeListAdapter
{
	public RecipeSearchAdapter(Context context, Callback callbacks)
	{
		super(context, callbacks);
	}

	@Override
	public RecipeSearchViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// attachToRoot is false because RecyclerView attaches each row itself.
		View view = inflater.inflate(R.layout.list_item_recipe, parent, false);
		return new RecipeSearchViewHolder(view, callback);
	}
}
