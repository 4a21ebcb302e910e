package app.core;

public interface ProfileInfoProvider {
    /**
     * A null result leaves ARProfileInfoCompactView without a subscription, so it stays hidden.
     */
    RxHelper<ProfileBadge> getProfileInfo();
}
