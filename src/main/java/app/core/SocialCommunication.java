/*
 * Builds the Retrofit communication for SocialEndpoint with JSON:API handling for friendship data.
 * Its ResourceSerializer maps the resource types avatar, friendship and user to their attributes
 * classes. A user resource carrying avatar_url or country_code is read as FriendshipUserAttributes
 * instead. configureGson keeps the base Gson registrations and adds a FriendshipStructure
 * deserializer whose meta block is parsed as FriendshipMeta.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;
import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.avatar.AvatarAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.social.data.user.UserAttributes;

public class SocialCommunication extends RetrofitCommunication<SocialEndpoint> {

    public SocialCommunication(RtNetworkConfiguration configuration) {
        super(SocialEndpoint.class, configuration);
    }

    @Override
    protected final ResourceSerializer createResourceSerializer() {
        return new ResourceSerializer() {
            @Override
            protected final Class<? extends Attributes> getAttributesClass(String type) {
                // Matching is exact and case-sensitive, so any other value, such as "Avatar",
                // leaves cls null. type must be non-null because equals is called on it.
                Class<? extends Attributes> cls = null;
                if (type.equals("avatar")) {
                    cls = AvatarAttributes.class;
                } else if (type.equals("friendship")) {
                    cls = FriendshipAttributes.class;
                } else if (type.equals("user")) {
                    cls = UserAttributes.class;
                }
                return cls;
            }

            @Override
            protected final Attributes deserializeAttributes(String type, JsonElement json, JsonDeserializationContext context) {
                // json must be an object, since Gson's getAsJsonObject throws otherwise. A user
                // resource with either avatar_url or country_code, for example {"country_code":
                // "..."}, becomes FriendshipUserAttributes. A user resource with neither key, and
                // every other type, goes through the base deserialization.
                if (type.equals("user")
                        && (json.getAsJsonObject().has("avatar_url")
                        || json.getAsJsonObject().has("country_code")))
                    return context.deserialize(json, FriendshipUserAttributes.class);
                    /*
                     * "friendship" with included "user" will result in "UserAttributes"
                     * but for the APIs it returns the more detailed "FriendshipUserAttributes".
                     * So we overwrite the type basically.
                     */
                else
                    return super.deserializeAttributes(type, json, context);
            }
        };
    }

    @Override
    protected final void configureGson(GsonBuilder gsonBuilder) {
        // Calling super first keeps the base class's Gson setup in place before the
        // FriendshipStructure adapter is added.
        super.configureGson(gsonBuilder);

        // FriendshipStructure
        gsonBuilder.registerTypeAdapter(FriendshipStructure.class, new CommunicationDeserializer<FriendshipStructure>(FriendshipStructure.class) {
            @Override
            protected final Class<? extends Meta> getMetaClass() {
                // Tells the deserializer to parse the meta object of a FriendshipStructure as
                // FriendshipMeta.
                return FriendshipMeta.class;
            }
        });
    }
}
