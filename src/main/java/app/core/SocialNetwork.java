/*
 * Exposes the friendship calls of SocialEndpoint through the SocialCommunication held by the
 * CommunicationProvider base, with a lookup through NetworkManager for the shared instance.
 */
package app.core;

import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import retrofit2.Call;

/**
 * This is class is merely a proxy to forward all method calls from "SocialEndpoint" to the
 * particular internal instance of type SocialCommunication (which is a retrofit communication).
 *
 */
public class SocialNetwork extends CommunicationProvider<SocialCommunication> implements SocialEndpoint {

    public SocialNetwork(RtNetworkConfiguration configuration) {
        super(SocialCommunication.class, configuration);
    }

    public static SocialNetwork getInstance(){
        // Looks the provider up in NetworkManager on every call. The cast throws
        // ClassCastException if the provider registered under this class is not a SocialNetwork.
        return (SocialNetwork) NetworkManager.getProvider(SocialNetwork.class);
    }

    @Override
    public Call<FriendshipStructure> getFriendshipsV1(final String userId, final Map<String, String> filter, final Map<String, String> page, final String sort) {
        // Each method returns an unexecuted Retrofit Call, so nothing is sent until the caller
        // executes or enqueues it. A Call can run only once.
        return getCommunication().api.getFriendshipsV1(userId, filter, page, sort);
    }

    @Override
    public Call<FriendshipStructure> requestFriendshipV1(final String userId, final FriendshipStructure request) {
        return getCommunication().api.requestFriendshipV1(userId, request);
    }

    @Override
    public Call<FriendshipStructure> acceptFriendshipV1(final String userId, final String friendshipId, final FriendshipStructure request) {
        return getCommunication().api.acceptFriendshipV1(userId, friendshipId, request);
    }

    @Override
    public Call<FriendshipStructure> deleteFriendshipV1(final String userId, final String friendshipId) {
        return getCommunication().api.deleteFriendshipV1(userId, friendshipId);
    }
}
