/*
 * Exposes UserEndpointReactive as a singleton resolved once from NetworkManager in the static
 * initializer and returned by getInstance. The constructor caches its communication's api. Each
 * method checks its arguments for null and then forwards them to that api. Privacy, search and
 * link calls return Observables, and the marketing-consent call returns a Completable.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import rx.Completable;
import rx.Observable;

public final class UserReactiveNetwork extends CommunicationProvider<UserEndpointReactiveClient> implements UserEndpointReactive {

    /**
     * Companion holds no state; its byte constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);
    private static final UserReactiveNetwork INSTANCE;

    public static final UserReactiveNetwork getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    private final UserEndpointReactive communicationInterface;

    static {
        // Runs once, when the class is first used, so NetworkManager must be ready to supply this
        // provider by then. A null result or a failed cast aborts class initialisation with
        // ExceptionInInitializerError.
        CommunicationProvider wrapper = NetworkManager.getProvider(
                UserReactiveNetwork.class);

        // The string only labels the error raised when getProvider returns null.
        Intrinsics.checkNotNullExpressionValue(wrapper, "RtNetworkWrapper.get(RtN…sersReactive::class.java)");
        INSTANCE = (UserReactiveNetwork) wrapper;
    }

    public UserReactiveNetwork(RtNetworkConfiguration rtNetworkConfiguration) {
        super(UserEndpointReactiveClient.class, rtNetworkConfiguration);
        Intrinsics.checkNotNullParameter(rtNetworkConfiguration, "configuration");
        // Read only after super has returned, so the base class is fully set up before its api is
        // taken.
        RetrofitCommunication communication = getCommunication();
        Intrinsics.checkNotNullExpressionValue(communication, "communication");

        UserEndpointReactive endpoint = (UserEndpointReactive) communication.api;
        Intrinsics.checkNotNullExpressionValue(endpoint, "communication.communicationInterface");
        // Caching the api means every call below goes straight to the endpoint without another
        // provider lookup.
        this.communicationInterface = endpoint;
    }

    @Override
    public final Observable<PrivacyStructure> setPrivacyV2(String userId, String privacyPath, PrivacyStructure request) {
        // Each argument is checked for null, in declaration order, so the first null argument is
        // the one named in the error.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(privacyPath, "privacyPath");
        Intrinsics.checkNotNullParameter(request, "request");
        return this.communicationInterface.setPrivacyV2(userId, privacyPath, request);
    }

    @Override
    public final Observable<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> filter) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(filter, "filter");
        // filter must be non-null here; an empty map is accepted and passed on.
        return this.communicationInterface.getPrivacySettingsIndexV2(userId, filter);
    }

    @Override
    public final Observable<UserSearchStructure> searchUserV1(UserSearchStructure user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // The whole search structure is passed as the request; only its reference is checked for
        // null.
        return this.communicationInterface.searchUserV1(user);
    }

    @Override
    public final Observable<UserLinkStructure> getUserLink(String provider, String authCode, String redirectUri) {
        // All three values go to the endpoint unchanged, and each must be non-null.
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(authCode, "authCode");
        Intrinsics.checkNotNullParameter(redirectUri, "redirectUri");
        return this.communicationInterface.getUserLink(provider, authCode, redirectUri);
    }

    @Override
    public final Completable postMarketingConsent(String userId, MarketingConsentStructure body) {
        // Returns a Completable, which signals only completion or an error and carries no response
        // body.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(body, "body");
        return this.communicationInterface.postMarketingConsent(userId, body);
    }

}
