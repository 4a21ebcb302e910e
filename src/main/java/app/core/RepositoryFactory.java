/*
 * Builds repository objects on first request from the decoder, caches, pool and executor held by
 * one ImageCacheConfig, then caches each one. Each getter creates its object once and returns that
 * same object on later calls. Getters sharing the config share its decoder.
 */
package app.core;

public final class RepositoryFactory {

    private MemoryFileRepository firstRepository;

    private PoolRepository secondRepository;

    public ThirdRepository thirdRepository;

    public FourthRepository fourthRepository;

    private FifthRepository fifthRepository;

    private PooledDiskRepository sixthRepository;

    /**
     * Supplies the decoder, caches, pool and executor that the getters pass to each repository
     * they build.
     */
    public final ImageCacheConfig dependencies;

    public RepositoryFactory(ImageCacheConfig runtimeComponent) {
        this.dependencies = runtimeComponent;
    }

    public final MemoryFileRepository getFirstRepository() {
        if(firstRepository == null) {
            firstRepository = new MemoryFileRepository(dependencies.decoder, dependencies.memoryCache, dependencies.fileCache);
        }
        return firstRepository;
    }

    public final PoolRepository getSecondRepository() {
        if(secondRepository == null) {
            secondRepository = new PoolRepository(dependencies.decoder, dependencies.pool);
        }
        return secondRepository;
    }

    public final PooledDiskRepository getSixthRepository() {
        if(sixthRepository == null) {
            sixthRepository = new PooledDiskRepository(dependencies.decoder, dependencies.pooledCache, dependencies.diskCache);
        }
        return sixthRepository;
    }

    public final FifthRepository getFifthRepository() {
        if(fifthRepository == null) {
            // The fifth slot holds a SmallPoolRepository built over the small pool cache and the
            // executor.
            fifthRepository = new SmallPoolRepository(dependencies.decoder, dependencies.smallPoolCache, dependencies.executor);
        }
        return fifthRepository;
    }
}
