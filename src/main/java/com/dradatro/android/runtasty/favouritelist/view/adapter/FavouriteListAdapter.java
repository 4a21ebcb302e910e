/*
 * Specialises BaseRecipeListAdapter by choosing the row layout and the holder type. The inherited
 * inflater and callback are passed straight through to each holder.
 */
package com.dradatro.android.runtasty.favouritelist.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.view.adapter.BaseRecipeListAdapter;

public class FavouriteListAdapter extends BaseRecipeListAdapter {

    public FavouriteListAdapter(final Context context, final BaseRecipeListAdapter.Callback callback) {
        super(context, callback);
    }

    @Override
    public FavouriteListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the list attaches each row itself. The parent is passed
        // only so the row's layout params resolve.
        View view = inflater.inflate(R.layout.list_item_recipe, parent, false);
        return new FavouriteListViewHolder(view, callback);
    }

}
