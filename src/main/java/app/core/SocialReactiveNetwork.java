/*
 * Exposes SocialEndpointReactive as a singleton. The static initializer fetches the instance from
 * NetworkManager once, when the class is first used, and getInstance returns that cached value.
 * Each instance stores its communication's api at construction time. Every endpoint method rejects
 * null arguments and then returns the endpoint's Observable unchanged.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.network.social.SocialEndpointReactive;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import rx.Observable;

public final class SocialReactiveNetwork extends CommunicationProvider<SocialReactiveCommunication> implements SocialEndpointReactive {

    /**
     * Companion holds no state; its byte constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);
    private static final SocialReactiveNetwork INSTANCE;

    public static final SocialReactiveNetwork getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    private final SocialEndpointReactive communicationInterface;

    static {
        // Runs once, at class initialisation, so NetworkManager must already be able to supply
        // this provider. A null result or a failed cast aborts initialisation with
        // ExceptionInInitializerError, and the class stays unusable after that.
        CommunicationProvider wrapper = NetworkManager.getProvider(
                SocialReactiveNetwork.class);

        // The string only labels the error raised when getProvider returns null.
        Intrinsics.checkNotNullExpressionValue(wrapper, "RtNetworkWrapper.get(RtN\u2026cialReactive::class.java)");
        INSTANCE = (SocialReactiveNetwork) wrapper;
    }

    public SocialReactiveNetwork(RtNetworkConfiguration rtNetworkConfiguration) {
        super(SocialReactiveCommunication.class, rtNetworkConfiguration);
        Intrinsics.checkNotNullParameter(rtNetworkConfiguration, "configuration");
        // getCommunication is read only after super has returned, so the base is fully set up
        // before the api is taken from it.
        RetrofitCommunication communication = getCommunication();
        Intrinsics.checkNotNullExpressionValue(communication, "communication");

        SocialEndpointReactive endpoint = (SocialEndpointReactive) communication.api;
        Intrinsics.checkNotNullExpressionValue(endpoint, "communication.communicationInterface");
        // Caching the api lets every call skip the provider lookup, and it fixes the endpoint for
        // this instance's lifetime.
        this.communicationInterface = endpoint;
    }

    @Override
    public final Observable<FriendshipStructure> getFriendshipsV1(String userId, Map<String, String> filter, Map<String, String> page, String sort) {
        // Each argument, sort included, is checked for null before the request is built, so
        // callers must pass a value for every parameter.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(sort, "sort");
        return this.communicationInterface.getFriendshipsV1(userId, filter, page, sort);
    }

    @Override
    public final Observable<FriendshipStructure> requestFriendshipV1(String userId, FriendshipStructure request) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(request, "request");
        // Forwards the request body unchanged; the returned Observable is whatever the Retrofit
        // endpoint produces.
        return this.communicationInterface.requestFriendshipV1(userId, request);
    }

    @Override
    public final Observable<FriendshipStructure> acceptFriendshipV1(String userId, String friendshipId, FriendshipStructure request) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(friendshipId, "friendshipId");
        Intrinsics.checkNotNullParameter(request, "request");
        return this.communicationInterface.acceptFriendshipV1(userId, friendshipId, request);
    }

    @Override
    public final Observable<FriendshipStructure> deleteFriendshipV1(String userId, String friendshipId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(friendshipId, "friendshipId");
        // Both ids must be non-null. They go to the endpoint as given, with no trimming or
        // validation here.
        return this.communicationInterface.deleteFriendshipV1(userId, friendshipId);
    }
}
