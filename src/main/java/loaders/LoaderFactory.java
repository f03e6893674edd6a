/*
 * Builds a loader from the registry argument it is given.
 */
package loaders;

public interface LoaderFactory {
    Loader createDecoder(LoaderRegistry request);
}
