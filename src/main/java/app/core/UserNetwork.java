/*
 * Exposes the privacy-settings and user-search calls of UserEndpoint. Each one is forwarded to the
 * Retrofit api of the UserEndpointClient communication held by the CommunicationProvider base.
 */
package app.core;

import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;

public class UserNetwork extends CommunicationProvider<UserEndpointClient> implements UserEndpoint {
    public UserNetwork(RtNetworkConfiguration configuration) {
        super(UserEndpointClient.class, configuration);
    }

    public static UserNetwork getInstance() {
        // Fetched from NetworkManager on every call rather than cached. The cast throws
        // ClassCastException if the registered provider is not a UserNetwork.
        return (UserNetwork) NetworkManager.getProvider(UserNetwork.class);
    }

    @Override
    public Call<PrivacyStructure> setPrivacyV2(String userId, String privacyPath, PrivacyStructure object) {
        // Returns an unexecuted Retrofit Call, so nothing is sent until the caller executes or
        // enqueues it.
        return getCommunication().api.setPrivacyV2(userId, privacyPath, object);
    }

    @Override
    public Call<PrivacyStructure> getPrivacySettingsIndexV2(final String userId, final Map<String, String> filter) {
        return getCommunication().api.getPrivacySettingsIndexV2(userId, filter);
    }

    @Override
    public Call<UserSearchStructure> searchUserV1(UserSearchStructure user) {
        return getCommunication().api.searchUserV1(user);
    }
}
