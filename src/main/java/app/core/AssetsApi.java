/*
 * Exposes the asset endpoints by passing each query map unchanged to the Retrofit service held in
 * the AssetsCommunication, which the superclass builds from the network configuration. Each method
 * returns the same Call or Observable the service returns.
 */
package app.core;

import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import retrofit2.Call;
import rx.Observable;

public class AssetsApi extends CommunicationProvider<AssetsCommunication> implements AssetsEndpoint {
    public AssetsApi(RtNetworkConfiguration rtNetworkConfiguration) {
        super(AssetsCommunication.class, rtNetworkConfiguration);
    }

    public static AssetsApi getInstance() {
        // Casts whatever NetworkManager registered for this class, so a provider of any other type
        // would throw ClassCastException.
        return (AssetsApi) NetworkManager.getProvider(AssetsApi.class);
    }

    @Override
    public Call<BundlesStructure> getBundlesV4(Map<String, String> map) {
        return getCommunication().api.getBundlesV4(map);
    }

    @Override
    public Observable<BundlesStructure> getBundlesObservableV4(Map<String, String> map) {
        return getCommunication().api.getBundlesObservableV4(map);
    }

    @Override
    public Call<VideoStructure> getResultsExerciseVideosV3(Map<String, String> map) {
        return getCommunication().api.getResultsExerciseVideosV3(map);
    }
}
