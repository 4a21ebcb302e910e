/*
 * Sets up the Retrofit communication for AssetsEndpoint. The superclass is built from the endpoint
 * class and the configuration, and the two overrides adjust Gson parsing and the mapping of
 * resource types to attribute classes.
 */
package app.core;

import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.serializer.CommunicationDeserializer;
import com.dradatro.android.network.base.serializer.ResourceSerializer;
import com.google.gson.GsonBuilder;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * Retrofit communication of the assets service: the React Native bundle list with its archives.
 */
public class AssetsCommunication extends RetrofitCommunication<AssetsEndpoint> {

    public AssetsCommunication(RtNetworkConfiguration configuration) {
        super(AssetsEndpoint.class, configuration);
    }

    @Override
    protected void configureGson(GsonBuilder gsonBuilder) {
        // BundlesStructure bodies go through a CommunicationDeserializer for that class instead of
        // Gson's default reflection.
        gsonBuilder.registerTypeAdapter(BundlesStructure.class, new CommunicationDeserializer<>(BundlesStructure.class));
    }

    @Override
    protected ResourceSerializer createResourceSerializer() {
        return new ResourceSerializer() {
            @Override
            protected Class<? extends Attributes> getAttributesClass(String type) {
                // Only the resource type react_native_archive maps to
                // ReactNativeArchiveAttributes, and any other type yields null. A null type throws
                // NullPointerException here, since equals is called on it.
                return type.equals("react_native_archive") ? ReactNativeArchiveAttributes.class : null;
            }
        };
    }
}
