/*
 * Supplies the parent URI fetcher with an InputStream opened through the content resolver, and
 * closes that stream when the parent releases it.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class UriStreamFetcher extends UriFetcher {
    @Override
    protected final void close(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    @Override
    protected final Object openResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        // Throws FileNotFoundException when the resolver cannot open the URI.
        return contentResolver.openInputStream(uri);
    }

    public UriStreamFetcher(Context context, Uri uri) {
        super(context, uri);
    }
}
