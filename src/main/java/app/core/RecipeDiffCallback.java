/*
 * Compares two lists of mixed items for DiffUtil: recipes, cross-selling entries and info items.
 * Items match on per-type keys: recipe id, URL plus package name, or title; pairs of differing or
 * other types never match. Only recipes can differ in content, and only in their favourite flag,
 * so a matched non-recipe pair is never rebound. For a changed recipe pair the payload is a
 * non-empty Bundle, which tells the adapter to refresh just the favourite state.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;
import java.util.Objects;

public final class RecipeDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are kept by reference, so they must not change while DiffUtil.calculateDiff runs.
     */
    private List<Object> oldItems;
    private List<Object> newItems;

    public RecipeDiffCallback(final List<Object> oldItems, final List<Object> newItems) {
        super();
        this.oldItems = oldItems;
        this. newItems  = newItems;
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        // Positions beyond either list give false rather than an exception. Objects.equals treats
        // two null keys as equal, so two recipes that both lack an id match.
        if (oldItemPosition < this.oldItems.size() && newItemPosition < this.newItems.size())
            if (this.oldItems.get(oldItemPosition) instanceof Recipe && this.newItems.get(newItemPosition) instanceof Recipe)
                result = Objects.equals(((Recipe) this.newItems.get(newItemPosition)).getId(), ((Recipe) this.oldItems.get(oldItemPosition)).getId());
            else if (this.oldItems.get(oldItemPosition) instanceof CrossSellingContent && this.newItems.get(newItemPosition) instanceof CrossSellingContent)
                result = Objects.equals(((CrossSellingContent) this.newItems.get(newItemPosition)).getUrl(), ((CrossSellingContent) this.oldItems.get(oldItemPosition)).getUrl()) && Objects.equals(((CrossSellingContent) this.newItems.get(newItemPosition)).getPackageName(), ((CrossSellingContent) this.oldItems.get(oldItemPosition)).getPackageName());
            else if (this.oldItems.get(oldItemPosition) instanceof InfoItem && this.newItems.get(newItemPosition) instanceof InfoItem)
                result = Objects.equals(((InfoItem) this.newItems.get(newItemPosition)).getTitle(), ((InfoItem) this.oldItems.get(oldItemPosition)).getTitle());
        return result;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Defaults to true, so any pair that is not two recipes counts as unchanged. Example: two
        // recipes with the same id, favourite false in the old list and true in the new one, give
        // false here, and that leads to getChangePayload.
        boolean result = true;
        if (oldItemPosition < this.oldItems.size() && this.oldItems.get(oldItemPosition) instanceof Recipe) {
            if (newItemPosition < this.newItems.size() && this.newItems.get(newItemPosition) instanceof Recipe) {
                final Recipe oldRecipe = (Recipe) this.oldItems.get(oldItemPosition);
                final Recipe newRecipe = (Recipe) this.newItems.get(newItemPosition);
                if (oldRecipe.isFavourite() != newRecipe.isFavourite())
                    result = false;
            }
        }
        return result;
    }

    @Nullable
    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for matched pairs that areContentsTheSame reported as changed,
        // and those are recipe pairs, so the Bundle is normally non-empty. A null return would
        // lead the adapter to do a full bind.
        final Bundle payload = new Bundle();
        if (oldItemPosition < this.oldItems.size() && this.oldItems.get(oldItemPosition) instanceof Recipe) {
            if (newItemPosition < this.newItems.size() && this.newItems.get(newItemPosition) instanceof Recipe) {
                payload.putBoolean("Fav_Changed", true);
            }
        }
        // BaseRecipeAdapter never reads the key's value; it only checks whether the payload list
        // is empty.
        return payload.size() == 0 ? null : payload;
    }
}
