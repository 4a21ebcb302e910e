/*
 * Binds a friend row: the avatar and name come from the friend's user, a sent label appears when
 * this user started a pending request, and the action icon appears only for friendships in none of
 * the accepted, pending or declined states. Whether a profile URL exists sets row clickability,
 * and the row can also play a highlight animation. The constructor lets the caller fill a
 * Callbacks object once, and the two click listeners read the current friendItem at click time to
 * call onActionClick or onItemClick. Because holders are recycled, every bind sets each view state
 * in both directions.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.data.FriendsUser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.runtasty.lite.R;

public final class FriendViewHolder extends BaseItemViewHolder {
    /**
     * A copy of friendItem.friend taken in bind and read by the checks that follow.
     */
    private Friend friend;
    FriendItem friendItem;
    /**
     * Created once per holder and reused across binds, so a recycled row can stop an animation
     * started for an earlier item.
     */
    private final ValueAnimator highlightAnimator;

    public static final class Callbacks {
        public Function1<? super FriendItem, Unit> onActionClick;
        public Function1<? super FriendItem, Unit> onItemClick;
    }

    /**
     * Filled by the constructor's receiver function; either function may stay null, and the
     * matching click then does nothing.
     */
    Callbacks callbacks;

    @Override
    public final void bind(ListItem item, boolean withHighlighting) {
        boolean requestSentByUser;
        int profileUrlEmpty;
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Casts without a check, so binding any other ListItem throws ClassCastException.
        // super.bind is not called here, so this class's own listeners read friendItem rather than
        // the base item.
        this.friendItem = (FriendItem)item;
        FriendItem currentItem = this.friendItem;
        if (currentItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendItem");
        }

        Friend currentFriend = currentItem.friend;
        Intrinsics.checkExpressionValueIsNotNull(currentFriend, "friendItem.friend");
        this.friend = currentFriend;
        ((AvatarImageView)this.itemView.findViewById(R.id.itemFriendAvatar)).load(this.friend.friendsUser.avatarUrl);
        TextView nameView = (TextView)this.itemView.findViewById(R.id.itemFriendName);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.itemFriendName");
        FriendsUser friendsUser = this.friend.friendsUser;
        Intrinsics.checkExpressionValueIsNotNull(friendsUser, "friend.friendsUser");
        nameView.setText((CharSequence)friendsUser.getName());
        // Only a pending friendship that this user initiated shows the sent label; a pending
        // request from the other side leaves the label GONE.
        if (this.friend.friendship.status == Friendship.STATUS_PENDING && this.friend.friendship.initiator) {
            requestSentByUser = true;
        } else {
            requestSentByUser = false;
        }

        if (requestSentByUser) {
            String requestSentText = this.itemView.getContext().getString(R.string.friend_request_sent);
            Intrinsics.checkExpressionValueIsNotNull(requestSentText, "itemView.context.getStri…ring.friend_request_sent)");
            TextView labelView = (TextView)this.itemView.findViewById(R.id.itemFriendLabel);
            Intrinsics.checkExpressionValueIsNotNull(labelView, "itemView.itemFriendLabel");
            labelView.setVisibility(View.VISIBLE);
            labelView = (TextView)this.itemView.findViewById(R.id.itemFriendLabel);
            Intrinsics.checkExpressionValueIsNotNull(labelView, "itemView.itemFriendLabel");
            labelView.setText((CharSequence)requestSentText);
        } else {
            nameView = (TextView)this.itemView.findViewById(R.id.itemFriendLabel);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.itemFriendLabel");
            nameView.setVisibility(View.GONE);
        }

        checkProfileUrl: {
            // The three steps leave showAction true only when the status differs from ACCEPTED,
            // PENDING and DECLINED; each step can only keep or clear it.
            boolean showAction;
            if (this.friend.friendship.status != Friendship.STATUS_ACCEPTED) {
                showAction = true;
            } else {
                showAction = false;
            }

            if (showAction && this.friend.friendship.status != Friendship.STATUS_PENDING) {
                showAction = true;
            } else {
                showAction = false;
            }

            if (showAction && this.friend.friendship.status != Friendship.STATUS_DECLINED) {
                showAction = true;
            } else {
                showAction = false;
            }

            RatioCropImageView actionView;
            if (showAction) {
                actionView = (RatioCropImageView)this.itemView.findViewById(R.id.itemFriendAction);
                Intrinsics.checkExpressionValueIsNotNull(actionView, "itemView.itemFriendAction");
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView = (RatioCropImageView)this.itemView.findViewById(R.id.itemFriendAction);
                Intrinsics.checkExpressionValueIsNotNull(actionView, "itemView.itemFriendAction");
                actionView.setVisibility(View.GONE);
            }

            String profileUrl = this.friend.friendsUser.profileUrl;
            // profileUrlEmpty ends as 0 only for a non-null, non-empty URL, which leaves the block
            // through break before the fallback assignment. For example, an empty string has
            // length 0, sets 1, does not break and ends at 1, and null skips straight to 1.
            if (profileUrl != null) {
                CharSequence profileUrlText = (CharSequence)profileUrl;
                if (profileUrlText != null) {
                    if (profileUrlText.length() != 0) {
                        profileUrlEmpty = 0;
                    } else {
                        profileUrlEmpty = 1;
                    }

                    if (profileUrlEmpty == 0) {
                        profileUrlEmpty = 0;
                        break checkProfileUrl;
                    }
                }
            }

            profileUrlEmpty = 1;
        }

        // Clickable is set false for a row without a profile URL and true for a row that has
        // one, so a recycled row does not keep the state from an earlier bind.
        if (profileUrlEmpty != 0) {
            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            rootView.setClickable(false);
        } else {
            this.itemView.setClickable(true);
        }

        // A highlighted bind restarts the shared animator; otherwise the animator is ended before
        // the row is reset, so a highlight still running from an earlier bind stops before the
        // unhighlighted look is applied.
        if (withHighlighting) {
            ViewHighlighter.startHighlightAnimation(this.itemView, this.highlightAnimator);
        } else {
            this.highlightAnimator.end();
            View rootView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
            ViewHighlighter.setViewIsNotHighlighted(rootView);
        }

    }

    public FriendViewHolder(View itemView, final Function1<? super Callbacks, Unit> receiver) {
        // Calls the base constructor without a click function; the itemView listener set below
        // replaces the base class's no-op one.
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(receiver, "receiver");
        Callbacks callbacks = new Callbacks();
        // The receiver runs once, before any listener is attached, to assign the click functions
        // into a fresh Callbacks object.
        receiver.invoke(callbacks);
        this.callbacks = callbacks;
        ((RatioCropImageView)itemView.findViewById(R.id.itemFriendAction)).setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                Callbacks currentCallbacks = FriendViewHolder.this.callbacks;
                FriendItem currentItem = FriendViewHolder.this.friendItem;
                // Tapping the action icon before the first bind throws here, since friendItem is
                // still null.
                if (currentItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("friendItem");
                }
                Intrinsics.checkParameterIsNotNull(currentItem, "friend");
                Function1 onActionClick = currentCallbacks.onActionClick;
                if (onActionClick != null) {
                    onActionClick.invoke(currentItem);
                }
            }
        }));
        itemView.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                Callbacks currentCallbacks = FriendViewHolder.this.callbacks;
                FriendItem currentItem = FriendViewHolder.this.friendItem;
                if (currentItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("friendItem");
                }

                Intrinsics.checkParameterIsNotNull(currentItem, "friend");
                Function1 onItemClick = currentCallbacks.onItemClick;
                if (onItemClick != null) {
                    onItemClick.invoke(currentItem);
                }

            }
        }));
        // Built with the row's context at construction, so every bind reuses this one animator.
        ValueAnimator animator = ViewHighlighter.createHighlightAnimator(itemView.getContext());
        Intrinsics.checkExpressionValueIsNotNull(animator, "FriendHighlightingUtil.g\u2026nimator(itemView.context)");
        this.highlightAnimator = animator;
    }

}
