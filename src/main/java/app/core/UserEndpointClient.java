/*
 * Network client for the user endpoint. It tells the resource serializer which attributes class
 * belongs to each resource type string. It also registers Gson deserializers for privacy and user
 * search responses. The base class receives the endpoint interface and configuration, and this
 * class supplies the serializer and Gson setup through its overrides.
 */
package app.core;

import com.google.gson.GsonBuilder;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;
import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

public class UserEndpointClient extends RetrofitCommunication<UserEndpoint> {
    /**
     * One static serializer is shared by every instance of this client.
     */
    private static final ResourceSerializer resourceSerializer = new ResourceSerializer() {
        @Override
        protected final Class<? extends Attributes> getAttributesClass(String type) {
            char index = '\uffff';
            // Matching takes two steps. The hash code picks a case and equals confirms the exact
            // string, so a different type with the same hash still finds no match. The index then
            // selects the class.
            switch (type.hashCode()) {
                case -164385636:
                    if (type.equals("user_search")) {
                        index = 1;
                        break;
                    }
                    break;
                case 3599307:
                    if (type.equals("user")) {
                        index = 2;
                        break;
                    }
                    break;
                case 1052233881:
                    if (type.equals("privacy_setting")) {
                        index = 0;
                        break;
                    }
                    break;
            }
            switch (index) {
                case 0:
                    return PrivacySettingsAttributes.class;
                case 1:
                    return UserSearchAttributes.class;
                case 2:
                    return UserAttributes.class;
                default:
                    return null;
            }
        }
    };

    @Override
    protected final void configureGson(GsonBuilder gsonBuilder) {
        // Privacy responses use the plain deserializer. User search responses also declare
        // UserSearchMetaData as their meta class.
        gsonBuilder.registerTypeAdapter(PrivacyStructure.class, new CommunicationDeserializer<>(PrivacyStructure.class));
        gsonBuilder.registerTypeAdapter(UserSearchStructure.class, new CommunicationDeserializer<UserSearchStructure>(UserSearchStructure.class) {
            @Override
            protected final Class<? extends Meta> getMetaClass() {
                return UserSearchMetaData.class;
            }
        });
        // When requests are serialized, null fields are written out instead of being dropped.
        gsonBuilder.serializeNulls();
    }

    public UserEndpointClient(RtNetworkConfiguration configuration) {
        super(UserEndpoint.class, configuration);
    }

    @Override
    protected final ResourceSerializer createResourceSerializer() {
        return resourceSerializer;
    }
}
