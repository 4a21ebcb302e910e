package app.core;

import rx.functions.Action1;

/**
 * Plain holder read by UserProfileCellView.bindCell. iconRes is a drawable resource id.
 */
public final class UserProfileCellData {
    Action1<Void> clickAction;
    boolean showBadge;
    boolean tinted;
    String text;
    String title;
    int iconRes;
    boolean visible;
}
