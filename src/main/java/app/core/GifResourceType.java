/*
 * Fixes GifResource as the resource class reported by every subclass of this abstract provider.
 */
package app.core;

public abstract class GifResourceType extends ResourceClassProvider<GifResource> {
    @Override
    public final Class<GifResource> getResourceClass() {
        return GifResource.class;
    }
}
