/*
 * Marker type passed to loader factories; it declares no methods.
 */
package loaders;

public interface LoaderRegistry {
}
