/*
 * Supplies a Storage when asked; LibraSettings both implements this interface and wraps another
 * instance of it.
 */
package app.core;

@FunctionalInterface
public interface StorageProvider {

    Storage getStorage();

}
