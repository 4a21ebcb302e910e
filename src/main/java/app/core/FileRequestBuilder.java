/*
 * Builds load requests for a model type from up to two loaders, one yielding input streams and one
 * yielding file descriptors. The two are combined into one source loader and paired with a
 * transcoder and data provider looked up in the shared component holder. The resulting load
 * provider goes to the parent builder. A download-only path reuses just the stream loader to
 * produce a File.
 */
package app.core;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public final class FileRequestBuilder<ModelType> extends RequestBuilder2<ModelType> {
    public final DataLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    public final RequestController.OptionsApplier loadOptions;
    public final DataLoader<ModelType, InputStream> streamLoader;

    FileRequestBuilder(Class<ModelType> cls, DataLoader<ModelType, InputStream> streamLoader, DataLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, Context context, ComponentHolder2 componentHolder, RequestTracker requestTracker, LoadLifecycle lifecycle, RequestController.OptionsApplier optionsApplier) {
        super(context, cls, createLoadProvider(streamLoader, fileDescriptorLoader, componentHolder), componentHolder, requestTracker, lifecycle);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.loadOptions = optionsApplier;
    }

    // Without any loader there is nothing to provide.
    private static <ModelType> LoadProvider createLoadProvider(DataLoader<ModelType, InputStream> streamLoader, DataLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, ComponentHolder2 componentHolder) {
        LoadProvider provider;
        if (streamLoader == null && fileDescriptorLoader == null) {
            provider = null;
        } else {
            // At least one loader is non-null here. The provider maps SourceWrapper to
            // GifBitmapWrapper, and the transcoder maps GifBitmapWrapper to GifDrawableResult.
            Transcoder transcoder = componentHolder.transcoderRegistry.getTranscoder(GifBitmapWrapper.class, GifDrawableResult.class);
            DataProvider dataProvider = componentHolder.providerRegistry.getProvider(SourceWrapper.class, GifBitmapWrapper.class);
            DualSourceLoader sourceLoader = new DualSourceLoader<>(streamLoader, fileDescriptorLoader);
            provider = new LoadProvider(sourceLoader, transcoder, dataProvider);
        }
        return provider;
    }

    public final RequestFuture<File> downloadOnly() {
        // Only the stream loader is passed on; the file-descriptor loader is ignored. The
        // transcode builder is configured for download and submitted at once, returning a future
        // of the File.
        return ((TranscodeRequestBuilder) new TranscodeRequestBuilder<>(File.class, this, this.streamLoader, InputStream.class, File.class, this.loadOptions)).configureDownload().submit();
    }
}
