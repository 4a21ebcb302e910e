/*
 * Base RecyclerView holder that remembers the last bound list item and, when given a click
 * function, passes that item to it on each row click. Subclasses call bind here so the item is
 * stored where the click listener reads it at click time.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by bind; clicking the row before the first bind throws an uninitialized-property
     * exception in the listener below.
     */
    ListItem item;


    public void bind(ListItem item, boolean withHighlighting) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public BaseItemViewHolder(View itemView, final Function1<? super ListItem, Unit> onClick) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // A holder built without a click function still installs this listener, which then
                // does nothing.
                if (onClick != null) {
                    Function1 listener = onClick;
                    ListItem currentItem = BaseItemViewHolder.this.item;
                    if (currentItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                    }

                    listener.invoke(currentItem);
                }
            }
        }));
    }

    /**
     * Leaves clicks to the subclass; itemView still gets the no-op listener, which a later
     * setOnClickListener on itemView replaces.
     */
    public BaseItemViewHolder(View itemView) {
        this(itemView, (Function1) null);
    }
}
