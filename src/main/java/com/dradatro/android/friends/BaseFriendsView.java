/*
 * Empty view type extending MvpView; FindFriendsContract.View builds on it.
 */
package com.dradatro.android.friends;

import app.core.MvpView;

public interface BaseFriendsView extends MvpView {
}
