/*
 * RecyclerView adapter that shows one recipe in a single detail row. onCreateViewHolder inflates
 * the row and hands the listener to each holder. All binding happens in the payload overload,
 * which reads the public recipe field that DiffDispatchAction sets before it dispatches updates.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;

import java.util.List;

public final class RecipeDetailAdapter extends RecyclerView.Adapter<RecipeDetailViewHolder> {
    public Recipe recipe;
    private final LayoutInflater layoutInflater;
    private final RecipeItemListener listener;

    public RecipeDetailAdapter(Context context, RecipeItemListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is always one row, even while recipe is null, and that row stays empty until a
        // recipe is set.
        return 1;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecipeDetailViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecipeDetailViewHolder holder, int position, List<Object> payloads) {
        if (recipe != null) {
            // An empty payload list means a full rebind. Any payload only refreshes the heart,
            // with animation.
            if (payloads.isEmpty()) {
                holder.bind(recipe);
            } else {
                holder.updateFavouriteIcon(recipe.isFavourite(), true);
            }
        }
    }

    @Override
    public RecipeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.list_item_recipe_detail, parent, false);
        return new RecipeDetailViewHolder(view, this.listener);
    }

    /**
     * Callbacks that a holder forwards from its heart and video buttons.
     */
    public interface RecipeItemListener {
        void onVideoPlayClicked(Recipe recipe, RecipeDetailBinding binding);

        void onFavouriteClicked(Recipe recipe);
    }
}
