/*
 * Renders one list that mixes recipes, cross-selling entries and info cards. getItemViewType picks
 * the view type from each row's class, onCreateViewHolder inflates the matching layout with the
 * shared ItemActionListener, and the payload bind overload fills the holder. content is a public
 * list the caller fills and edits directly; nothing in the adapter calls a notify method, so the
 * caller must do that after each edit. onViewRecycled clears each holder type before reuse.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over mixed rows. The view type follows the row's class: 0 for Recipe, 1 for
 * CrossSellingContent, 2 for InfoItem.
 */
public final class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Every callback reads content.get(position), so an edit not yet followed by a matching notify
     * call can make a position point at a different row or a different class.
     */
    public final List<Object> content = new ArrayList();
    /**
     * One listener shared by every holder, so clicks on any row type reach the same handler.
     */
    private final ItemActionListener listener;

    public interface ItemActionListener {

        void onInfoAccepted();

        void onInfoDismissed();

        void onRecipeFavouriteClicked(Recipe recipe);

        void onRecipeClicked(Recipe recipe);

        void onCrossSellingClicked(CrossSellingContent crossSellingItem);
    }

    public ContentListAdapter(Context context, ItemActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null. getItemViewType gives -1 for any other class, so
        // content must hold only those three classes.
        switch (viewType) {
            case 0:
                View recipeItem = inflater.inflate(R.layout.list_item_recipe, parent, false);
                return new RecipeGridViewHolder(recipeItem, this.listener);
            case 1:
                View crossSellingitem = inflater.inflate(R.layout.list_item_cross_selling, parent, false);
                return new RecipeListCrossSellingViewHolder(crossSellingitem, this.listener);
            case 2:
                View view = inflater.inflate(R.layout.list_item_info, parent, false);
                return new InfoViewHolder(view, this.listener);
            default:
                return null;
        }
    }

    /**
     * Left empty because all binding happens in the payload overload, which RecyclerView calls
     * instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        switch (holder.getItemViewType()) {
            case 0:
                // Held as the base type but cast to RecipeGridViewHolder, the class
                // onCreateViewHolder creates for type 0.
                BaseRecipeViewHolder viewHolder = (RecipeGridViewHolder) holder;
                Recipe recipe = (Recipe) this.content.get(position);
                // Empty payloads mean a full bind. Any payload only refreshes the favourite state,
                // which is what a favourite toggle needs.
                if (payloads.isEmpty()) {
                    viewHolder.bind(recipe);
                    return;
                }
                viewHolder.updateFavourite(recipe.isFavourite(), true);
                return;
            case 1:
                ((RecipeListCrossSellingViewHolder) holder).bind((CrossSellingContent) this.content.get(position));
                return;
            case 2:
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                InfoItem item = (InfoItem) this.content.get(position);
                // The bound item is kept on the holder, and onViewRecycled sets it back to null.
                infoViewHolder.item = item;
                infoViewHolder.binding.titleText.setText(item.getTitle());
                infoViewHolder.binding.descriptionText.setText(item.getMessage());
                if (item.isShowAcceptButton()) {
                    // The buttons appear only for items that ask for them.
                    infoViewHolder.binding.buttonLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    infoViewHolder.binding.buttonLayout.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each holder type is cleared before super so recycled views carry no stale row data.
        switch (holder.getItemViewType()) {
            case 0:
                ((RecipeGridViewHolder) holder).recycle();
                break;
            case 1:
                ((RecipeListCrossSellingViewHolder) holder).unbind();
                break;
            case 2:
                InfoViewHolder viewHolder = (InfoViewHolder) holder;
                viewHolder.item = null;
                // Pending binding work is run first, so it cannot write into the views after the
                // texts below are cleared.
                viewHolder.binding.executePendingBindings();
                viewHolder.binding.titleText.setText(null);
                viewHolder.binding.descriptionText.setText(null);
                break;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order Recipe, CrossSellingContent, InfoItem and the first match wins.
        // For example, an InfoItem at position 2 gives type 2.
        Object content = this.content.get(position);
        if (content instanceof Recipe) {
            return 0;
        }
        if (content instanceof CrossSellingContent) {
            return 1;
        }
        if (content instanceof InfoItem) {
            return 2;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The count is the live size of content, so it changes as soon as the list is edited, even
        // before the caller's notify call.
        return this.content.size();
    }
}
