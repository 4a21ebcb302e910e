/*
 * Callable that passes the connected flag to the privacy-setting handler of the LoginInteractor
 * helper matching providerId. Ids 2, 5 and 6 each select one helper, and any other id does
 * nothing. It always returns null, and the callers shown ignore the value.
 */
package app.core;

import java.util.concurrent.Callable;

final class ProviderConnectTask implements Callable {
    private final LoginInteractor owner;
    private final int providerId;
    private final boolean connected;

    ProviderConnectTask(final LoginInteractor owner,
                        final int providerId,
                        final boolean connected) {
        this.owner = owner;
        this.providerId = providerId;
        this.connected = connected;
    }

    @Override
    public final Object call() {
        switch (this.providerId) {
            case 2:
                this.owner.facebookHelper.onPrivacySettingChanged(this.connected);
                break;
            case 5:
                this.owner.docomoHelper.onPrivacySettingChanged(this.connected);
                break;
            case 6:
                this.owner.googleHelper.onPrivacySettingChanged(this.connected);
                break;
            default:
                break;
        }
        return null;
    }
}
