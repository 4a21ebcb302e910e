/*
 * Adapts a shared list of ListItem entries to a RecyclerView of friend rows. getItemViewType maps
 * each item's class to one of eight view types, and for friends it also uses the friendship state.
 * onCreateViewHolder inflates the matching layout and gives each holder a handler that routes
 * clicks back to the single Listener. Rows are bound by position from the same items list.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import com.dradatro.android.runtasty.lite.R;

/**
 * RecyclerView adapter for the friends list.
 */
public final class FriendsAdapter extends RecyclerView.Adapter {

    /**
     * Event callback, to be implemented by the component that provides the recycler view.
     */
    public interface Listener {
        /**
         * Called for row taps on both established friends and incoming requests.
         */
        void onFriendClicked(FriendItem friend);

        void onFriendDeclined(FriendItem friend);

        void onFriendAccepted(FriendItem friend);

        void onFriendRemoved(FriendItem friend);

        void onFriendProfileClicked(FriendItem friend);

        void onSuggestionsClicked();

        void onConnectItemClicked(ConnectItem connectItem);

        /**
         * Receives the type field of a TitleItem or a HeaderItem.
         */
        void onSectionClicked(int type);
    }

    /**
     * Empty listener implementation.
     */
    public static class EmptyListener implements FriendsAdapter.Listener {

        /**
         * Every method in this class is empty, so an instance can be passed wherever events should
         * be ignored.
         */
        @Override
        public void onFriendClicked(@NonNull FriendItem friend) {
        }

        @Override
        public void onFriendDeclined(@NonNull FriendItem friend) {
        }

        @Override
        public void onFriendAccepted(@NonNull FriendItem friend) {
        }

        @Override
        public void onFriendRemoved(@NonNull FriendItem friend) {
        }

        @Override
        public void onFriendProfileClicked(@NonNull FriendItem friend) {
        }

        @Override
        public void onSuggestionsClicked() {
        }

        @Override
        public void onConnectItemClicked(@NonNull ConnectItem connectItem) {
        }

        @Override
        public void onSectionClicked(int type) {
        }
    }

    // Section headers use the default view type 0
    private int viewTypeHeader;

    /**
     * The list is shared with the caller, so changes to it appear only after the usual
     * RecyclerView notify calls.
     */
    public final List<ListItem> items;

    /**
     * Every click handler built in onCreateViewHolder reaches this listener at click time, either
     * through the adapter or through a binder that holds it.
     */
    final Listener callback;

    /**
     * These values must stay distinct from each other and from viewTypeHeader's 0, because
     * onCreateViewHolder tests them in order.
     */
    private final int viewTypeFriend = 1;
    private final int viewTypeOffer = 2;
    private final int viewTypeFindMore = 3;
    private final int viewTypeDivider = 4;
    private final int viewTypeLoading = 5;
    private final int viewTypeSuggestions = 6;
    private final int viewTypeConnect = 7;

    /**
     * Creates the instance.
     *
     * @param items The list of list items to display.
     * @param callback The event listener.
     */
    public FriendsAdapter(@NotNull List<ListItem> items, @NotNull Listener callback) {
        // Both references are stored as given, and the list is not copied.
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup group, int viewType) {
        BaseItemViewHolder viewHolder = null;

        // viewType values come only from getItemViewType, so add a new type to both methods
        // together.
        if (viewType == viewTypeHeader) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_section, group, false);
            // Header clicks report the TitleItem's type through TypeSelectHandler.
            viewHolder = new SectionItemViewHolder(view, new TypeSelectHandler(this));
        } else if (viewType == viewTypeFriend) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend, group, false);
            // Each holder receives the binder or handler whose argument type it expects;
            // FriendCallbacksBinder sets up FriendViewHolder.Callbacks.
            viewHolder = new FriendViewHolder(view, new FriendCallbacksBinder(this));
        } else if (viewType == viewTypeOffer) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_offer, group, false);
            // Incoming requests get four listeners from FriendRequestListenersBinder: click,
            // decline, accept and onAccepted.
            viewHolder = new FriendRequestViewHolder(view, new FriendRequestListenersBinder(this));
        } else if (viewType == viewTypeFindMore) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_find_more, group, false);
            // Find-more rows report their HeaderItem's type to onSectionClicked, the same listener
            // method that headers use.
            viewHolder = new ClickableViewHolder(view, new SectionClickHandler(this));
        } else if (viewType == viewTypeDivider) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_divider, group, false);
            viewHolder = new DividerViewHolder(view);
        } else if (viewType == viewTypeLoading) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_loading, group, false);
            viewHolder = new PlaceholderViewHolder(view);
        } else if (viewType == viewTypeSuggestions) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friend_suggestions, group, false);
            // The suggestions row uses a no-argument handler because its tap carries no item.
            viewHolder = new FindFriendsViewHolder(view, new SuggestionsClickHandler(this));
        } else if (viewType == viewTypeConnect) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_friends_connect, group, false);
            // ConnectItemHandler casts to ConnectItem, which getItemViewType guarantees for this
            // type.
            viewHolder = new ConnectViewHolder(view, new ConnectItemHandler(this));
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseItemViewHolder) viewHolder).bind(items.get(position), false);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in order, so the first class that matches decides the type.
        ListItem item = items.get(position);
        if (item instanceof TitleItem) {
            return viewTypeHeader;
        }
        if (item instanceof FriendItem) {
            Friend friend = ((FriendItem) item).friend;
            // Incoming request: status 4 and not initiated by the current user
            if (friend.friendship.status == Friendship.STATUS_PENDING && !friend.friendship.initiator) {
                return viewTypeOffer;
            }
            // Any other friendship status, or a pending request the current user started, uses the
            // plain friend row.
            return viewTypeFriend;
        }
        if (item instanceof HeaderItem) {
            return viewTypeFindMore;
        }
        if (item instanceof DividerItem) {
            return viewTypeDivider;
        }

        if (item instanceof LoadingItem) {
            return viewTypeLoading;
        }

        if (item instanceof ConnectItem) {
            return viewTypeConnect;
        }

        // Any ListItem not matched above falls through to the suggestions row, so a new item class
        // lands here unless a check is added before this line.
        return viewTypeSuggestions;
    }
}
