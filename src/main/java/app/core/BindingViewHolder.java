/*
 * RecyclerView holder that keeps an item's data binding and relays clicks on the item view to
 * listener fields assigned after construction. clickListener and longClickListener read those
 * fields only when fired, so a listener set later still takes effect.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;
    BindingItem payloadHandler;
    ItemListener itemClickListener;
    ItemLongClickListener itemLongClickListener;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BindingViewHolder.this.getAdapterPosition());
            }
        }
    };
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            // A position of -1 means the holder has no adapter position; returning false leaves
            // the long press unconsumed.
            if (itemLongClickListener == null || BindingViewHolder.this.getAdapterPosition() == -1) {
                return false;
            }
            return itemLongClickListener.onItemLongClick();
        }
    };

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

}
