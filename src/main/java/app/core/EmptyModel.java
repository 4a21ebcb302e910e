package app.core;

/**
 * Posted (sticky) when the content to share has been brought up to date, so a share target that is waiting
 * (SharingFragment.pendingShareIntent) can be sent.
 */
public class EmptyModel {
}
