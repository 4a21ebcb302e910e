package app.core;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.FriendsUser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row for an incoming friend request, with accept and decline buttons and a row click, each
 * reporting the bound FriendItem.
 */
public final class FriendRequestViewHolder extends BaseItemViewHolder {
    private ValueAnimator highlightAnimator;
    /**
     * Set by bind; the click listeners read it, so a click before the first bind has no friend to
     * report.
     */
    FriendItem friendItem;
    final FriendRequestListeners listeners;

    /**
     * Accept reports twice, first onAcceptClick and then onAccepted, both with the holder's
     * current item.
     */
    public final class AcceptClickListener implements View.OnClickListener {
        final FriendRequestViewHolder holder;

        public AcceptClickListener(FriendRequestViewHolder friendRequestViewHolder) {
            this.holder = friendRequestViewHolder;
        }

        @Override
        public final void onClick(View view) {
            FriendRequestListeners friendRequestListeners = this.holder.listeners;
            FriendItem friendItem = this.holder.friendItem;
            if (friendItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("friendItem");
            }
            Intrinsics.checkParameterIsNotNull(friendItem, "friend");
            Function1<? super FriendItem, Unit> blockFunction = friendRequestListeners.onAcceptClick;
            if (blockFunction != null) {
                blockFunction.invoke(friendItem);
            }
            // Listeners and item are read again here, so onAccepted sees whatever onAcceptClick
            // left in the holder.
            friendRequestListeners = this.holder.listeners;
            FriendItem currentItem = this.holder.friendItem;
            if (currentItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("friendItem");
            }
            Intrinsics.checkParameterIsNotNull(currentItem, "friend");
            blockFunction = friendRequestListeners.onAccepted;
            if (blockFunction != null) {
                blockFunction.invoke(currentItem);
            }
        }
    }

    public final class DeclineClickListener implements View.OnClickListener {
        final FriendRequestViewHolder holder;

        public DeclineClickListener(FriendRequestViewHolder friendRequestViewHolder) {
            this.holder = friendRequestViewHolder;
        }

        @Override
        public final void onClick(View view) {
            FriendRequestListeners friendRequestListeners = this.holder.listeners;
            FriendItem friendItem = this.holder.friendItem;
            if (friendItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("friendItem");
            }
            Intrinsics.checkParameterIsNotNull(friendItem, "friend");
            Function1<? super FriendItem, Unit> blockFunction = friendRequestListeners.onDeclineClick;
            if (blockFunction != null) {
                blockFunction.invoke(friendItem);
            }
        }
    }

    public final class ItemClickListener implements View.OnClickListener {
        final FriendRequestViewHolder holder;

        public ItemClickListener(FriendRequestViewHolder friendRequestViewHolder) {
            this.holder = friendRequestViewHolder;
        }

        @Override
        public final void onClick(View view) {
            FriendRequestListeners friendRequestListeners = this.holder.listeners;
            FriendItem friendItem = this.holder.friendItem;
            if (friendItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("friendItem");
            }
            Intrinsics.checkParameterIsNotNull(friendItem, "friend");
            Function1<? super FriendItem, Unit> blockFunction = friendRequestListeners.onItemClick;
            if (blockFunction != null) {
                blockFunction.invoke(friendItem);
            }
        }
    }

    /**
     * Any callback may stay null, which makes the matching click do nothing.
     */
    public static final class FriendRequestListeners {
        public Function1<? super FriendItem, Unit> onItemClick;
        public Function1<? super FriendItem, Unit> onAccepted;
        public Function1<? super FriendItem, Unit> onAcceptClick;
        public Function1<? super FriendItem, Unit> onDeclineClick;
    }

    /**
     * The block runs once, here, to fill in the callbacks; the listeners object then stays the
     * same for the holder's lifetime.
     */
    public FriendRequestViewHolder(View view, Function1<? super FriendRequestListeners, Unit> blockFunction) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(blockFunction, "receiver");
        // the receiver fills in the callbacks
        FriendRequestListeners builder = new FriendRequestListeners();
        blockFunction.invoke(builder);
        this.listeners = builder;
        // From here view is itemView, so the row click and the highlight animator use the holder's
        // root view.
        view = this.itemView;
        ((Button) view.findViewById(com.dradatro.android.friends.R.id.itemFriendAccept)).setOnClickListener(new AcceptClickListener(this));
        ((Button) view.findViewById(com.dradatro.android.friends.R.id.itemFriendDecline)).setOnClickListener(new DeclineClickListener(this));
        view.setOnClickListener(new ItemClickListener(this));
        // One animator per holder, created up front and reused by every bind.
        ValueAnimator animator = ViewHighlighter.createHighlightAnimator(view.getContext());
        Intrinsics.checkExpressionValueIsNotNull(animator, "ViewHighlighter.g\u2026ghtAnimator(view.context)");
        this.highlightAnimator = animator;
    }

    @Override
    public final void bind(ListItem listItem, boolean withHighlighting) {
        Intrinsics.checkParameterIsNotNull(listItem, "item");
        super.bind(listItem, withHighlighting);
        this.friendItem = (FriendItem) listItem;
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Button acceptButton = (Button) view.findViewById(com.dradatro.android.friends.R.id.itemFriendAccept);
        acceptButton.clearAnimation();
        acceptButton.setTextColor(Color.WHITE);
        View rowView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
        View declineButton = (Button) rowView.findViewById(com.dradatro.android.friends.R.id.itemFriendDecline);
        declineButton.clearAnimation();
        declineButton.setVisibility(View.VISIBLE);
        declineButton.setEnabled(true);
        rowView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
        AvatarImageView avatarView = (AvatarImageView) rowView.findViewById(com.dradatro.android.friends.R.id.itemFriendAvatar);
        FriendItem friendItem = this.friendItem;
        if (friendItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        avatarView.load(friendItem.friend.friendsUser.avatarUrl);
        rowView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
        TextView textView = (TextView) rowView.findViewById(com.dradatro.android.friends.R.id.itemFriendName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.itemFriendName");
        friendItem = this.friendItem;
        if (friendItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        FriendsUser friendsUser = friendItem.friend.friendsUser;
        Intrinsics.checkExpressionValueIsNotNull(friendsUser, "friendItem.friend.friendsUser");
        textView.setText((CharSequence) friendsUser.getName());
        friendItem = this.friendItem;
        if (friendItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }
        // Rows whose user has no profile URL do not respond to the row click; a row with one is
        // made clickable again, so a recycled row does not keep the state from an earlier bind.
        if (TextUtils.isEmpty((CharSequence) friendItem.friend.friendsUser.profileUrl)) {
            View row = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
            row.setClickable(false);
        } else {
            this.itemView.setClickable(true);
        }
        // When withHighlighting is set the row is highlighted and the reset below is skipped;
        // otherwise any highlight left from an earlier bind is ended.
        if (withHighlighting) {
            View row = this.itemView;
            ValueAnimator animator = this.highlightAnimator;
            if (animator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("highlightAnimator");
            }
            ViewHighlighter.startHighlightAnimation(row, animator);
            return;
        }
        ValueAnimator animator = this.highlightAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightAnimator");
        }
        animator.end();
        ViewHighlighter.setViewIsNotHighlighted(this.itemView);
    }
}
