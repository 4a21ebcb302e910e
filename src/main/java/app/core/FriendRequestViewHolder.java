package app.core;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.FriendsUser;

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
                By.ˎﹳ("friendItem");
            }
            By.ˎ(friendItem, "friend");
            Bs<? super FriendItem, AV> blockFunction = friendRequestListeners.onAcceptClick;
            if (blockFunction != null) {
                blockFunction.ـ(friendItem);
            }
            // Listeners and item are read again here, so onAccepted sees whatever onAcceptClick
            // left in the holder.
            friendRequestListeners = this.holder.listeners;
            FriendItem friendItem2 = this.holder.friendItem;
            if (friendItem2 == null) {
                By.ˎﹳ("friendItem");
            }
            By.ˎ(friendItem2, "friend");
            blockFunction = friendRequestListeners.onAccepted;
            if (blockFunction != null) {
                blockFunction.ـ(friendItem2);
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
                By.ˎﹳ("friendItem");
            }
            By.ˎ(friendItem, "friend");
            Bs<? super FriendItem, AV> blockFunction = friendRequestListeners.onDeclineClick;
            if (blockFunction != null) {
                blockFunction.ـ(friendItem);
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
                By.ˎﹳ("friendItem");
            }
            By.ˎ(friendItem, "friend");
            Bs<? super FriendItem, AV> blockFunction = friendRequestListeners.onItemClick;
            if (blockFunction != null) {
                blockFunction.ـ(friendItem);
            }
        }
    }

    /**
     * Any callback may stay null, which makes the matching click do nothing.
     */
    public static final class FriendRequestListeners {
        public Bs<? super FriendItem, AV> onItemClick;
        public Bs<? super FriendItem, AV> onAccepted;
        public Bs<? super FriendItem, AV> onAcceptClick;
        public Bs<? super FriendItem, AV> onDeclineClick;
    }

    /**
     * The block runs once, here, to fill in the callbacks; the listeners object then stays the
     * same for the holder's lifetime.
     */
    public FriendRequestViewHolder(View view, Bs<? super FriendRequestListeners, AV> blockFunction) {
        super(view);
        By.ˎ(view, "view");
        By.ˎ(blockFunction, "receiver");
        // the receiver fills in the callbacks
        FriendRequestListeners builder = new FriendRequestListeners();
        blockFunction.ـ(builder);
        this.listeners = builder;
        // From here view is itemView, so the row click and the highlight animator use the holder's
        // root view.
        view = this.itemView;
        ((IncludedButtonBinding) view.findViewById(FriendsR.Ids.itemFriendAccept)).setOnClickListener(new AcceptClickListener(this));
        ((IncludedButtonBinding) view.findViewById(FriendsR.Ids.itemFriendDecline)).setOnClickListener(new DeclineClickListener(this));
        view.setOnClickListener(new ItemClickListener(this));
        // One animator per holder, created up front and reused by every bind.
        ValueAnimator animator = FriendHighlightingUtil.getHighlightAnimator(view.getContext());
        By.ˏ(animator, "FriendHighlightingUtil.g\u2026ghtAnimator(view.context)");
        this.highlightAnimator = animator;
    }

    @Override
    public final void bind(ListItem listItem, boolean z) {
        By.ˎ(listItem, "item");
        super.bind(listItem, z);
        this.friendItem = (FriendItem) listItem;
        View view = this.itemView;
        By.ˏ(view, "itemView");
        IncludedButtonBinding acceptButton = (IncludedButtonBinding) view.findViewById(FriendsR.Ids.itemFriendAccept);
        acceptButton.clearAnimation();
        // -1 is 0xFFFFFFFF, opaque white.
        acceptButton.setTextColor(-1);
        View view2 = this.itemView;
        By.ˏ(view2, "itemView");
        View declineButton = (IncludedButtonBinding) view2.findViewById(FriendsR.Ids.itemFriendDecline);
        declineButton.clearAnimation();
        // 0 is View.VISIBLE.
        declineButton.setVisibility(0);
        declineButton.setEnabled(true);
        view2 = this.itemView;
        By.ˏ(view2, "itemView");
        AvatarImageView avatarView = (AvatarImageView) view2.findViewById(FriendsR.Ids.itemFriendAvatar);
        FriendItem friendItem = this.friendItem;
        if (friendItem == null) {
            By.ˎﹳ("friendItem");
        }
        avatarView.load(friendItem.friend.friendsUser.avatarUrl);
        view2 = this.itemView;
        By.ˏ(view2, "itemView");
        TextView textView = (TextView) view2.findViewById(FriendsR.Ids.itemFriendName);
        By.ˏ(textView, "itemView.itemFriendName");
        friendItem = this.friendItem;
        if (friendItem == null) {
            By.ˎﹳ("friendItem");
        }
        FriendsUser friendsUser = friendItem.friend.friendsUser;
        By.ˏ(friendsUser, "friendItem.friend.friendsUser");
        textView.setText((CharSequence) friendsUser.getName());
        friendItem = this.friendItem;
        if (friendItem == null) {
            By.ˎﹳ("friendItem");
        }
        // Rows whose user has no profile URL do not respond to the row click.
        if (TextUtils.isEmpty((CharSequence) friendItem.friend.friendsUser.profileUrl)) {
            View view3 = this.itemView;
            By.ˏ(view3, "itemView");
            view3.setClickable(false);
        }
        // When z is set the row is highlighted and the reset below is skipped; otherwise any
        // highlight left from an earlier bind is ended.
        if (z) {
            View view3 = this.itemView;
            ValueAnimator animator = this.highlightAnimator;
            if (animator == null) {
                By.ˎﹳ("highlightAnimator");
            }
            FriendHighlightingUtil.startHighlightAnimation(view3, animator);
            return;
        }
        ValueAnimator animator = this.highlightAnimator;
        if (animator == null) {
            By.ˎﹳ("highlightAnimator");
        }
        animator.end();
        FriendHighlightingUtil.setViewIsNotHighlighted(this.itemView);
    }
}
