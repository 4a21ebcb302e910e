/*
 * Sets up the Retrofit communication for ExternalsEndpoint. It supplies a resource serializer that
 * recognises exactly one JSON:API resource type, and a Gson setup that adds a deserializer for
 * UserConnectionStructure and writes nulls. The two overrides are hooks that the
 * RetrofitCommunication base class calls.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.GsonBuilder;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;
import com.dradatro.android.network.externals.ExternalsEndpoint;
import com.dradatro.android.network.externals.data.connections.UserConnectionAdidasAttributes;
import com.dradatro.android.network.externals.data.connections.UserConnectionStructure;

public final class ExternalsNetwork extends RetrofitCommunication<ExternalsEndpoint> {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public ExternalsNetwork(RtNetworkConfiguration configuration) {
        super(ExternalsEndpoint.class, configuration);
        // The null check runs only after super has already received the configuration, so a null
        // configuration reaches the base constructor before this check rejects it.
        Intrinsics.checkNotNullParameter(configuration, "configuration");

    }

    @Override
    protected final ResourceSerializer createResourceSerializer() {
        return new ResourceSerializer() {
            @Override
            protected final Class<? extends Attributes> getAttributesClass(String resourceType) {
                Intrinsics.checkNotNullParameter(resourceType, "resourceType");
                // The hashCode comparison is only a quick pre-check, and equals makes the real
                // decision. Every resource type other than the single connection type maps to
                // null, so the serializer has no attributes class for those types.
                int hashCode = resourceType.hashCode();
                if (hashCode != -1368407491 || !resourceType.equals("user_connection_adidas")) {
                    return null;
                }
                return UserConnectionAdidasAttributes.class;
            }
        };
    }

    @Override
    protected final void configureGson(GsonBuilder gsonBuilder) {
        Intrinsics.checkNotNullParameter(gsonBuilder, "builder");
        // Registers a CommunicationDeserializer for UserConnectionStructure responses.
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out of
        // request bodies.
        gsonBuilder.registerTypeAdapter(UserConnectionStructure.class, new CommunicationDeserializer<>(UserConnectionStructure.class));
        gsonBuilder.serializeNulls();
    }

}
