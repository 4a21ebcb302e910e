/*
 * Loads input streams for Uri models by handing BaseLoader a concrete UrlModel loader and
 * supplying fetchers for general Uris and for asset paths. Factory builds one by asking the
 * registry for the UrlModel-to-InputStream loader.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class UriLoader extends BaseLoader<InputStream> implements UriModel<Uri> {
    public UriLoader(final Context context, final ModelLoader<UrlModel, InputStream> concreteLoader) {
        super(context, concreteLoader);
    }

    @Override
    protected final DataFetcher<InputStream> buildUriFetcher(final Context context, final Uri uri) {
        return new UriStreamFetcher(context, uri);
    }

    @Override
    protected final DataFetcher<InputStream> buildAssetFetcher(final Context context, final String assetPath) {
        // The fetcher uses the application context's AssetManager, whichever context is passed in.
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    public static final class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public final ModelLoader<Uri, InputStream> build(final Context context, final
        LoaderRegistry registry) {
            return new UriLoader(context, registry.buildLoader(UrlModel.class, InputStream.class));
        }
    }
}
