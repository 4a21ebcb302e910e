/*
 * Fixed set of content events, each paired with a lowerCamelCase string; toString returns that
 * string, so ReloadData prints as reloadData rather than as the Java constant name.
 */
package com.dradatro.android.content.react.events;

public enum ContentEvent {
    ReloadData("reloadData"),
    ReloadDataSilently("reloadDataSilently"),
    FriendsLoaded("friendsLoaded"),
    AvatarUploadStarted("avatarUploadStarted"),
    AvatarUploadFinished("avatarUploadFinished"),
    AndroidNavigationChanged("androidNavigationChanged"),
    AndroidOnResume("androidOnResume"),
    UserDataChanged("userDataChanged");

    private final String name;

    ContentEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
