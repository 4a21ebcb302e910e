/*
 * Cross-selling row holder: it binds its view, sends container clicks to the ItemActionListener
 * with the current content, and resets its views for reuse.
 */
package app.core;

import com.bumptech.glide.Glide;

import android.databinding.DataBindingUtil;
import android.view.View;

public final class RecipeListCrossSellingViewHolder extends BaseCrossSellingViewHolder {


    public RecipeListCrossSellingViewHolder(View v, ContentListAdapter.ItemActionListener listener) {
        super(v);
        binding = (ListItemCrossSellingBinding) DataBindingUtil.bind(v);
        binding.container.setOnClickListener(new ItemClickListener(this, listener));
    }

    final void notifyClicked(ContentListAdapter.ItemActionListener itemActionListener) {
        itemActionListener.onCrossSellingClicked(this.content);
    }

    public final void unbind() {
        // Clearing Glide first cancels a pending load, so a late image cannot land on the view
        // after it is emptied below.
        Glide.clear(this.binding.image);
        // A click after this point passes null to onCrossSellingClicked.
        this.content = null;
        // Runs pending bindings now so they cannot reapply old values after the manual clears that
        // follow.
        this.binding.executePendingBindings();
        this.binding.image.setImageDrawable(null);
        this.binding.description.setText(null);
    }
}
