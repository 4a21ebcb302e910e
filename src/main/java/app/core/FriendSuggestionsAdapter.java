/*
 * Recycler adapter for the suggestions list, reading rows from the shared items list by position.
 * Connect rows and friend rows get separate view types. Both kinds of row report clicks through
 * the single Callback given at construction. Only friend rows are bound to data, and connect rows
 * stay as built.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The full suggestions list: suggested friends (a row click opens the profile, the action sends a
 * request) and the Facebook connect row, whose click is the list action.
 */
public final class FriendSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every click from this list: a row tap, the add action on a friend row, and a tap on
     * the connect row.
     */
    public interface Callback {
        void onAddFriendClicked(FriendItem friend);

        void onListActionClicked();

        void onFriendClicked(FriendItem friend);
    }

    /**
     * Adds nothing to Callback and is only a second name for the same three methods.
     */
    public interface Listener extends Callback {
    }

    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_FACEBOOK = 2;

    public final List<ListItem> items;
    private final Callback callback;

    public FriendSuggestionsAdapter(List<ListItem> items, Callback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Only FacebookListItem is checked, so any other ListItem type is treated as a friend row.
        return items.get(position) instanceof FacebookListItem ? TYPE_FACEBOOK : TYPE_FRIEND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FACEBOOK) {
            // The connect row's icon and texts are fixed here at creation, which is why
            // onBindViewHolder never touches it.
            View view = inflater.inflate(R.layout.list_item_friends_connect, parent, false);
            ((RatioCropImageView) view.findViewById(R.id.itemConnectIcon)).setImageResource(R.drawable.ic_action_facebook);
            ((TextView) view.findViewById(R.id.itemConnectText)).setText(R.string.facebook);
            ((TextView) view.findViewById(R.id.itemConnectSubtext)).setText(R.string.connect_facebook_friends);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onListActionClicked();
                }
            });
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = inflater.inflate(R.layout.list_item_friend, parent, false);
        // The configuration block wires row taps to onFriendClicked and the action to
        // onAddFriendClicked.
        return new FriendViewHolder(view, new Function1<FriendViewHolder.Callbacks, Unit>() {
            @Override
            public Unit invoke(FriendViewHolder.Callbacks callbacks) {
                callbacks.onItemClick = new Function1<FriendItem, Unit>() {
                    @Override
                    public Unit invoke(FriendItem item) {
                        callback.onFriendClicked(item);
                        return Unit.INSTANCE;
                    }
                };
                callbacks.onActionClick = new Function1<FriendItem, Unit>() {
                    @Override
                    public Unit invoke(FriendItem item) {
                        callback.onAddFriendClicked(item);
                        return Unit.INSTANCE;
                    }
                };
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Connect rows are skipped, and friend rows are bound with false as the second argument.
        if (holder instanceof FriendViewHolder) {
            ((FriendViewHolder) holder).bind(items.get(position), false);
        }
    }

    @Override
    public int getItemCount() {
        // Items is public and read live, so any change to it must be followed by a RecyclerView
        // notify call.
        return items.size();
    }
}
