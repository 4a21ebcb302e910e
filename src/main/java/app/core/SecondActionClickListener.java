/*
 * Click listener that forwards a tap to its view holder's notifyItemClick, passing the adapter
 * listener fixed at construction; the clicked view itself is ignored.
 */
package app.core;

import android.support.annotation.NonNull;
import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {

    @NonNull private final RecipeListViewHolder owner;

    @NonNull
    private final BaseRecipeAdapter.RecipeAdapterListener listener;

    SecondActionClickListener(
            @NonNull RecipeListViewHolder owner,
            @NonNull BaseRecipeAdapter.RecipeAdapterListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        owner.notifyItemClick(listener);
    }
}
