/*
 * Holds the suggestions row and wires its Facebook find-friends frame so that every tap runs the
 * no-argument callback passed in. Both constructor arguments are null-checked first. The click
 * listener is attached once, in the constructor, so rebinding the holder to another item keeps the
 * same callback.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.runtasty.lite.R;

/**
 * View holder for the find friends list item.
 */
public final class FindFriendsViewHolder extends BaseItemViewHolder {

    /**
     * FriendsAdapter passes a SuggestionsClickHandler here, so each tap ends in
     * onSuggestionsClicked.
     */
    final Function0<Unit> callback;

    public FindFriendsViewHolder(View view, Function0<Unit> callback) {
        super(view);

        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        this.callback = callback;

        // itemView is the row given to super, so the lookup below searches inside the inflated
        // row.
        View rowView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");

        ((FrameLayout) rowView.findViewById(R.id.list_item_find_friends_facebook))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FindFriendsViewHolder.this.callback.invoke();
                    }
                });
    }
}
